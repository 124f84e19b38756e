/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.render.Renderable;

/**
 * The shape that a style gives an agent on a GIS display.
 */
public abstract class GeoShape {

	public static enum FeatureType {
		POINT, LINE, POLYGON
	};

	public abstract Renderable getRenderable();
}
