package problems.neural;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Nodes live in one array: slots below nInputs hold inputs, and later slots are computed in order.
 */
public class Network {
  static double mutProbFac = 1.0;
  static double typeMutation = 0.5;
  double mutProb; 
  Node node[];
  public int nInputs, maxNodes;
  double net[];
  NodeFactory nf;  // must be available to create random structure for mutation

  public Network(int nInputs, int maxNodes) {
    this.nInputs = nInputs;
    this.maxNodes = maxNodes;
    node = new Node[maxNodes];
    net = new double[maxNodes];
    // maxNodes equal to nInputs divides by zero, which gives infinity for this double.
    mutProb = mutProbFac/(maxNodes - nInputs);
    nf = new NodeFactory(maxNodes);
  }

  public Network(int nInputs, ArrayList nodeList) {
    this.nInputs = nInputs;
    maxNodes = nInputs + nodeList.size();
    node = new Node[maxNodes];
    net = new double[maxNodes];
    mutProb = mutProbFac/(maxNodes - nInputs);
    nf = new NodeFactory(maxNodes);
    for (int i=0; i<nodeList.size(); i++)
      node[nInputs + i] = (Node) nodeList.get(i);
  }

  public void randomize()
  { randomize(nf); }

  public void randomize(NodeFactory nf) {
     for (int i=nInputs; i<maxNodes; i++)
      node[i] = nf.randNode();  // need NodeFactory to make new node
    System.out.println("Network with: "+maxNodes+" nodes"); // for test only
  }

  public void print(PrintWriter out) {
    out.println(nInputs + " " + maxNodes);
    for (int i=nInputs; i<maxNodes; i++)
      if (node[i] != null) out.println(i + " " + node[i].toString());
  }

  public void print(PrintStream out) {
    out.println(nInputs + " " + maxNodes);
    for (int i=nInputs; i<maxNodes; i++)
      if(node[i] != null) out.println(i + " " + node[i].toString());
  }

  public double out(int i) {
    // Outputs are counted back from the end: out(0) is the last node.
    return net[maxNodes-1-i];
  }

  public void eval(double[] ip) {
    // Copies every value of ip, so ip longer than net overflows it.
    for (int i=0; i<ip.length; i++)
      net[i] = ip[i];
    for (int i=nInputs; i<maxNodes; i++) {
    // Evaluated in index order, so a node sees current values only for lower indices; higher
    // indices still hold the previous call's values. Null slots keep their old value.
    if  (node[i] != null) net[i] = node[i].eval(net); 
    }
  }

  // Caution: must figure out whether input nodes are to be copied or not
  public Network copy() {
    Network c = new Network(nInputs, maxNodes);
    for (int i=0; i<maxNodes; i++)
      if  (node[i] != null)
      	c.node[i] =    node[i].copy();
    return c;
  }

  // assumes identically sized parent networks
  // each child node is a copy of the node from parent 1 or parent 2, chosen at random
  public static Network crossover(Network n1, Network n2) {
    Network child = new Network(n1.nInputs, n1.maxNodes);
    // Expects both parents to have a node in every computed slot; a null there throws
    // NullPointerException.
    for (int i=n1.nInputs; i<n1.maxNodes; i++)
      if (Math.random() < 0.5)
	child.node[i] = n1.node[i].copy();
      else
      	child.node[i] = n2.node[i].copy();
    return child;
  }

  public Network mutate() {
    for (int i=0; i<maxNodes; i++)

      // Each node is mutated with probability mutProb, about one node a call.
      if (node[i] != null && Math.random() < mutProb) {   // difficult case: change the node type
        // With typeMutation 0.5, half of the mutations replace the node with a fresh random one.
        if (Math.random() < typeMutation)
          node[i] = nf.randNode();
        else                     // routine case: change the node parameters
          node[i].mutate();
    }
    return this;
  }
}
