// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

import org.opengis.feature.simple.SimpleFeature;

/**
 * A feature holding its values in an array. Made by FeatureType.create.
 */
public class DefaultFeature implements Feature, SimpleFeature {

	private FeatureType featureType;
	private Object[] values;

	protected DefaultFeature(FeatureType featureType, Object[] values) {
		this.featureType = featureType;
		this.values = values;
	}

	public FeatureType getFeatureType() {
		return featureType;
	}

	public Object getAttribute(int i) {
		return values[i];
	}

	public Object get(int i) {
		return values[i];
	}
}
