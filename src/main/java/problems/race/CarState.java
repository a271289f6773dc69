/*
 * Tracks an estimated position, velocity and signed progress count over the aim chain of the
 * attached AimLogic. logic must be set before update is called.
 */
package problems.race;

import games.math.Vector2d;

public class CarState {
	
	Vector2d s;
	Vector2d v;
	static double fixedAngle = Math.PI/8;
	static double steerDiff = Math.sin(fixedAngle/2);
	
	public AimLogic logic;
	
	public int progress=0;
		
	public CarState(){
		s = new Vector2d();
		v = new Vector2d();
	}
	
	public void update(Vector2d est){
		// v becomes est minus the old s, because s is overwritten only after the subtraction.
		v.set(est);
		int next = logic.aims.getClosestIndex(est);
		int cur = logic.aims.getClosestIndex(s);
		if((cur-next+logic.aims.n)%logic.aims.n==1) progress++;
		if((next-cur+logic.aims.n)%logic.aims.n==1) progress--;
		v.subtract(s);
		s.set(est);
	}
	
	public Vector2d getS(){
		return s;
	}
	
	public Vector2d getV(){
		return v;
	}

}
