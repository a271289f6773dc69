package problems.race2;

import games.math.Vector2d;

/**
 * The ordered waypoints of a track.
 */
public interface WaypointFactory {
    int numberOfWaypoints();

    /**
     * i runs from 0 to numberOfWaypoints() - 1, in driving order.
     */
    Waypoint waypoint(int i);

    double calculateDistance(Vector2d position, Waypoint waypoint);

    /** The distance from waypoint i to waypoint i+1, the last one leading back to the first. */
    double getDistanceToNextWaypoint(int i);
}
