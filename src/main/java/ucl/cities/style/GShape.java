/*
 * Wraps a WorldWind Renderable as a GeoShape for the Repast GIS display. setGeometry builds a
 * zero-radius surface circle at a Location's coordinates, and updateRederable searches the
 * display's layers for this shape and removes matching ones. The renderable field is the only
 * state the two share.
 */
package ucl.cities.style;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.SurfacePolygon;

import java.util.Iterator;

import repast.simphony.visualization.gisnew.GeoShape;
import repast.simphony.visualization.gisnew.NewDisplayGIS;
import repast.simphony.visualization.gisnew.StyledSurfaceShapeLayer;
import repast.simphony.visualization.gisnew.SurfaceCircleShape;
import repast.simphony.visualization.gisnew.SurfacePointShape;

import ucl.cities.entities.City;
import ucl.cities.entities.Location;

public class GShape extends GeoShape {
	
	private Renderable renderable;
	
	/**
	 * This enum is nested here and is separate from GeoShape.FeatureType, which DefaultStyleGIS
	 * returns.
	 */
	public static enum FeatureType {
		MultiPolygon, POINT, LINE, POLYGON, Polygon
	};

	/**
	 * @return the renderable
	 */
	public Renderable getRenderable() {
		return renderable;
	}

	/**
	 * @param renderable the renderable to set
	 */
	public void setRenderable(Renderable renderable) {
		this.renderable = renderable;
	}
	
	public void setGeometry(Object object) {
		// Non-Location objects leave the renderable unchanged, which is null for a new GShape. The
		// x coordinate is passed as latitude and y as longitude.
		if(object instanceof Location) {
			Location c = (Location)object;
			SurfacePointShape scs = new SurfaceCircleShape(0);
			scs.setLocation(LatLon.fromDegrees(c.getX(), c.getY()));
			renderable = scs;
		 }
	  }

	/**
	 * This only acts when the renderable is a SurfacePolygon; otherwise it returns false without
	 * touching the layers.
	 */
	public boolean updateRederable(NewDisplayGIS gis, City field) {
		boolean found = false;
		if(renderable instanceof SurfacePolygon){
			SurfacePolygon sp = (SurfacePolygon) renderable;
			Iterator<Layer> li = gis.getWwglCanvas().getModel().getLayers().iterator();
			while (li.hasNext()) {
		        Layer l = li.next();
			          
		       // A layer is removed only if it is named "Field", is a StyledSurfaceShapeLayer and
		       // maps the given city to this shape. The result is true if any layer was removed.
		       if ( l.getName().equals("Field")  && l instanceof StyledSurfaceShapeLayer) {
		    	   if (((StyledSurfaceShapeLayer)l).getVisualItem(field).equals(this)) {
		    		   gis.getWwglCanvas().getModel().getLayers().remove(l);
		    		   found = true;
		    	   }
		       }
		       
		    }
			return found;
		}
		return found;
			
	}
	 
}
