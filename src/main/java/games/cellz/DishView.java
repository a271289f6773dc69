package games.cellz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.JPanel;

/** The view of the Cellz game.  Draws the board, and all the cells,
 * in a component. */
public class DishView extends JPanel{
    DishModel dish;
    Dimension d;
    /**
     * A clicked food of radius 10 adds mass 100.
     */
    int foodRadius = 10;

    /** Buffer for graphics storage */
    BufferedImage buf;

    public DishView(DishModel dish){
	this.dish = dish;
	d = new Dimension(dish.width, dish.height);
	// create model-view to get input from the view to the model
	addMouseListener(
			 new MouseAdapter(){
			     public void mousePressed(MouseEvent e){
				 // Panel pixel coordinates are used as dish coordinates without scaling.
				 addFood(e.getX(), e.getY());
			     }
			 }
			 );
    }

    /** add a food particle to the controller's model by forwarding on. */
    public void addFood(int x, int y){
	dish.add(new Food(x, y, foodRadius));
    }

    public synchronized void paintComponent(Graphics g){
	g.setColor(Color.black);
	// With trace on, the background is not cleared, so moving particles leave trails.
	if (!Settings.trace)
	    g.fillRect(0, 0, d.width, d.height);
	Iterator i = dish.particles.iterator();
	while(i.hasNext()){
	    Particle p = (Particle)i.next();
	    // Eaten particles are not drawn.
	    if (!p.valid) continue;
	    int r = (int)p.radius();
	    g.setColor(p.color);
	    // Oval bounds start at the center minus the radius, so the circle is centered on the
	    // particle.
	    g.fillOval((int)p.s.x - r, (int)p.s.y - r, 2*r, 2*r);
	}
    }

    /** Ask the particle whether it can be displayed with sensors, and
	if so, draw 'em. */
    public void paintSensors(Graphics g, Particle p, int r){
	// Sensors are drawn only for cells whose controller is a SensorControl.
	if (CellModel.class.isInstance(p)){
	    CellModel cell = (CellModel)p;
	    if (SensorControl.class.isInstance(cell.control)){
		SensorControl sc = (SensorControl)cell.control;
		SensorView.draw((Graphics2D)g, (int)cell.s.x, (int)cell.s.y, sc.food, sc.cell, r);
	    }
	}
    }


    /**
     * Matches the dish size, so frame.pack() sizes the window to the dish.
     */
    public Dimension getPreferredSize(){
	return d;
    }
    
}
