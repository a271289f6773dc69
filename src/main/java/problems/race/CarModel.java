package problems.race;

import games.math.Vector2d;

/**
 * A car on the Canberra track. Subclasses give the motion model; this class keeps the state,
 * the controls, the sensors and the wall hits. Steering LEFT turns the heading up, RIGHT down.
 */
public abstract class CarModel implements HardControl {
	static final int length = 20, width = 10;

	protected final ShapeTrack track = CanberraTrack.canberraTrack();
	protected final Vector2d position = new Vector2d(track.originX, track.originY);
	protected final Vector2d velocity = new Vector2d();
	protected double heading = track.originHeading;
	protected int thrust = STOP;
	protected int steering = CENTRE;

	/** One step of the motion model: the new velocity and heading. */
	protected abstract void move();

	/**
	 * One step. Where the body would overlap a wall the car slides along it, keeping only the part
	 * of its velocity that stays clear, or stops.
	 */
	public void next() {
		// Kept so that a turn which would put the body into a wall can be undone before the car
		// moves.
		double oldHeading = heading;
		move();
		// Nor can it turn into a wall.
		if (hitsWall(position.x, position.y, heading))
			heading = oldHeading;
		double x = position.x + velocity.x, y = position.y + velocity.y;
		// First the full move, then x alone with the y velocity dropped, then y alone. At a corner
		// where either slide fits, x wins.
		if (!hitsWall(x, y, heading))
			position.set(x, y);
		else if (!hitsWall(x, position.y, heading)) {
			position.x = x;
			velocity.y = 0;
		} else if (!hitsWall(position.x, y, heading)) {
			position.y = y;
			velocity.x = 0;
		} else
			velocity.set(0, 0);
	}

	/** Whether a corner or the middle of either end of the body lies on a wall. */
	boolean hitsWall(double x, double y, double heading) {
		double cos = Math.cos(heading), sin = Math.sin(heading);
		// along is ±1 and across is -1, 0, 1: the four corners plus the middle of each end. With
		// length 20 and width 10, a is ±10 and b is -5, 0 or 5.
		for (int along = -1; along <= 1; along += 2)
			for (int across = -1; across <= 1; across++) {
				double a = along * length / 2.0, b = across * width / 2.0;
				// The body offset (a, b) is rotated by the heading.
				if (track.hits(x + a * cos - b * sin, y + a * sin + b * cos)) return true;
			}
		return false;
	}

	public Vector2d getPosition() {
		// Returns the live vector, so a caller that changes it moves the car.
		return position;
	}

	public Vector2d getVelocity() {
		return velocity;
	}

	public double getHeading() {
		return heading;
	}

	/** The velocity along the heading: negative when reversing. */
	public double getSpeed() {
		// The dot product with the unit heading vector.
		return velocity.x * Math.cos(heading) + velocity.y * Math.sin(heading);
	}

	public double getVelocityMagnitude() {
		return velocity.mag();
	}

	public double getDirectionOfMovement() {
		return Math.atan2(velocity.y, velocity.x);
	}

	/** The angle from the heading to the target, in [-PI, PI]. */
	public double targetAngleDifference(Vector2d target) {
		double angle = Math.atan2(target.y - position.y, target.x - position.x) - heading;
		while (angle > Math.PI) angle -= 2 * Math.PI;
		while (angle < -Math.PI) angle += 2 * Math.PI;
		return angle;
	}

	/**
	 * Looks along heading + angle at steps points reach pixels apart: 1 when the first of them is
	 * on a wall, falling by 1/steps for each point further out, 0 when none is.
	 */
	public double wallSensor(double angle, int steps, int reach) {
		double cos = Math.cos(heading + angle), sin = Math.sin(heading + angle);
		// With steps 4, a wall at i = 1 gives 1, at i = 3 gives 0.5, and none gives 0.
		for (int i = 1; i <= steps; i++)
			if (track.hits(position.x + cos * i * reach, position.y + sin * i * reach))
				return 1 - (i - 1) / (double) steps;
		return 0;
	}

	/** Puts the car at rest at a random start within the track's random origin parameters. */
	public void randomizeCarStartingPosition() {
		// Uses Math.random, so these starts cannot be repeated from a seed.
		position.set(track.xMin + Math.random() * (track.xMax - track.xMin),
				track.yMin + Math.random() * (track.yMax - track.yMin));
		heading = track.headingMin + Math.random() * (track.headingMax - track.headingMin);
		velocity.set(0, 0);
	}

	public void drive(int speed, int steer) {
		speed(speed);
		steer(steer);
	}

	public void speed(int speed) {
		thrust = speed;
	}

	public void steer(int steer) {
		steering = steer;
	}

	public void close() {
	}

	public Track getTrack() {
		return track;
	}

	/** +1 while steering LEFT, -1 while steering RIGHT, else 0. */
	protected int steeringSign() {
		return steering == LEFT ? 1 : steering == RIGHT ? -1 : 0;
	}

	/** +1 for FORWARD, -1 for BACKWARD, else 0. */
	protected int thrustSign() {
		return thrust == FORWARD ? 1 : thrust == BACKWARD ? -1 : 0;
	}
}
