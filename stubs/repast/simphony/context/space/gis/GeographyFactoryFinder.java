/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.context.space.gis;

import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.gis.GeographyParameters;

public class GeographyFactoryFinder {

	public static GeographyFactoryFinder createGeographyFactory(Map<String, Object> hints) {
		return new GeographyFactoryFinder();
	}

	/**
	 * Makes a geography and adds it to the context as a projection of that name.
	 */
	public <T> Geography<T> createGeography(String name, Context<T> context, GeographyParameters<T> params) {
		Geography<T> geography = new Geography<T>(name);
		context.addProjection(geography);
		return geography;
	}
}
