/*
 * Combines weighted inputs through a swappable Counter; each input is either an index into a
 * network value array or an (x, y) cell of a flattened integer image, paired with a strength. eval
 * resets the counter, feeds it every weighted input and returns its result. mutate applies one of
 * seven random changes: swap the counter, add or remove network inputs, add image inputs, or
 * jitter strengths with Gaussian noise scaled by the mut property. Each input array and its
 * strength array are parallel and are replaced whole when resized.
 */
package tallera.evolvables.ecem.dual;

import tallera.TalleRa;
import tallera.Evolvable;
import tallera.evolvables.ecem.MutationBase;
import tallera.evolvables.ecem.counters.Counter;

import java.util.Random;

public class MultiInputNode implements Node {

  final int XPOS = 0;
  final int YPOS = 1;
  final int largeArrayDimensions = 2;
  final Random r = new Random();
  /**
   * Serves both as the standard deviation of a new input's strength and as the noise scale when
   * strengths are jittered.
   */
  final double mutationRate = TalleRa.getPropertyDouble("mut");

  int[] netInputs = new int[0];
  double[] netInputStrengths = new double[0];

  /**
   * Each row is an (x, y) pair; x selects the row and y the column within a row of rowLength
   * cells.
   */
  int[][] largeArrayInputs = new int[0][largeArrayDimensions];
  double[] largeArrayInputStrengths = new double[0];

  private Counter counter;
  /**
   * Upper bound, exclusive, for the network indices that addNetInput draws.
   */
  int maxNetSize;

  /**
   * Starts with a randomly chosen counter and no inputs.
   */
  public MultiInputNode() {
    changeCounter();
  }

  public MultiInputNode(Counter counter) {
    this.counter = counter;
  }

  public Evolvable copy() {
    MultiInputNode other = new MultiInputNode();
    other.netInputs = new int[netInputs.length];
    for (int i = 0; i < netInputs.length; i++) {
       other.netInputs = netInputs;
    }

    // Coordinates are copied element by element, so the copy's rows are separate arrays.
    other.largeArrayInputs = new int[largeArrayInputs.length][largeArrayDimensions];
    for (int i = 0; i < largeArrayInputs.length; i++) {
      for(int j = 0; j < largeArrayDimensions; j++) {
        other.largeArrayInputs[i][j] = largeArrayInputs[i][j];
      }
    }

    // Strengths go into fresh arrays, so jittering the copy's weights leaves this node's weights
    // unchanged.
    other.netInputStrengths = new double[netInputStrengths.length];
    copyOneDArray(netInputStrengths, other.netInputStrengths);

    other.largeArrayInputStrengths = new double[largeArrayInputStrengths.length];
    copyOneDArray(largeArrayInputStrengths, other.largeArrayInputStrengths);

   return other;
  }

  /**
   * Requires a non-null counter and indices within net and largeArray; the counter is reset first,
   * so its state never carries over between calls.
   */
  public double eval(double[] net, int[] largeArray)
  {
    counter.startCounting();
    for (int i = 0; i < netInputs.length; i++)
    {
      counter.count(net[netInputs[i]] * netInputStrengths[i]);
    }
    for (int i = 0; i < largeArrayInputs.length; i++)
    {
      // Row-major flattening: with rowLength 10, the cell (2, 3) maps to 2 * 10 + 3 = 23.
      int pos = ( (largeArrayInputs[i][XPOS] * rowLength) + largeArrayInputs[i][YPOS]);
      // Dividing by 255 scales a 0 to 255 pixel to 0 to 1 before the strength is applied.
      counter.count(((double)largeArray[pos] / intDivisor) * largeArrayInputStrengths[i]);
    }
    return counter.result();
  }

  public void mutate()
  {
    // Gives 0 to 6, so each of the seven mutations has a one in seven chance.
    int whichMutation = (int) (Math.random() * 7);

    switch(whichMutation) 
    {
      case 0: changeCounter();
      break;
      case 1: addNetInput();
      break;
      case 2: removeNetInput();
      break;
      case 3: changeInputStrengths(netInputStrengths, mutationRate);
      break;
      case 4: addLargeArrayInput();
      break;
      case 5: removeLargeArrayInput();
      break;
      case 6: changeInputStrengths(largeArrayInputStrengths, mutationRate);
      break;
    }
  }

