/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.environment;

import repast.simphony.engine.schedule.Schedule;
import repast.simphony.parameter.Parameters;

/**
 * The current run's parameters and schedule.
 */
public class RunEnvironment {

	private static RunEnvironment instance;
	private final Schedule schedule;
	private final Parameters parameters;

	private RunEnvironment(Schedule schedule, Parameters parameters) {
		this.schedule = schedule;
		this.parameters = parameters;
	}

	/**
	 * Starts a new run environment; the runtime calls it before the context is built.
	 */
	public static void init(Schedule schedule, Parameters parameters) {
		instance = new RunEnvironment(schedule, parameters);
	}

	public static RunEnvironment getInstance() {
		return instance;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public Schedule getCurrentSchedule() {
		return schedule;
	}

	/**
	 * The run stops after the given tick.
	 */
	public void endAt(double tick) {
		schedule.setEndTick(tick);
	}
}
