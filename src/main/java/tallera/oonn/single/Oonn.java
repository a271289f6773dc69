package tallera.oonn.single;

import tallera.Evolvable;
import tallera.evolvables.StandardEvolvable;

import java.util.ArrayList;
import java.util.List;

/**
 * Evolvable that wraps a two-output network and feeds it one input array.
 */
public class Oonn implements StandardEvolvable {

    Node root;
    //once this wrapper node is set up appropriately with some data
    //it doesn't need to be created again
    DoubleArrayWrapperNode wrapper;
    List inputList;

    public Oonn() {
        inputList = new ArrayList();
        root = new Network(2);
        wrapper = new DoubleArrayWrapperNode();
        // The wrapper sits at index 0 of the list the root network sees.
        inputList.add(wrapper);
    }

    /**
     * The input array is wrapped by reference, then the whole network is evaluated.
     */
    public double[] evaluate(double[] inputs) {
        wrapper.setWrappedArray(inputs);
        root.evaluate(inputList);
        return root.outputs();
    }

    public void mutate() {
        root.mutate();
    }

    /**
     * Keeps the new wrapper and input list and replaces only the root with a copy.
     */
    public Evolvable copy() {
        Oonn other = new Oonn();
        other.root = root.copy();
        return other;
    }

    public String toString() {
        return root.toString();
    }
}
