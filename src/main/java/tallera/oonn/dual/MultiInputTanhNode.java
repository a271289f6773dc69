/*
 * Extends MultiInputNode with protected counting hooks, startCounting, count and result, together
 * with a createCopy method.
 */
package tallera.oonn.dual;

public class MultiInputTanhNode extends MultiInputNode {

    protected MultiInputNode createCopy() {
        return null;
    }
    protected void startCounting() {
        
    }

    protected void count(double dbl) {
        
    }

    protected double result() {
        return 0;
    }
    
}
