package problems.neural;

import java.util.Random;
import java.util.StringTokenizer;

public class NodeFactory {
  static Random r = new Random();
  static String packagePrefix = "problems.neural.";
  static int defaultMaxInputs = 10;

  /**
   * randInputArray gives 1 to maxInputs-1 inputs; with 10 that is 1 to 9.
   */
  int maxInputs = defaultMaxInputs;    // Used for picking nodes from the input array, must be less 
                                       // than total (allowable) number of nodes)

  static Class defaultNodeClasses[] = {  // "classes" refers to Java class files
  Prod.class,
  Sum.class,
  Const.class,
  Rand.class,
  Tanh.class,
  Max.class,
  Min.class,
  };

  Class nodeClasses[];
  // node classes to pick from in randNode()
  int nNodes;  // Total number of nodes allowed in network

  // test only
  public static void main(String[] args) {
    String description = "Max 0 1 2 5";
    
    
  }

  public NodeFactory(int nNodes)
  { this(nNodes, defaultNodeClasses); }

  public NodeFactory(int nNodes, Class[] nodeClasses) {
    this.nNodes = nNodes;
    this.nodeClasses = nodeClasses;
  }

  // this is used to create a node from a string - also used in network reads
  public Node getNode(String description) {
  	
    return getNode(new StringTokenizer(description));
  }

  // this is a read-specific method
  public Node getNode(StringTokenizer st) {
    try {
      String nodeClassName = st.nextToken();

      // The first token is a simple class name and is looked up in problems.neural.
      Class nodeClass = Class.forName(packagePrefix + nodeClassName);

      Node node = (Node) nodeClass.newInstance();
      	node.init(st);
      return node;
    }
    catch (Exception e) {
      // Errors are printed and null is returned, so a bad class name leaves a null node, and the
      // network skips null nodes.
      System.out.println("In getNode(): "+e);
      return null;
      }
    }
  


  public Node randNode() {
       try {
         Class nodeClass = nodeClasses[r.nextInt(nodeClasses.length)];
         Node node = (Node) nodeClass.newInstance();
         node.randomize(this);
         return node;
       }
       catch (Exception e) {
   	System.out.println("Exception: "+e);
   	return null;
       }
     }

  public int randInput() {
    // Any index in 0 to nNodes-1, so it can pick an input, the node itself or a later node.
    return r.nextInt(nNodes);
  }

  public int[] randInputArray() {
    // nextInt needs a positive bound, so maxInputs must be at least 2.
    int in = 1 + r.nextInt(maxInputs - 1);  // at least one
    int[] a = new int[in];
    for (int i=0; i<in; i++)
      a[i] = randInput();
    return a;
  }

  public static String unpackage(String fullName) {
    // "problems.neural.Sum" gives "Sum".
    return fullName.substring(1+fullName.lastIndexOf("."));
  }
}
