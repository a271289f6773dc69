/*
 * Runs small programs and checks what they save, load or print: a cyclic object graph and a large
 * int array through Easy's XML save and load, and the printed output of Test and Neural captured
 * through TalleRaTest.run.
 */
package test;

import static org.junit.Assert.*;

import java.io.File;

import tallera.DoStats;

public class ProgramsTest {
  static String run( Runnable main ) {
    return tallera.TalleRaTest.run( main );
  }

  @org.junit.Test
  public void easyTestSavesItsCycle() throws Exception {
    // EasyTest.main writes funny.xml in the working directory, and finally deletes it.
    File file = new File( "funny.xml" );
    try {
      EasyTest.main( new String[ 0 ] );
      EasyTest loaded = (EasyTest) DoStats.load( file.getPath() );
      // The cycle must load back as one object: loaded.b.e is loaded itself, not a second copy.
      assertSame( loaded, loaded.b.e );
    } finally {
      file.delete();
    }
  }

  /**
   * Forty thousand values, i * 7, must save and load back whole within five seconds.
   */
  @org.junit.Test( timeout = 5000 )
  public void aLargeSavedArrayLoadsBackWhole() throws Exception {
    File file = File.createTempFile( "large", ".wox" );
    int[] large = new int[ 40000 ];
    for ( int i = 0; i < large.length; i++ )
      large[ i ] = i * 7;
    try {
      wox.serial.Easy.save( large, file.getPath() );
      assertArrayEquals( large, (int[]) wox.serial.Easy.load( file.getPath() ) );
    } finally {
      file.delete();
    }
  }

  @org.junit.Test
  public void testPrintsTheAnglesOfTheFourQuadrants() {
    String out = run( () -> Test.main( new String[ 0 ] ) );
    // The printout must hold Java's text for the doubles π/4 and 7π/4 after "angle: ".
    assertTrue( out.contains( "angle: " + Math.PI / 4 ) );
    assertTrue( out.contains( "angle: " + 7 * Math.PI / 4 ) );
  }

  @org.junit.Test
  public void neuralPrintsTheGridAndTheSecondNetwork() {
    String[] lines = run( () -> Neural.main( new String[ 0 ] ) ).split( "\n" );
    // The first line holds 100 whitespace-separated values, and the second must parse to -0.8714
    // within 1e-4.
    assertEquals( 100, lines[ 0 ].trim().split( "\\s+" ).length );
    assertEquals( -0.8714, Double.parseDouble( lines[ 1 ] ), 1e-4 );
  }
}
