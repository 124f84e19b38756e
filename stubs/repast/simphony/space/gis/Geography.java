/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.gis;

import com.vividsolutions.jts.geom.Geometry;

import java.util.HashMap;
import java.util.Map;

import repast.simphony.space.projection.Projection;

/**
 * Keeps the geometry of each agent moved into it.
 */
public class Geography<T> extends Projection<T> {

	private final Map<T, Geometry> geometries = new HashMap<T, Geometry>();

	public Geography(String name) {
		super(name);
	}

	public void move(T agent, Geometry geometry) {
		geometries.put(agent, geometry);
	}

	public Geometry getGeometry(T agent) {
		return geometries.get(agent);
	}
}
