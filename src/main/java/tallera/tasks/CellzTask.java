package tallera.tasks;

import tallera.Evolvable;
import tallera.Task;
import tallera.controllers.Controller;

import games.cellz.DishController;
import games.cellz.FitnessEvaluator;
import games.cellz.SensorControl;
import games.cellz.SensorLogic;
import games.cellz.Settings;
import games.math.Vector2d;

import utilities.StatisticalSummary;

public class CellzTask implements Task, SensorLogic {

	final int timeSteps = 1000;
	final int nRuns = 10;
	final int numberOfUpdates = 2;
	final int SENSORBOOST = 10;
	final boolean INTERLEAVEDINPUTS = false;
	Controller controller;

	protected Vector2d reusableVector = new Vector2d(0,0);


	public double evaluate(Evolvable evolvable, boolean visual) {	

		controller = (Controller) evolvable;

		// The visual path runs the dish interactively and always returns fitness 0.
		SensorControl sc = new SensorControl(Settings.split,this);

		if(visual) {
			// The controller's own thread runs the dish.
			new DishController(sc);
			return 0;
		} else {
			StatisticalSummary ss = FitnessEvaluator.evaluateController(sc,timeSteps,nRuns);
			return ss.mean();
		}
	}

	/**
	 * The network has 16 inputs, food at 0-7 and cells at 8-15, assuming arrays of at most 8
	 * entries each. Inputs are set again on every pass so activation can reach the outputs through
	 * a hidden layer.
	 */
	public Vector2d getForce(double[] food, double[] cell, Vector2d v, double mass) {

    	// Plain reset, not reset with a positive shift
    	controller.reset();

		// Run the controller twice to include one hidden layer
		for(int g = 0; g < numberOfUpdates; g++) {
	    		// Do food-first input vector
				for(int i = 0; i < food.length; i++) {
					controller.setInput(i,SENSORBOOST*food[i]);  // SENSORBOOST here
				}
				// Now cell as second input
				for(int i = 0; i < cell.length; i++) {
					controller.setInput(i+8,SENSORBOOST*cell[i]);
				}

			// Run network
	    	controller.propagateActivations();
		}

		// Get the output of the network that represents the force
		return getMotorOutputs();
	}

	protected Vector2d getMotorOutputs() {
		// Mutates and returns a shared vector, so callers must copy it before calling again.
		reusableVector.set(SENSORBOOST * controller.getXOutput(),SENSORBOOST * controller.getYOutput());
		return reusableVector;
	}
}
