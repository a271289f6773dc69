/*
 * Turns keyboard events into control values in the manual competition's action table. The arrow
 * keys drive vehicle 0 and W, A, S and D drive vehicle 1. A press sets the matching control. A
 * release resets it to CENTRE or STOP only if the control still holds that key's own direction, so
 * releasing one key does not cancel the opposite key pressed after it. For example, hold LEFT,
 * press RIGHT, then release LEFT: steering stays RIGHT.
 */
package tallera.competitions;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import problems.race.HardControl;

class MultiCarKeyListener implements KeyListener {
	
	CarRacing2ManualCompetition competition;
	
	public MultiCarKeyListener(CarRacing2ManualCompetition competition) {
		this.competition = competition;

	}

	/**
	 * Typed events carry no key code for arrow keys, so only press and release events are handled.
	 */
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		
		int keyCode = e.getKeyCode();
		
		// Each key code matches at most one branch across these four chains. Steering and
		// acceleration are kept separate, so holding W and A together sets both.
		if (keyCode == KeyEvent.VK_A) {
			competition.setSteer(1,HardControl.LEFT);
		} else if (keyCode == KeyEvent.VK_D) {
			competition.setSteer(1,HardControl.RIGHT);
		}
		
		if (keyCode == KeyEvent.VK_W) {
			competition.setAcc(1,HardControl.FORWARD);
		} else if (keyCode == KeyEvent.VK_S) {
			competition.setAcc(1,HardControl.BACKWARD);
		}	
		
		if (keyCode == KeyEvent.VK_LEFT) {
			competition.setSteer(0,HardControl.LEFT);
		} else if (keyCode == KeyEvent.VK_RIGHT) {
			competition.setSteer(0,HardControl.RIGHT);
		}
		
		if (keyCode == KeyEvent.VK_UP) {
			competition.setAcc(0,HardControl.FORWARD);
		} else if (keyCode == KeyEvent.VK_DOWN) {
			competition.setAcc(0,HardControl.BACKWARD);
		}		
	}

	public void keyReleased(KeyEvent e) {
		
		int keyCode = e.getKeyCode();
		
		if (keyCode == KeyEvent.VK_A) {
			// Resets the control only if steering still reads LEFT. If D was pressed after A,
			// steering is RIGHT and releasing A leaves it unchanged.
			if (competition.getSteer(1) == HardControl.LEFT) {
				competition.setSteer(1,HardControl.CENTRE);
			}
		} else if (keyCode == KeyEvent.VK_D) {
			if (competition.getSteer(1) == HardControl.RIGHT) {
				competition.setSteer(1,HardControl.CENTRE);
			}
		}				
		
		if (keyCode == KeyEvent.VK_W) {
			if (competition.getAcc(1) == HardControl.FORWARD) {
				competition.setAcc(1,HardControl.STOP);
			}
		} else if (keyCode == KeyEvent.VK_S) {
			if (competition.getAcc(1) == HardControl.BACKWARD) {
				competition.setAcc(1,HardControl.STOP);
			}
		}		
		
		if (keyCode == KeyEvent.VK_LEFT) {
			if (competition.getSteer(0) == HardControl.LEFT) {
				competition.setSteer(0,HardControl.CENTRE);
			}
		} else if (keyCode == KeyEvent.VK_RIGHT) {
			if (competition.getSteer(0) == HardControl.RIGHT) {
				competition.setSteer(0,HardControl.CENTRE);
			}
			
		}
		
		// Same rule for acceleration. If DOWN was pressed while UP was held, releasing UP keeps
		// BACKWARD.
		if (keyCode == KeyEvent.VK_UP) {
			if (competition.getAcc(0) == HardControl.FORWARD) {
				competition.setAcc(0,HardControl.STOP);
			}
		} else if (keyCode == KeyEvent.VK_DOWN) {
			if (competition.getAcc(0) == HardControl.BACKWARD) {
				competition.setAcc(0,HardControl.STOP);
			}
		}
	}
}
