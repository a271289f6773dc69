/*
 * Shows a 150-pixel black square split into a 3×3 grid of 50-pixel cells, with one red cell
 * marking the last state set.
 */
package problems.race;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class CarControlView extends Component {

	static int mag = 50; 
	static int size = 3*mag;
	int lrc; //left right centre -1 0 +1
	int fnb; //forward none backward +1 0 -1
	
	public Dimension getPreferredSize(){
		return new Dimension(size,size);
	}
	
	public void setState(int lrc, int fnb){
		this.lrc = lrc;
		this.fnb = fnb;
		repaint();
	}
	
	public void paint(Graphics g){
		// lrc values -1, 0 and 1 give x 0, 50 and 100; fnb 1 gives the top row.
		int x = (1+lrc)*mag;
		int y = (1-fnb)*mag;

		g.setColor(Color.black);
		g.fillRect(0,0,size,size);
		g.setColor(Color.red);
		g.fillRect(x,y,mag,mag);
	}
}
