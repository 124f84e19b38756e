/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.context.space.graph;

import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.util.ArrayList;
import java.util.Collection;

import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;
import repast.simphony.space.projection.Projection;

/**
 * A network kept in a JUNG ordered sparse multigraph, so its edges come back in the order they
 * were added; nodes join it with their first edge.
 */
public class ContextJungNetwork<T> extends Projection<T> implements Network<T> {

	private final Graph<T, RepastEdge<T>> graph;
	private final boolean directed;

	public ContextJungNetwork(String name, boolean directed) {
		super(name);
		this.directed = directed;
		if (directed) {
			graph = new DirectedOrderedSparseMultigraph<T, RepastEdge<T>>();
		} else {
			graph = new UndirectedOrderedSparseMultigraph<T, RepastEdge<T>>();
		}
	}

	public Graph<T, RepastEdge<T>> getGraph() {
		return graph;
	}

	public boolean isDirected() {
		return directed;
	}

	public RepastEdge<T> addEdge(RepastEdge<T> edge) {
		graph.addEdge(edge, edge.getSource(), edge.getTarget(),
				directed ? EdgeType.DIRECTED : EdgeType.UNDIRECTED);
		return edge;
	}

	public boolean containsEdge(RepastEdge<T> edge) {
		return graph.containsEdge(edge);
	}

	public RepastEdge<T> getEdge(T source, T target) {
		if (!graph.containsVertex(source) || !graph.containsVertex(target)) {
			return null;
		}
		return graph.findEdge(source, target);
	}

	public Iterable<RepastEdge<T>> getEdges() {
		return new ArrayList<RepastEdge<T>>(graph.getEdges());
	}

	public Iterable<RepastEdge<T>> getEdges(T node) {
		Collection<RepastEdge<T>> edges = graph.containsVertex(node) ? graph.getIncidentEdges(node) : null;
		return edges == null ? new ArrayList<RepastEdge<T>>() : new ArrayList<RepastEdge<T>>(edges);
	}

	public Iterable<T> getNodes() {
		return new ArrayList<T>(graph.getVertices());
	}
}
