/*
 * Tests a controller on a simplebot over four trials of 400 steps, each with a new model built for
 * the current phase. On each step it loads the light, target, constant, obstacle and trigger
 * inputs and propagates twice. It then turns outputs 0 and 1 into forward motion and turning.
 * Subclasses decide the target light and how step scores combine into a trial score.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.Task;
import tallera.controllers.Controller;

import problems.simplebot.SimplebotModel;

public abstract class SimplebotTask implements Task {
	int phase = 0;

    final int numberOfTimeSteps = 400;
	final int numberOfTrials = 4;
    final int numberOfUpdates = 2;


	public double evaluate(Evolvable evolvable, boolean visual) {
		Controller controller = (Controller) evolvable;
		double fitness = 0;
		double summedTotalFitness = 0;
		for (int i = 0; i < numberOfTrials; i++) {
			fitness = 0;
			SimplebotModel model = new SimplebotModel(200, 200, 2, phase, visual, true);
			// Called before every trial, including the first, so a subclass that toggles its
			// target starts on the flipped one.
			changeTarget();
			for (int j = 0; j < numberOfTimeSteps; j++) {

				// Run the controller twice to include one hidden layer
				for(int g = 0; g < numberOfUpdates; g++) {

		/* light intensity sensors */
					controller.setInput(2, model.lightSensor(0, 0));
					controller.setInput(3, model.lightSensor(1, 0));

		/* which light is preferred */
					controller.setInput(4, targetIsRed() ? 1 : -1);

		/* input to track time */
					controller.setInput(5, 1);

		/* obstacle sensors */
					controller.setInput(8, model.obstacleSensor(1.0));
					controller.setInput(9, model.obstacleSensor(0.0));
					controller.setInput(10, model.obstacleSensor(-1.0));

			/* trigger input active on reaching wrong light source*/
					controller.setInput(13, wrongLightSourceReached() ? -1 : 0);

					controller.propagateActivations();
				}
				double leftWheel = controller.getOutput(0);
				double rightWheel = controller.getOutput(1);

				// The wheel sum drives forward and the difference turns. For example, left 0.5 and
				// right 0.1 give advance 1.2 and turn 0.8.
				model.advance((leftWheel + rightWheel) * 2);
				model.turnRobot((leftWheel - rightWheel) * 2);

				fitness += calculateStepwiseFitness(model);

				if (visual) { // slow it down so that we can see something at all
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			summedTotalFitness += calculateFinalFitness(fitness, numberOfTimeSteps, model);
		}

		// Mean of the per-trial final fitness values.
		return summedTotalFitness / numberOfTrials;
	}


	public double[] getStatistics(Controller controller) {
		return new double[0];
	}

	abstract double calculateStepwiseFitness(SimplebotModel model);
	abstract double calculateFinalFitness(double fitness, int numberOfSteps, SimplebotModel model);
	abstract boolean wrongLightSourceReached();
	abstract boolean targetIsRed();
	abstract void changeTarget();

	/**
	 * Affects only models created by later evaluate calls.
	 */
	public void setPhase(int phase) {
		this.phase = phase;
	}
}
