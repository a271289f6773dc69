/*
 * Node outputting the sum of its inputs' net values.
 */
package problems.neural;

public class Sum extends MultiInputNode {
  public double eval(double[] net) {
    double tot = 0;
    for (int i = 0; i < ip.length; i++)
      tot += net[ip[i]];
    return tot;
  }
}
