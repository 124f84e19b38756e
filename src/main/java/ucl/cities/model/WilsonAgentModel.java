package ucl.cities.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunState;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;

import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.City;
import ucl.cities.utilities.DistanceMeasure;

/**
* The standard city model. Creates flows amongst cities based on two parameters and the size of the cities it flows to.
*
*/

public class WilsonAgentModel implements Model {
	
	/**
	 * Static, so these values apply to every model instance, subclasses included.
	 */
	public static double Constant = 1.0; //the revenue for each agent besides his own size
	public static double Epsilon1 = 1.0; //adaption to growth
	/**
	 * Keyed "source-target" by city name. CityOutputter looks up reverse edges here.
	 */
	Map<String, RepastEdge> flowEdges = new HashMap<String, RepastEdge>();
	@Override
	/**
	 * Step is called by the scheduller. It invokes the flow method
	 */
	public void step(City c) {
		flow(c);
	}

	@Override
	/**
	 * Finds the flow from the given city to all other cities. The flow depends on the attraction
	 * of each destination city.
	 * 
	 * Defines the size of heavy lines (by increasing the weight)
	 * 
	 */
	public void flow(City c) {
		// create a flow from this city to every city.
		Context context = RunState.getSafeMasterContext();
		Iterator<City> ci = context.getObjects(City.class).iterator();
		Network flowN = (Network) RunState.getInstance().getMasterContext().getProjection("Flow");
		while(ci.hasNext()) {
			City c2 = ci.next();
			// Distance is measured in units of 10000, so 25000 becomes 2.5.
			double distance = (DistanceMeasure.measureDistanceBetweenCities(c,c2) / 10000.0);
			if (c==c2) distance=0.001;
			double betaCal = Math.exp(-c.getBeta() * distance);
			double alphaCal = Math.pow(c2.getSize(),c2.externalFlowPercentage*c2.getAlpha());
			// The loop does not skip c itself, so a city also sends flow to itself.
			double flow = (c.getScalars() * c.getPopulation() * alphaCal * betaCal);
			String name = c.getName()+"-"+c2.getName();
			RepastEdge e = null;
			if(flowEdges.containsKey(name)){
				e = flowEdges.get(name);
				e.setWeight(Math.log10(flow));
			} else {
				// The weight is log10 of the flow. A flow of 1000 gives 3, flows below 1 go
				// negative, and 0 gives -Infinity.
				e = new RepastEdge(c,c2,true, Math.log10(flow));
				context.add(e);
				flowN.addEdge(e);
				flowEdges.put(name, e);
			}
			// Reads DistanceMeasure.path right after measuring this pair, and marks each canal on
			// it with the raw flow.
			for(CanalEdge canal: DistanceMeasure.path){
				canal.setUsed(flow);
			}
			// Inflow accumulates the raw flow; only the edge weight is its log10.
			c2.setFlowValue(flow+c2.getFlowValue());
		}
		
	}

	@Override
	/**
	 * Calculate the size of the given city's interactions with all other cities
	 * 
	 */
	public void calculateSize(City c) {
		// nominal rate of growth is:
		// constant * current size
		double revenue = c.getFlowValue();
		double size = c.getSize() + Epsilon1*(revenue - (Constant * c.getSize()));
		c.setSize(size);
	}

	public Map<String, RepastEdge> getFlowEdges() {
		return flowEdges;
	}

	public void setFlowEdges(Map<String, RepastEdge> flowEdges) {
		this.flowEdges = flowEdges;
	}


}