  /**
   * The counter's running state is discarded; the value may be null if MutationBase fails to
   * instantiate a class.
   */
  private void changeCounter()
  {
    counter = MutationBase.getCounter();
  }

  /**
   * Grows both parallel arrays by one, copies the old entries and fills the last slot.
   */
  private void addNetInput()
  {
    int[] newNetInputs = new int[netInputs.length + 1];
    double[] newNetInputStrengths = new double[netInputStrengths.length + 1];
    
    copyOneDArray(netInputs, newNetInputs);
    copyOneDArray(netInputStrengths, newNetInputStrengths);

    // new random input from 0 to max
    newNetInputs[netInputs.length] = (int) (Math.random() * maxNetSize);
    // With mut = 0.1, about 95% of new strengths fall within ±0.2.
    newNetInputStrengths[netInputs.length] = r.nextGaussian() * mutationRate;
    
    netInputs = newNetInputs;
    netInputStrengths = newNetInputStrengths;
  }

  private void removeNetInput()
  {
    // An empty node stays unchanged.
    if (netInputs.length == 0)
      return;

    // Removal example: with inputs [a, b, c, d] and index 1, the first loop keeps a and the second
    // shifts c and d left, giving [a, c, d].
    int inputToRemove = (int) (Math.random() * netInputs.length);
    int[] newNetInputs = new int[netInputs.length - 1];
    double[] newNetInputStrengths = new double[netInputStrengths.length - 1];
    
    for (int i = 0; i < inputToRemove; i++)
    {
      newNetInputs[i] = netInputs[i];
      newNetInputStrengths[i] = netInputStrengths[i];
    }

    for (int i = inputToRemove; i < (netInputs.length - 1); i++)
    {
      newNetInputs[i] = netInputs[i + 1];
      newNetInputStrengths[i] = netInputStrengths[i + 1];
    }

    netInputs = newNetInputs;
    netInputStrengths = newNetInputStrengths;
  }

  private void addLargeArrayInput() 
  {
    int[][] newLAInputs = new int[largeArrayInputs.length + 1][largeArrayDimensions];
    double[] newLAInputStrengths = new double[largeArrayInputStrengths.length + 1];
    
    copyTwoDArray(largeArrayInputs, newLAInputs);
    copyOneDArray(largeArrayInputStrengths, newLAInputStrengths);
    
    // y is drawn from [0, rowLength) and x from [0, numberOfRows), which keeps the flattened index
    // in eval within rowLength * numberOfRows.
    newLAInputs[largeArrayInputs.length][YPOS] = (int) (Math.random() * rowLength);
    newLAInputs[largeArrayInputs.length][XPOS] = (int) (Math.random() * numberOfRows);
    newLAInputStrengths[largeArrayInputs.length] = r.nextGaussian() * mutationRate;

    largeArrayInputs = newLAInputs;
    largeArrayInputStrengths = newLAInputStrengths;
  }

  private void removeLargeArrayInput()
  {

  }

  /**
   * Adjusts the passed array in place, so passing the node's own strength field updates the node
   * without reassignment.
   */
  public void changeInputStrengths(double[] weights, double magnitude)
  {
      for (int i = 0; i < weights.length; i++) {
        weights[i] += r.nextGaussian() * magnitude;
      }
  }

  /**
   * Copies from.length elements, so to must be at least as long; any extra slots stay untouched
   * for the caller to fill.
   */
  public void copyOneDArray(double[] from, double[] to)
  {
    for (int i = 0; i < from.length; i++)
      to[i] = from[i];
  }

  public void copyOneDArray(int[] from, int[] to) 
  {
    for (int i = 0; i < from.length; i++)
      to[i] = from[i];
  }

  /**
   * Copies each row up to the source row's length; the destination must have at least as many rows
   * and columns.
   */
  public void copyTwoDArray(int[][] from, int[][] to) 
  {
    for (int i = 0; i < from.length; i++)
      for (int j = 0; j < from[i].length; j++)
        to[i][j] = from[i][j];
  }
}
