// Stand-in: a small replacement for the GeoTools/OpenGIS API, which no reachable registry serves.
// Only the members that the project calls are here.
package org.opengis.feature.simple;

/**
 * A feature whose attributes are read by position.
 */
public interface SimpleFeature {

	/**
	 * @return the value of the attribute at index i.
	 */
	Object get(int i);
}
