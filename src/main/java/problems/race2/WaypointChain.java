package problems.race2;

import games.math.Vector2d;

import java.awt.Graphics;

/**
 * The waypoints one car has to pass, and how far it has come along them.
 */
public interface WaypointChain {
    /** Begins the chain at the car's position. */
    void start(Vector2d position);

    /** Moves on when the car at this position has reached the next waypoint. */
    void update(Vector2d position);

    /**
     * The sensor model aims angleToNextWaypoint at this point.
     */
    Waypoint nextWaypoint();

    /** Waypoints passed as a fraction of the chain, with the part of the way to the next. */
    double progress();

    void paint(Graphics g);
}
