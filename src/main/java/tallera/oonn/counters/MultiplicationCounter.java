/*
 * Multiplies the counted values, starting from 1 after startCounting, so an empty run reports 1
 * and counting 2 then 3 reports 6.
 */
package tallera.oonn.counters;

public class MultiplicationCounter implements Counter {

    double total = 1;

    public void startCounting() {
        total = 1;
    }

    public void count(double dbl) {
        total *= dbl;
    }

    public double result() {
        return total;
    }

    public String toString() {
        return "multiplication";
    }
}
