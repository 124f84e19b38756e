// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;

/**
 * Gives the features of one type of a data store.
 */
public interface FeatureSource {

	FeatureCollection getFeatures() throws IOException;
}
