/*
 * Drives the car on one track, chosen by a global setting. Each step, the vehicle's sensor model
 * goes through the evolvable, and the two outputs are thresholded into acceleration and steering
 * codes. Both initialize and takeAction store the evolvable and vehicle so that drawing uses the
 * current car.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.Global;

import java.awt.Graphics2D;

import problems.race2.LoadableLineBufferTrack;
import problems.race2.SensorModelEvolvable;
import problems.race2.Track;
import problems.race2.Vehicle;

public class CarRacing2BasicTask extends CarRacing2Task {

	/**
	 * Reused on every call; both slots are overwritten each step.
	 */
	private int[] action = new int[2];
	private final Track[] tracks = 
		{new LoadableLineBufferTrack("tracks/" + Global.carRace2TrackToLoad)};	
	private SensorModelEvolvable sme;
	private Vehicle vehicle;
	
	public String toString() {
		return "CarRacing2BasicTask";
	}
	
	public Track[] getTracks() {
		return tracks;
	}
	
	public void initialize(Evolvable evolvable, Vehicle vehicle, Track track) {
		sme = (SensorModelEvolvable) evolvable;
		this.vehicle = vehicle;
	}
	
	public int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track, boolean visual) {

		sme = (SensorModelEvolvable) evolvable;
		this.vehicle = vehicle;
		// Output 0 drives acceleration and output 1 steering, so evaluate must return at least two
		// values.
		double[] output = sme.evaluate(vehicle.getSensorModel());
		interpretNeuralOutputs(action, output[0], output[1]);
		return action;
	}

	public void doAdditionalDrawing(Graphics2D g) {		
		sme.drawSensorVisualisation(g, vehicle);
	}
	
}
