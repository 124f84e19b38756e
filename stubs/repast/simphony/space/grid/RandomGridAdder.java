/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.grid;

/**
 * Puts each agent in a random free cell of a grid.
 */
public class RandomGridAdder<T> {
}
