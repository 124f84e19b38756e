package ucl.cities.output;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.engine.schedule.ScheduleParameters;

public class PajekOutputter {
	
	/**
	 * An inner class, so execute runs pajekOutput on the enclosing instance.
	 */
	private class DoAction implements IAction {
		public void execute() {
			pajekOutput();
		}
	}
	
	public PajekOutputter(double time){
		ISchedule schedule = RunEnvironment.getInstance().getCurrentSchedule();
		// Registers one DoAction run when the schedule ends, with time passed to createAtEnd.
		schedule.schedule(ScheduleParameters.createAtEnd(time), new DoAction());
	}

	public void pajekOutput(){}
}
