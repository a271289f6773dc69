package problems.race2;

/**
 * A sensor model that can also measure the distance to the walls.
 */
public interface WallSensorModel extends SensorModel {
    /**
     * Looks along orientation + angle, out to range times the sensor reach, and returns a value in
     * [0, 1] from the distance to the first wall.
     */
    double getWallSensorReading(double angle, double range);
}
