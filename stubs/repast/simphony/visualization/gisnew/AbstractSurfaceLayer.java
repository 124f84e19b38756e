/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.layers.RenderableLayer;

/**
 * A World Wind layer of the surface shapes of one agent class.
 */
public abstract class AbstractSurfaceLayer extends RenderableLayer {
}
