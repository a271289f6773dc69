/*
 * Reads a network from text. A size line holds input and total node counts. Each later line holds
 * a node index, a class name and its parameters. Text after // is dropped.
 */
package problems.neural;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.StringTokenizer;

public class NetworkReader {
  static int sizeTokens = 2, minTokens = 2, defaultMaxNodes = 250;

  // first argument is name of file to be read from
  public static void main(String[] args) throws Exception {
    String inFile = args[0];
    BufferedReader in = new BufferedReader(new FileReader(inFile));
    Network net = read(in,System.out);
    System.out.println("Read the network; now printing...");
    net.print(System.out);
  }

  static String comment = "//";

  public static Network read(BufferedReader ip, PrintStream out) throws Exception
  { return read(ip, out, defaultMaxNodes); }

  // reads in a network from an input stream
  public static Network read(BufferedReader ip, PrintStream out, int maxAllowedNodes) throws Exception
  {
    StringTokenizer st = getSizeLine(ip);
    int nInputs = Integer.parseInt(st.nextToken());
    int maxNodes = Integer.parseInt(st.nextToken());

    // The size is checked before any arrays are built, so an oversized header fails at once.
    if (maxNodes > maxAllowedNodes)
      throw new Exception(maxNodes+" exceeds allowed network size: "+maxAllowedNodes);

    NodeFactory nf = new NodeFactory(maxNodes);
    Network net = new Network(nInputs, maxNodes);
    String raw;
    while ((raw = ip.readLine()) != null) {
      String line = stripComment(raw);
      st = new StringTokenizer(line);
      try {
        // Blank and comment-only lines fall below minTokens and are skipped. For example, "7 Sum 0
        // 3 // hidden" sets node[7] to a Sum of slots 0 and 3.
        if (st.countTokens() >= minTokens) {
          int index = Integer.parseInt(st.nextToken());
          net.node[index] = nf.getNode(st);
        }
      }
      
      catch (Exception e) {
        // A parse or index error is rewrapped with the raw line.
        throw new Exception("Problem reading network line: "+raw, e);
      }
    }
    out.println("Made network with "+maxNodes+" total nodes");
    return net;
  } 

  // ignore lines which just contain comments
  public static StringTokenizer getSizeLine(BufferedReader in) throws Exception{
    String line = stripComment(in.readLine());
    StringTokenizer st = new StringTokenizer(line);
    // Any line without exactly two tokens is skipped by another recursive call.
    if (st.countTokens() == sizeTokens) return st;
    else return getSizeLine(in);
  }
  
  public static String stripComment(String raw) {
    if (raw.indexOf(comment) != -1)
      return raw.substring(0,raw.indexOf(comment));
    else
      return raw;
  }
}
