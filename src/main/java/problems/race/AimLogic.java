/*
 * Steers a car model toward a chain of aim points. Each control() call asks the chain for the next
 * aim from the car's position, measures the angle to it and sends one forward drive command.
 */
package problems.race;

import games.math.Vector2d;

public class AimLogic{

	CarModel model;
	HardControl control;
	
	Vector2d diff;

	Vector2d steerVec;

	Vector2d aimPoint;
	
	int nAims = 6;

	public AimChain aims;
	
	public AimLogic(CarModel model, HardControl control){
		this.model = model;
		this.control = control;
		aims = new AimChain(nAims,160,120,120);
		
		diff = new Vector2d();
		steerVec = new Vector2d();
	}
	
	
	public void control(){
		diff.set(model.getVelocity());
		diff.mul(5);		
		aimPoint = aims.getNext(model.getPosition());
		diff.contraRotate(aimPoint,model.getPosition());
		steerVec.set(aimPoint);
		steerVec.subtract(model.getPosition());
		// Drive forward, steering toward the aim point.
		double angle = model.targetAngleDifference(aimPoint);
		// Angles within plus or minus 0.1 give CENTRE, so small errors keep the wheels straight.
		control.drive(HardControl.FORWARD, angle > 0.1 ? HardControl.LEFT : angle < -0.1 ? HardControl.RIGHT : HardControl.CENTRE);
	}
	
	

}
