package problems.race;

import java.awt.Shape;

/**
 * A track built from shapes, with a fixed start and a range for random starts.
 */
public class ShapeTrack extends Track {
	/**
	 * All zero until set. CarModel reads the fixed origin when a car is built, so it must be set
	 * before that.
	 */
	double originX, originY, originHeading;
	double xMin, xMax, yMin, yMax, headingMin, headingMax;

	public void add(Shape shape) {
		r.add(shape);
	}

	public void setFixedOrigins(double x, double y, double heading) {
		originX = x;
		originY = y;
		originHeading = heading;
	}

	/**
	 * Until this is called the ranges are zero, so random starts fall at (0, 0) with heading 0.
	 */
	public void setRandomOriginParameters(double xMin, double xMax, double yMin, double yMax,
			double headingMin, double headingMax) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.headingMin = headingMin;
		this.headingMax = headingMax;
	}
}
