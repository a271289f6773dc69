/*
 * Shared evaluation loop for the race2 tasks. For each track and trial, it places a new RCCar,
 * calls initialize, then runs takeAction, drive and update for 700 steps. Waypoint progress is
 * added to the fitness. Visual mode runs one trial per track in a new window, with steps paced to
 * 50 ms. Subclasses supply tracks, setup, actions and drawing, and reportFinalFitness lets them
 * react to each result.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.Task;

import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import problems.race.HardControl;
import problems.race2.RCCar;
import problems.race2.SimpleView;
import problems.race2.Track;
import problems.race2.Vehicle;
import problems.race2.View;
import problems.race2.WaypointChain;

public abstract class CarRacing2Task implements Task {

	final int numberOfIterations = 700; 	// number of car controller updates during evaluation
	final int numberOfTrials = 3;		// number of times track is used
	private JFrame frame = null;
	/**
	 * Assigned only when evaluate runs with visual true; it stays null otherwise.
	 */
	protected View view = null;
	final int millisecondsBetweenIterations = 50;
	
	/**
	 * When false, a trial with any wall collision adds no progress at all.
	 */
	boolean allowCollisions = true; // wall collisions
	
	public abstract Track[] getTracks();
	
	public abstract String toString();
	
	public abstract void initialize(Evolvable evolvable, Vehicle vehicle, Track track);
	
	protected void reportFinalFitness(double finalFitness) {};
	
	public double evaluate(Evolvable evolvable, boolean visual) {
		if (visual) {
			view = new SimpleView(this);
		}

		Track[] tracks = getTracks();
		double totalFitness = 0;
		// Never set true here, so every trial stops after numberOfIterations steps.
		boolean goOnForever = false;
		
		for(int whichTrack=0; whichTrack<tracks.length; whichTrack++) {
			boolean hasCollided = false;
			for(int trial=0; trial<(visual?1:numberOfTrials); trial++) {
				if (visual) {
					view.setTrack(tracks[whichTrack]);
				}

				// create model
				Vehicle vehicle = new RCCar();
				// The track returns the waypoint chain that measures this vehicle's progress;
				// reset runs after the trial, before the next vehicle is added.
				WaypointChain wpChain = tracks[whichTrack].addVehicle(vehicle);
				vehicle.setTrack(tracks[whichTrack], wpChain);
				
				if (visual)
					initializeVisual();
								
				// Runs after the window is built, so a subclass can use view here.
				initialize(evolvable, vehicle, tracks[whichTrack]);

				long iterationStartTime=0;
				double lastProgress = wpChain.progress();

				for(int i = 0; i < numberOfIterations || goOnForever; i++) {
				
					if (visual) {
						iterationStartTime = System.currentTimeMillis();
					}

					int[] action = takeAction(evolvable, vehicle, tracks[whichTrack], visual);
					((HardControl)vehicle).drive(action[0], action[1]);
														
					// Collisions are recorded across all trials of a track, because hasCollided is
					// reset only per track.
					boolean collided = vehicle.update(1);	
					if(collided) {
						hasCollided = true;
					}	
					
					if (visual) {
						double currentProgress = wpChain.progress();
						if(currentProgress != lastProgress) {
							lastProgress = currentProgress;
						}
					
						try {
							view.repaint(10);
							// Sleeps only for what remains of the 50 ms slot; a step that took
							// longer gets zero rather than a negative delay.
							Thread.sleep(Math.max(0, millisecondsBetweenIterations -
									(System.currentTimeMillis() - iterationStartTime)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}					
				}
				if(allowCollisions || !hasCollided) {
					totalFitness += wpChain.progress();
				}
				tracks[whichTrack].reset();
			}
		}

		// Example: non-visual, 2 tracks, total progress 9 over 3 trials each gives 9/2/3 = 1.5,
		// plus up to 0.001 of random noise.
		double finalFitness = ((totalFitness / tracks.length) /
		(visual?1:numberOfTrials)) + Math.random() *	0.001;
		reportFinalFitness(finalFitness);
		return finalFitness;
	}

	public abstract int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track,
			boolean visual);

	private void initializeVisual() {
		// The window of the last track or evaluation is closed; the view has moved to this one.
		if (frame != null) frame.dispose();
		frame = new JFrame("The new breed");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole program, not just the evaluation.
				System.exit(0);
			}
		});
		frame.getContentPane().add(view);
		frame.pack();
		frame.setVisible(true);
	}

	public abstract void doAdditionalDrawing(Graphics2D g);

	/**
	 * Outputs above 0.30 or below -0.30 pick an action, anything in between gives STOP or CENTRE.
	 * Example: acc 0.5, dir -0.4 gives {FORWARD, LEFT}.
	 */
	public void interpretNeuralOutputs(int[] actionArray, double accOutput, double dirOutput) {
		final double threshold = 0.30;

		// Acceleration
		if(accOutput > threshold)
			actionArray[0] = HardControl.FORWARD;
		else if(accOutput < -threshold)
			actionArray[0] = HardControl.BACKWARD;
		else
			actionArray[0] = HardControl.STOP;

		// Steering
		if(dirOutput > threshold)
			actionArray[1] = HardControl.RIGHT;
		else if(dirOutput < -threshold)
			actionArray[1] = HardControl.LEFT;
		else
			actionArray[1] = HardControl.CENTRE;
	}
}
