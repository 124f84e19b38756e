/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.environment;

import java.util.ArrayList;
import java.util.List;

import repast.simphony.visualization.IDisplay;

/**
 * The displays of a run started with a GUI; empty in a batch run.
 */
public class GUIRegistry {

	private final List<IDisplay> displays = new ArrayList<IDisplay>();

	public void addDisplay(IDisplay display) {
		displays.add(display);
	}

	public List<IDisplay> getDisplays() {
		return displays;
	}
}
