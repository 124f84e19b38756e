// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

/**
 * Thrown when attribute values do not fit a feature type.
 */
public class IllegalAttributeException extends Exception {

	public IllegalAttributeException(String message) {
		super(message);
	}
}
