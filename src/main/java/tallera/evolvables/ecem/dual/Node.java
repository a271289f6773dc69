/*
 * Node contract: image width and height come from the imgxsize and imgysize properties, and pixel
 * values are divided by 255 during evaluation.
 */
package tallera.evolvables.ecem.dual;

import tallera.TalleRa;
import tallera.Evolvable;

public interface Node extends Evolvable
{
  final static int rowLength = TalleRa.getPropertyInt("imgxsize");
  final static int numberOfRows = TalleRa.getPropertyInt("imgysize");
  final static double intDivisor = 255d;

  public Evolvable copy();
  public double eval(double[] net, int[] array);
  public void mutate();
}
