/*
 * Sums every counted value, starting from zero after startCounting, so an empty run reports 0 and
 * counting 2 then 3 reports 5.
 */
package tallera.oonn.counters;

public class AdditionCounter implements Counter {

    double sum = 0;

    public void startCounting() {
        sum = 0;
    }

    public void count(double dbl) {
        sum += dbl;
    }

    public double result() {
        return sum;
    }

    public String toString() {
        return "addition";
    }
}
