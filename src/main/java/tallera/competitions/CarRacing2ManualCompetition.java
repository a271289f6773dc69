/*
 * Lets two people drive the cars from the keyboard, ignoring the evolvables. A MultiCarKeyListener
 * writes key state into a shared action table through the setters, and takeAction reads that table
 * on every simulation step. As a result, each step uses whatever keys are held at that moment.
 * Only one track is raced, loaded by name from Global.carRace2TrackToLoad.
 */
package tallera.competitions;

import tallera.Evolvable;
import tallera.Global;

import java.awt.Graphics2D;
import java.awt.event.KeyListener;

import problems.race.HardControl;
import problems.race2.LoadableLineBufferTrack;
import problems.race2.Track;
import problems.race2.Vehicle;

/**
 * Two players drive from the keyboard. Each vehicle's controls are the pair {acceleration,
 * steering}, and STOP and CENTRE mean no key is held.
 */
public class CarRacing2ManualCompetition extends CarRacing2Competition {

	/**
	 * There is one row per vehicle index. Column 0 is acceleration and column 1 is steering, which
	 * is the order evaluate passes to drive.
	 */
	private final int [][]action = {{HardControl.STOP,HardControl.CENTRE},{HardControl.STOP,HardControl.CENTRE}};

	/**
	 * The track is loaded once, when the competition is constructed, and the same instance is
	 * reused by every evaluation.
	 */
	private final Track[] tracks = {new LoadableLineBufferTrack("tracks/" + Global.carRace2TrackToLoad)};
	
	private MultiCarKeyListener keys = null;
	
	public Track []getTracks() {
		return tracks;
	}

	public String toString() {
		return "CarRacing2ManualCompetition";
	}

	public void initialize(Evolvable[] evolvables, Vehicle[] vehicles,
			Track track) {
		// initialize runs once per trial, and this guard keeps the listener from being added more
		// than once. The view must already exist, which holds only when evaluate runs in visual
		// mode.
		if (keys == null) {
			keys = new MultiCarKeyListener(this);
			view.addKeyListener(keys);
			System.out.println("Added keylistener");
			KeyListener[] listeners = view.getKeyListeners();
			for (int i = 0; i < listeners.length; i++) {
				System.out.println("Listener: " + listeners[i]);
			}			
		}
	}

	public int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track,
			boolean visual, int whichVehicle) {
		// Returns the shared row itself, so it reflects the latest key events at the moment it is
		// read.
		return action[whichVehicle];
	}

	public void doAdditionalDrawing(Graphics2D g) {
		
	}

	public int getAcc(int which) {
		return action[which][0];
	}
	
	public int getSteer(int which) {
		return action[which][1];
	}
	
	public void setAcc(int which, int acc) {
		action[which][0] = acc;
	}
	
	public void setSteer(int which, int steer) {
		action[which][1] = steer;
	}	
}
