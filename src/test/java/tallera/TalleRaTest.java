/*
 * Shared helpers and tests for the TalleRa command-line front end. run captures what code prints
 * to System.out; talleRa calls TalleRa.main through it with results sent to a given folder;
 * javaMain runs a main class in a separate JVM on the same class path and returns its merged
 * output. The tests cover population files from FixedTopologyControllerCreator, the evolve, demo,
 * statistics and batch modes on the trivial task, error messages, and a TruncationEA driven
 * directly.
 */
package tallera;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TalleRaTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Runs TalleRa's main with results written into the temporary folder; returns what it printed. */
  /** Runs the code and returns what it printed. */
  public static String run( Runnable code ) {
    // System.out is global, so anything any thread prints while it is replaced also lands in the
    // buffer.
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut( new PrintStream( out ) );
    try {
      code.run();
    } finally {
      // Restored in finally so a run that throws does not leave System.out pointing at the buffer.
      System.setOut( old );
    }
    // Decoded with the platform default charset.
    return out.toString();
  }

  public static String talleRa( File results, String... args ) {
    // Two extra slots hold the resultsdir setting, added after the caller's arguments.
    String[] all = new String[ args.length + 2 ];
    System.arraycopy( args, 0, all, 0, args.length );
    all[ args.length ] = "resultsdir";
    // The trailing slash matters: the loading message later shows the folder path directly
    // followed by the file name.
    all[ args.length + 1 ] = results.getPath() + "/";
    return run( () -> TalleRa.main( all ) );
  }

  public static String javaMain( String... args ) throws Exception {
    String[] command = new String[ args.length + 3 ];
    // Uses the running JVM's own java binary and class path, so the child sees the same classes.
    command[ 0 ] = System.getProperty( "java.home" ) + "/bin/java";
    command[ 1 ] = "-cp";
    command[ 2 ] = System.getProperty( "java.class.path" );
    System.arraycopy( args, 0, command, 3, args.length );
    // Standard error is merged into standard output, so error messages show up in the returned
    // text.
    Process p = new ProcessBuilder( command ).redirectErrorStream( true ).start();
    // Reading to the end of the stream before waitFor stops the child from blocking on a full
    // output pipe.
    String text = new String( p.getInputStream().readAllBytes() );
    p.waitFor();
    return text;
  }

  @Test
  public void creatorWritesAPopulationFile() throws Exception {
    File file = new File( tmp.getRoot(), "made" );
    FixedTopologyControllerCreator.main( new String[] { file.getPath(), "non-convoluted", "2",
        "0-15-16-17" } );
    // The creator adds .xml to the base name it is given.
    Element root = new SAXBuilder().build( new File( file.getPath() + ".xml" ) ).getRootElement();
    assertEquals( "false", root.getAttributeValue( "convoluted" ) );
    Element controller = root.getChild( "controller" );
    assertEquals( "BasicController", controller.getAttributeValue( "type" ) );
    assertEquals( 16 * 2, controller.getChildren( "connection" ).size() );
    assertEquals( "1", root.getChild( "layer" ).getAttributeValue( "layer" ) );
  }

  @Test
  public void evolveSavesTheBestThenDemoLoadsThem() throws Exception {
    File results = tmp.newFolder();
    String out = talleRa( results, "evolve", "task", "tallera.tasks.TrivialTask", "pop", "trivial",
        "gen", "4", "popsize", "10" );
    // Four generations of ten on the trivial task, numbered from 0, so the last one reported is 3.
    assertTrue( out.contains( "Generation 3, highest: " ) );
    File saved = new File( results, "trivial_0.xml" );
    Element root = new SAXBuilder().build( saved ).getRootElement();
    // The saved file is expected to hold 5 controllers out of a popsize of 10.
    assertEquals( 5, root.getChildren( "controller" ).size() );
    List history = Files.readAllLines( new File( results, "trivial_0.history" ).toPath() );
    // The fourth history entry must start with generation number 3 followed by 1.
    assertTrue( ( (String) history.get( 3 ) ).startsWith( "3 1 " ) );

    // Demo is pointed at a copy under another name, showing that it loads whichever file the pop
    // setting names.
    Files.copy( saved.toPath(), new File( results, "trivial_0_copy.xml" ).toPath() );
    out = talleRa( results, "demo", "task", "tallera.tasks.TrivialTask", "pop", "trivial_0_copy",
        "popsize", "10" );
    assertTrue( out.contains( "Loading population " + results.getPath() + "/trivial_0_copy.xml" ) );
    assertTrue( out.contains( "Demo fitness: " ) );
  }

  @Test
  public void statisticsEvaluatesThePopulation() {
    String out = talleRa( tmp.getRoot(), "statistics", "task", "tallera.tasks.TrivialTask", "pop",
        "trivial", "popsize", "6" );
    // Takes the text after each label up to the end of its line.
    String mean = out.substring( out.indexOf( "Mean: " ) + 6 ).split( "\n" )[ 0 ];
    String sd = out.substring( out.indexOf( "Sd: " ) + 4 ).split( "\n" )[ 0 ];
    // A nonzero mean and a positive standard deviation show the six members were evaluated and
    // scored differently.
    assertNotEquals( 0.0, Double.parseDouble( mean ), 0.0 );
    assertTrue( Double.parseDouble( sd ) > 0 );
  }

  @Test
  public void batchAveragesTheRounds() throws Exception {
    File results = tmp.newFolder();
    talleRa( results, "batch", "task", "tallera.tasks.TrivialTask", "pop", "trivial", "gen", "3",
        "popsize", "6", "batchrounds", "2" );
    // The batch run writes one history per round, trivial_0 and trivial_1, and puts the averages
    // in trivial_batchtest_0.
    List rounds = Files.readAllLines( new File( results, "trivial_batchtest_0.history" ).toPath() );
    double sum = 0;
    for ( int round = 0; round < 2; round++ ) {
      List lines = Files.readAllLines( new File( results, "trivial_" + round + ".history" ).toPath() );
      // Takes the third space-separated field of the third line of each round's history.
      sum += Double.parseDouble( ( (String) lines.get( 2 ) ).split( " " )[ 2 ] );
    }
    String[] averaged = ( (String) rounds.get( 2 ) ).split( " " );
    assertEquals( "2", averaged[ 0 ] );
    assertEquals( "1", averaged[ 1 ] );
    // The averaged line keeps 2 and 1 in its first two fields, and its third must equal the mean
    // of the two rounds' values.
    assertEquals( sum / 2, Double.parseDouble( averaged[ 2 ] ), 1e-9 );
  }

  @Test
  public void missingSettingsAndUnknownModesAreReported() throws Exception {
    assertTrue( javaMain( "tallera.TalleRa", "evolve", "pop", "trivial" ).contains(
        "No task type specified" ) );
    assertTrue( javaMain( "tallera.TalleRa", "evolve", "task", "tallera.tasks.TrivialTask" )
        .contains( "No initial population specified" ) );
    assertTrue( talleRa( tmp.getRoot(), "fly", "task", "tallera.tasks.TrivialTask", "pop",
        "trivial" ).contains( "Execution mode not recognized" ) );
  }

  @Test
  public void aBlankPopulationEvolves() {
    // Built directly with a trivial task, bypassing TalleRa's argument handling.
    TruncationEA ea = new TruncationEA( 4, new tallera.tasks.TrivialTask() );
    ea.createBlankPopulation();
    // Adds a layer to the blank population before it evolves.
    ea.createNewLayer( 0, 17, false );
    // Two generations are numbered 0 and 1, so the captured output must report generation 1.
    String out = run( () -> ea.evolve( 2, 0, 1 ) );
    assertTrue( out, out.contains( "Generation 1, highest: " ) );
    // The history must hold one entry per generation run.
    assertEquals( 2, ea.getCurrentHistory().size() );
  }
}
