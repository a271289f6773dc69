/*
 * Checks StatisticalSummary's mean, standard deviation, standard error and maximum on known
 * samples, that merging one summary into another matches adding every value, and that sigDiff
 * gives the t value of two means.
 */
package utilities;

import static org.junit.Assert.*;

import org.junit.Test;

public class StatisticalSummaryTest {
  /**
   * Builds a summary by adding the values one at a time.
   */
  static StatisticalSummary of( double... values ) {
    StatisticalSummary ss = new StatisticalSummary();
    for ( double v : values )
      ss.add( v );
    return ss;
  }

  @Test
  public void meanSdAndMaxOfASample() {
    StatisticalSummary ss = of( 2, 4, 4, 4, 5, 5, 7, 9 );
    assertEquals( 5, ss.mean(), 1e-12 );
    // The mean is 40 / 8 = 5, the squared deviations sum to 9+1+1+1+0+0+4+16 = 32, and dividing by
    // n - 1 = 7 gives the variance.
    assertEquals( Math.sqrt( 32.0 / 7 ), ss.sd(), 1e-12 );
    assertEquals( ss.sd() / Math.sqrt( 8 ), ss.stdErr(), 1e-12 );
    assertEquals( 9, ss.max(), 0 );
    // An empty summary reports a standard deviation of 0.
    assertEquals( 0, new StatisticalSummary().sd(), 0 );
  }

  @Test
  public void mergingEqualsAddingEveryValue() {
    StatisticalSummary merged = of( 1, 2, 3 );
    merged.add( of( 10, 20 ) );
    StatisticalSummary all = of( 1, 2, 3, 10, 20 );
    assertEquals( all.mean(), merged.mean(), 1e-12 );
    assertEquals( all.sd(), merged.sd(), 1e-12 );
    assertEquals( 20, merged.max(), 0 );
  }

  @Test
  public void sigDiffIsTheTValueOfTheMeans() {
    StatisticalSummary a = of( 1, 2, 3 ), b = of( 4, 5, 6 );
    // Each sample has variance 1 with n - 1, so the error is sqrt(1/3 + 1/3); the mean difference
    // 2 - 5 = -3 gives about -3.674.
    double se = Math.sqrt( 1.0 / 3 + 1.0 / 3 );
    assertEquals( -3 / se, StatisticalSummary.sigDiff( a, b ), 1e-12 );
  }
}
