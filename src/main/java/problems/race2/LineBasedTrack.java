package problems.race2;

/**
 * A track whose walls are lines, so that each wall pixel knows the direction of its wall.
 */
public interface LineBasedTrack extends Track {
    /**
     * The direction of the wall at this pixel, or Double.NEGATIVE_INFINITY where there is no wall.
     */
    double wallAngle(int x, int y);
}
