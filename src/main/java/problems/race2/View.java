package problems.race2;

import javax.swing.JComponent;

/**
 * A Swing component that shows a track and the cars on it.
 */
public abstract class View extends JComponent {
    /**
     * The track this view draws.
     */
    public abstract void setTrack(Track track);
}
