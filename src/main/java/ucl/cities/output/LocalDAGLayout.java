/*
 * Supplies a JUNG DAG layout for a Repast network display.
 */
package ucl.cities.output;

import edu.uci.ics.jung.algorithms.layout.DAGLayout;

import repast.simphony.context.space.graph.ContextJungNetwork;
import repast.simphony.visualization.visualization2D.layout.JungLayout;

/**
 * 
 * Standard DAG layout for use with network for displays.
 * 
 *
 */



public class LocalDAGLayout<T> extends JungLayout<T> {
	
	public static DAGLayout Layout = null;
	
	protected void setLayout() {
		// The layout goes into a static field, so each call replaces the layout that all instances
		// share.
		Layout = new DAGLayout(((ContextJungNetwork) network).getGraph());
	}
}
