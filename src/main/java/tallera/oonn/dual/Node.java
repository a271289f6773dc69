/*
 * Contract for dual nodes: eval reads a network value array and a flattened integer image, and the
 * constants give the image width and height and the divisor of 255 for cell values.
 */
package tallera.oonn.dual;

import tallera.TalleRa;
import tallera.Evolvable;

public interface Node extends Evolvable {

    /**
     * Interface constants are set once, when Node is first initialised, from the imgxsize and
     * imgysize properties.
     */
    final public static int rowLength = TalleRa.getPropertyInt("imgxsize");
    final public static int numberOfRows = TalleRa.getPropertyInt("imgysize");

    final public static double intDivisor = 255.0;

    Evolvable copy();

    double eval(double[] net, int[] largeArray);

    void mutate();
}
