package games.cellz;

import games.math.Vector2d;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A control scheme for a Particle (a cell). It senses particles 
 * in its environment in nElements directions, keeping separate 
 * readings for food and for other cells in each direction, and 
 * passes these readings to a SensorLogic to obtain the force 
 * to apply.
 */

public class SensorControl implements CellControl{
	Vector2d force=new Vector2d(), temp=new Vector2d();
	public static int nElements=8;
	public static double minForce=1.0E-6;
	double []food, cell; // current values at each sensor
	
  SensorLogic logic;
  static double distLimit=1;
  
  static boolean forceMax=false;
	public static void main( String [] args ) {
		Set set=new HashSet();
		set.add( new Food(10,10,10) );
		SensorControl sense=new SensorControl();
		CellModel me=new CellModel(5,10,sense);
		set.add(me);sense.getForce(me, set);
	}
	
	public static int defaultThreshold=200;
	int threshold;
	double maxForce;
	public SensorControl() {
		this(defaultThreshold);
	}
	public SensorControl( int threshold ) {
		this(threshold,new SimpleLogic(nElements));
	}
	public SensorControl( int threshold, SensorLogic logic ) {
		this.threshold=threshold;
		// Integer division happens before widening, so a threshold of 205 gives maxForce 20, not
		// 20.5.
		maxForce=threshold/10;
		food=new double[nElements];
		cell=new double[nElements];
		this.logic=logic;
	}
	/** a cell splits once its mass exceeds the threshold */
	public boolean split( CellModel me ) {
		// Strictly greater: a cell whose mass equals the threshold does not split.
		return (me.mass>threshold);
	}
	
	/** Adds up the sensor values coming in at each direction -
	 * puts them into the food and cell arrays 
	 * 
	 */
	private void senseParticles( CellModel me, Collection particles ) {
		// The readings are cleared first because they are accumulated across all particles on each
		// call.
		for( int i=0; i<nElements; i++ ) {
			cell[i]=0;food[i]=0;
		}
		Iterator i=particles.iterator();
		while( i.hasNext() ) {
		  Particle p=(Particle)i.next();
	    if( p.valid && p!=me ) { // not inactive nor me!
	      temp.set(p.s);temp.subtract(me.s);
	      // atan2(x, y) measures the angle from the +y axis, and adding PI maps it into [0, 2PI],
	      // so angle lies in [0, 1].
	      double angle=( Math.atan2( temp.x, temp.y ) + Math.PI )
	          /(2.0*Math.PI);
	      // The +6 offset rotates the sector numbering, and the modulo wraps both that offset and
	      // angle==1 back into range. With 8 elements, angle 0.5 gives (4+6)%8 = 2.
	      int index=( (int)(nElements*angle) +6)%nElements;      
	      // The signal falls from 1 at zero distance toward 0 far away. With distLimit 1 and
	      // distance 3, it is 0.25.
	      double signal=distLimit/(distLimit+temp.mag());
	      if( Food.class.isInstance(p) ) food[index]+=signal;
	      else cell[index]+=signal;
	    }
	  }
	}
	
	/** Returns the applied force:
	 * @see games.cellz.CellControl#getForce(games.cellz.CellModel, java.util.Collection)
	 */
	public Vector2d getForce( CellModel me, Collection particles ) {
		senseParticles(me,particles);
		force.set(logic.getForce(food, cell, me.v, me.mass));
        // A NaN from the logic is replaced by no force, so it never reaches the magnitude checks.
        if( Double.isNaN(force.x) || Double.isNaN(force.y) ) force.set(0,0);
        if( force.mag()>maxForce || forceMax )
            if( force.mag()>minForce ) // not 0!
                force.setMag(maxForce);
        // By this point the clamp above keeps the magnitude at or below maxForce, so this exit is
        // reached only if setMag fails to clamp.
        if( force.mag()>2.0*maxForce ) {
            System.out.println("Exiting: force.mag()"+force.mag());
            System.out.println("Max force: "+maxForce);
            System.exit(0);
        }
		return force;
	}
}
