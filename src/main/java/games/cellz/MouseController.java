package games.cellz;

import games.math.Vector2d;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;

/** A special controller for taking mouse input as a direct control of the movement of a particle. 
 */
public class MouseController extends MouseMotionAdapter implements CellControl{
    /**
     * Starts at the origin, so until the mouse moves the cell heads for the top-left corner.
     */
    Vector2d mouse = new Vector2d(0, 0);
    Vector2d force = new Vector2d(0, 0);

    /** get the force by going in the direction of the mouse. */
    public Vector2d getForce(CellModel me, Collection particles){
	force.set(mouse);
	force.subtract(me.s);
	// Integer division: a split of 200 gives a force of 20.
	force.setMag(Settings.split/10);
	return force;
    }
    /** get the mouse position. */
    public void mouseMoved(MouseEvent e){
	// View coordinates, which the dish uses unscaled.
	mouse.set(e.getX(), e.getY());
    }
    public boolean split(CellModel me){
	return me.mass > Settings.split;
    }
}
