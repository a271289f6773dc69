/*
 * Evaluates one controller on all six tracks in a fixed order, using the same sensor-driven
 * control as the basic task. evaluate averages the progress over the tracks. initialize and
 * takeAction keep the current evolvable and vehicle so the sensor overlay can be drawn.
 */
package tallera.tasks;

import tallera.Evolvable;

import java.awt.Graphics2D;

import problems.race2.LoadableLineBufferTrack;
import problems.race2.SensorModelEvolvable;
import problems.race2.Track;
import problems.race2.Vehicle;

public class CarRacing2MultiTask extends CarRacing2Task {

	private SensorModelEvolvable sme;
	private Vehicle vehicle;
	private int[] action = new int[2];

	/**
	 * evaluate divides total progress by this count, so adding a track changes the scale of each
	 * track's share.
	 */
	private final Track[] tracks =
		{new LoadableLineBufferTrack("tracks/5.xml"),		
		new LoadableLineBufferTrack("tracks/6.xml"),
		new LoadableLineBufferTrack("tracks/1.xml"),
		new LoadableLineBufferTrack("tracks/2.xml"),
		new LoadableLineBufferTrack("tracks/3.xml"),
		new LoadableLineBufferTrack("tracks/4.xml")};

	public Track[] getTracks() {
		return tracks;
	}

	public String toString() {
		return "CarRacing2MultiTask, " + tracks.length + " tracks";
	}

	public void initialize(Evolvable evolvable, Vehicle vehicle, Track track) {
		sme = (SensorModelEvolvable) evolvable;
		this.vehicle = vehicle;
	}

	public int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track, boolean visual) {

		sme = (SensorModelEvolvable) evolvable;
		this.vehicle = vehicle;
		// The vehicle comes from evaluate, which creates a new one per trial, so the sensors are
		// read from the current car.
		double[] output = sme.evaluate(vehicle.getSensorModel());
		interpretNeuralOutputs(action, output[0],output[1]);
		return action;
	}
	
	public void doAdditionalDrawing(Graphics2D g) {		
		sme.drawSensorVisualisation(g, vehicle);
	}
	
}
