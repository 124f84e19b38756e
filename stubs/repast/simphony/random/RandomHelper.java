/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.random;

import java.util.Random;

public class RandomHelper {

	private static final Random random = new Random();

	/**
	 * A uniform random number from from to to.
	 */
	public static double nextDoubleFromTo(double from, double to) {
		return from + random.nextDouble() * (to - from);
	}
}
