/*
 * Drives the car from only a constant bias and the step count divided by 100, so the controller
 * sees no sensors and must steer by timing alone.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.controllers.Controller;

import problems.race.CarModel;

/**
 * CarRacingTimeNetTask
 */


public class CarRacingTimeNetTask extends CarRacingTask {


	// Reusable action array
	private int [] action = new int[2];


	@Override
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {

		Controller controller = (Controller) evolvable;

		controller.setInput(0,1.0); // bias
		// Step 250 gives input 2.5.
		controller.setInput(1,timestep / 100.0); // elapsed time

		controller.propagateActivations();

		interpretNeuralOutputs(action, controller.getXOutput(), controller.getYOutput());

		// The same array is returned every step, so each call overwrites the previous action.
		return action;

	}

	@Override
	public void initModel(CarModel model, Evolvable evolvable) {
		// nothing to do to initiate the model
	}
}
