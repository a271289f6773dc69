package problems.race2;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.io.File;

import javax.imageio.ImageIO;

import problems.race.HardControl;

/**
 * A remote controlled car implementing the {@link Vehicle} interface.
 */
public class MultiRCCar implements Vehicle, HardControl {

	/** Physical constants of the car */
	final double mass = 10;

	final double motorForceForward = 2.0;
	final double motorForceBackward = 1.0;

	final double constantDrag = .1;

	final double wallElasticity = .5;
	final double collisionLossTerm = 1;

	final double turningRadius = 25;
	final double maxLateralTyreTraction = 2;
	final double minimumSlipAngleToCareAbout = Math.PI / 16;

	final Color chassisColor = Color.RED;
	final int length = 20;
	final int width = 10;

	final int carID;

	static final Image[] carImages;

	static {
    	// carID must be 0 to 4 for paint. Files are read from the working directory. If a read
    	// fails, later entries stay null and that car is drawn as a rectangle.
    	Image[] ca = new Image[5];
    	try {
    		ca[0] = ImageIO.read(new File("redcar.png"));
    		ca[1] = ImageIO.read(new File("bluecar.png"));
    		ca[2] = ImageIO.read(new File("greencar.png"));
    		ca[3] = ImageIO.read(new File("yellowcar.png"));
    		ca[4] = ImageIO.read(new File("orangecar.png"));
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		carImages = ca;
    	}
	}

	final int FRONTLEFT = 0;
	final int FRONTRIGHT = 1;
	final int BACKRIGHT = 2;
	final int BACKLEFT = 3;
	private int[][] currentCorners = null;

	/** The control inputs */
	private int thrust = STOP;
	private int steering = CENTRE;

	private Vector2d velocity = new Vector2d();

	private Vector2d position = new Vector2d();
	private double orientation;
	private double angularVelocity;

	private double speed;
	private double velocityMagnitude;
	private double directionOfMovement;

	/** The <i>dimension of the vehicle</i> */
	private Polygon polygon = null;

	private LineBasedTrack track;
	private WaypointChain waypointChain = null;

	private SensorModel sensorModel = null;

	/**
	 * Instantiates a default vehicle.
	 */
	public MultiRCCar(int carID) {
		this.carID = carID;
	}

	public void setTrack(Track track, WaypointChain waypointChain) {
		// The track must be a LineBasedTrack. setTrack must run before update, which uses the
		// waypoint chain.
		this.track = (LineBasedTrack) track;
		this.waypointChain = waypointChain;
		sensorModel = new WallSensorModelImpl(this, track, waypointChain);
	}

	private void calculateSpeeds() {
		velocityMagnitude = getVelocity().mag();
		directionOfMovement = Math.atan2(velocity.y, velocity.x);
		double directionDifference = directionOfMovement - orientation;
		// speed is the signed component along the heading and is negative when reversing. For
		// example, velocity (3,4) at orientation 0 gives magnitude 5 and speed 3.
		speed = Math.cos(directionDifference) * velocityMagnitude;
	}

	private void correctAngles() {
		orientation = correctAngle(orientation);
	}

	private double correctAngle(double angle) {
		while (angle < -Math.PI) {
			angle += Math.PI * 2.0;
		}
		while (angle > Math.PI) {
			angle -= Math.PI * 2.0;
		}
		return angle;
	}
	
