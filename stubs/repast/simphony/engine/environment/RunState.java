/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.environment;

import repast.simphony.context.Context;

/**
 * The state of the current run: its number, master context and GUI registry.
 */
public class RunState {

	private static RunState instance;
	private final RunInfo runInfo;
	private final GUIRegistry guiRegistry = new GUIRegistry();
	private Context masterContext;

	private RunState(RunInfo runInfo) {
		this.runInfo = runInfo;
	}

	/**
	 * Starts the state of a new run; the runtime calls it before the context is built.
	 */
	public static RunState init(RunInfo runInfo) {
		instance = new RunState(runInfo);
		return instance;
	}

	public static RunState getInstance() {
		return instance;
	}

	public static Context getSafeMasterContext() {
		return instance == null ? null : instance.masterContext;
	}

	public RunInfo getRunInfo() {
		return runInfo;
	}

	public Context getMasterContext() {
		return masterContext;
	}

	public void setMasterContext(Context masterContext) {
		this.masterContext = masterContext;
	}

	public GUIRegistry getGUIRegistry() {
		return guiRegistry;
	}
}
