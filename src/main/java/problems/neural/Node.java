/*
 * The contract each network node meets: it is built, randomized, copied, evaluated and mutated.
 */
package problems.neural;

import java.util.StringTokenizer;

public interface Node {
  void init(StringTokenizer st) throws Exception;
  void randomize(NodeFactory nf);
  Node copy();
  double eval(double net[]);
  void mutate();
}
