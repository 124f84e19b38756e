/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.runtime;

import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import repast.simphony.batch.BatchMain;
import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.visualization.gisnew.NewDisplayGIS;
import repast.simphony.visualization.gisnew.StyleGIS;

/**
 * GUI start: java repast.simphony.runtime.RepastMain <scenario dir> [name=value ...] builds the run
 * as the batch start does, opens a GIS display of the layers that the scenario's display entry
 * names (agent class and style class) in a window, and runs the schedule; the window stays open
 * until it is closed.
 */
public class RepastMain {

	public static void main(String[] args) throws Exception {
		File scenario = new File(args[0]);
		Context<Object> context = BatchMain.load(scenario, Arrays.copyOfRange(args, 1, args.length));
		NewDisplayGIS display = new NewDisplayGIS();
		NodeList layers = BatchMain.readScenario(scenario).getElementsByTagName("layer");
		for (int i = 0; i < layers.getLength(); i++) {
			Element e = (Element) layers.item(i);
			Class agentClass = Class.forName(e.getAttribute("agent"));
			StyleGIS style = (StyleGIS) Class.forName(e.getAttribute("style")).getDeclaredConstructor().newInstance();
			display.addLayer(agentClass, style, context.getObjects(agentClass));
		}
		JFrame frame = new JFrame(scenario.getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(display.getWwglCanvas());
		frame.setSize(1024, 768);
		frame.setVisible(true);
		RunState.getInstance().getGUIRegistry().addDisplay(display);
		RunEnvironment.getInstance().getCurrentSchedule().execute();
		display.getWwglCanvas().redraw();
	}
}
