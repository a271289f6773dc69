package tallera.evolvables;

import tallera.Evolvable;

/**
 * Evolvable that is evaluated on two integer input arrays.
 */
public interface DualIntegerEvolvable extends Evolvable {
    /** evaluate this network, using two input arrays */
    int[] evaluate(int[] firstArray, int[] secondArray);
}
