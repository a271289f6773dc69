package problems.race;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A track made of wall shapes.
 */
public class Track {
	public Collection r = new ArrayList();

	/** True where a wall covers the point. */
	public boolean hits(double x, double y) {
		Iterator i = r.iterator();
		while (i.hasNext())
			if (((Shape) i.next()).contains(x, y)) return true;
		return false;
	}
}
