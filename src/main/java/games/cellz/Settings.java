package games.cellz;

/**
 * 
 * holds default settings
 * //physical properties are expressed in relation to (size-)
 * of a food particle.
 *
 */

public class Settings {
	public static boolean 
		video=false, sound=false,trace=false;
	public static int delay=100;
	public static double maxVelocity=15, friction=3.0E-2, initMass=50;
	public static int split=80;
	/**
	 * Computed once from split at class load: 80/10 = 8. Changing split later does not update it.
	 */
	public static double maxForce=split/10;
	public static int nFood=10, nCells=5, foodSize=4, timeLimit=-1;
	public static boolean mouse=false;
	public static int nSpecies=2, maxDAGNodes=250;
	public static int width=640, height=480;
}
