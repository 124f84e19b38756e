/*
 * Runs on the simulation schedule over the cities in the master context and the "Canals" and
 * "Flow" networks. Every tick from 1, recalculatePopulation shares the total population out again
 * in proportion to each city's flow value. From tick 10 and every ten ticks after that, doOutput
 * writes a point shapefile of cities and a line shapefile of canals, and writeLines writes a line
 * shapefile of the dominant flows. The static helpers build GeoTools feature collections whose
 * value arrays must follow the attribute order in each type string, and a ShapefileWriter writes
 * them under ../Cities/output. Every schedule annotation uses priority negative infinity, so these
 * actions run after the other actions at the same tick.
 */
package ucl.cities.output;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.PrecisionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureCollections;
import org.geotools.feature.FeatureType;
import org.geotools.feature.IllegalAttributeException;
import org.geotools.feature.SchemaException;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;

import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.City;
import ucl.cities.entities.Location;
import ucl.cities.model.Model;
import ucl.cities.model.WilsonAgentModel;

/**
*
* Writes out the current cities and flow network as shape files. 
*
*/

public class CityOutputter<T> {
	
	/**
	 * Write the cities and canal shape files at regular intervals.
	 */
	@ScheduledMethod(start = 10, interval = 10, pick = Long.MAX_VALUE, priority = Double.NEGATIVE_INFINITY)
	public void doOutput() {
		// Both lists are filled completely before any writing starts, so each shapefile holds
		// every city or canal edge that exists at this tick.
		Iterator<City> ci = RunState.getInstance().getMasterContext().getAgentLayer(City.class).iterator();
		Iterator<CanalEdge> cii = ((Network)RunState.getInstance().getMasterContext().getProjection("Canals")).getEdges().iterator();
		List<City> cities = new ArrayList<City>();
		List<CanalEdge> canals = new ArrayList<CanalEdge>();
		while(ci.hasNext()) cities.add(ci.next());
		while(cii.hasNext())canals.add(cii.next());
		// Each of these writers catches and prints its own exceptions, so a failure while writing
		// the city file does not stop the canal file from being written.
		writeShapefileRepeat(cities);
		writeShapefileRepeatCanals(canals);
	}
	
	/**
	 * This method re-calculates the population
	 * 
	 * The population of the whole space is held constant, so in reality City retains
	 * the percentage change due to flow.
	 *  
	 */
	@ScheduledMethod(start = 1, interval = 1, pick = Long.MAX_VALUE, priority = Double.NEGATIVE_INFINITY)
	public void recalculatePopulation() {
		// The cities are read in two passes: the first sums flow and population over all cities,
		// and the second gives each city its share of that same total.
		Iterator<City> ci = RunState.getInstance().getMasterContext().getAgentLayer(City.class).iterator();
		List<City> cities = new ArrayList<City>();
		double totalFlow = 0;
		int totalPopulation =0;
		while(ci.hasNext()) {
			City c = ci.next();
			totalFlow+=c.getFlowValue();
			totalPopulation+=c.getPopulation();
		}
		ci = RunState.getInstance().getMasterContext().getAgentLayer(City.class).iterator();
		while(ci.hasNext()) {
			City c = ci.next();
			// Example: with 1000 people and a total flow of 90, a city with flow 30 gets
			// rint(1000*30/90) = rint(333.3) = 333; since each share is rounded on its own, the
			// new populations need not add up to exactly 1000.
			c.setPopulation((int)Math.rint((totalPopulation*c.getFlowValue()/totalFlow)));
		}
		
	}

	
	/**
	 * Write out the network shape file.
	 */
	@ScheduledMethod(start = 10, interval = 10, pick = Long.MAX_VALUE, priority = Double.NEGATIVE_INFINITY)
	public void writeLines() {
		writeNetwork();
	}

