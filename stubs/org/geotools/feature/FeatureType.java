// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
package org.geotools.feature;

/**
 * A named list of attribute types; it makes features.
 */
public class FeatureType {

	private String typeName;
	private AttributeType[] attributeTypes;

	public FeatureType(String typeName, AttributeType[] attributeTypes) {
		this.typeName = typeName;
		this.attributeTypes = attributeTypes;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * @return the attribute types, in order.
	 */
	public AttributeType[] getAttributeTypes() {
		return attributeTypes.clone();
	}

	/**
	 * Makes a feature from one value per attribute, in the order of the attribute types.
	 * A value may be null.
	 * 
	 * @throws IllegalAttributeException if the count or a value's class does not fit.
	 */
	public Feature create(Object[] values) throws IllegalAttributeException {
		if (values == null || values.length != attributeTypes.length) {
			throw new IllegalAttributeException("Expected " + attributeTypes.length + " values for " + typeName);
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && !attributeTypes[i].getType().isInstance(values[i])) {
				throw new IllegalAttributeException("Value " + values[i] + " (" + values[i].getClass().getName()
						+ ") does not fit attribute " + attributeTypes[i]);
			}
		}
		return new DefaultFeature(this, values.clone());
	}
}
