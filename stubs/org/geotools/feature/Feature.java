// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

/**
 * A feature: attribute values that follow a feature type.
 */
public interface Feature {

	FeatureType getFeatureType();

	/**
	 * @return the value of the attribute at index i.
	 */
	Object getAttribute(int i);
}
