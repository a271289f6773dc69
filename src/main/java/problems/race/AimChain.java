package problems.race;

import games.math.Vector2d;

/**
 * A closed chain of points for a car to aim at in turn.
 */
public class AimChain {
	public final int n;
	final Vector2d[] points;

	public AimChain(Vector2d[] points) {
		this.points = points;
		n = points.length;
	}

	/**
	 * n points round a circle of radius r about (cx, cy), in the Canberra track's direction: on
	 * screen, where y grows downwards, anticlockwise.
	 */
	public AimChain(int n, int cx, int cy, int r) {
		this.n = n;
		points = new Vector2d[n];
		for (int i = 0; i < n; i++) {
			// The angle is negative so that, with y growing downwards, the points run
			// anticlockwise. With n = 4, point 1 is (cx, cy - r).
			double angle = -2 * Math.PI * i / n;
			points[i] = new Vector2d(cx + r * Math.cos(angle), cy + r * Math.sin(angle));
		}
	}

	/** The point at index i, taken modulo n. */
	public Vector2d getPoint(int i) {
		// Wraps negative indexes too: i = -1 with n = 5 gives 4. n = 0 makes this throw
		// ArithmeticException.
		return points[((i % n) + n) % n];
	}

	public int getClosestIndex(Vector2d position) {
		int best = 0;
		for (int i = 1; i < n; i++)
			if (points[i].dist(position) < points[best].dist(position)) best = i;
		return best;
	}

	/** The point after the one closest to the position. */
	public Vector2d getNext(Vector2d position) {
		return getPoint(getClosestIndex(position) + 1);
	}

	/** How much of the way from point last to the next one is done, from 0 to 1. */
	public double progressTowardsNextPoint(int last, Vector2d position) {
		double spacing = getPoint(last).dist(getPoint(last + 1));
		// With spacing 10 and 4 left to go, done is 0.6. It is clamped because the car may be
		// farther than spacing, or past the point.
		double done = 1 - position.dist(getPoint(last + 1)) / spacing;
		return Math.max(0, Math.min(1, done));
	}
}
