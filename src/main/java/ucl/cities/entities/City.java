/*
 * Models a city as a Location with economic parameters, a flow value and a link to a shared Model,
 * and draws it on the GIS display. Each tick from 1 the Repast schedule orders three methods by
 * priority: runFirstClear zeroes flowValue, runModel hands the city to model.step, and
 * runSecondStep has the model recompute size, then writes output. runSecondStep also runs at tick
 * 0. initV shows one size-scaled icon for the city, while updateV and removeV add and take away
 * coloured lines for the city's Flow edges every ten ticks, tracked per edge in oldRend.
 */
package ucl.cities.entities;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.IconLayer;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Polyline;
import gov.nasa.worldwind.render.UserFacingIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.AbstractSurfaceLayer;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.cities.model.Model;
import ucl.cities.output.Outputter;

public class City extends Location {
	/**
	 * Read by initV to choose the icon size.
	 */
	public double size; 
	public int number;
	public long id;
	
	//model parameters
	public double alpha;
	public double beta; 
	public double lambda; //H* = Hr / H
	public double h; // amount of available land
	public double s; // sum of amount of services
	public double delta; //depreciation
	public boolean interactSize;
	
	public double price;//Y
	public double revenue;//E
	public double rent;
	public double scalars;
	
	/**
	 * Zeroed at the start of each tick from 1 by runFirstClear and printed at the end of the tick
	 * by runSecondStep.
	 */
	public double flowValue = 0.0;
	public double externalFlow = 0.0;
	public double externalFlowPercentage;
	
	public Location roadPointLocation;
	public int population;
	public double pop;
	public double pop_sd;
	public double flow_sd;
	
	public Model model;
	
	/**
	 * Built on the first initV and reused; later calls only resize it.
	 */
	private UserFacingIcon icon;

	/**
	 * Holds, for each Flow edge, the layer last added for it by updateV, so the next updateV or
	 * removeV can take that layer off the canvas; entries are overwritten, never removed.
	 */
	private Map<RepastEdge, RenderableLayer> oldRend = new HashMap<RepastEdge, RenderableLayer>();
	private IconLayer iconLayer;
	private static boolean didIt = false;
	
	/**
	 * Starts empty; setCosts stores the caller's map itself, so later changes to that map show
	 * here.
	 */
	Map<String, Double> costs = new HashMap<String, Double>(); 
	
	double volumeFromI;
	
	public double getAlpha() {
		return alpha;
	}

	public int getPopulation() {
		return population;
	}

	public void setPopulation(int population) {
		this.population = population;
	}

	public Point getPoint() {
		return point;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}
	
	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public double getDelta() {
		return delta;
	}

	public void setDelta(double delta) {
		this.delta = delta;
	}

	public boolean isInteractSize() {
		return interactSize;
	}

	public void setInteractSize(boolean interactSize) {
		this.interactSize = interactSize;
	}

	public double getBeta() {
		return beta;
	}

	public void setBeta(double beta) {
		this.beta = beta;
	}

	public double getLambda() {
		return lambda;
	}

	public void setLambda(double lambda) {
		this.lambda = lambda;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}

	public double getS() {
		return s;
	}

	public void setS(double s) {
		this.s = s;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getRevenue() {
		return revenue;
	}

	public void setRevenue(double revenue) {
		this.revenue = revenue;
	}

	public double getRent() {
		return rent;
	}

	public void setRent(double rent) {
		this.rent = rent;
	}

	public double getScalars() {
		return scalars;
	}

	public void setScalars(double scalars) {
		this.scalars = scalars;
	}
	
	public double getFlowValue() {
		return flowValue;
	}

	public void setFlowValue(double flowValue) {
		this.flowValue = flowValue;
	}
	
	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}
	
	public Location getRoadPointLocation() {
		return roadPointLocation;
	}

	public void setRoadPointLocation(Location roadPointLocation) {
		this.roadPointLocation = roadPointLocation;
	}

	/**
	 * Highest priority, so this zeroing comes before runModel (priority 0) and runSecondStep
	 * within the same tick.
	 */
	@ScheduledMethod (start = 1, interval = 1, priority=Double.POSITIVE_INFINITY)
	public void runFirstClear(){
		this.setFlowValue(0);
	}
	
