/*
 * Stand-in for the USB output board that drives the real radio-controlled car: it prints what it
 * is told instead of setting the board's bits.
 */
package problems.race;

public class USBControl {
	public static void setBit(int bit, int value) {
		System.out.println("USB bit " + bit + " := " + value);
	}

	public static void deactivate() {
		System.out.println("USB deactivated");
	}
}
