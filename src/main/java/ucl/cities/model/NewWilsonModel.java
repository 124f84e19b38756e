package ucl.cities.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;

import ucl.cities.context.CitiesContextBuilder;
import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.City;

/**
* The standard city model. Creates flows amongst cities based on two parameters and the size of the cities it flows to.
*
*/

public class NewWilsonModel extends WilsonAgentModel {
	
	/**
	 * One cached total per tick for this model's city; the builder gives every city a model of its
	 * own.
	 */
	Map<Double, Double> tickValue = new HashMap<Double, Double>();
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
		// create a flow from this city to every other city.
		Context context = RunState.getSafeMasterContext();
		Iterator<City> ci = context.getObjects(City.class).iterator();
		Network flowN = (Network) RunState.getInstance().getMasterContext().getProjection("Flow");
		Network canals = (Network) RunState.getInstance().getMasterContext().getProjection("Canals");
		while(ci.hasNext()) {
			City c2 = ci.next();
			if (c==c2) continue;
			
			// measure the path between the two cities
			// Needs a canal edge between every pair of cities. A weight of 1 gives distance 0, and
			// a weight of 10 gives about 2.3.
			double distance = Math.log(canals.getEdge(c,c2).getWeight());
			// Attraction of c2 from c is size^(alpha*externalFlowPercentage) damped by
			// exp(-beta*distance).
			double attraction = Math.pow(c2.getSize(),c2.getAlpha() * c2.externalFlowPercentage) * Math.exp(-c.getBeta() * distance);
			double total = totalSize(c);
			// Fraction of c's population sent to c2. For example, a numerator of 2 over a total of
			// 8 sends a quarter.
			double share = attraction/total;
			// the flow
			double flow = (c.getPopulation() * share);
			String name = c.getName()+"-"+c2.getName();
			RepastEdge e = null;
			// Edges are keyed by "source-target" name. A cached key whose edge is no longer in the
			// network gets a fresh edge.
			if(flowEdges.containsKey(name)){
				e = flowN.getEdge(c,c2);
				if (e==null){
					e = new RepastEdge(c,c2,true, flow);
					flowN.addEdge(e);
					flowEdges.put(name, e);
				} else {
					e.setWeight(flow);
				}
			} else {
				e = new RepastEdge(c,c2,true, flow);
				flowN.addEdge(e);
				flowEdges.put(name, e);
			}
			((CanalEdge)canals.getEdge(c,c2)).setUsed(flow);
			// Adds to c2's running inflow; nothing here resets it between steps.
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
		// With Epsilon1 = 1 and Constant = 1 the new size equals revenue. For example, size 10 and
		// revenue 14 give 14.
		double size = c.getSize() + Epsilon1*(revenue - (Constant * c.getSize()));
		c.setSize(size);
	}
	
	/**
	 * Calculate the size of the given city's interactions with all other cities
	 * 
	 */
	public double totalSize(City c) {
		double totalSize = 0;
		Network canals = (Network) RunState.getInstance().getMasterContext().getProjection("Canals");
		// c is taken out of the shared city list so the sum skips it, and put back before
		// returning.
		CitiesContextBuilder.cities.remove(c);
		Iterator<City> ic = CitiesContextBuilder.cities.iterator();
		while (ic.hasNext()){
			City c2 = ic.next();
			double distance = Math.log(canals.getEdge(c,c2).getWeight());
			totalSize+=((Math.pow(c2.getSize(), c2.alpha * c2.externalFlowPercentage)) * Math.exp(-c.beta*distance));		
		}
		CitiesContextBuilder.cities.add(c);
		return(totalSize);
	}
	
	public void findVolumeofFlow(City c){
		double volumeOfFlow = 0;
		double totalSize = 0;
		if(tickValue.containsKey(RunEnvironment.getInstance().getCurrentSchedule().getTickCount())){
			totalSize = tickValue.get(RunEnvironment.getInstance().getCurrentSchedule().getTickCount());
		} else {
			totalSize=totalSize(c);
			tickValue.put(RunEnvironment.getInstance().getCurrentSchedule().getTickCount(), totalSize);
		}
		// Uses the full list, c included. For example, 5 cities, size 4 and total 10 give 2.
		volumeOfFlow=((CitiesContextBuilder.cities.size() * c.getSize())/totalSize);
		c.setVolumeFromI(volumeOfFlow);
	}
}
