/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.graph;

/**
 * A weighted edge of a network, from source to target.
 */
public class RepastEdge<T> {

	private final T source;
	private final T target;
	private final boolean directed;
	private double weight = 1;

	public RepastEdge(T source, T target, boolean directed) {
		this.source = source;
		this.target = target;
		this.directed = directed;
	}

	public RepastEdge(T source, T target, boolean directed, double weight) {
		this(source, target, directed);
		this.weight = weight;
	}

	public T getSource() {
		return source;
	}

	public T getTarget() {
		return target;
	}

	public boolean isDirected() {
		return directed;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
