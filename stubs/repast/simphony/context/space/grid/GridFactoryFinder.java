/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.context.space.grid;

import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.space.grid.GridBuilderParameters;
import repast.simphony.space.projection.Projection;

public class GridFactoryFinder {

	public static GridFactoryFinder createGridFactory(Map<String, Object> hints) {
		return new GridFactoryFinder();
	}

	/**
	 * Makes a grid and adds it to the context as a projection of that name; the model places
	 * nothing on it.
	 */
	public <T> Projection<T> createGrid(String name, Context<T> context, GridBuilderParameters<T> params) {
		Projection<T> grid = new Projection<T>(name);
		context.addProjection(grid);
		return grid;
	}
}