	/**
	 * Runs each tick from 1 after every city's runFirstClear, so no flow sent is cleared.
	 */
	@ScheduledMethod (start = 1, interval = 1, priority=0)
	public void runModel(){
		this.model.step(this);
	}
	
	/**
	 * Starting at tick 0, one tick before runModel, this computes size and writes output once
	 * before any step; the lowest priority places it after runModel in later ticks.
	 */
	@ScheduledMethod (start = 0, interval = 1, priority=Double.NEGATIVE_INFINITY)
	public void runSecondStep(){
		this.model.calculateSize(this);
		Outputter.doOutput(this);
		// The tick count is a double, so a line reads like the name followed by " : 3.0 : 12.5".
		System.out.println(name +" : "+RunEnvironment.getInstance().getCurrentSchedule().getTickCount()+" : "+ this.flowValue);
	}
	
	/**
	 * Overrides Location.initV without calling it, so no canal lines are drawn for a city here.
	 * Instead it builds a fresh icon layer on each matching display and swaps it for the previous
	 * one.
	 */
	@Override
	public void initV(){
		List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays();
		Iterator<IDisplay> ic = displays.iterator(); 
		
		while (ic.hasNext()){
			IDisplay display = ic.next();
			if (display instanceof NewDisplayGIS){
				
				// gis is set only once, from the first GIS display found, so every later layer
				// change goes to that display's canvas, even when more GIS displays exist.
				if (gis == null){
					gis = (NewDisplayGIS) display;
				}
				
				Map<Class, AbstractSurfaceLayer> objs = gis.getClassStyleMap();
				
				AbstractSurfaceLayer layer = objs.get(City.class);
				
				layer.getRenderables().iterator();
			
				if(icon == null){
					// Latitude comes from x and longitude from y, the same order used for the
					// LatLon points of the flow lines.
					icon = new UserFacingIcon("../Cities/icons/houses_icon.gif", new Position(Angle.fromDegreesLatitude(this.getX()), Angle.fromDegrees(this.getY()),this.getZ()));
				}
				
				// The size chain below uses inclusive upper bounds: a size of 10 gives 15 pixels,
				// 15 gives 20, 1000 gives 35, and only sizes above 1000 reach 50.
				IconLayer layer2 = new IconLayer();
				
				// icon size grows with city size
	        	if (this.size <= 10){ 
	        		icon.setSize(new Dimension (15, 15));
	        	} else if (this.size <= 20) {
	        		icon.setSize(new Dimension (20, 20));
	        	} else if (this.size <= 40){
	        		icon.setSize(new Dimension (25,25));
	        	} else if (this.size <= 70) {
	        		icon.setSize(new Dimension (30, 30));
	        	} else if (this.size <= 1000) {
	        		icon.setSize(new Dimension (35, 35));
	        	} else { 
	        		icon.setSize(new Dimension (50, 50));
	        	}
	        	
	        	layer2.addIcon(icon);
	        	
	        	// On the first call iconLayer is null and nothing is removed; afterwards the old
	        	// layer is dropped before the new one is added, leaving one icon layer for this
	        	// city.
	        	if (iconLayer != null){
					gis.getWwglCanvas().getModel().getLayers().remove(iconLayer);
				}
	        		gis.getWwglCanvas().getModel().getLayers().add(layer2);

	        		iconLayer = layer2;
	        	} 
		}
	}
	
