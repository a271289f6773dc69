package problems.simplebot;

/** Simple robot demo.
 * The robot is a little bot wandering around an environment in search
 * for one or more light sources. Obstacles block its movement.<br>
 * <br>
 * To test the control set-up you can try to direct the robot to a light
 * source using the mouse. The buttons represent turn left, forward, and
 * turn right. The labels show the current light sensor readings for
 * light sources 0 and 1.
 */

class Simplebot {

    /**
     * The model builds its own view: a 400 by 300 area with 2 light sources, 5 obstacles, a window
     * and the control panel.
     */
    public static void main( String[] args ) {
        System.out.println ("Starting Simplebot...");
        new SimplebotModel (400, 300, 2, 5, true, true);
    }
}
