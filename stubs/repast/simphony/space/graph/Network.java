/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.graph;

/**
 * A network of agents joined by edges, directed or not.
 */
public interface Network<T> {

	public String getName();

	public boolean isDirected();

	public RepastEdge<T> addEdge(RepastEdge<T> edge);

	public boolean containsEdge(RepastEdge<T> edge);

	/**
	 * An edge from source to target; in an undirected network, one joining the two either way.
	 * Null when there is none.
	 */
	public RepastEdge<T> getEdge(T source, T target);

	public Iterable<RepastEdge<T>> getEdges();

	/**
	 * Every edge that the node is an end of; none for a node not in the network.
	 */
	public Iterable<RepastEdge<T>> getEdges(T node);

	public Iterable<T> getNodes();
}
