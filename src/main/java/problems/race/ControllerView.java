/*
 * A HardControl that only displays commands. drive moves a red disc across a 3×3 grid, with rows
 * for forward, stop and backward and columns for left, centre and right. An optional black line
 * shows the aim vector from the centre.
 */
package problems.race;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class ControllerView extends JComponent implements HardControl {

	int x, y;
	
	static int width = 150, height = 150, fac = 50;
	
	Dimension d = new Dimension(width,height);
	
	public Vector2d aim;
	
	public double heading;
	
	public ControllerView(){
		x = 1;
		y = 1;
	}
	
	
	
	public void drive(int speed, int dir){
		// Unknown codes leave the row or the column unchanged.
		if(speed == FORWARD) y = 0; else
		if(speed == STOP) y = 1; else
		if(speed == BACKWARD) y = 2;
		if(dir == LEFT) x = 0; else
		if(dir == CENTRE) x = 1; else
		if(dir == RIGHT) x = 2;	
		
		repaint();
	}
	
	public void close(){
		
	}

	public void paintComponent(Graphics g){
		g.setColor(Color.blue);
		Dimension d = getSize();
		g.fillRect(0,0,d.width,d.height);
		// At 150×150 the disc is 40 pixels wide, and column 2 is centred at x 125.
		int size = Math.min(d.width,d.height)*4/15;
		int sx = x*d.width/3+d.width/6;
		int sy = y*d.height/3+d.height/6;
		g.setColor(Color.red);
		g.fillOval(sx-size/2,sy-size/2,size,size);
		if(aim!=null){
			g.setColor(Color.black);
			int ox = d.width/2, oy = d.height/2;
			g.drawLine(ox,oy,ox+(int)aim.x,oy+(int)aim.y);
		}
	}

	
	public Dimension getPreferredSize(){
		return d;
	}

}
