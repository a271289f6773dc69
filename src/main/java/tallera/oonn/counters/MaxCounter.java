/*
 * Tracks the largest counted value, starting from negative infinity so that any finite first value
 * replaces it.
 */
package tallera.oonn.counters;

public class MaxCounter implements Counter {
    
    double max = Double.NEGATIVE_INFINITY;

    public void startCounting() {
        max = Double.NEGATIVE_INFINITY;
    }

    public void count(double dbl) {
        if (dbl > max) {
            max = dbl;
        }
    }

    public double result() {
        // With nothing counted the sentinel is still negative infinity, so 0 is reported instead;
        // counting only negative infinity also yields 0.
        if (max == Double.NEGATIVE_INFINITY) {
            return 0;
        } else {
            return max;
        }
    }
 
    public String toString() {
        return "max";
    }
    
}
