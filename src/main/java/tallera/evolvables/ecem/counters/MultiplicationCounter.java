/*
 * Running-product counter that starts at 1, so an empty run yields 1.
 */
package tallera.evolvables.ecem.counters;

public class MultiplicationCounter implements Counter {

    double total = 1d;

    public void startCounting() 
    {
      total = 1d;
    }

    public void count(double dbl) 
    {
      total = total * dbl;
    }

    public double result() {
      return total;
    }

}
