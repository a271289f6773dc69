package problems.race2;

import games.math.Vector2d;

import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * A car that drives on a track and can bump into other cars.
 */
public interface Vehicle {
    void setTrack(Track track, WaypointChain waypointChain);

    /** One step of the simulation; returns true when the car hit a wall. */
    boolean update(double timeStep);

    /**
     * addVehicle places the car first, then hands this position to the chain's start.
     */
    Vector2d getPosition();

    Vector2d getVelocity();

    double getOrientation();

    void setPosition(double x, double y);

    void setOrientation(double orientation);

    void paint(Graphics2D g);

    SensorModel getSensorModel();

    /** The point where this car touches the other, or null. */
    Vector2d collisionWith(Vehicle vehicle);

    Polygon getPolygon();

    /**
     * Besides the car's own mass, this receives a position, a velocity and a mass.
     */
    void impact(Vector2d position, Vector2d velocity, double mass);

    double getMass();
}
