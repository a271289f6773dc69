/*
 * Exposes a caller-supplied double array as a node's outputs, so that raw inputs can sit in the
 * node list that other nodes read from.
 */
package tallera.oonn.single;

import java.util.List;

public class DoubleArrayWrapperNode implements Node {
    
    private double[] wrappedArray;

    /**
     * Stores the reference and not a copy, so outputs() hands back the caller's own array.
     */
    void setWrappedArray(double[] wrappedArray) {
        this.wrappedArray = wrappedArray;
    }

    public Node copy() {
        return null;
    }

    public void evaluate(List otherNodes) {
        
    }

    public void mutate() {
        
    }

    public double[] outputs() {
        return wrappedArray;
    }

}
