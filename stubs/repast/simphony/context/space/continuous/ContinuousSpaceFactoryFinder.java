/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.context.space.continuous;

import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.space.continuous.RandomCartesianAdder;
import repast.simphony.space.continuous.StickyBorders;
import repast.simphony.space.projection.Projection;

public class ContinuousSpaceFactoryFinder {

	public static ContinuousSpaceFactoryFinder createContinuousSpaceFactory(Map<String, Object> hints) {
		return new ContinuousSpaceFactoryFinder();
	}

	/**
	 * Makes a continuous space and adds it to the context as a projection of that name; the model
	 * places nothing in it.
	 */
	public <T> Projection<T> createContinuousSpace(String name, Context<T> context, RandomCartesianAdder<T> adder,
			StickyBorders borders, double... size) {
		Projection<T> space = new Projection<T>(name);
		context.addProjection(space);
		return space;
	}
}
