package games.cellz;

import games.math.Vector2d;

import java.util.Collection;
import java.util.Iterator;

/** A controller that splits if the mass is greater than some threshold. All it does is move toward food, and it tries to eat everything it can. 
 */
public class GreedyControl implements CellControl{
    /**
     * Reused on every call, so the returned vector is overwritten by the next call.
     */
    Vector2d force = new Vector2d();
    public static int defaultThreshold = 200;
    int threshold;
    double maxForce;

    public GreedyControl(){
	this(defaultThreshold);
    }

    public GreedyControl(int threshold){
	this.threshold = threshold;
	// Integer division: a threshold of 200 gives 20, and a threshold below 10 gives 0.
	maxForce = threshold/10;
    }

    public boolean split(CellModel me){
	// Splits only strictly above the threshold.
	return me.mass > threshold;
    }

    public Vector2d getForce(CellModel me, Collection particles){
	force.set(0, 0);
	Particle closest = closestFood(me, particles);
	// With no valid food, the force is zero and the cell only drifts.
	if (closest == null) return force; // bad situation
	force.add(closest.s);
	force.subtract(me.s);
	// The force has a fixed magnitude toward the nearest food, whatever the distance.
	force.setMag(maxForce);
	return force;
    }

    private Particle closestFood(CellModel me, Collection particles){
	double minDist = Double.MAX_VALUE;
	Particle closest = null;
	Iterator i = particles.iterator();
	while(i.hasNext()){
	    Particle p = (Particle)i.next();
	    if (!p.valid) continue;
	    if (!Food.class.isInstance(p)) continue; // if it's not Food, ignore
	    double dist = me.s.dist(p.s);
	    if (p != me && dist < minDist){
		minDist = dist;
		closest = p;
	    }
	}
	return closest;
    }
}
