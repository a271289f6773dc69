/*
 * Node outputting the smallest net value among its input slots.
 */
package problems.neural;

public class Min extends MultiInputNode {
  public double eval(double[] net) {
    double x = Double.MAX_VALUE;
    for (int i = 0; i < ip.length; i++)
      x = Math.min(x, net[ip[i]]);
    return x;
  }
}
