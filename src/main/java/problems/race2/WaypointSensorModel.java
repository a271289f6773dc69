package problems.race2;

/**
 * A sensor model that knows where the car's next waypoint lies.
 */
public interface WaypointSensorModel extends SensorModel {
    /** The angle from the car's heading to the next waypoint, in [-PI, PI]. */
    double angleToNextWaypoint();
}
