/*
 * Exposes a vehicle's position, velocity and orientation through three getters.
 */
package problems.race2;

import games.math.Vector2d;

public interface SensorModel {
    public Vector2d getPosition();
    public Vector2d getVelocity();
    public double getOrientation();
}
