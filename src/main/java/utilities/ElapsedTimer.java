package utilities;

/**
 * Measures the time since it was created or last reset.
 */
public class ElapsedTimer {
  private long start = System.currentTimeMillis();

  public long elapsed() {
    // Uses the wall clock, so a change to the system time shifts the result and can make it
    // negative.
    return System.currentTimeMillis() - start;
  }

  public void reset() {
    start = System.currentTimeMillis();
  }

  public String toString() {
    return elapsed() + " ms elapsed";
  }
}
