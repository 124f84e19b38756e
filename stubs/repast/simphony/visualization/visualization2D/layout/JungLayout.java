/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.visualization2D.layout;

import repast.simphony.space.graph.Network;

/**
 * Lays out the nodes of a network with a JUNG layout that the subclass sets up.
 */
public abstract class JungLayout<T> {

	protected Network<T> network;

	/**
	 * Sets the network to lay out and has the subclass set up its layout for it.
	 */
	public void setProjection(Network<T> network) {
		this.network = network;
		setLayout();
	}

	protected abstract void setLayout();
}
