/*
 * Plays back an evolved action sequence. At each timestep, the controller's output for that step
 * is read as one of nine move codes, and each code maps to an acceleration and steering pair. The
 * pair is written into the reused action array. No sensors are read, so initModel does nothing.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.controllers.Controller;

import problems.race.CarModel;
import problems.race.HardControl;

public class CarRacingSequenceTask extends CarRacingTask {

	private int[] action = new int[2];
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		// for convenience: cast evolvable to controller
		Controller controller = (Controller) evolvable;

		// The cast truncates toward zero, so an output of 3.7 selects code 3.
		int seqItem = (int) controller.getOutput(timestep);
		
		int speed=0;
		int dir=0;
		
		// each sequence item encodes one combination of speed and steering action
		switch(seqItem) {
			case DONOTHING : speed = HardControl.STOP;
						dir = HardControl.CENTRE;
						break;		
			case FLOAT_LEFT :
						speed = HardControl.STOP;
						dir = HardControl.LEFT;
						break;		
			case FLOAT_RIGHT :
						speed = HardControl.STOP;
						dir = HardControl.RIGHT;
						break;		
			case FWD_STRAIGHT : 
						speed = HardControl.FORWARD;
						dir = HardControl.CENTRE; 
						break;
			case FWD_LEFT : 
						speed = HardControl.FORWARD;
						dir = HardControl.LEFT;
						break;	
			case FWD_RIGHT :
						speed = HardControl.FORWARD;
						dir = HardControl.RIGHT;
						break;
			case BACK_STRAIGHT :
						speed = HardControl.BACKWARD;
						dir = HardControl.CENTRE;
						break;	
			case BACK_LEFT :
						speed = HardControl.BACKWARD;
						dir = HardControl.LEFT;
						break;
			case BACK_RIGHT : 
						speed = HardControl.BACKWARD;
						dir = HardControl.RIGHT;
						break;
			// An unknown code leaves speed and dir at 0, and those zeros are still written as the
			// action.
			default : System.out.println("Unrecognized action type!");
		}
		
		action[0] = speed;
		action[1] = dir;
		
		return action;
	}
	
	public void initModel(CarModel model, Evolvable evolvable) {
		
		// this model does not need sensoring
		// so nothing is done in this method	
	}
}
