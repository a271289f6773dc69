/*
 * Tracks the largest value counted since startCounting.
 */
package tallera.evolvables.ecem.counters;

public class MaxCounter implements Counter{

  double max = Double.NEGATIVE_INFINITY;

  public void startCounting() {
    max = Double.NEGATIVE_INFINITY;
  }

  public void count(double dbl) 
  {
    if (dbl > max)
      max = dbl;
  }

  public double result() 
  {
    // An empty run, or one holding only negative infinity, reports 0 rather than infinity.
    if (max == Double.NEGATIVE_INFINITY)
      return 0;
    else
      return max;
  }
}
