package tallera.competitions;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Maps arrow keys to vehicle 0 and the w/a/s/d keys to vehicle 1. Pressing a key sets the control;
 * releasing it clears the control.
 */
class MultiCarKeyListener implements KeyListener {
	
	CarRacing2ManualCompetition competition;
	
	public MultiCarKeyListener(CarRacing2ManualCompetition competition) {
		this.competition = competition;

	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Steering and acceleration are separate fields, so one steering key and one acceleration key
	 * can be held together.
	 */
	public void keyPressed(KeyEvent e) {
		
		int keyCode = e.getKeyCode();
		
		if (keyCode == 65) { // a
			competition.setSteer(1,3);
		} else if (keyCode == 68) { // d
			competition.setSteer(1,2);
		}
		
		if (keyCode == 87) { // w
			competition.setAcc(1,1);
		} else if (keyCode == 83) { // s
			competition.setAcc(1,0);
		}	
		
		if (keyCode == 37) { //left arrow
			competition.setSteer(0,3);
		} else if (keyCode == 39) { //right arrow
			competition.setSteer(0,2);
		}
		
		if (keyCode == 38) { //up arrow
			competition.setAcc(0,1);
		} else if (keyCode == 40) { //down arrow
			competition.setAcc(0,0);
		}		
	}

	public void keyReleased(KeyEvent e) {
		
		int keyCode = e.getKeyCode();
		
		// Clears the value only if it still belongs to this key. Otherwise releasing "a" after
		// pressing "d" would cancel the "d" steering.
		if (keyCode == 65) { // a
			if (competition.getSteer(1) == 3) {
				competition.setSteer(1,-1);
			}
		} else if (keyCode == 68) { // d
			if (competition.getSteer(1) == 2) {
				competition.setSteer(1,-1);
			}
		}				
		
		if (keyCode == 87) { // w
			if (competition.getAcc(1) == 1) {
				competition.setAcc(1,-1);
			}
		} else if (keyCode == 83) { // s
			if (competition.getAcc(1) == 0) {
				competition.setAcc(1,-1);
			}
		}		
		
		if (keyCode == 37) { //left arrow
			if (competition.getSteer(0) == 3) {
				competition.setSteer(0,-1);
			}
		} else if (keyCode == 39) { //right arrow
			if (competition.getSteer(0) == 2) {
				competition.setSteer(0,-1);
			}
			
		}
		
		if (keyCode == 38) { //up arrow
			if (competition.getAcc(0) == 1) {
				competition.setAcc(0,-1);
			}
		} else if (keyCode == 40) { //down arrow
			if (competition.getAcc(0) == 0) {
				competition.setAcc(0,-1);
			}
		}
	}
}
