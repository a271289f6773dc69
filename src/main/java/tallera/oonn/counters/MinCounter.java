/*
 * Tracks the smallest counted value, starting from positive infinity so that any finite first
 * value replaces it.
 */
package tallera.oonn.counters;

public class MinCounter implements Counter {
    
    double min = Double.POSITIVE_INFINITY;

    public void startCounting() {
        min = Double.POSITIVE_INFINITY;
    }

    public void count(double dbl) {
        if (dbl < min) {
            min = dbl;
        }
    }

    public double result() {
        // With nothing counted the sentinel is still positive infinity, so 0 is reported instead;
        // counting only positive infinity also yields 0.
        if (min == Double.POSITIVE_INFINITY) {
            return 0;
        } else {
            return min;
        }
    }
 
    public String toString() {
        return "min";
    }

}
