/*
 * This is the base for nodes that read several earlier net slots listed in ip. Subclasses supply
 * only eval. The ip indices come from StringUtil parsing or from the factory's random pick.
 */
package problems.neural;

import java.util.StringTokenizer;

public abstract class MultiInputNode implements Node {
  public int[] ip;

  public static void main(String[] args) {
    // For a class name such as Sum, the inputs are slots 1, 2 and 3. On net {0,2,4,8,10}, Sum
    // gives 14 and Max gives 8.
    String description = args[0] + " 1 2 3";
    double[] net = {0, 2, 4, 8, 10};

    NodeFactory nodeFactory = new NodeFactory(net.length);
    Node node = nodeFactory.getNode(description);

    System.out.println("Original: " + node + " : " + node.eval(net));
    Node copy = node.copy();
    System.out.println("Copy:     " + copy + " : " + copy.eval(net));
  }



  public void init(StringTokenizer st) throws Exception {
    ip = StringUtil.getIntArray(st);
  }

  public void randomize(NodeFactory nf) {
    ip = nf.randInputArray();
  }

  public Node copy() {
    try {
      // This builds the same subclass by reflection, so that subclass needs a public no-argument
      // constructor. A failure returns null.
      MultiInputNode node = (MultiInputNode) getClass().newInstance();
      // The fresh array keeps the copy's inputs apart from the original's.
      int[] copyIp = new int[ip.length];
      for (int i = 0; i < copyIp.length; i++)
        copyIp[i] = ip[i];
      node.ip = copyIp;
      return node;
    }
    catch (Exception e) {
      return null;
    }
  }

  public void mutate() {}

  public String toString() {
    return NodeFactory.unpackage(this.getClass().getName()) + " " + StringUtil.getString(ip);
  }
}
