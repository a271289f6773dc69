/*
 * Running-sum counter that resets to zero and adds each counted value.
 */
package tallera.evolvables.ecem.counters;

public class AdditionCounter implements Counter {

  double sum = 0d;

  public void startCounting() {
    sum = 0d;
  }

  public void count(double dbl) {
    sum = sum + dbl;
  }

  public double result() {
    return sum;
  }
}
