/*
 * A parameterless node that emits a fresh uniform value in [0, 1) on every eval.
 */
package problems.neural;

import java.util.Random;
import java.util.StringTokenizer;

public class Rand implements Node {

  static Random r = new Random();

  public void randomize(NodeFactory nf) {}

  public void init(StringTokenizer st) {}

  /**
   * It holds no per-instance state, so copy returns this same object.
   */
  public Node copy() { return this; }

  public double eval(double[] net) { return r.nextDouble(); }

  public void mutate() {}

  public String toString() {
    return NodeFactory.unpackage(this.getClass().getName());
  }
}
