package utilities;

/**
 * Running mean, standard deviation and extremes of a series of values.
 */
public class StatisticalSummary {
  private int n;
  private double sum, sumsq;
  /**
   * An empty summary reports min +infinity and max -infinity, and merging it leaves the other's
   * extremes unchanged.
   */
  private double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;

  public void add( double d ) {
    n++;
    sum += d;
    sumsq += d * d;
    min = Math.min( min, d );
    max = Math.max( max, d );
  }

  /** Merges the values of another summary into this one. */
  public void add( StatisticalSummary ss ) {
    // Merging is exact because counts and sums simply add.
    n += ss.n;
    sum += ss.sum;
    sumsq += ss.sumsq;
    min = Math.min( min, ss.min );
    max = Math.max( max, ss.max );
  }

  public int n() {
    return n;
  }

  public double mean() {
    return n == 0 ? 0 : sum / n;
  }

  /** The sample standard deviation; 0 for fewer than two values. */
  public double sd() {
    if ( n < 2 )
      return 0;
    // The max guards against a small negative from rounding. For 1, 2, 3: (14 - 36/3) / 2 = 1, so
    // sd is 1.
    return Math.sqrt( Math.max( 0, ( sumsq - sum * sum / n ) / ( n - 1 ) ) );
  }

  public double stdErr() {
    return n == 0 ? 0 : sd() / Math.sqrt( n );
  }

  public double max() {
    return max;
  }

  public double min() {
    return min;
  }

  /** The t-value of the difference between the two means. */
  public static double sigDiff( StatisticalSummary a, StatisticalSummary b ) {
    // The standard errors combine as the root of the sum of their squares.
    double se = Math.sqrt( a.stdErr() * a.stdErr() + b.stdErr() * b.stdErr() );
    return ( a.mean() - b.mean() ) / se;
  }

  public String toString() {
    return "n = " + n + "\nmin = " + min + "\nmax = " + max + "\nmean = " + mean()
        + "\nsd = " + sd() + "\nse = " + stdErr();
  }
}
