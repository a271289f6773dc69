/*
 * Turns arrow keys into acceleration and steering codes for the manual race2 task. Presses write a
 * code through the task's setters. Releases clear a slot only while it still holds that key's
 * code, so the array returned by the task always reflects the key most recently pressed on each
 * axis.
 */
package tallera.tasks;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import problems.race.HardControl;

/**
 * Turns arrow keys into the manual task's action codes: acceleration FORWARD up, BACKWARD down,
 * STOP none; steering LEFT left, RIGHT right, CENTRE none.
 */
class CarKeyListener implements KeyListener {

	CarRacing2ManualTask c;
    
	public CarKeyListener(CarRacing2ManualTask c) {
	System.out.println("Created keys");
		this.c = c;
	}
	
	public void keyTyped(KeyEvent e) {
		System.out.println("Key typed...?");
	}
	
	public void keyPressed(KeyEvent e) {
		int k = e.getKeyCode();
				
				// A single key code can match at most one of the four keys, so each event changes
				// at most one slot.
				if (k == KeyEvent.VK_LEFT) 				
					c.setSteer(HardControl.LEFT);								
				else if (k == KeyEvent.VK_RIGHT) 
					c.setSteer(HardControl.RIGHT);
						
				if (k == KeyEvent.VK_UP) 
					c.setAcc(HardControl.FORWARD);	
				else if (k == KeyEvent.VK_DOWN) 
					c.setAcc(HardControl.BACKWARD);	

	}
	
	public void keyReleased(KeyEvent e) {
		int k = e.getKeyCode();
						
				// Example: press LEFT, press RIGHT, release LEFT; steering stays RIGHT because the
				// stored code no longer matches.
				if (k == KeyEvent.VK_LEFT) {
					if (c.getSteer() == HardControl.LEFT)
						c.setSteer(HardControl.CENTRE);
				}
				else if (k == KeyEvent.VK_RIGHT && c.getSteer() == HardControl.RIGHT) 
					c.setSteer(HardControl.CENTRE);
				
				if (k == KeyEvent.VK_UP) {
					if (c.getAcc() == HardControl.FORWARD) 
						c.setAcc(HardControl.STOP);
				}
				else if (k == KeyEvent.VK_DOWN && c.getAcc() == HardControl.BACKWARD) 
					c.setAcc(HardControl.STOP);
		
	}
}
