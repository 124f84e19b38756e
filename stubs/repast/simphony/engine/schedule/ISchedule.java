/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.schedule;

/**
 * Runs actions by tick and priority.
 */
public interface ISchedule {

	public void schedule(ScheduleParameters params, IAction action);

	/**
	 * The tick being executed, -1 before the first.
	 */
	public double getTickCount();
}
