/*
 * Draws a disc cut into one sector per sensor direction. Each sector's red comes from its food
 * reading and its blue from its cell reading. Each channel is rescaled with its array's own
 * minimum and maximum mapped to 0 and 1. MyComp and main show a four-direction sample in a window.
 */
package games.cellz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JFrame;

import utilities.RangeMapper;

import vecmat.VecMat;

/** displays the distribution of objects that the particle is 
 * sensing.
 */

public class SensorView {
	static RangeMapper foodRange=new RangeMapper();
	static RangeMapper cellRange=new RangeMapper();
	// for testing
	public static class MyComp extends JComponent {
		double []food={1,1,0,0},cell={1,0,1,0};
		
		
		public void paintComponent( Graphics g ) {
			draw( (Graphics2D)g, 200, 200, food, cell, 50 );
		}
		public Dimension getPreferredSize() {
			return new Dimension(400,400);
		}
	}
	
	public static void main( String [] args ) {
		JFrame frame=new JFrame();
		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				System.exit(0);
			}
		});
		frame.setTitle("Cellz!");
		frame.getContentPane().add( new MyComp() );
		frame.pack();
		frame.setVisible( true );
	}
	
	public static void draw( Graphics2D g, int x, int y,
		double []food, double cell[], int radius
	) {
		// Both ranges are reset from the arrays on every call, so colours compare sectors within
		// one drawing and not across drawings.
		foodRange.setRange(VecMat.min(food),VecMat.max(food), 0, 1);
		cellRange.setRange(VecMat.min(cell),VecMat.max(cell), 0, 1);
		AffineTransform t=g.getTransform();
		g.translate(x,y);g.scale(1,-1);
		// Integer division: 8 directions give 45 degrees and 4 give 90.
		int deg=360/food.length;
		double rot=deg*Math.PI/180.0;
		// With 8 sectors, rot is 45 degrees, and the start turns by 45+45+180-22.5 = 247.5 degrees
		// before the first arc.
		g.rotate(rot);g.rotate(rot);g.rotate(Math.PI);g.rotate(-rot/2.0);
		for( int i=0; i<food.length; i++ ) {
			float r=(float)foodRange.map(food[i]),
			b=(float)cellRange.map(cell[i]);
			g.setColor(new Color(r,0,b));
			g.fillArc(-radius,-radius,2*radius,2*radius,0,deg);
			g.rotate(rot);
		}
		// Restores the caller's transform so the translate, flip and rotations do not leak out.
		g.setTransform(t);
	}
}
