/*
 * Tests for the text network format and its nodes: reading a network and printing it back
 * unchanged, evaluating and copying multi-input nodes through MultiInputNode.main, parsing int
 * lists with StringUtil, and bounding how much one mutation changes.
 */
package problems.neural;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.junit.Test;

public class NetworkTextTest {
  /**
   * Sends System.out to a buffer while main runs and restores it in finally, so output goes back
   * to the console even if main throws.
   */
  static String run( String... args ) throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut( new PrintStream( out ) );
    try {
      MultiInputNode.main( args );
    } finally {
      System.setOut( old );
    }
    return out.toString();
  }

  @Test
  public void aNetworkPrintsBackAsItWasRead() throws Exception {
    // The printed form must match this text exactly, trailing newlines included. The leading
    // comment line is added only to the reader's input, so the reader is expected to skip it, and
    // its messages go to a buffer that is never read.
    String text = "2 6\n2 Sum 0 1\n3 Prod 0 1\n4 Tanh 2\n5 Max 3 4\n";
    Network net = NetworkReader.read( new BufferedReader( new StringReader( "// comment\n" + text ) ),
        new PrintStream( new ByteArrayOutputStream() ) );
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    net.print( new PrintStream( printed ) );
    assertEquals( text, printed.toString() );
  }

  @Test
  public void multiInputNodesEvaluateAndCopy() throws Exception {
    // For Sum, the copy's line must follow the original's with the same value, 14.0.
    assertTrue( run( "Sum" ).contains( "Original: Sum 1 2 3 : 14.0\nCopy:     Sum 1 2 3 : 14.0" ) );
    assertTrue( run( "Prod" ).contains( "Prod 1 2 3 : 64.0" ) );
    assertTrue( run( "Min" ).contains( "Min 1 2 3 : 2.0" ) );
  }

  @Test
  public void intArraysReadEveryTokenLeft() {
    StringTokenizer st = new StringTokenizer( "Sum 4 5 6" );
    st.nextToken();
    assertArrayEquals( new int[] { 4, 5, 6 }, StringUtil.getIntArray( st ) );
    // getIntArray uses up the tokenizer, so a second call on it finds nothing and returns an empty
    // array, not null.
    assertEquals( 0, StringUtil.getIntArray( st ).length );
    assertEquals( "4 5 6", StringUtil.getString( new int[] { 4, 5, 6 } ) );
  }

  @Test
  public void aMutationChangesAboutOneNode() {
    Network net = new Network( 2, 202 );
    net.randomize();
    String[] before = new String[ net.maxNodes ];
    // Each node is recorded by its text plus its identity hash, so a changed description and a
    // replacement object with the same text both normally count as a change.
    for ( int i = net.nInputs; i < net.maxNodes; i++ )
      before[ i ] = net.node[ i ] + "@" + System.identityHashCode( net.node[ i ] );
    net.mutate();
    int changed = 0;
    for ( int i = net.nInputs; i < net.maxNodes; i++ )
      if ( !before[ i ].equals( net.node[ i ] + "@" + System.identityHashCode( net.node[ i ] ) ) )
        changed++;
    // Only an upper bound is checked: a few changed nodes pass, but a mutation that rewrites 20 or
    // more fails.
    assertTrue( "changed " + changed, changed < 20 );
  }
}
