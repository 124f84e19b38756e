// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Features in the order they were added. Made by FeatureCollections.newCollection().
 */
public class FeatureCollection {

	private List<Feature> features = new ArrayList<Feature>();

	public boolean add(Feature feature) {
		return features.add(feature);
	}

	public int size() {
		return features.size();
	}

	/**
	 * @return an iterator over the features (raw, as callers cast the elements).
	 */
	@SuppressWarnings("rawtypes")
	public Iterator iterator() {
		return features.iterator();
	}
}
