package tallera.tasks;

import tallera.Evolvable;
import tallera.controllers.Controller;

import problems.race.CarModel;

/**
 * Plays an evolved action sequence indexed by timestep, ignoring the car's state.
 */
public class CarRacingSequenceTask extends CarRacingTask {

	private int[] action = new int[2];
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		// for convenience: cast evolvable to controller
		Controller controller = (Controller) evolvable;

		int seqItem = (int) controller.getOutput(timestep);
		
		int speed=0;
		int dir=0;
		
		// each sequence item encodes one combination of speed and steering action
		switch(seqItem) {
			case 0 : speed = -1;
						dir = -1;
						break;		
			case 1 :
						speed = -1;
						dir = 3;
						break;		
			case 2 :
						speed = -1;
						dir = 2;
						break;		
			case 3 : 
						speed = 1;
						dir = -1; 
						break;
			case 4 : 
						speed = 1;
						dir = 3;
						break;	
			case 5 :
						speed = 1;
						dir = 2;
						break;
			case 6 :
						speed = 0;
						dir = -1;
						break;	
			case 7 :
						speed = 0;
						dir = 3;
						break;
			case 8 : 
						speed = 0;
						dir = 2;
						break;
			// Any other item leaves both actions at 0, not -1.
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
