/*
 * Evolvable network with a 64-slot bus of doubles and a matching node array. mutate picks add,
 * remove or change with equal odds; evaluate returns an empty array and copy returns null.
 */
package tallera.evolvables.ecem.dual;

import tallera.Evolvable;
import tallera.evolvables.DualIntegerToDoubleEvolvable;

import java.util.Random;

public class Network implements DualIntegerToDoubleEvolvable
{
  Random r = new Random();
  int numberOfInputs = 2;
  int maxBusLength = 64;
  double[] bus = new double [maxBusLength];
  Node[] nodes = new Node [maxBusLength];

  public void mutate()
  {
    // add, remove or change a node
    int action = (int) (Math.random() * 3);

    switch( action )
    {
      case 0: addNode(); break;
      case 1: removeNode(); break;
      case 2:
        // The absolute Gaussian is truncated; for example, -0.7 gives 3.5, which becomes 3, so
        // small counts, including 0, are most common.
        int s = (int) (5d * Math.abs(r.nextGaussian()));
        mutateNode(s);
        break;
    }
  }

  private void addNode()
  {
  }

  private void removeNode()
  {
  }

  private void mutateNode(int howMany)
  {
  }

  public Evolvable copy()
  {
    return null;
  }

  public double[] evaluate(int[] firstArray, int[] secondArray)
  {
    return new double [0];
  }
}
