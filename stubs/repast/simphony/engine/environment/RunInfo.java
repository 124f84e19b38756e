/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.environment;

public class RunInfo {

	private final int runNumber;

	public RunInfo(int runNumber) {
		this.runNumber = runNumber;
	}

	public int getRunNumber() {
		return runNumber;
	}
}
