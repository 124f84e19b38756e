/*
 * Writes the Flow network once, in Pajek .net format, when the run ends. The constructor registers
 * an inner action with the current schedule. That action calls pajekOutput, which numbers the
 * cities and lists each flow edge as a weighted arc between those numbers.
 */
package ucl.cities.output;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;

import ucl.cities.entities.City;

public class PajekOutputter {
	
	private class DoAction implements IAction {
		public void execute() {
			pajekOutput();
		}
	}
	
	public PajekOutputter(double time){
		ISchedule schedule = RunEnvironment.getInstance().getCurrentSchedule();
		// The time argument is passed straight to ScheduleParameters.createAtEnd, so the action
		// runs a single time, at the end of the run.
		schedule.schedule(ScheduleParameters.createAtEnd(time), new DoAction());
	}

	/**
	 * Writes the Flow network to PajekOutput<run>.net: the cities numbered from 1 with their
	 * names, then one "source target weight" line per flow edge.
	 */
	public void pajekOutput(){
		Context context = RunState.getInstance().getMasterContext();
		Network flowN = (Network) context.getProjection("Flow");
		List<City> cities = new ArrayList<City>();
		// Cities are listed in the context's iteration order, and that order fixes the vertex
		// numbers the arcs refer to.
		for (Object c : context.getObjects(City.class)) cities.add((City) c);
		List<String> lines = new ArrayList<String>();
		lines.add("*Vertices "+cities.size());
		for (int i = 0; i < cities.size(); i++) {
			lines.add((i+1)+" \""+cities.get(i).getName()+"\"");
		}
		lines.add("*Arcs");
		for (Object o : flowN.getEdges()) {
			RepastEdge e = (RepastEdge) o;
			// indexOf plus one turns each endpoint into the 1-based vertex number written above;
			// each lookup scans the whole city list.
			lines.add((cities.indexOf(e.getSource())+1)+" "+(cities.indexOf(e.getTarget())+1)+" "+e.getWeight());
		}
		int n = RunState.getInstance().getRunInfo().getRunNumber();
		try {
			FileUtils.writeLines(new File("../Cities/output/PajekOutput"+n+".net"), lines);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
