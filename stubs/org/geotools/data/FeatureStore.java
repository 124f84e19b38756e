// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;

/**
 * A feature source that features can be added to.
 */
public interface FeatureStore extends FeatureSource {

	/**
	 * Adds the features after those already stored.
	 */
	void addFeatures(FeatureCollection collection) throws IOException;
}
