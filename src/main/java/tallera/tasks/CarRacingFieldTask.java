package tallera.tasks;

import tallera.Evolvable;
import tallera.controllers.Controller;
import tallera.controllers.Field2d;

import games.math.Vector2d;

import problems.race.CarModel;
import problems.race.HardControl;

/**
 * Steers toward a speed and heading read from an evolved field at the car's integer position.
 */
public class CarRacingFieldTask extends CarRacingTask {

	final int SPEEDACTION = 0;
	final int STEERACTION = 1; 
	private int[] action = new int[2];
	final int MINSPEED = -10;
	final int MAXSPEED = 10;
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		
		// for convenience: cast evolvable to controller
		Controller controller = ((Controller) evolvable);
		Field2d field = (Field2d) controller;
		
		// get car model information (convenience!)
		Vector2d position = model.getPosition();
		double speed = model.getSpeed();
		double heading = model.getHeading();
		
		// The field value is scaled from MINSPEED to MAXSPEED; 0.5 gives 0 and 1.0 gives 10.
		double desiredSpeed = MINSPEED + (MAXSPEED-MINSPEED) * 
			field.getDesiredSpeed((int) position.x, (int) position.y);

		// The field value is a fraction of a full turn; 0.25 gives PI/2.
		double desiredHeading = 2*Math.PI * 
			field.getDesiredHeading((int) position.x, (int) position.y);
		
		// calculate the speed action and place in SPEEDACTION
		{
			double speedDifference = desiredSpeed - speed; 
			if(speedDifference == 0) // you have the same speed as the field
				action[SPEEDACTION] = HardControl.STOP;
			else if(speedDifference > 0) // you have to speed up
				action[SPEEDACTION] = HardControl.FORWARD;
			else // you have to slow down
				action[SPEEDACTION] = HardControl.BACKWARD;
		}
		
		// calculate the direction action and place in STEERACTION
		{
			// Wrapping picks the shorter way round; desired 0.1 and heading 6.2 gives about 0.18,
			// not -6.1.
			double headingDifference = desiredHeading - heading;
			// make sure the difference is between -Math.PI and Math.PI
			if(headingDifference < -Math.PI) 
				headingDifference += 2*Math.PI;
			if(headingDifference > Math.PI) 
				headingDifference -= 2*Math.PI;
			
			// Exact equality of doubles is rare, so the car nearly always steers one way or the
			// other.
			if(headingDifference == 0) // you have the same heading as the field
				action[STEERACTION] = HardControl.CENTRE;
			else if(headingDifference > 0) // heading has to increase
				action[STEERACTION] = HardControl.LEFT;
			else // heading has to decrease
				action[STEERACTION] = HardControl.RIGHT;
		}
		
		if (visual) {
		}
		return action;
	}

	public void initModel(CarModel model, Evolvable evolvable) {
		
		// this model does not need sensors
		// so nothing is done in this method
	}
	
}
