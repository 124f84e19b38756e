/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.batch;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import repast.simphony.context.Context;
import repast.simphony.dataLoader.ContextBuilder;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunInfo;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.parameter.Parameters;

/**
 * Batch start: java repast.simphony.batch.BatchMain <scenario dir> [name=value ...] builds the
 * master context with the context builder that the scenario's scenario.xml names and runs the
 * schedule to its end.
 */
public class BatchMain {

	private static int runs = 0;

	public static void main(String[] args) throws Exception {
		load(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		RunEnvironment.getInstance().getCurrentSchedule().execute();
	}

	/**
	 * Starts a new run (numbered from 1) with the scenario's parameters and the overrides, builds
	 * its master context and schedules the marked methods of the context's agents.
	 */
	public static Context<Object> load(File scenario, String... overrides) throws Exception {
		Schedule schedule = new Schedule();
		RunEnvironment.init(schedule, new Parameters(new File(scenario, "parameters.xml"), overrides));
		RunState state = RunState.init(new RunInfo(++runs));
		Context<Object> context = new Context<Object>(scenario.getName());
		Element builder = (Element) readScenario(scenario).getElementsByTagName("contextBuilder").item(0);
		ContextBuilder<Object> cb = (ContextBuilder<Object>) Class.forName(builder.getAttribute("class"))
				.getDeclaredConstructor().newInstance();
		context = cb.build(context);
		state.setMasterContext(context);
		for (Object agent : context.getObjects(Object.class)) {
			schedule.schedule(agent);
		}
		return context;
	}

	public static Document readScenario(File scenario) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(scenario, "scenario.xml"));
	}
}
