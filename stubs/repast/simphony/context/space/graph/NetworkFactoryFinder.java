/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.context.space.graph;

import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.space.graph.Network;

public class NetworkFactoryFinder {

	public static NetworkFactoryFinder createNetworkFactory(Map<String, Object> hints) {
		return new NetworkFactoryFinder();
	}

	/**
	 * Makes a network and adds it to the context as a projection of that name.
	 */
	public <T> Network<T> createNetwork(String name, Context<T> context, boolean directed) {
		ContextJungNetwork<T> network = new ContextJungNetwork<T>(name, directed);
		context.addProjection(network);
		return network;
	}
}
