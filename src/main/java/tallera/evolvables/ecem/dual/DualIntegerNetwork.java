/*
 * Holds a two-slot output array, a matching two-slot Node array and four intermediate values;
 * evaluate and copy return null, and mutate changes nothing.
 */
package tallera.evolvables.ecem.dual;

import tallera.Evolvable;
import tallera.evolvables.DualIntegerToDoubleEvolvable;

public class DualIntegerNetwork implements DualIntegerToDoubleEvolvable {

double[] outputs = new double[2];
Node[] nodes = new Node[outputs.length];
double[] intermediates = new double[4];

   public double[] evaluate(int[] firstArray, int[] secondArray) {
    return null;
  }

  public Evolvable copy() {
    return null;
  }

  public void mutate() {

  }

  }
