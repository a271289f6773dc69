/*
 * Accumulates a run of doubles: startCounting resets, count folds in each value, and result reads
 * the outcome.
 */
package tallera.oonn.counters;

public interface Counter {

    public void startCounting();

    public void count(double dbl);

    public double result();

    public String toString();

}
