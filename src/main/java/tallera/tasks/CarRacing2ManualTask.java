package tallera.tasks;

import tallera.Evolvable;
import tallera.Global;

import java.awt.Graphics2D;
import java.awt.event.KeyListener;

import problems.race.HardControl;
import problems.race2.LoadableLineBufferTrack;
import problems.race2.Track;
import problems.race2.Vehicle;

/**
 * Lets a person drive with the arrow keys; takeAction returns whatever the key listener last
 * stored.
 */
public class CarRacing2ManualTask extends CarRacing2Task {
	
	/**
	 * Index 0 is acceleration, index 1 steering; STOP and CENTRE mean no input.
	 */
	private final int[] action = {HardControl.STOP, HardControl.CENTRE};
	private CarKeyListener keys = null;
	private final Track[] tracks = 
		{new LoadableLineBufferTrack("tracks/" + Global.carRace2TrackToLoad)};

	
	public Track[] getTracks() {
		return tracks;
	}
	
	public String toString() {
		return "CarRacing2ManualTask";
	}
	
	public void initialize(Evolvable evolvable, Vehicle vehicle, Track track) {
			
		// Registers the listener once on each view; initialize runs for every trial, and repeat
		// registration would add duplicate listeners. Each visual evaluation makes a new view.
		if (keys == null)
			keys = new CarKeyListener(this);
		if (!java.util.Arrays.asList(view.getKeyListeners()).contains(keys)) {
			// Requires view to exist, so this task only works with visual evaluation.
			view.addKeyListener(keys);
			System.out.println("Added keylistener");
			KeyListener[] listeners = view.getKeyListeners();
			for (int i=0; i<listeners.length; i++)
				System.out.println("Listener: " + listeners[i]);
		}
	}
	
	public int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track, boolean visual) {
		return action;
	}

	public void doAdditionalDrawing(Graphics2D g) {		
	}
	
	public int getAcc() {
		return action[0];
	}
	
	public int getSteer() {
		return action[1];
	}
	
	public void setAcc(int acc) {
		action[0] = acc;
	}

	public void setSteer(int steer) {
		action[1] = steer;
	}

}
