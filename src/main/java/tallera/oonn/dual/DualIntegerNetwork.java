/*
 * Holds the shape of a DualIntegerToDoubleEvolvable over two integer arrays: two output slots, one
 * Node per output and four intermediate values.
 */
package tallera.oonn.dual;

import tallera.Evolvable;
import tallera.evolvables.DualIntegerToDoubleEvolvable;

public class DualIntegerNetwork implements DualIntegerToDoubleEvolvable {
    
    double[] outputs = new double[2];
    /**
     * Field initialisers run in textual order, so outputs must stay declared above this line for
     * its length to be available here.
     */
    Node[] nodes = new Node[outputs.length];
    double[] intermediates = new double[4];
    
    public void mutate() {
        
    }
    
    public Evolvable copy() {
        return null;
    }

    public double[] evaluate(int[] firstArray, int[] secondArray) {
        return null;
    }
    
}
