/*
 * Accumulator contract: call startCounting, then count per value, then result.
 */
package tallera.evolvables.ecem.counters;

public interface Counter 
{
  public void startCounting();

  public void count(double dbl);

  public double result();

}
