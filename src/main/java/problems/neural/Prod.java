/*
 * Node outputting the product of its inputs' net values.
 */
package problems.neural;

public class Prod extends MultiInputNode {
  public double eval(double[] net) {
    double tot = 1.0;
    for (int i = 0; i < ip.length; i++)
      tot *= net[ip[i]];
    return tot;
  }
}
