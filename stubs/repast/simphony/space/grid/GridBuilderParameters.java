/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.grid;

/**
 * The shape of a grid; the stand-in's grid places nothing, so it keeps none of it.
 */
public class GridBuilderParameters<T> {

	public static <T> GridBuilderParameters<T> singleOccupancy2DTorus(RandomGridAdder<T> adder, int width, int height) {
		return new GridBuilderParameters<T>();
	}
}
