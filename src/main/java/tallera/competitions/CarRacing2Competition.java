/*
 * Runs two cars through a simulated race on every track that getTracks returns and scores each car
 * by how far along its waypoint chain it gets. For each trial, evaluate builds fresh cars and then
 * calls the subclass hook initialize once. On each step it resolves car-to-car collisions, asks
 * takeAction for both cars' controls, drives the cars and advances them one time step. In visual
 * mode it shows a SimpleView in a new window for each trial and paces steps to about 50 ms. Under
 * the manual subclass, visual mode runs the step loop with no iteration limit.
 */
package tallera.competitions;

import tallera.Competition;
import tallera.Evolvable;

import games.math.Vector2d;

import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import problems.race.HardControl;
import problems.race2.MultiRCCar;
import problems.race2.SimpleView;
import problems.race2.Track;
import problems.race2.Vehicle;
import problems.race2.View;
import problems.race2.WaypointChain;

public abstract class CarRacing2Competition implements Competition {
	
	/**
	 * Number of simulation steps per trial. At the visual pacing of 50 ms per step, 700 steps last
	 * about 35 seconds.
	 */
	final int numberOfIterations = 700;
	final int numberOfTrials = 3;
	/**
	 * Assigned only when evaluate runs visually. Subclasses use it, as the manual one does to
	 * attach its key listener.
	 */
	protected View view = null;
	private JFrame frame = null;
	
	final int millisecondsBetweenIterations = 50;

	boolean allowCollisions = true;
	
	public abstract Track[] getTracks();

	public abstract String toString();
	