	/**
	 * Updates the vehicle state.
	 *
	 * @param stepSize the step size
	 * @return boolean did collide
	 */
	public boolean update(double stepSize) {
		// Both caches are cleared so that the corners are rebuilt at newPosition, not at the last
		// position.
		this.polygon = null;
		this.currentCorners = null;
		boolean collision = false;

		correctAngles();
		calculateSpeeds();

		//compute driving force
		Vector2d totalForce = new Vector2d();

		//drag
		Vector2d drag = new Vector2d(-constantDrag * getVelocity().x, -constantDrag * getVelocity().y);
		totalForce.add(drag);

		//driving force
		totalForce.add(getDrivingForce());

		//Turning Forces
		angularVelocity += getAVFromSteering() / 2;
		orientation += angularVelocity * stepSize;

		//lateral forces
		double slipAngle = getSlipAngle();
		// Slip at or below this threshold gets no lateral force.
		if (Math.abs(slipAngle) > minimumSlipAngleToCareAbout) {
			Vector2d lateralForce = getLateralForce(slipAngle);
			totalForce.add(lateralForce);
		}

		//compute acceleration
		Vector2d acceleration = new Vector2d(totalForce.x / mass, totalForce.y / mass);

		//update velocity
		velocity.add(acceleration);

		// Update Vehicle's Position
		Vector2d newPosition = new Vector2d(position.x + velocity.x * stepSize, position.y + velocity.y * stepSize);

		//check for collision

		double[] cornerCollisionAngles = new double[0];
		velocityMagnitude = velocity.mag();
		// A near-stationary car skips the wall checks and keeps its position.
		if (Math.abs(velocityMagnitude) > .01) {
			cornerCollisionAngles = checkCornersForCollisions(newPosition, orientation);
			collision = containsACollision(cornerCollisionAngles);

			// Below speed 2 a wall hit is dropped if a point ten step sizes along the heading is
			// clear (forward when thrust is FORWARD, backward otherwise). This lets a nearly stopped
			// car drive away from a wall it is touching, and then it moves to newPosition as normal.
			if (collision && velocityMagnitude < 2) {
				//at low speed, ignore the collision if a larger step in the driving direction is free
				currentCorners = null;
				double normaliser = 10;
				Vector2d highSpeedPosition;
				if (thrust == FORWARD) {
					highSpeedPosition = new Vector2d(position.x + Math.cos(orientation) * stepSize * normaliser, position.y + Math.sin(orientation) * stepSize * normaliser);
				} else {
					highSpeedPosition = new Vector2d(position.x + Math.cos(orientation + Math.PI) * stepSize * normaliser, position.y + Math.sin(orientation + Math.PI) * stepSize * normaliser);
				}

				double[] highSpeedCollisions = checkCornersForCollisions(highSpeedPosition, orientation);
				boolean stillColliding = containsACollision(highSpeedCollisions);

				if (!stillColliding) {
					collision = false;
				}
				currentCorners = null;
			}

			if (!collision) {
				position = newPosition;
			} else {
				handleCollision(cornerCollisionAngles, stepSize);
			}
		}

		waypointChain.update(position);

		return collision;
	}

