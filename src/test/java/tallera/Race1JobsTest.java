/*
 * Runs the first car-racing tasks end to end through TalleRa, one short generation each, and
 * checks that generation 0 is reported and that the expected population file appears in a
 * temporary results folder. The evolve helper builds the shared arguments and appends each task's
 * own settings.
 */
package tallera;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Race1JobsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * gen 1 and popsize 6 keep each run to one small generation; the task name is prefixed with the
   * tallera.tasks package.
   */
  String evolve( String task, String pop, String... more ) {
    String[] args = { "evolve", "task", "tallera.tasks." + task, "pop", pop, "gen", "1",
        "popsize", "6" };
    String[] all = new String[ args.length + more.length ];
    System.arraycopy( args, 0, all, 0, args.length );
    System.arraycopy( more, 0, all, args.length, more.length );
    // talleRa adds a resultsdir pointing at the temporary folder, so every file a run saves is
    // removed after the test.
    String out = TalleRaTest.talleRa( tmp.getRoot(), all );
    assertTrue( out, out.contains( "Generation 0, highest: " ) );
    return out;
  }

  @Test
  public void sensorTaskEvolvesABasicControllerOnEitherCar() throws Exception {
    // The sensor task needs a controller definition, which is written first into its own folder.
    File definitions = tmp.newFolder();
    FixedTopologyControllerCreator.main( new String[] { definitions.getPath() + "/sensor",
        "non-convoluted", "2", "0-5-6-7" } );
    evolve( "CarRacingSensorTask", "sensor", "definitionsdir", definitions.getPath() + "/",
        "carmodel", "OldCarModel", "randomstart", "true", "sensevol", "true" );
    evolve( "CarRacingSensorTask", "sensor", "definitionsdir", definitions.getPath() + "/",
        "carmodel", "NewCarModel" );
    // Both runs share one results folder, and the second is expected to save under suffix 1
    // instead of replacing sensor_0.xml.
    assertTrue( new File( tmp.getRoot(), "sensor_1.xml" ).exists() );
  }

  @Test
  public void fieldAndSequenceTasksEvolveTheirControllers() {
    evolve( "CarRacingFieldTask", "field", "carmodel", "NewCarModel" );
    evolve( "CarRacingSequenceTask", "sequence", "carmodel", "NewCarModel" );
    assertTrue( new File( tmp.getRoot(), "field_0.xml" ).exists() );
    assertTrue( new File( tmp.getRoot(), "sequence_0.xml" ).exists() );
  }

  @Test
  public void visualTaskEvolvesTheModularPerceptron() {
    evolve( "CarRacingVisualTask", "dimp", "carmodel", "OldCarModel" );
    // This task's population is saved as .wox instead of .xml.
    assertTrue( new File( tmp.getRoot(), "dimp_0.wox" ).exists() );
  }
}
