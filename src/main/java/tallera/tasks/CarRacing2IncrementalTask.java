/*
 * Trains over a growing set of tracks. Evaluation starts on the first entry of allTracks. Each
 * reported final fitness above 1.5 adds the next entry, until all six are active. Before each
 * control step, an Incrementable evolvable is raised one level while its level is below the active
 * track count. Control works as in the basic task: sensor model in, two thresholded outputs out.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.evolvables.Incrementable;

import java.awt.Graphics2D;

import problems.race2.LoadableLineBufferTrack;
import problems.race2.SensorModelEvolvable;
import problems.race2.Track;
import problems.race2.Vehicle;

public class CarRacing2IncrementalTask extends CarRacing2Task {

	private SensorModelEvolvable sme;
	private Vehicle vehicle;
	private int[] action = new int[2];

	/**
	 * Order matters because the active set is always a prefix of this list, so tracks 5 and 6 come
	 * first.
	 */
	private final Track[] allTracks = 
		{new LoadableLineBufferTrack("tracks/5.xml"),		
		new LoadableLineBufferTrack("tracks/6.xml"),
		new LoadableLineBufferTrack("tracks/1.xml"),
		new LoadableLineBufferTrack("tracks/2.xml"),
		new LoadableLineBufferTrack("tracks/3.xml"),
		new LoadableLineBufferTrack("tracks/4.xml")};

	private Track[] tracks =
	{allTracks[0]};

	/**
	 * Starts at 1, the size of the initial set, and follows tracks.length after each increment.
	 */
	private int currentLevelOfIncrementation = tracks.length;

	public Track[] getTracks() {
		return tracks;
	}

	public String toString() {
		return "CarRacing2IncrementalTask, " + tracks.length +
		" out of " + allTracks.length + " tracks";
	}

	public void increment() {
		int currentSize = tracks.length;
		if(currentSize < allTracks.length) {
			System.out.println(" ------------------------------------");
			System.out.println(" -> Incrementing number of tracks! <-");
			System.out.println(" ------------------------------------");
			// Example: with 2 active tracks, a new array of 3 is filled with allTracks[0..2].
			tracks = new Track[currentSize+1];
			for(int i=0; i<tracks.length; i++)
				tracks[i] = allTracks[i];
			currentLevelOfIncrementation = tracks.length;
		}
	}

	public void initialize(Evolvable evolvable, Vehicle vehicle, Track track) {
		sme = (SensorModelEvolvable) evolvable;
		this.vehicle = vehicle;
	}

	public int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track, boolean visual) {

		checkIncrementationOfEvolvable(evolvable);

		sme = (SensorModelEvolvable) evolvable;
		this.vehicle = vehicle;
		double[] output = sme.evaluate(vehicle.getSensorModel());
		interpretNeuralOutputs(action, output[0], output[1]);
		return action;
	}

	private void checkIncrementationOfEvolvable(Evolvable evolvable) {
		if(evolvable instanceof Incrementable) {
			Incrementable incrementable = (Incrementable) evolvable;
			// Only one level is added per call, so an evolvable two levels behind catches up over
			// two steps.
			if(incrementable.getLevel() < currentLevelOfIncrementation)
				incrementable.incrementLevel();
		}
	}

	public void reportFinalFitness(double finalFitness) {
		// evaluate passes the mean progress per track, so this threshold applies to the average
		// over all currently active tracks.
		if(finalFitness > 1.5)
			increment();
	}
	
	public void doAdditionalDrawing(Graphics2D g) {		
		sme.drawSensorVisualisation(g, vehicle);
	}

}
