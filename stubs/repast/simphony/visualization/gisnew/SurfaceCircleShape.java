/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

/**
 * A circle of the given radius in metres on the globe's surface.
 */
public class SurfaceCircleShape extends SurfacePointShape {

	public SurfaceCircleShape(double radius) {
		setRadius(radius);
	}
}
