/*
 * Declares an evolvable that maps two integer arrays to an array of doubles.
 */
package tallera.evolvables;

import tallera.Evolvable;

public interface DualIntegerToDoubleEvolvable extends Evolvable {
   double[] evaluate (int[] firstInputArray, int[] secondInputArray);
}
