/*
 * Drives the older car model from wall sensors, speed and the angle to the next aim point.
 * initModel must run before takeAction. It picks the three sensor angles and reaches, evolved or
 * fixed, and sizes sensorActivations. takeAction fills a six-slot input (bias, three sensors,
 * speed, target angle), runs it through a Controller or StandardEvolvable, and thresholds the two
 * outputs into actions.
 */
package tallera.tasks;

import tallera.TalleRa;
import tallera.Evolvable;
import tallera.controllers.Controller;
import tallera.evolvables.StandardEvolvable;

import problems.race.CarModel;

public class CarRacingSensorTask extends CarRacingTask {

	private final int[] action = new int[2];
	final double fortyfiveDegrees = (Math.PI/4);
	final int sensorSteps = 11;
	final int maxControllerReachPerStep = 10;
	private double[] sensorAngles = null;
	private double[] sensorReaches = null;
	private double[] sensorActivations = null;
	/**
	 * Six slots assume exactly three sensors, which both branches of initModel create.
	 */
	private final double[] inputs = new double[6];
	private double[] outputs = new double[2];
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		
		// set inputs: 0 is bias
		inputs[0] = 1.0;
		
		for(int i=0; i<sensorActivations.length; i++) {
			// The reach is truncated to int; an evolved reach of 10 × 0.57 = 5.7 becomes 5.
			sensorActivations[i] = model.wallSensor(sensorAngles[i], sensorSteps, (int)sensorReaches[i]);
			inputs[i+1] = sensorActivations[i];
		}
		
		inputs[4] = model.getSpeed();
		// Aims at the point after lastAimPoint, which the parent class tracks.
		inputs[5] = model.targetAngleDifference(aimChain.getPoint(lastAimPoint+1));
		
		// for convenience: cast evolvable to controller
		if (evolvable instanceof Controller) {
			Controller controller = (Controller) evolvable;
			
			for(int i=0; i<inputs.length; i++)
				controller.setInput(i, inputs[i]);
		
			// let  data propagate to the output
			controller.propagateActivations();
			
			// place the output values in outputs
			outputs[0] = controller.getXOutput();
			outputs[1] = controller.getYOutput();
		} else if (evolvable instanceof StandardEvolvable) {
			// Replaces the outputs array with the evolvable's result, which needs at least two
			// entries.
			outputs = ((StandardEvolvable)evolvable).evaluate(inputs);
		} else System.out.println("Unrecognized evolvable type in CarRacingSensorTask");
		
		// place the output values in readable form in action
		interpretNeuralOutputs(action, outputs[0], outputs[1]);
		
		if (visual) {
			System.out.print("Sensors: ");
			for (int i = 0; i < sensorActivations.length; i++) {
				System.out.print(uglyRound(sensorActivations[i]) + " ");
			}
			System.out.println();
		}
		
		return action;
	}

	public void initModel(CarModel model, Evolvable evolvable) {
		
		String sensevolProperty = TalleRa.getPropertyString("sensevol");
		
		// A missing property, or any value other than true in any case, uses the fixed layout.
		if(sensevolProperty != null && sensevolProperty.equalsIgnoreCase("true")) {
			// sensor angles and reaches are taken from the evolvable's extended parameters
			sensorAngles = new double[3];
			sensorReaches = new double[3];
			for(int i=0; i<sensorAngles.length; i++) {
				// Even parameters give the angle as a fraction of a full turn and odd ones the
				// reach scaled by 10; e.g. 0.125 gives π/4.
				sensorAngles[i] = 2*Math.PI*((Controller) evolvable).getExtendedParameter(i*2);
				sensorReaches[i] = 10*((Controller) evolvable).getExtendedParameter((i*2)+1);
				
			}
		} else {
			sensorAngles = new double[]{-fortyfiveDegrees, 0, fortyfiveDegrees};
			sensorReaches = new double[]{8,8,8};
		}
		
		sensorActivations = new double[sensorAngles.length];
		
		// Hands the same arrays to the view so it can draw the sensors.
		if(view != null) {
			view.sensorAngles = sensorAngles;
			view.sensorReaches = sensorReaches;
		}
	}
}
