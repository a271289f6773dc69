package problems.race2;

import games.math.Vector2d;

/**
 * What a car's controller senses: the car's own motion, the distance to the walls along a ray,
 * and the direction of the next waypoint.
 */
public class WallSensorModelImpl implements WallSensorModel, WaypointSensorModel {
    /** The reach of a sensor of range 1, in pixels, as the networks draw it. */
    static final int sensorReach = 100;

    private final Vehicle vehicle;
    private final LineBasedTrack track;
    private final WaypointChain waypointChain;

    public WallSensorModelImpl(Vehicle vehicle, Track track, WaypointChain waypointChain) {
        this.vehicle = vehicle;
        // Throws ClassCastException unless the track is a LineBasedTrack.
        this.track = (LineBasedTrack) track;
        this.waypointChain = waypointChain;
    }

    public Vector2d getPosition() {
        return vehicle.getPosition();
    }

    public Vector2d getVelocity() {
        return vehicle.getVelocity();
    }

    public double getOrientation() {
        return vehicle.getOrientation();
    }

    /**
     * Steps one pixel at a time along orientation + angle out to range times the reach: 1 for a wall
     * at the car, falling linearly to 0 at the end of the reach or when no wall is met.
     */
    public double getWallSensorReading(double angle, double range) {
        double reach = sensorReach * range;
        double direction = getOrientation() + angle;
        double dx = Math.cos(direction), dy = Math.sin(direction);
        Vector2d position = getPosition();
        // Step 0 is the car's own pixel. With range 0.5 the reach is 50, and a wall first met at
        // step 20 gives 0.6.
        for (int step = 0; step <= reach; step++) {
            int x = (int) Math.round(position.x + dx * step);
            int y = (int) Math.round(position.y + dy * step);
            if (track.wallAngle(x, y) != Double.NEGATIVE_INFINITY)
                return reach > 0 ? 1 - step / reach : 1;
        }
        return 0;
    }

    /** The angle from the car's heading to the next waypoint, in [-PI, PI]. */
    public double angleToNextWaypoint() {
        Waypoint next = waypointChain.nextWaypoint();
        Vector2d position = getPosition();
        double angle = Math.atan2(next.y - position.y, next.x - position.x) - getOrientation();
        // Brings the angle into [-PI, PI]: 3PI/2 becomes -PI/2.
        while (angle > Math.PI)
            angle -= 2 * Math.PI;
        while (angle < -Math.PI)
            angle += 2 * Math.PI;
        return angle;
    }
}