	/**
	 * Runs at ticks 1, 11, 21 and so on, after that tick's model steps, drawing each edge of this
	 * city in the Flow network as a line coloured by the edge weight.
	 */
	@ScheduledMethod (start = 1, interval = 10, priority = Double.NEGATIVE_INFINITY)
	public void updateV(){
		Network network = (Network) RunState.getInstance().getMasterContext().getProjection("Flow");

		// getEdges returns edges in both directions, so an edge between two cities is drawn by
		// each end, and each city tracks its own layer for it.
		Iterator<RepastEdge> ci = network.getEdges(this).iterator();
		
		while (ci.hasNext()){
			RepastEdge e = ci.next();
			double flow = e.getWeight();
			
			Color c = Color.BLUE;
			
			// Bands are half-open: a weight of 45 falls in [40, 60) and is drawn orange, 9.99 is
			// cyan, and 80 or more is black.
			if (flow < 10){ 
	        		c = Color.CYAN; 
	        	} 
			else if (flow < 20) {     
	        		c = Color.GREEN;    
	        	} 
			else if (flow < 40){   
	        		c = Color.MAGENTA;   
	        	} 
			else if (flow < 60) {  
	        		c = Color.ORANGE; 
	        	} 
			else if (flow < 80) {  
	        		c = Color.RED;  
	        	} else { 
	        		c = Color.BLACK;
	        	}
			
			Polyline polyline;
			
			// Both ends are cast to City, so the Flow network must hold only cities.
			City s = (City) e.getSource();
			City t = (City) e.getTarget();
			
			List<LatLon> latLonList = new ArrayList<LatLon>();
			latLonList.add(LatLon.fromDegrees(s.getX(), s.getY()));
			latLonList.add(LatLon.fromDegrees(t.getX(), t.getY()));
			
			// The line sits 100 above the higher end; ends at 0 and 50 give 150.
			polyline = new Polyline(latLonList, (100 + Math.max(s.getZ(), t.getZ())));
			polyline.setColor(c);
			
			
			List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays();
			Iterator<IDisplay> ic = displays.iterator(); 
			
			while (ic.hasNext()){
				IDisplay display = ic.next();
				if (display instanceof NewDisplayGIS){
					
					if (gis == null){
						gis = (NewDisplayGIS) display;
					}
					
					
					WorldWindowGLCanvas canvas = gis.getWwglCanvas();
			        RenderableLayer rl = new RenderableLayer();		        	
			        	
			        // replace the layer drawn for this edge last time
			        if (oldRend.containsKey(e)){
			        	RenderableLayer rll = oldRend.get(e);
			        	canvas.getModel().getLayers().remove(rll);
			        }
			        	
			        rl.addRenderable(polyline);
			        canvas.getModel().getLayers().add(rl);
			        oldRend.put(e, rl);
				}
			}
		}
	}
	
	/**
	 * Runs at ticks 5, 15, 25 and so on, so each flow line drawn at tick 1, 11 or 21 is taken off
	 * four ticks later and redrawn at the next updateV.
	 */
	@ScheduledMethod (start = 5, interval = 10, priority = Double.NEGATIVE_INFINITY)
	public void removeV(){
		Network network = (Network) RunState.getInstance().getMasterContext().getProjection("Flow");

		Iterator<RepastEdge> ci = network.getEdges(this).iterator();
		
		while (ci.hasNext()){
			RepastEdge e = ci.next();

			List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays();
			Iterator<IDisplay> ic = displays.iterator(); 
			
			while (ic.hasNext()){
				IDisplay display = ic.next();
				if (display instanceof NewDisplayGIS){
					
					if (gis == null){
						gis = (NewDisplayGIS) display;
					}
					
					WorldWindowGLCanvas canvas = gis.getWwglCanvas();
					// The entry is left in oldRend, so the next updateV still finds it and removes
					// it once more before adding a fresh layer.
					RenderableLayer rll = oldRend.get(e);
					canvas.getModel().getLayers().remove(rll);
				
				}
			}
		}
	}

	/**
	 * Overloads rather than overrides Location.setGeometry(Geometry): it sets point, which
	 * getGeometry returns. A call with a Geometry-typed argument still goes to the inherited
	 * method and sets the geometry field, which this class's getGeometry does not return.
	 */
	public void setGeometry(Point g) {
		this.point = g;
	}

	@Override
	public Geometry getGeometry() {
		return this.point;
	}

	
	public Map<String, Double> getCosts() {
		return costs;
	}

	public void setCosts(Map<String, Double> costs) {
		this.costs = costs;
	}

	public double getVolumeFromI() {
		return volumeFromI;
	}

	public void setVolumeFromI(double volumeFromI) {
		this.volumeFromI = volumeFromI;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
