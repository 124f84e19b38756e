/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.continuous;

/**
 * Puts each agent at a random point of a continuous space.
 */
public class RandomCartesianAdder<T> {
}
