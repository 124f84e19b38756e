/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

import java.util.HashMap;
import java.util.Map;

/**
 * A layer of the shapes that a style gives the agents of one class.
 */
public class StyledSurfaceShapeLayer<T> extends AbstractSurfaceLayer {

	private final StyleGIS<T> style;
	private final Map<T, GeoShape> items = new HashMap<T, GeoShape>();

	public StyledSurfaceShapeLayer(String name, StyleGIS<T> style) {
		this.style = style;
		setName(name);
	}

	/**
	 * Draws the agent with the shape its style gives it.
	 */
	public void addAgent(T agent) {
		GeoShape shape = style.getShape(agent);
		items.put(agent, shape);
		if (shape.getRenderable() != null) {
			addRenderable(shape.getRenderable());
		}
	}

	public GeoShape getVisualItem(T agent) {
		return items.get(agent);
	}
}