	public void writeShapefileRepeat(List<City> cities){
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		try {
			// Math.rint returns a double, so tick 120 gives the category cities120.0 and, for run
			// 1, the file CityOutputcities120.0_1.shp.
			writeShapefile(cities, "cities"+Math.rint(tick));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void writeShapefileRepeatCanals(List<CanalEdge> canals){
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		try {
			// Unlike the city file, the canal file name carries no run number, so every run writes
			// to the same name for a given tick.
			writeShapefileCanals(canals, "canals"+Math.rint(tick));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Update the visual representation of connectivity between cities.
	 */
	public void writeNetwork() {
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		Network flowN = (Network) RunState.getInstance().getMasterContext().getProjection("Flow");
		Network canals = (Network) RunState.getInstance().getMasterContext().getProjection("Canals");
		FeatureType featureType = null;
		try {
			featureType = DataUtilities.createType(
					"ConnectionOutput",
					"geom:MultiLineString,Name1:java.lang.String,Name2:java.lang.String,Flow:java.lang.Double,Alpha:java.lang.Double,Beta:java.lang.Double"
			);
		} catch (SchemaException e2) {
			e2.printStackTrace();
		}
		FeatureCollection collection = FeatureCollections.newCollection();
		Iterator<RepastEdge> ic = flowN.getEdges().iterator();
		double aveFlowCost = 0;
		double graphLineLength = 0;
		double edgeCount = 0, lineCount=0;
		while (ic.hasNext()){
			RepastEdge e = ic.next();
			City c = (City)e.getTarget();
			City c2 = (City)e.getSource();
			if (c2 == c) continue;
			Model m = c.getModel();
			// The target city's model keys its edges as origin-destination, so this lookup fetches
			// the edge that runs the opposite way, from c back to c2.
			RepastEdge e2 = ((WilsonAgentModel)m).getFlowEdges().get(c.getName()+"-"+c2.getName());
			aveFlowCost = e.getWeight();
			edgeCount++;
			// only draw the dominant direction of each pair
			if (e.getWeight() > e2.getWeight()) {
				// When a pair has equal weights, neither line is drawn. A weight must also round
				// above zero to be drawn, and since rint(0.5) is 0, the weight has to be over 0.5.
				if (Math.rint(e.getWeight()) > 0) {
					try {
						// The line runs from the source point to the target point and carries the
						// target city's alpha and beta; its returned length adds to the average
						// line length.
						double weight = lineCreation(c2.getPoint(),c.getPoint(),e.getWeight(),collection,featureType,c2.getName(),c.getName(),c.alpha,c.beta);						
						graphLineLength += weight;
						lineCount++;
					} catch (SchemaException e1) {
						e1.printStackTrace();
					} catch (IllegalAttributeException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		aveFlowCost /= edgeCount;
		// lineCount is 0 when no line was drawn, and the printed average is then NaN.
		graphLineLength /= lineCount;
		System.out.println("Average Line Length: "+graphLineLength);
		ShapefileWriter writer = new ShapefileWriter();
		int n = RunState.getInstance().getRunInfo().getRunNumber();
		// The raw double tick appears in the name, so tick 10 gives
		// ConnectionOutput10.0_<run>.shp.
		File  shpFile = new File("../Cities/output/","ConnectionOutput"+tick+"_"+n+".shp");
		writer.write(shpFile,collection,featureType);
	}

	public static void writeShapefile(List<City> cities, String category) throws Exception{
		int n = RunState.getInstance().getRunInfo().getRunNumber();
		File  shpFile = new File("../Cities/output/","CityOutput"+category+"_"+n+".shp");
		ShapefileWriter writer = new ShapefileWriter();
		// This attribute string fixes the column order that the Object array in createCollection
		// has to follow.
		FeatureType featureType = DataUtilities.createType(
				"CityOutput",
				"geom:Point,Tick:java.lang.Double,Name:java.lang.String,Flow:java.lang.Double,Size:java.lang.Double,Population:java.lang.Integer,Alpha:java.lang.Double,Beta:java.lang.Double"
		);
		FeatureCollection collection = createCollection(cities, featureType);
		writer.write(shpFile,collection,featureType);	
	}

	public static void writeShapefileCanals(List<CanalEdge> canals, String category) throws Exception{
		File  shpFile = new File("../Cities/output/","CanalsOutput"+category+".shp");
		ShapefileWriter writer = new ShapefileWriter();
		FeatureType featureType = DataUtilities.createType(
				"CanalsOutput",
				"geom:MultiLineString,Tick:java.lang.Double,Weight:java.lang.Double,rWeight:java.lang.Double,Count:java.lang.Double"
		);
		FeatureCollection collection = createCollectionCanals(canals, featureType);
		writer.write(shpFile,collection,featureType);
	}
	
	public static FeatureCollection createCollection(List<City> cities, FeatureType featureType)throws Exception{
		FeatureCollection collection = FeatureCollections.newCollection();
		City f;
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		Iterator<City> ic = cities.iterator();
		while(ic.hasNext()){
			f = ic.next();
			GeometryFactory ff = new GeometryFactory();
			// Cities are placed here at getOrigX, getOrigY and getZ, while writeNetwork draws its
			// flow lines between getPoint values.
			Point p = ff.createPoint(new Coordinate(f.getOrigX(), f.getOrigY(), f.getZ()));
			String name = f.getName() ;
			double flow = f.getFlowValue();
			double size = f.getSize();
			int population = f.getPopulation();
			
			// The values follow the CityOutput schema order: point, tick, name, flow, size,
			// population, alpha, beta.
			Feature feature = featureType.create(
					new Object[] {
							p,tick,name,flow,size,population,f.alpha,f.beta
							}
			);
			collection.add(feature);
		}
		return collection;
	}
	public static FeatureCollection createCollectionCanals(List<CanalEdge> canals, FeatureType featureType)throws Exception{
		FeatureCollection collection = FeatureCollections.newCollection();
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		Iterator<CanalEdge> ic = canals.iterator();
		while(ic.hasNext()){
			CanalEdge e = ic.next();
			Location l1 = (Location) e.getSource();
			Location l2 = (Location) e.getTarget();
			Coordinate []cs = {
					l1.point.getCoordinate(), l2.point.getCoordinate()
			};
			// Each canal becomes a single two-point line, wrapped in a MultiLineString to match
			// the geom column type, with SRID 1 passed to both constructors.
			LineString l = new LineString(cs, new PrecisionModel(), 1);
			MultiLineString ls = new MultiLineString(new LineString[]{l}, new PrecisionModel(), 1);
			double weight = e.getWeight();
			double rWeight = e.getrWeight();
			// The Count column holds the canal's used value.
			double count = e.getUsed();
			Feature feature = featureType.create(
					new Object[] {
							ls,tick,weight,rWeight,count
							}
			);
			collection.add(feature);
		}
		return collection;
	}
	
	public static double lineCreation(Point p1, Point p2, double weight, FeatureCollection collection, FeatureType featureType, String name1, String name2, double alpha, double beta) throws SchemaException, IllegalAttributeException {
		Coordinate []cs = {
			p1.getCoordinate(), p2.getCoordinate()
		};
		LineString l = new LineString(cs, new PrecisionModel(), 1);
		MultiLineString ls = new MultiLineString(new LineString[]{l}, new PrecisionModel(), 1);
		Feature feature;
		
			feature = featureType.create(
					new Object[] {
							ls,name1,name2,weight,alpha,beta
							}
			);
			collection.add(feature);
		// The length is the planar distance between the two points, in their coordinate units.
		return ls.getLength();
		
	}
}
