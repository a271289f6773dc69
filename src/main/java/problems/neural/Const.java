/*
 * A leaf node that outputs a constant c. c is parsed from text or drawn as a Gaussian scaled by
 * 0.1, and each mutation adds an unscaled unit Gaussian.
 */
package problems.neural;

import java.util.Random;
import java.util.StringTokenizer;

public class Const implements Node {
  static Random r = new Random();
  public double scale = 0.1;
  public double c;

  public void init(StringTokenizer st) throws Exception {
    c = new Double(st.nextToken()).doubleValue();
  }

  public void randomize(NodeFactory nf) {
    c = scale * r.nextGaussian();
  }

  public Node copy() {
    Const x = new Const();
    x.c = c;
    return x;
  }

  public double eval(double[] net) {
    return c;
  }

  public void mutate() {
    c += r.nextGaussian();
  }

  public String toString() {
    // This prints as the class name then c, which is the form getNode and init read back.
    return NodeFactory.unpackage(this.getClass().getName()) + " " + c;
  }
}
