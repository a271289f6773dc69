/*
 * Maps per-direction food and cell readings, velocity and mass to a force.
 */
package games.cellz;

import games.math.Vector2d;

public interface SensorLogic {
	public Vector2d getForce( double []food, double []cell, Vector2d v, double mass );
}
