/*
 * Represents a point in the model with a position, original coordinates, a parent link, a name and
 * two geometry slots, and draws its edges in the Canals network on the GIS display. Three values,
 * gn, fn and hn, start at positive infinity and are only stored here. initV runs once at tick 0:
 * it builds or reuses a polyline for each incident canal edge, caches it in shapes, and adds it to
 * every GIS display.
 */
package ucl.cities.entities;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Polyline;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

public class Location {

	/**
	 * origX and origY are kept apart from x and y, which initV reads as latitude and longitude.
	 */
	public double x, y, z, origX, origY;
	public Geometry geo;
	public double gn = Double.POSITIVE_INFINITY, fn =  Double.POSITIVE_INFINITY, hn  = Double.POSITIVE_INFINITY;
	public Location parent;
	public String name;
	public Geometry geometry;
	/**
	 * Keyed by edge; initV fills it so that a later call reuses the same line object instead of
	 * building a new one. It is public, and setShapes replaces the whole map.
	 */
	public Map<RepastEdge, Renderable> shapes = new HashMap<RepastEdge, Renderable>();
	public NewDisplayGIS gis;
	public Point point;

	public Location() {};
	
	public Location(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Geometry getGeo() {
		return geo;
	}

	public void setGeo(Geometry geo) {
		this.geo = geo;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public double getFn() {
		return fn;
	}

	public void setFn(double fn) {
		this.fn = fn;
	}

	public double getHn() {
		return hn;
	}

	public void setHn(double hn) {
		this.hn = hn;
	}

	public Location getParent() {
		return parent;
	}

	public void setParent(Location parent) {
		this.parent = parent;
	}

	public double getGn() {
		return gn;
	}

	public void setGn(double gn) {
		this.gn = gn;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getOrigX() {
		return origX;
	}

	public void setOrigX(double origX) {
		this.origX = origX;
	}

	public double getOrigY() {
		return origY;
	}

	public void setOrigY(double origY) {
		this.origY = origY;
	}

	/**
	 * No interval is given, so this runs once at tick 0, with the lowest priority.
	 */
	@ScheduledMethod (start = 0, pick=Long.MAX_VALUE, priority=Double.NEGATIVE_INFINITY)
	public void initV(){
		
		Network network = (Network) RunState.getInstance().getMasterContext().getProjection("Canals");
		// Edges in both directions are returned, so a canal between two locations is drawn by each
		// end, each with its own cached line.
		Iterator<RepastEdge> ci = network.getEdges(this).iterator();
		
		while (ci.hasNext()){
			RepastEdge e = ci.next();
			
			
			Color c = Color.BLUE; 
			Polyline polyline;
			
			// reuse the shape already built for this edge
			if (getShapes().containsKey(e)){
				polyline = (Polyline) getShapes().get(e);
			} else {
			// Ends are cast to Location, so the Canals network must hold only Location objects.
			Location s = (Location) e.getSource();
			Location t = (Location) e.getTarget();
			
			List<LatLon> latLonList = new ArrayList<LatLon>();
			latLonList.add(LatLon.fromDegrees(s.getX(), s.getY()));
			latLonList.add(LatLon.fromDegrees(t.getX(), t.getY()));
			
			// The line sits 100 above the higher end; ends at 10 and 30 give 130.
			polyline = new Polyline(latLonList, (100 + Math.max(s.getZ(), t.getZ())));
			getShapes().put(e, polyline);
			}
			
			// Colour and width are set on every call, a cached line included.
			polyline.setColor(c);
			polyline.setLineWidth(2);
			
			List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays();
			Iterator<IDisplay> ic = displays.iterator(); 
			
			while (ic.hasNext()){
				IDisplay display = ic.next();
				if (display instanceof NewDisplayGIS){
					
					// gis is the GIS display of this pass, so every GIS display gets the lines.
					gis = (NewDisplayGIS) display;
					
					WorldWindowGLCanvas canvas = gis.getWwglCanvas();
					// Each display gets a new layer for each edge, and all of them share the same
					// polyline object, so a later change to it shows on every display.
					RenderableLayer rl = new RenderableLayer();
						
					rl.addRenderable(polyline);
					canvas.getModel().getLayers().add(rl);
				}
			}
		}

	}

	public Map<RepastEdge, Renderable> getShapes() {
		return shapes;
	}

	public void setShapes(Map<RepastEdge, Renderable> shapes) {
		this.shapes = shapes;
	}
	
	
}
