/*
 * Contract for steering logic that reads a CarState and issues commands through a HardControl.
 */
package problems.race;

import games.math.Vector2d;

import java.awt.Shape;

public interface ControlLogic {
	
	public void control(CarState car, HardControl control);

	public void setAim(double x, double y);
	
	public Vector2d getAim();

	public Shape getActiveRegion();

	public void stop();
}
