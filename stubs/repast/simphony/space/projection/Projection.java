/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.projection;

/**
 * A named view of a context's agents: a network, geography, grid or continuous space.
 */
public class Projection<T> {

	private final String name;

	public Projection(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
