// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

/**
 * Thrown when a feature type cannot be made, e.g. from a bad spec string.
 */
public class SchemaException extends Exception {

	public SchemaException(String message) {
		super(message);
	}
}
