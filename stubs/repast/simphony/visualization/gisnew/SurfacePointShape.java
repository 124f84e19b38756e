/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.render.SurfaceCircle;

/**
 * A shape drawn on the globe's surface at one location.
 */
public class SurfacePointShape extends SurfaceCircle {

	public void setLocation(LatLon location) {
		setCenter(location);
	}
}
