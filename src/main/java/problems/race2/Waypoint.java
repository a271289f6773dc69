package problems.race2;

/**
 * A point of a track that the cars drive through, in pixels.
 */
public class Waypoint {
    /**
     * Public and mutable. Track files truncate them to whole pixels.
     */
    public int x, y;

    public Waypoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
