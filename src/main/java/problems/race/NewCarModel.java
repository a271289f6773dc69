package problems.race;

import games.math.Vector2d;

/**
 * The car with momentum: the motor pushes along the heading, drag slows the car, the tyres take
 * away part of the sideways slide each step, and the heading turns faster the faster it drives.
 */
public class NewCarModel extends CarModel {
	static final double motorForce = 0.3, drag = 0.08, grip = 0.5, turningRadius = 20;

	protected void move() {
		// The turn scales with the signed speed, so a reversing car turns the other way and a car
		// at rest does not turn.
		heading += steeringSign() * getSpeed() / turningRadius;
		double cos = Math.cos(heading), sin = Math.sin(heading);
		velocity.add(new Vector2d(cos * thrustSign() * motorForce, sin * thrustSign() * motorForce));
		// Keeps 92% each step. Under full thrust the speed settles where v = 0.92(v + 0.3), which
		// is 3.45.
		velocity.mul(1 - drag);
		// Split into the part along the heading and the sideways slide.
		double along = velocity.x * cos + velocity.y * sin;
		double side = -velocity.x * sin + velocity.y * cos;
		// With grip 0.5, a slide of 2 becomes 1.
		side *= 1 - grip;
		velocity.set(along * cos - side * sin, along * sin + side * cos);
	}
}
