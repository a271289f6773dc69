/*
 * Extends MultiInputNode with protected hooks that return null or 0, or do nothing.
 */
package tallera.evolvables.ecem.dual;

public class MultiInputTanhNode extends MultiInputNode
{
  protected MultiInputNode createCopy()
  {
    return null;
  }

  protected void startCounting()
  {

  }

  protected void count(double dbl)
  {

  }

  protected double result()
  {
    return 0d;
  }

}
