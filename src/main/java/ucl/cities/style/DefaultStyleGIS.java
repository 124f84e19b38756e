/*
 * Styles every object for the Repast GIS display: City objects get a blue border and blue fill,
 * and anything else gets a red border and green fill. Each getShape call builds a new GShape from
 * the object.
 */
package ucl.cities.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

import repast.simphony.visualization.gisnew.GeoShape;
import repast.simphony.visualization.gisnew.StyleGIS;

import ucl.cities.entities.City;

public class DefaultStyleGIS<T> implements StyleGIS<T> {

  /**
   * Both branches return POINT, so City and non-City objects alike are drawn as points.
   */
  @Override
  public GeoShape.FeatureType getFeatureType(T obj) {
    if (obj instanceof City) {
      return GeoShape.FeatureType.POINT;
    }
    return GeoShape.FeatureType.POINT;
  }
  /**
   * A new GShape is made on every call, and only a Location gets a renderable through setGeometry.
   */
  public GeoShape getShape(T obj) {
	  GShape gshape = new GShape();
	  gshape.setGeometry(obj);
	  return gshape;
  
  }
  @Override
  public Stroke getBorder(T obj) {
    if (obj instanceof City) {
      return new BasicStroke(1);
    }
    return new BasicStroke(1);
  }
  
  @Override
  public Color getBorderColor(T obj) {
    if (obj instanceof City) {
      return Color.BLUE;
    }
    return Color.RED;
  }
  
  @Override
  public double getBorderOpacity(T obj) {
	  return 1;
  }

  @Override
  public Color getFillColor(T obj) {
	  Color c = null;
	  if (obj instanceof City){
    	c = Color.BLUE;
	} else
		c = Color.GREEN;
    return c;
  }
 
  @Override
  public double getFillOpacity(T obj) {
      // Fill opacity is 0 for every object, whatever getFillColor returns.
      return 0;
  }

  /**
   * All label values are null, so no object has label text, colour or font from this style.
   */
  @Override
  public String getLabel(T obj) {
    return null;
  }

  @Override
  public Color getLabelColor(T obj) {
    return null;
  }

  @Override
  public Font getLabelFont(T obj) {
    return null;
  }

  @Override
  public float getRotation(T obj) {
    return 0;
  }

  /**
   * The scale is 0 for every object, and isScaled reports false.
   */
  @Override
  public float getScale(T obj) {
    return 0;
  }

  @Override
  public boolean isScaled(T object) {
    return false;
  }

}
