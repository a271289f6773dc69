package games.cellz;

import games.math.Vector2d;

import java.awt.Color;

/** Something in the dish: it has a position, a velocity and a mass,
    and is valid until it is eaten. */
public class Particle{
    public Vector2d s;
    public Vector2d v;
    public double mass;
    /** Kept as the square root of the mass. */
    public double radius;
    public Color color;
    public boolean valid = true;

    public Particle(double x, double y){
	s = new Vector2d(x, y);
	v = new Vector2d();
    }

    public double radius(){
	return radius;
    }

    public void addMass(double m){
	mass += m;
	// The radius follows the mass only through addMass. Negative mass gives radius 0 rather than
	// NaN; mass 25 gives radius 5.
	radius = Math.sqrt(Math.max(0, mass));
    }
}
