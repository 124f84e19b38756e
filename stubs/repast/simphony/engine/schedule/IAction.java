/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.schedule;

/**
 * Something the schedule executes.
 */
public interface IAction {

	public void execute();
}
