/*
 * Tracks the smallest value counted since startCounting.
 */
package tallera.evolvables.ecem.counters;

public class MinCounter implements Counter {

  double min = Double.POSITIVE_INFINITY;

  public void startCounting() 
  {
    min = Double.POSITIVE_INFINITY;
  }

  public void count(double dbl) 
  {
    if (dbl < min)
      min = dbl;
  }

  public double result() 
  {
    // An empty run, or one holding only positive infinity, reports 0 rather than infinity.
    if (min == Double.POSITIVE_INFINITY)
      return 0;
    else
      return min;
  }

}
