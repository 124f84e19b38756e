/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.visualization;

/**
 * A display of a run started with a GUI, held in the run's GUI registry.
 */
public interface IDisplay {
}
