package tallera.tasks;

import tallera.Evolvable;
import tallera.Task;
import tallera.controllers.Controller;

import java.io.BufferedWriter;

/**
 * TrivialTask
 */


public class TrivialTask implements Task {

	final double [] sensorPositions= {0, 0.25 * Math.PI, 0.5 * Math.PI, 0.75 * Math.PI, 1.0 * Math.PI,
			1.25 * Math.PI, 1.5 * Math.PI, 1.75 * Math.PI};

	final int nRuns = 10;

	final boolean createDataSet = false;

	double [] iarray;
	BufferedWriter writer;

	public double evaluate(Evolvable evolvable, boolean visual) {
		Controller controller;

		controller = (Controller) evolvable;

		double fitness = 0d;

		// Run a few times
		for (int i = 0; i < nRuns; i++) {
			fitness += evaluateOneTime(controller, visual);
		}

		return fitness / nRuns;
	}

	/**
	 * Steps by PI, not 2*PI, and accepts values up to 2*PI, so e.g. 7.0 becomes about 3.86.
	 */
	public double checkAngle(double angle) {
		while(angle > 2 * Math.PI) angle -= Math.PI;
		while(angle < 0) angle += Math.PI;
		return angle;
	}

	public double addAngles(double angleOne, double angleTwo) {
		double result = angleOne + angleTwo;
		return checkAngle(result);
	}

	/**
	 * Shortest distance around the circle, always in [0, PI]; e.g. 0.1 and 6.2 give about 0.18.
	 */
	public double angularDistance(double angleOne, double angleTwo) {
		double simpleDistance = Math.abs(angleOne - angleTwo);
		double wrapDistance = (angleOne > angleTwo) ?
			angleTwo + 2 * Math.PI - angleOne :
			angleOne + 2 * Math.PI - angleTwo;

		return Math.min(simpleDistance, wrapDistance);
	}

	private int uglyRound(double d) {
		return (int)(d*100);
	}

	/**
	 * One random trial: the target is the mean of the food and cell unit vectors, and fitness is 1
	 * minus the L1 error, which can be negative.
	 */
	public double evaluateOneTime(Controller controller, boolean visual) {

		// Generate targets (food and cellz respectively)
		double foodAngle = Math.random() * 2 * Math.PI;
		double cellzAngle = Math.random() * 2 * Math.PI;

		// Convert target positions to desired x,y output
		double foodXOutput = Math.sin(foodAngle);
		double foodYOutput = Math.cos(foodAngle);

		double cellzXOutput = Math.sin(cellzAngle);
		double cellzYOutput = Math.cos(cellzAngle);

		// Find average x,y
		double targetXOutput = ((foodXOutput + cellzXOutput) / 2);
		double targetYOutput = ((foodYOutput + cellzYOutput) / 2);


		if (visual) System.out.print("Target: " + uglyRound(foodAngle) + " " + uglyRound(cellzAngle) + 
				", tx: " + uglyRound(targetXOutput) + ", ty: " + uglyRound(targetYOutput));


		// Convert this to input activation using the sensor positions
		// (note that reusing sensorpositions is not good unless we only output once)
		for (int i = 0; i < sensorPositions.length; i++) {

			double foodSense = angularDistance(sensorPositions[i], foodAngle);
			// Sensors facing exactly opposite the target are not set, so they keep any earlier
			// value.
			if (foodSense < Math.PI) {
				controller.setInput(i, Math.PI - foodSense);
			}

			double cellzSense = angularDistance(sensorPositions[i], cellzAngle);
			if (cellzSense < Math.PI) {
				controller.setInput(i+8, Math.PI - cellzSense);

			}

		}


		// Run only once
		controller.propagateActivations();


		// Check how close the current x,y is to the desired x,y and assign
		// high fitness according to how close it is.

		double rx = controller.getXOutput();
		double ry = controller.getYOutput();


		double fitness = 1 - Math.abs(targetXOutput - rx) - Math.abs(targetYOutput - ry);


		if (visual) System.out.println("; rx: " + uglyRound(rx) + ", ry: " + uglyRound(ry) + ", fitness: " + uglyRound(fitness));

		return fitness;
	}

}
