/*
 * A DualIntegerToDoubleEvolvable whose nodes live in a fixed array of bus slots; mutate picks one
 * of three actions with equal chance: add a node, remove a node, or mutate some number of nodes.
 */
package tallera.oonn.dual;

import tallera.Evolvable;
import tallera.evolvables.DualIntegerToDoubleEvolvable;

import java.util.Random;

public class Network implements DualIntegerToDoubleEvolvable {
    
    Random r = new Random();
    int numberOfInputs = 2;
    int maxBusLength = 64;
    
    /**
     * Sized from maxBusLength, which is 64, when the object is built; changing maxBusLength later
     * does not resize the array.
     */
    Node[] nodes = new Node[maxBusLength];
    
    public void mutate() {
        // Truncating gives 0, 1 or 2, each with equal chance.
        int action = (int)(Math.random() * 3);
        switch (action) {
            case 0: addNode();
                    break;
            case 1: removeNode();
                    break;
            case 2: 
                // Five times a half-normal draw, truncated: a draw of -0.7 gives (int) 3.5 = 3,
                // and any draw smaller than 0.2 in size gives 0.
                int s = (int)(5 * Math.abs(r.nextGaussian()));
                mutateNode(s);
        }
    }
    
    private void addNode() {
        
    }
    
    private void removeNode() {
        
    }
    
    private void mutateNode(int howMany) {
        
    }
    
    public Evolvable copy() {
        return null;
    }

    public double[] evaluate(int[] firstArray, int[] secondArray) {
        return new double[0];
    }
    
}
