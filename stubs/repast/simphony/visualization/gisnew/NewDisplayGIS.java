/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.BasicModel;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.Earth.BMNGOneImage;
import gov.nasa.worldwind.render.Renderable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import repast.simphony.visualization.IDisplay;

/**
 * A GIS display: a World Wind globe, offline, with a layer of styled shapes for each agent class
 * drawn.
 */
public class NewDisplayGIS implements IDisplay {

	private final WorldWindowGLCanvas canvas = new WorldWindowGLCanvas();
	private final Map<Class, AbstractSurfaceLayer> classStyleMap = new LinkedHashMap<Class, AbstractSurfaceLayer>();

	public NewDisplayGIS() {
		WorldWind.setOfflineMode(true);
		canvas.setModel(new BasicModel());
		// offline, the one Blue Marble image is the globe's only imagery: show it at every altitude
		for (Layer l : canvas.getModel().getLayers()) {
			if (l instanceof BMNGOneImage) {
				l.setMinActiveAltitude(0);
			}
		}
	}

	/**
	 * Draws the agents in a layer of the shapes the style gives them, and looks at them.
	 */
	public <T> void addLayer(Class<T> agentClass, StyleGIS<T> style, Iterable<T> agents) {
		StyledSurfaceShapeLayer<T> layer = new StyledSurfaceShapeLayer<T>(agentClass.getSimpleName(), style);
		List<LatLon> locations = new ArrayList<LatLon>();
		for (T agent : agents) {
			layer.addAgent(agent);
			Renderable r = layer.getVisualItem(agent).getRenderable();
			if (r instanceof SurfacePointShape) {
				locations.add(((SurfacePointShape) r).getCenter());
			}
		}
		classStyleMap.put(agentClass, layer);
		canvas.getModel().getLayers().add(layer);
		if (!locations.isEmpty()) {
			Sector s = Sector.boundingSector(locations);
			canvas.getView().setEyePosition(new Position(s.getCentroid(), 100e3 + 4 * s.getDeltaLatRadians() * 6.4e6));
		}
	}

	public WorldWindowGLCanvas getWwglCanvas() {
		return canvas;
	}

	public Map<Class, AbstractSurfaceLayer> getClassStyleMap() {
		return classStyleMap;
	}
}
