package tallera.tasks;

import tallera.Evolvable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import problems.race.CarModel;

/**
 * Keyboard driving for the older race model; key handling matches CarKeyListener, but the two
 * releases are checked on their own.
 */
public class CarRacingManualControlTask extends CarRacingTask {
	
	private final int[] action = {-1, -1};
	private Keys keys = null;
	
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {
		
		// The listener is added on the first step rather than at setup, and only once; view must
		// exist by then.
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
		
		public void keyPressed(KeyEvent e) {
			int k = e.getKeyCode();
					
					if (k == KeyEvent.VK_LEFT) 						
						c.setSteer(3);
					
					if (k == KeyEvent.VK_RIGHT) 
						c.setSteer(2);
							
					if (k == KeyEvent.VK_UP) 
						c.setAcc(1);
					
					if (k == KeyEvent.VK_DOWN) 
						c.setAcc(0);
		}
		
		public void keyReleased(KeyEvent e) {
			int k = e.getKeyCode();
							
					if (k == KeyEvent.VK_LEFT && c.getSteer() == 3) 
						c.setSteer(-1);
					
					if (k == KeyEvent.VK_RIGHT && c.getSteer() == 2) 
						c.setSteer(-1);
					
					if (k == KeyEvent.VK_UP && c.getAcc() == 1) 
						c.setAcc(-1);
					
					if (k == KeyEvent.VK_DOWN && c.getAcc() == 0) 
						c.setAcc(-1);
			
		}
	}

}
