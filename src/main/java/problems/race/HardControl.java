/*
 * Shared command codes for speed and steering; CENTRE and STOP share -1, and BACKWARD and FORWARD
 * equal OFF and ON.
 */
package problems.race;

public interface HardControl {
	public final int BACKWARD = 0;
	public final int FORWARD = 1;
	public final int RIGHT = 2;
	public final int LEFT = 3;
	public final int CENTRE = -1;
	public final int STOP = -1;
	public final int ON = 1;
	public final int OFF = 0;
	
	public void drive(int speed, int steer);
	
	public void close();	
}
