// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

import com.vividsolutions.jts.geom.Geometry;

/**
 * The name and the value class of one attribute of a feature type.
 */
public class AttributeType {

	private String name;
	private Class<?> type;

	public AttributeType(String name, Class<?> type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the class of the values, e.g. java.lang.Double or a JTS geometry class.
	 */
	public Class<?> getType() {
		return type;
	}

	/**
	 * @return true if the values are JTS geometries.
	 */
	public boolean isGeometry() {
		return Geometry.class.isAssignableFrom(type);
	}

	public String toString() {
		return name + ":" + type.getName();
	}
}
