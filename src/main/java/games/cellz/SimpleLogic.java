package games.cellz;

import games.math.Vector2d;

/** returns maximum input on the food layer in terms of
 * maximum direction 
 *
 */

public class SimpleLogic implements SensorLogic {
	int nElements;
	Vector2d force;
	public SimpleLogic( int nElements ) {
		this.nElements=nElements;
		force=new Vector2d();
	}
	public Vector2d getForce( double []food, double []cell, Vector2d v, double mass ) {
		force.set(0,0);
		// The -1 sentinels mean "no direction found"; maxEl is a double only so it can feed the
		// angle formula.
		double maxEl=-1,max=-1;
		for( int i=0; i<nElements; i++ ) 
			if( food[i]>cell[i] ) {
				if( food[i]>max) {
					maxEl=i;max=food[i];
				}
			}
		if( maxEl==-1 ) {
			// no dominant food direction - no force
			return force;
		}
		// The force points at the centre of the winning sector; the -PI undoes the shift made in
		// SensorControl.
		double ang=(0.5+maxEl)*Math.PI*2/nElements-Math.PI;
		force.set(Math.cos(ang),-Math.sin(ang));
		force.mul(Settings.maxForce);
		return force;
	}
}
