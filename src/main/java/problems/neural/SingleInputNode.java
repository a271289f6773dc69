/*
 * This is the base for nodes fed by one net slot ip. ip is read as one integer token or picked at
 * random. copy builds the same subclass by reflection and returns null if that fails.
 */
package problems.neural;

import java.util.StringTokenizer;

public abstract class SingleInputNode implements Node {
  int ip;

  public void init(StringTokenizer st) {
    ip = Integer.parseInt(st.nextToken());
  }

  public void randomize(NodeFactory nf) {
    ip = nf.randInput();
  }

  public Node copy() {
    try {
      SingleInputNode node = (SingleInputNode) getClass().newInstance();
      node.ip = ip;
      return node;
    }
    catch (Exception e) {
      return null;
    }

  }

  public void mutate() {}

  public String toString() {
    return NodeFactory.unpackage(this.getClass().getName()) + " " + ip;
  }
}
