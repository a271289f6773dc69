package tallera.tasks;

import tallera.Evolvable;
import tallera.controllers.Controller;

import games.math.Vector2d;

import problems.race.CarModel;

/**
 * Feeds raw car state to a controller; the scaling keeps inputs near unit range, e.g. x 250 gives
 * 2.5.
 */
public class CarRacingNewtonianTask extends CarRacingTask {

	private int[] action = new int[2];
	
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		
		// for convenience: cast evolvable to controller
		Controller controller = (Controller) evolvable;
		
		// get car model information
		Vector2d velocity = model.getVelocity();
		Vector2d position = model.getPosition();
		double speed = model.getSpeed();
		double heading = model.getHeading();
		
		// fill the inputs
		controller.setInput(0, 1.0);  				// constant 1 as bias
		controller.setInput(1, position.x / 100); // x coordinate
		controller.setInput(2, position.y / 100); // y coordinate
		controller.setInput(3, velocity.x / 10);  // x component of velocity
		controller.setInput(4, velocity.y / 10);  // y component of velocity
		controller.setInput(5, speed / 10);    	// current speed
		// Heading divided by a full turn, so a heading inside one turn gives a value from 0 to 1.
		controller.setInput(6, heading / (2*Math.PI));  // heading
	
		// let  data propagate to the output
		controller.propagateActivations();
		
		// place the output values in readable form in outputs
		interpretNeuralOutputs(action, controller.getXOutput(), controller.getYOutput());
		
		return action;
	}

	public void initModel(CarModel model, Evolvable evolvable) {
		
		// this model does not need sensoring
		// so nothing is done in this method	
	}
}
