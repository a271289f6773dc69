/*
 * Provides the StandardEvolvable operations: evaluating a double input array, mutating in place,
 * and copying as an Evolvable.
 */
package tallera.evolvables.ecem.single;

import tallera.Evolvable;
import tallera.evolvables.StandardEvolvable;

public class StandardNetwork implements StandardEvolvable {
    
    public double[] evaluate(double[] inputs) {
        return new double[0];
    }
    
    public void mutate() {
        
    }
    
    public Evolvable copy() {
        return null;
    }
    
}
