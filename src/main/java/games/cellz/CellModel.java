package games.cellz;

import games.math.Vector2d;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/** The CellModel inherits most of its actual simulation from Particle. */
public class CellModel extends Particle{
    static CellSounds soundPlayer = new CellSounds();

    /**
     * Maps each controller object to one color, so all cells sharing a controller look the same.
     */
    static HashMap cellColors = new HashMap();
    static int nControllers = 0;
    /** Color is used for different species. */
    static Color[] colorMap =  {Color.blue, Color.yellow, Color.green, Color.magenta};

    /** Dummy constructor using a default mass. */
    public CellModel(double x, double y, CellControl control){
	this(x, y, control, initMass);
    }

    public CellModel(double x, double y, CellControl control, double initMass){
	super(x, y);
	this.control = control;
	acceleration = new Vector2d();
	addMass(initMass);
	color = getColor(control);
    }

    private Color getColor(CellControl control){
	Color c = (Color)cellColors.get(control);
	if (c == null){
	    // With four colors, the fifth distinct controller wraps back to blue.
	    c = colorMap[nControllers++ % colorMap.length];
	    cellColors.put(control, c);
	}
	return c;
    }
    
    static double maxVelocity = Settings.maxVelocity;
    static double friction = Settings.friction;
    static double initMass = Settings.initMass;
    public CellControl control;
    Vector2d acceleration;

    /** Get the force, add it to velocity, and update the position.
	Also interact with particles. */
    public void updateState(Collection particles, DishModel dish){
	Vector2d force = control.getForce(this, particles);
	acceleration.set(force);
	acceleration.div(mass);
	// Pushing costs mass. A force of magnitude 50 removes 5 times friction.
	addMass(-0.1 * friction * force.mag());
	v.add(acceleration);
	v.limit(maxVelocity);
	s.add(v);
	soundPlayer.move(v);
	// Damping is applied after the move, so it only slows the next step.
	v.mul(1 - friction);
	
	// Interact with the particles
	Iterator i = particles.iterator();
	while(i.hasNext()){
	    Particle p = (Particle)i.next();
	    // Skips particles already eaten earlier in this step.
	    if (!p.valid) continue;
	    double dist = s.dist(p.s);
	    if (dist < radius + p.radius()){
		// If it eats a food, becomes bigger.
		if (p instanceof Food) {
		    addMass(p.mass);
		    soundPlayer.eatFood((int)mass/3);
		    p.valid = false;
		    // Add a random food particle every time one is eaten.
		    dish.addRandomFood();
		}
		// Can only eat cells it outweighs, and from other species.
		if (p instanceof CellModel && mass >= p.mass){
		    CellModel cm = (CellModel)p;
		    // Only eat it if the other cell has a different control.
		    if (!control.equals(cm.control)){
			addMass(p.mass);
			soundPlayer.eatFood((int)mass/3);
			p.valid = false;
		    }
		}
	    }
	}	
	
	// replicate if necessary
	if (valid && control.split(this)){
	    // add a child Particle
	    CellModel child = new CellModel(s.x, s.y, control, mass/2.0);
	    child.v.set(v);
	    // The child starts moving opposite to the parent.
	    child.v.mul(-1);
	    // Parent and child now each hold half the mass the parent had before splitting.
	    addMass(-mass/2);
	    dish.add(child);
	}

    }
    
}
