/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.grid;

/**
 * The shape of a grid: its adder, its borders, its occupancy and its size.
 */
public class GridBuilderParameters<T> {

	public final RandomGridAdder<T> adder;
	public final boolean torus;
	public final boolean singleOccupancy;
	public final int[] dimensions;

	public GridBuilderParameters(RandomGridAdder<T> adder, boolean torus, boolean singleOccupancy, int... dimensions) {
		this.adder = adder;
		this.torus = torus;
		this.singleOccupancy = singleOccupancy;
		this.dimensions = dimensions;
	}

	public static <T> GridBuilderParameters<T> singleOccupancy2DTorus(RandomGridAdder<T> adder, int width, int height) {
		return new GridBuilderParameters<T>(adder, true, true, width, height);
	}
}
