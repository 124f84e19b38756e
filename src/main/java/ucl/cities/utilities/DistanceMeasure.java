/*
 * Static helpers for terrain geometry and canal travel costs. Positions combine a JTS Point's x
 * and y with a Location's z. These helpers give 3D and 2D distances, percent grade, slope in
 * degrees, per-direction edge weights and a randomised donkey energy. measureDistanceBetweenCities
 * runs a shared AstarShortestPath over the "Canals" network and sums the weights the search
 * recorded on each edge.
 */
package ucl.cities.utilities;

import com.vividsolutions.jts.geom.Point;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import repast.simphony.engine.environment.RunState;
import repast.simphony.random.RandomHelper;
import repast.simphony.space.graph.Network;

import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.City;
import ucl.cities.entities.Location;

public class DistanceMeasure {

	public static Map<String,Double> DistanceMap = new HashMap<String,Double>();
	/**
	 * Created on the first measureDistanceBetweenCities call with the network current at that
	 * moment, and reused by later calls.
	 */
	public static AstarShortestPath shortestPath;
	/**
	 * Holds the edge list from the most recent measureDistanceBetweenCities call.
	 */
	public static List<CanalEdge> path;

	/**
	 * Sets the forward and reverse weights of an edge from its 3D length,
	 * with uphill directions weighted 1.5 times.
	 */
	public static void notDonkeyEnergy(Point p1, Point p2,Location el1, Location el2,CanalEdge e){
		
		double distance = calculateDistance(p1,p2,el1,el2);
		
		double deg= percentGrade(p1, p2, el1, el2);
		// Swapping the Locations flips the sign of the rise but keeps the same 3D length, so at
		// most one direction counts as uphill.
		double deg2= percentGrade(p1, p2, el2, el1);
		double weight = 1;
		if(deg>0){
			weight=1.5;				    				
		}
		// Example: for a 3D length of 100 with el2 higher, the forward weight is 150 and the
		// reverse weight is 100.
		e.setWeight(weight*distance);
		
		weight = 1;
		if(deg2>0){
			weight=1.5;
		}
		
		e.setrWeight(weight*distance);
	}
	
	public static double calculateDonkeyEnergy(Point p1, Point p2,Location el1, Location el2){
	
	double energy = 0;
	double defaultM = 0.97;
	double energyMove = defaultM;
	
	double gradient = percentGrade(p1, p2,el1,el2);
	double distance3D = calculateDistance(p1, p2, el1, el2);
	
	// The absolute rise divided by the 3D length, so it lies between 0 and 1.
	double travelM = Math.abs(((el1.z-el2.z)/distance3D));
	
	//pick a movement cost from the band the gradient falls into
	if(gradient>0){//if going up 
	  // These checks are not exclusive, so a later band overwrites an earlier one. Grade 7 draws
	  // from 10–20, while grade 0.5 keeps the default 0.97.
	  if (gradient > 1) {
	    energyMove = RandomHelper.nextDoubleFromTo(5,
	        10);
	  }
	  if (gradient > 5) {
	    energyMove = RandomHelper.nextDoubleFromTo(10,
	        20);
	  }
	  if (gradient > 9) {
	    energyMove = RandomHelper.nextDoubleFromTo(30,
	        40);
	  }
	} else if(gradient<0){//if going down
		  // Downhill grades between -1 and 0 keep the default cost. Below -8 the draw is 1–2,
		  // which replaces the 4–5 draw made for grades below -5.
		  if (gradient < -1) {
	    energyMove = RandomHelper.nextDoubleFromTo(0,
	        1);
	  }
	  if (gradient < -5) {
	    energyMove = RandomHelper.nextDoubleFromTo(4, 5);
	  }
	  if (gradient < -8) {
	    energyMove = RandomHelper.nextDoubleFromTo(1, 2);
	  }
	} 

	// Worked example: distance3D 100 with a rise of 10 gives travelM 0.1 and sin about 0.0998.
	// Gradient 10 draws, say, 35, so energy is about 1 + 100 × 34.03 / 0.0998 ≈ 34,091.
	// A move at the default cost adds nothing, so flat ground (sine 0) gives 1, not NaN.
	energy = 1+(energyMove == defaultM ? 0 : distance3D * (Math.abs(energyMove-defaultM) / Math.sin(travelM)));

	return energy;

	
	}
	
	public static double percentGrade(Point p1, Point p2,Location beginning, Location end){
		
		double results = 0;
    	double xBeg = p1.getX();
    	double yBeg = p1.getY();
    	double zBeg = beginning.getZ();
    	
    	double xEnd = p2.getX();
    	double yEnd = p2.getY();
    	double zEnd = end.getZ();
    	
    	double xDifference = xEnd-xBeg;
    	double yDifference = yEnd-yBeg;
    	double zDifference = zEnd-zBeg;
    	
    	double distance = Math.sqrt(Math.pow(xDifference,2)+Math.pow(yDifference,2)+Math.pow(zDifference,2));
    	
    	// The rise is divided by the 3D distance, not by the horizontal run. For example, a run of
    	// 30 and a rise of 40 give a distance of 50 and a grade of 80.
    	results = (zDifference/distance)*100;
    	
		return results;
	}
	
	public static double measureDistanceBetweenCities(City c1, City c2){
		double distance = 0;
		Network <Location> cNetwork = (Network)RunState.getInstance().getMasterContext().getProjection("Canals");
		if(shortestPath == null)
			shortestPath = new AstarShortestPath(cNetwork);
		
		path = shortestPath.getPath(c1.getRoadPointLocation(),c2.getRoadPointLocation());
		
		Iterator<CanalEdge> ic = path.iterator();
		// An unreachable city yields an empty path, so this sum is 0 even though the search's
		// leastCost becomes infinite.
		while(ic.hasNext()){
			CanalEdge e = ic.next();
			distance+=e.getUsedWeight();
			
		}
	
		return distance;
		
	}

	/**
	 * The z values come from the Locations and x and y from the Points, so both pairs must
	 * describe the same two places.
	 */
	public static double calculateDistance(Point l,Point l2,Location ll, Location ll2) {
		Point3d p3d = new Point3d(l.getX(),l.getY(),ll.getZ());
		double distance = p3d.distance(new Point3d(l2.getX(),l2.getY(),ll2.getZ()));
		
		return Math.abs(distance);
		
	}
	
	public static double calculate2DDistance(Point l,Point l2) {
		Point2d p2d = new Point2d(l.getX(),l.getY());
		double distance = p2d.distance(new Point2d(l2.getX(),l2.getY()));
		
		return Math.abs(distance);
		
	}
	
public static double degreeSlopeCalculation(Point p1, Point p2,Location beginning, Location end){
		
	double results = 0;
	
	double xBeg = p1.getX();
	double yBeg = p1.getY();
	double zBeg = beginning.getZ();
	
	double xEnd = p2.getX();
	double yEnd = p2.getY();
	double zEnd = end.getZ();
	
	double xDifference = xEnd-xBeg;
	double yDifference = yEnd-yBeg;
	double zDifference = zEnd-zBeg;
	
	double distance = Math.sqrt(Math.pow(xDifference,2)+Math.pow(yDifference,2)+Math.pow(zDifference,2));
	
	//rise over the 3D distance
	double ratio = zDifference/distance;
	
	//From radians to degrees
	results=Math.toDegrees(Math.atan(ratio));
	           
	// The arctangent is applied to rise over 3D distance. For example, a rise of 40 over a
	// distance of 50 gives atan(0.8), about 38.66 degrees.
	return results;
	
	}

}
