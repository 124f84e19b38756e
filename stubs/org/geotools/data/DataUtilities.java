// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.data;

import org.geotools.feature.AttributeType;
import org.geotools.feature.FeatureType;
import org.geotools.feature.SchemaException;

/**
 * Feature type helpers.
 */
public class DataUtilities {

	/**
	 * Makes a feature type from a spec such as "geom:Point,Name:java.lang.String,Size:java.lang.Double".
	 * A type is a JTS geometry name (Point, MultiLineString, ...), a java.lang name (String,
	 * Double, ...) or a fully qualified class name.
	 */
	public static FeatureType createType(String typeName, String spec) throws SchemaException {
		String[] parts = spec.split(",");
		AttributeType[] types = new AttributeType[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String[] nameType = parts[i].trim().split(":");
			if (nameType.length != 2 || nameType[0].length() == 0) {
				throw new SchemaException("Bad attribute spec: " + parts[i]);
			}
			types[i] = new AttributeType(nameType[0], typeClass(nameType[1]));
		}
		return new FeatureType(typeName, types);
	}

	private static Class<?> typeClass(String name) throws SchemaException {
		String[] tries;
		if (name.contains(".")) {
			tries = new String[] { name };
		} else {
			tries = new String[] { "com.vividsolutions.jts.geom." + name, "java.lang." + name };
		}
		for (String t : tries) {
			try {
				return Class.forName(t);
			} catch (ClassNotFoundException e) {
				// try the next one
			}
		}
		throw new SchemaException("Unknown attribute type: " + name);
	}
}
