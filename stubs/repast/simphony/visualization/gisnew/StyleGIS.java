/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization.gisnew;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

/**
 * How a GIS display draws each agent of a class: its shape, colours and label.
 */
public interface StyleGIS<T> {

	public GeoShape.FeatureType getFeatureType(T obj);

	public GeoShape getShape(T obj);

	public Stroke getBorder(T obj);

	public Color getBorderColor(T obj);

	public double getBorderOpacity(T obj);

	public Color getFillColor(T obj);

	public double getFillOpacity(T obj);

	public String getLabel(T obj);

	public Color getLabelColor(T obj);

	public Font getLabelFont(T obj);

	public float getRotation(T obj);

	public float getScale(T obj);

	public boolean isScaled(T obj);
}
