/*
 * Sums the counted values and reports 2 * (sigmoid(4 * sum) - 0.5), which equals tanh(2 * sum), so
 * the result lies between -1 and 1 and an empty sum reports 0.
 */
package tallera.oonn.counters;

public class TanHCounter implements Counter {

    private double sum;

    public void startCounting() {
        sum = 0;
    }

    public void count(double dbl) {
        sum += dbl;
    }

    public double result() {
        return 2 * (1 / (1 + Math.exp(-4 * sum)) - 0.5);
    }

    public String toString() {
        return "tanh";
    }
}
