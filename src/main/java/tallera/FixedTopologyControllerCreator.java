/*
 * Builds an XML population holding one fixed-topology BasicController element and one layer
 * description, then writes it to a file. main reads the file name, the convolution flag and the
 * update count from the first three arguments. Each later argument of the form a-b-c-d adds a
 * dense block of connections from every index a..b to every index c..d on layer 1. The shared
 * outputter's encoding is set at the start of main, before any saving.
 */
package tallera;

import tallera.controllers.Connection;

import org.jdom.Element;

/**
 * Creates a population file holding a single fixed-topology controller.
 * Arguments: file name, "convoluted" or "non-convoluted", number of updates,
 * followed by connection ranges of the form from1-to1-from2-to2.
 */

public class FixedTopologyControllerCreator {
  /**
   * Shared with savePopulationToDisk; its UTF-8 encoding is set in main.
   */
  static org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter();
  
  public static void main( String[] args ) {
    outputter.getFormat().setEncoding( "UTF-8" );
    //The file name for the saved population.
    String filename = args[ 0 ];
    // "run" becomes "run.xml"; "run.xml" stays unchanged.
    if ( !filename.endsWith( ".xml" ) )
      filename += ".xml";

    Element pop = new Element( "population" );
    Element con = new Element( "controller" );
    con.setAttribute( "fixedtopology", "true" );
    con.setAttribute( "type", "BasicController" );
    // Any other value prints a message and exits with status -1 before anything is written.
    if ( args[ 1 ].equals( "convoluted" ) )
      pop.setAttribute( "convoluted", "true" );
    else if ( args[ 1 ].equals( "non-convoluted" ) )
      pop.setAttribute( "convoluted", "false" );
    else {
      System.out
          .println( "Please specify convoluted or non-convoluted network" );
      System.exit( -1 );
    }
    //The number of updates is the third argument.
    con.setAttribute( "updates",
      "" + Integer.parseInt( args[ 2 ] ) );
    pop.addContent( con );
    // A single layer 1 covering bus positions 0 to 100 without plastic connections; the
    // connections added below all use layer 1 to match.
    pop.addContent( new LayerProperties( 1,
      0,
      100,
      false ).getElement() );
    
    for ( int i = 3; i < args.length; i++ ) {
      // "2-4-10-11" gives tokens 2, 4, 10, 11 and so 3 times 2 = 6 connections; fewer than four
      // tokens throws.
      java.util.StringTokenizer st = new java.util.StringTokenizer( args[ i ],
        "-" );
      addConnectionsFrom( Integer.parseInt( st.nextToken() ),
        Integer.parseInt( st.nextToken() ),
        Integer.parseInt( st.nextToken() ),
        Integer.parseInt( st.nextToken() ),
        con,
        1 );
    }
    savePopulationToDisk( filename, pop );
  }

  /**
   * Both ranges are inclusive; if f1 > t1 or f2 > t2 nothing is added.
   */
  public static void addConnectionsFrom( int f1, int t1, int f2, int t2,
      Element el, int layer ) {
    for ( int i = f1; i <= t1; i++ )
      for ( int j = f2; j <= t2; j++ )
        el.addContent( new Connection( i, j, layer, false, true ).getElement() );
  }

  // Save population to disk.
  public static void savePopulationToDisk( String filename, Element saveElement ) {
    System.out.print( "Saving population '" + filename + "'... " );
    try {
      // false overwrites any existing file; errors are printed and not rethrown, so main ends
      // normally.
      java.io.BufferedWriter bw = new java.io.BufferedWriter( new java.io.FileWriter(
        filename,
        false ) );
      org.jdom.Document document = new org.jdom.Document( saveElement );
      outputter.output( document, bw );
      bw.write( "\n" );
      bw.close();
      System.out.println( "Done." );
    } catch ( Exception e ) {
      System.out.println( "Error!" );
      e.printStackTrace();
    }
  }
}
