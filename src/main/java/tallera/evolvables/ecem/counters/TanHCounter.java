/*
 * Sums counted values and reports the sum squashed into a bounded range.
 */
package tallera.evolvables.ecem.counters;

public class TanHCounter implements Counter {

  private double sum = 0d;

  public void startCounting() {
    sum = 0d;
  }

  public void count(double dbl) {
    sum += dbl;
  }

  // squashes sum into a -1 to 1 range
  public double result() {
    // 2 * (sigmoid(4 * sum) - 0.5) equals tanh(2 * sum); for example, a sum of 0 gives 0, and
    // large sums approach 1 or -1.
    return (2d * ( 1d / (1d + Math.exp(-4d * sum)) - 0.5d));
  }

}