	/**
	 * Returns null unless exactly two evolvables are given, since the loop indexes vehicles 0 and
	 * 1 directly. The result is each vehicle's waypoint progress, averaged over trials and then
	 * over tracks.
	 */
	public double[] evaluate(Evolvable[] evolvables, boolean visual) {	
		
		int numberOfVehicles = evolvables.length;
		
		if (evolvables.length != 2) {
			return null;
		}		
		
		if (visual) {
			view = new SimpleView(this);
		}
		
		Track[] tracks = getTracks();
		
		double[] fitnesses = new double[numberOfVehicles];
		
		// When true, the step loop below ignores numberOfIterations and keeps running.
		boolean goOnForever = false;
		
		// can only happen in manual mode
		if (visual && this instanceof CarRacing2ManualCompetition) {
			goOnForever = true;
		}
		
		for (int whichTrack = 0; whichTrack < tracks.length; whichTrack++) {
			
			double[] fitnessesOnThisTrack = new double[numberOfVehicles];
			
			if (visual) {
				view.setTrack(tracks[whichTrack]);
			}
		
			// A visual run does only one trial, and the score is divided by the trials run.
			for (int trial = 0; trial < (visual ? 1 : numberOfTrials); trial++) {
				
				double[] fitnessesOnThisTrial = new double[numberOfVehicles];
				
				Vehicle[] vehicles = new Vehicle[numberOfVehicles];
				WaypointChain[] wpChains = new WaypointChain[numberOfVehicles];
				
				for (int i = 0; i < numberOfVehicles; i++) {
			
					// Cars are built fresh for every trial, so nothing carries over between
					// trials. The chain that track.addVehicle returns is the object that later
					// gives the car's progress score.
					vehicles[i] = new MultiRCCar(i);
					wpChains[i] = tracks[whichTrack].addVehicle(vehicles[i]);
					vehicles[i].setTrack(tracks[whichTrack], wpChains[i]);// lets car find waypointchain
				}

				if (visual) {
					// The window is rebuilt before the subclass's initialize runs, so the view is
					// already inside a visible frame when a subclass attaches to it.
					initializeVisual();
				}
				
				initialize(evolvables, vehicles, tracks[whichTrack]);
						
				if (view != null) {
					view.requestFocus();
				}
				
				long iterationStartTime = 0;
				
				int i = 0;
				
				
				while (i < numberOfIterations || goOnForever) {
	
					if (visual) {
						iterationStartTime = System.currentTimeMillis();
					}
					
					Vector2d pointOfCollision = null;
					// Each car tests for a collision against the other. If both report a point,
					// the two points are averaged, so (0,0) and (2,4) give (1,2). If only one
					// reports a point, that point is used.
					Vector2d car0col = vehicles[0].collisionWith(vehicles[1]);
					Vector2d car1col = vehicles[1].collisionWith(vehicles[0]);
					
					if (car0col != null) {
						pointOfCollision = new Vector2d(car0col.x,car0col.y);						
					}
					
					if (car1col != null) {
						if (pointOfCollision == null) {
							pointOfCollision = new Vector2d(car1col.x,car1col.y);
						} else {
							pointOfCollision.add(car1col);
							pointOfCollision.div(2d);
						}
					}

					// Velocities are copied before any impact is applied. This way car 1's impact
					// uses car 0's velocity from before car 0 was itself pushed by the first
					// impact call.
					Vector2d [] velocities = new Vector2d[numberOfVehicles];
					double [] masses = new double[numberOfVehicles];
					
					for (int vehicle = 0; vehicle < numberOfVehicles; vehicle++) {
						Vector2d temp = vehicles[vehicle].getVelocity();
						velocities[vehicle] = new Vector2d(temp.x,temp.y);
						masses[vehicle] = vehicles[vehicle].getMass();
					}					
					
					if (pointOfCollision != null) {
						if (visual) {
							System.out.println("Car-car collision at " + pointOfCollision);
						}
						vehicles[0].impact(pointOfCollision, velocities[1], masses[1]);
						vehicles[1].impact(pointOfCollision, velocities[0], masses[0]);
					}
					
					// Both controllers choose their actions before either car moves, so car 1's
					// controller sees the same world state that car 0's did. Each result is read
					// as {acceleration, steering}.
					int[] action0 = takeAction(evolvables[0], vehicles[0], tracks[whichTrack],visual,0);
					int[] action1 = takeAction(evolvables[1], vehicles[1], tracks[whichTrack],visual,1);
					((HardControl) vehicles[0]).drive(action0[0],action0[1]);
					((HardControl) vehicles[1]).drive(action1[0],action1[1]);
				
					vehicles[0].update(1);
					vehicles[1].update(1);
					
					if (visual) {
						try {
							view.repaint(10);
							// Sleeps only for whatever is left of the 50 ms budget. If the step
							// took 12 ms it sleeps 38 ms, and if it took more than 50 ms Math.max
							// makes the sleep zero.
							Thread.sleep(Math.max(0,millisecondsBetweenIterations-(System.currentTimeMillis() - iterationStartTime)));
						} catch (Exception e)  {
							e.printStackTrace();
						}
					}
					i++;
				}
					
				for (i = 0; i < numberOfVehicles; i++) {
					// Each trial's progress is divided by the number of trials, so the sum is an
					// average. For example, 0.9, 1.2 and 0.6 over three trials give 0.9.
					fitnessesOnThisTrial[i] = wpChains[i].progress();
					fitnessesOnThisTrack[i] += fitnessesOnThisTrial[i] / (visual ? 1 : numberOfTrials);
				}
			}
			
			for (int i = 0; i < numberOfVehicles; i++) {			
				// Track averages are in turn divided by the number of tracks, so the result is the
				// mean over all tracks.
				fitnesses[i] += fitnessesOnThisTrack[i] / tracks.length;
			}
		}
		
		return fitnesses;
	}
	
	public abstract void initialize(Evolvable[] evolvables, Vehicle[] vehicles, Track track);
	
	public abstract int[] takeAction(Evolvable evolvable, Vehicle vehicle, Track track, boolean visual, int whichVehicle);

	/**
	 * Closing this window ends the whole JVM through System.exit. A new frame is opened for every
	 * visual trial, in place of the last one.
	 */
	private void initializeVisual() {
		// Disposes the previous trial's window so only one frame is open at a time.
		if (frame != null) frame.dispose();
		frame = new JFrame("Competition on track");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});


		// The view is the only content, so pack sizes the window to the view's preferred size.
		frame.getContentPane().add(view);

		frame.pack();
		frame.setVisible(true);
		frame.setFocusable(true);
		frame.requestFocus();
	}
	
	public abstract void doAdditionalDrawing(Graphics2D g);
}