	private void handleCollision(double[] collisions, double stepSize) {
		// Speed loses 1, then half of what is left. For example 3 becomes 2, then 1. It never goes
		// below 0.
		velocityMagnitude = Math.max( velocityMagnitude - collisionLossTerm, 0);
		double newSpeed = Math.max( velocityMagnitude * wallElasticity, 0);
		double newDirection = directionOfMovement;

		// NEGATIVE_INFINITY means that corner touches no wall. Each contact pattern bends the
		// heading and adds spin in its own way.
		if (collisions[FRONTLEFT] != Double.NEGATIVE_INFINITY) {
			if (collisions[FRONTRIGHT] != Double.NEGATIVE_INFINITY) {
				newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[FRONTLEFT]);
				angularVelocity += velocityMagnitude / mass / 2;
			} else {
				newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[FRONTLEFT]) / 2;
				angularVelocity += velocityMagnitude / mass;
			}
		} else if (collisions[FRONTRIGHT] != Double.NEGATIVE_INFINITY) {
			newDirection = directionOfMovement - minimumAngularDifference(directionOfMovement, collisions[FRONTRIGHT]);
			angularVelocity -= velocityMagnitude / mass;
		} else if (collisions[BACKRIGHT] != Double.NEGATIVE_INFINITY) {
			if (collisions[BACKLEFT] != Double.NEGATIVE_INFINITY) {
				newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[BACKLEFT]);
			} else {
				newDirection = directionOfMovement - minimumAngularDifference(directionOfMovement, collisions[BACKRIGHT]);
				angularVelocity += velocityMagnitude / mass;
			}
		} else if (collisions[BACKLEFT] != Double.NEGATIVE_INFINITY) {
			newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[BACKLEFT]);
			angularVelocity -= velocityMagnitude / mass;
		}

		Vector2d newVelocity = new Vector2d(Math.cos(newDirection) * newSpeed, Math.sin(newDirection) * newSpeed);
		Vector2d newPosition = new Vector2d(position.x + newVelocity.x * stepSize, position.y + newVelocity.y * stepSize);

		velocity = newVelocity;
		position = newPosition;
		// The corners were cached at the rejected position; they are rebuilt at the new one.
		currentCorners = null;
	}


	/**
	 * Shifting by PI treats wall directions as undirected lines. The result is always in [0,
	 * PI/2].
	 */
	private double minimumAngularDifference(double angle1, double angle2) {
		while (angle1 + Math.PI / 2 < angle2) {
			angle1 += Math.PI;
		}
		while (angle2 + Math.PI / 2 < angle1) {
			angle2 += Math.PI;
		}

		double diff = Math.min( Math.abs(angle1 - angle2), Math.abs(angle2 - angle1));

		return diff;
	}

	private double[] checkCornersForCollisions(Vector2d newPosition, double orientation) {
		// Cached corners are reused and the arguments are ignored, so callers must set
		// currentCorners to null before testing a different position.
		if (currentCorners == null) {
			createCurrentCorners(newPosition, orientation);
		}

		double[] collisions = new double[4];
		collisions[FRONTLEFT] = track.wallAngle(currentCorners[FRONTLEFT][0], currentCorners[FRONTLEFT][1]);
		collisions[FRONTRIGHT] = track.wallAngle(currentCorners[FRONTRIGHT][0], currentCorners[FRONTRIGHT][1]);
		collisions[BACKRIGHT] = track.wallAngle(currentCorners[BACKRIGHT][0], currentCorners[BACKRIGHT][1]);
		collisions[BACKLEFT] = track.wallAngle(currentCorners[BACKLEFT][0], currentCorners[BACKLEFT][1]);

		return collisions;
	}

	private void createCurrentCorners(Vector2d newPosition, double orientation) {
		int x = (int) newPosition.x;
		int y = (int) newPosition.y;

		currentCorners = new int[4][2];

		// Half-extents are 10 and 5, truncated to int. At orientation 0 from (100,50), the corners
		// are (110,45), (110,55), (90,55) and (90,45). They go around the rectangle, which the
		// Polygon relies on.
		int coslength = (int) (Math.cos(orientation) * length / 2);
		int sinwidth = (int) (Math.sin(orientation) * width / 2);
		int sinlength = (int) (Math.sin(orientation) * length / 2);
		int coswidth = (int) (Math.cos(orientation) * width / 2);

		currentCorners[FRONTLEFT][0] = x + coslength + sinwidth;
		currentCorners[FRONTLEFT][1] = y + sinlength - coswidth;

		currentCorners[FRONTRIGHT][0] = x + coslength - sinwidth;
		currentCorners[FRONTRIGHT][1] = y + sinlength + coswidth;

		currentCorners[BACKRIGHT][0] = x - coslength - sinwidth;
		currentCorners[BACKRIGHT][1] = y - sinlength + coswidth;

		currentCorners[BACKLEFT][0] = x - coslength + sinwidth;
		currentCorners[BACKLEFT][1] = y - sinlength - coswidth;
	}

	private Vector2d getLateralForce(double slipAngle) {
		double orthogonalDirection = slipAngle > 0 ? - Math.PI / 2 : Math.PI / 2;

		Vector2d lateralForce = new Vector2d(Math.cos(orientation + orthogonalDirection), Math.sin(orientation + orthogonalDirection));
		// Reversing keeps the sign of speed, which turns the force round, with the same cap.
		double lateralMagnitude = Math.max(Math.min(speed, maxLateralTyreTraction), -maxLateralTyreTraction);
		lateralForce.setMag(lateralMagnitude);

		return lateralForce;
	}

	private double getSlipAngle() {
		// When reversing, slip is measured from the rear direction. One wrap is applied.
		double slipAngle = directionOfMovement - (speed >= 0 ? orientation : orientation + Math.PI);
		if (slipAngle > Math.PI) {
			slipAngle -= 2 * Math.PI;
		} else if (slipAngle < -Math.PI) {
			slipAngle += 2 * Math.PI;
		}

		return slipAngle;
	}

	private double getAVFromSteering() {
		double angularMomentumFromSteering = 0;
		if (steering != CENTRE) {
			angularMomentumFromSteering = speed / turningRadius;
			angularMomentumFromSteering *= steering == LEFT ? -1 : 1;
		}
		// The target yaw rate is speed / turningRadius, negated when steering is LEFT. The change is
		// clamped to plus or minus 0.2, and update adds half of it. For example, speed 5 from rest
		// gives a target of 0.2, and 0.1 is added.
		double avFromSteering = angularMomentumFromSteering - angularVelocity;

		//limit the angular velocity change per step
		avFromSteering = Math.max(-.2, Math.min(.2, avFromSteering));

		return avFromSteering;
	}

	private Vector2d getDrivingForce() {
		Vector2d drivingForce;
		if (thrust != STOP) {
			if (thrust == FORWARD) {
				drivingForce = new Vector2d(Math.cos(orientation), Math.sin(orientation));
				drivingForce.setMag(motorForceForward);
			} else {
				drivingForce = new Vector2d(-Math.cos(orientation), -Math.sin(orientation));
				drivingForce.setMag(motorForceBackward);
			}
		} else {
			drivingForce = new Vector2d();
		}

		return drivingForce;
	}


	/**
	 * Gets the current world position of this vehicle
	 *
	 * @return a vector with the world position of this vehicle
	 */
	public Vector2d getPosition() {
		return position;
	}

	public Vector2d getVelocity() {
		return velocity;
	}

	public double getOrientation() {
		return orientation;
	}

	public void paint(Graphics2D g) {
		g.translate(getPosition().x, getPosition().y);
		g.rotate(getOrientation());

		if (carImages[carID] != null) {
			g.drawImage(carImages[carID], -length / 2, -width / 2, null);
		} else {
			g.setColor(chassisColor);
			g.fillRect(-length / 2, -width / 2, length, width);
		}

		// Undoes the transform in reverse order so the Graphics2D state is restored for the next
		// drawing.
		g.rotate(-getOrientation());
		g.translate(-getPosition().x, -getPosition().y);
	}

	public void setPosition(double x, double y) {
		position.x = x;
		position.y = y;
	}

	public void setOrientation(double orientation) {
		this.orientation = orientation;
	}

	public SensorModel getSensorModel() {
		return sensorModel;
	}

	public Polygon getPolygon() {
		if (currentCorners == null) {
			createCurrentCorners(position, orientation);
		}

		if (polygon == null) {
			int[] xpoints = {currentCorners[FRONTLEFT][0], currentCorners[FRONTRIGHT][0], currentCorners[BACKRIGHT][0], currentCorners[BACKLEFT][0]};
			int[] ypoints = {currentCorners[FRONTLEFT][1], currentCorners[FRONTRIGHT][1], currentCorners[BACKRIGHT][1], currentCorners[BACKLEFT][1]};
			polygon = new Polygon(xpoints, ypoints, 4);
		}

		return polygon;
	}

	private boolean containsACollision(double[] cornerCollisions) {

		for (int i = 0; i < cornerCollisions.length; i++) {
			if (cornerCollisions[i] != Double.NEGATIVE_INFINITY) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void impact(Vector2d otherPosition, Vector2d otherVelocity, double otherMass) {
		// The other car's velocity is copied, not its reference.
		Vector2d velocityCopy = new Vector2d(otherVelocity.x, otherVelocity.y);
		velocity = velocityCopy;

		//out of my car
		int numberOfPixelsToMove = 1;
		// The car is pushed 1 pixel away from the other car, but only if that spot is clear of
		// walls.
		Vector2d positionDifference = new Vector2d(position.x - otherPosition.x, position.y - otherPosition.y);
		double angleToOther = Math.atan2(positionDifference.y, positionDifference.x);
		Vector2d potentialPosition = new Vector2d(position.x, position.y);
		potentialPosition.x += Math.cos(angleToOther) * numberOfPixelsToMove;
		potentialPosition.y += Math.sin(angleToOther) * numberOfPixelsToMove;

		currentCorners = null;
		double[] potentialCollisions = checkCornersForCollisions(potentialPosition, orientation);
		if (!containsACollision(potentialCollisions)) {
			position = potentialPosition;
		}

		//turn/spin
		currentCorners = null;
		int closestCorner = 0;
		int closestDistance = Integer.MAX_VALUE;

		if (currentCorners == null) {
			createCurrentCorners(position, orientation);
		}
		for (int i = 0; i < currentCorners.length; i ++) {
			int thisDistance = (int) new Vector2d(currentCorners[i][0], currentCorners[i][1]).dist(otherPosition);
			if (thisDistance < closestDistance) {
				closestDistance = thisDistance;
				closestCorner = i;
			}
		}

		// Spin sign depends on the nearest corner after the push. Front-left and back-right spin one
		// way, front-right and back-left the other. speed here is from the last update.
		if (closestCorner == FRONTLEFT || closestCorner == BACKRIGHT) {
			angularVelocity -= (otherVelocity.mag() + speed) / 2 / mass;
		} else {
			angularVelocity += (otherVelocity.mag() + speed) / 2 / mass;
		}
	}

	@Override
	public double getMass() {

		return mass;
	}

	@Override
	public Vector2d collisionWith(Vehicle other) {

		Vector2d otherPos = other.getPosition();
		// Cars more than 50 apart skip the polygon test.
		if (position.dist(otherPos) > 50) {
			return null;
		}

		Polygon otherBounds = other.getPolygon();

		if (currentCorners == null) {
			createCurrentCorners(position, orientation);
		}
		for (int i = 0; i < currentCorners.length; i ++) {
			// Returns the first own corner found inside the other car's outline.
			if (otherBounds.contains(currentCorners[i][0], currentCorners[i][1])) {
				return new Vector2d(currentCorners[i][0], currentCorners[i][1]);
			}
		}

		return null;
	}

	/**
	 * HardControl implementation
	 */

	@Override
	public void drive(int speed, int dir) {
		// thrust STOP means no force, FORWARD means forward, anything else means reverse. steering
		// CENTRE means straight.
		thrust = speed;
		steering = dir;
	}

	@Override
	public void close() {
	}

}
