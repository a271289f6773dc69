/*
 * Lets a person drive the older car model with the arrow keys. The first takeAction attaches the
 * inner key handler to the view. The handler writes codes into the action array, and takeAction
 * returns that array unchanged each step. Each step also prints a rough fitness: aim points passed
 * plus progress toward the next.
 */
package tallera.tasks;

import tallera.Evolvable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import problems.race.CarModel;
import problems.race.HardControl;

public class CarRacingManualControlTask extends CarRacingTask {
	
	/**
	 * Index 0 is acceleration and index 1 steering; the task starts with no input.
	 */
	private final int[] action = {HardControl.STOP, HardControl.CENTRE};
	private Keys keys = null;
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		
		// Runs once per task object; after that, keys is set and later calls never attach it to
		// another view.
		if (keys == null) {
			keys = new Keys(this);
			view.addKeyListener(keys);
			System.out.println("Added keylistener");
		}
		
		// rough fitness
		System.out.println("Fitness: " + (totalAimPointsPassed + 
					aimChain.progressTowardsNextPoint(lastAimPoint, model.getPosition())));
		return action;
	}

	public void initModel(CarModel model, Evolvable evolvable) {
		
		// this model does not need sensoring
		// so nothing is done in this method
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
	
	class Keys extends KeyAdapter {
		
		CarRacingManualControlTask c;
	    
	    public Keys(CarRacingManualControlTask c) {
		System.out.println("Created keys");
			this.c = c;
		}
		
		/**
		 * Each key code matches at most one of these checks, so a press sets exactly one slot or
		 * none.
		 */
		public void keyPressed(KeyEvent e) {
			int k = e.getKeyCode();
					
					if (k == KeyEvent.VK_LEFT) 						
						c.setSteer(HardControl.LEFT);
					
					if (k == KeyEvent.VK_RIGHT) 
						c.setSteer(HardControl.RIGHT);
							
					if (k == KeyEvent.VK_UP) 
						c.setAcc(HardControl.FORWARD);
					
					if (k == KeyEvent.VK_DOWN) 
						c.setAcc(HardControl.BACKWARD);
		}
		
		public void keyReleased(KeyEvent e) {
			int k = e.getKeyCode();
							
					// Release clears only a matching code; holding LEFT, pressing RIGHT and
					// releasing LEFT keeps RIGHT.
					if (k == KeyEvent.VK_LEFT && c.getSteer() == HardControl.LEFT) 
						c.setSteer(HardControl.CENTRE);
					
					if (k == KeyEvent.VK_RIGHT && c.getSteer() == HardControl.RIGHT) 
						c.setSteer(HardControl.CENTRE);
					
					if (k == KeyEvent.VK_UP && c.getAcc() == HardControl.FORWARD) 
						c.setAcc(HardControl.STOP);
					
					if (k == KeyEvent.VK_DOWN && c.getAcc() == HardControl.BACKWARD) 
						c.setAcc(HardControl.STOP);
			
		}
	}

}
