// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

/**
 * Makes feature collections.
 */
public class FeatureCollections {

	public static FeatureCollection newCollection() {
		return new FeatureCollection();
	}
}
