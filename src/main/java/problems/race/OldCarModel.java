package problems.race;

/**
 * The kinematic car: while steering, the heading turns by a fixed step; the speed follows the
 * thrust up to a top speed and coasts down without it; the car always moves along its heading.
 */
public class OldCarModel extends CarModel {
	static final double turnStep = Math.PI / 32, acceleration = 0.3, maxSpeed = 3, coast = 0.9;

	protected void move() {
		// Taken along the heading before the turn, so any sideways part of the velocity is
		// dropped.
		double speed = getSpeed();
		heading += steeringSign() * turnStep;
		if (thrustSign() == 0)
			speed *= coast;
		else
			speed = Math.max(-maxSpeed, Math.min(maxSpeed, speed + thrustSign() * acceleration));
		velocity.set(Math.cos(heading) * speed, Math.sin(heading) * speed);
	}
}
