/*
 * Exercises the second car-racing code: the Evolve program with a hill climber, the DoStats and
 * EvoStats summaries, a CarRacing2Competition subclass with still cars, and TalleRa evolving a ccn
 * population on one track, several tracks or more tracks over time, then reloading it for a demo.
 * Several tests set fields of Global before the call that is meant to read them.
 */
package tallera;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tallera.ea.HillClimber;
import tallera.evolvables.CarControlNetwork;
import tallera.tasks.CarRacing2BasicTask;
import utilities.StatisticalSummary;

public class Race2JobsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void evolveSavesTheBestNetworkAndTheHistory() throws Exception {
    // Evolve saves under results/ in the working directory, not the temporary folder, so the file
    // is deleted in finally.
    File best = new File( "results/test-evolvedfor1.xml" );
    try {
      Evolve.main( new String[] { "tallera.evolvables.FixedCarControlNetwork",
          "tallera.tasks.CarRacing2BasicTask", "tallera.ea.HillClimber", "track=1.xml", "gen=4",
          "savebest=test-evolvedfor1.xml" } );
      assertTrue( DoStats.load( best.getPath() ) instanceof tallera.evolvables.FixedCarControlNetwork );
      // The history file named by Evolve.historyFilename must hold one line per generation, 4
      // here.
      assertEquals( 4, Files.readAllLines( new File( Evolve.historyFilename ).toPath() ).size() );
    } finally {
      best.delete();
    }
  }

  @Test
  public void doStatsSummarisesTheEvaluations() throws Exception {
    // The track to race is chosen through Global, set before the task is built.
    Global.carRace2TrackToLoad = "1.xml";
    StatisticalSummary ss = DoStats.doStats( new CarControlNetwork(), new CarRacing2BasicTask(), 5 );
    assertEquals( 5, ss.n() );
  }

  @Test
  public void evoStatsRecordsTheBestOfEachGeneration() {
    Global.carRace2TrackToLoad = "2.xml";
    Global.numberOfGenerations = 3;
    // evolveOnce must return one best value per generation, so 3 generations give 3 entries.
    double[] history = EvoStats.evolveOnce( new HillClimber(), new CarRacing2BasicTask(),
        new CarControlNetwork() );
    assertEquals( 3, history.length );
    assertFalse( Double.isNaN( history[ 2 ] ) );
    // A run shorter than the sample points leaves those points empty.
    Global.numberOfGenerations = 11;
    // With 11 generations and one run, the first sample slot gets one value and the second gets
    // none.
    EvoStats.Stats stats = EvoStats.doStats( new CarRacing2BasicTask(), new CarControlNetwork(), 1 );
    assertEquals( 1, stats.sss[ 0 ].n() );
    assertEquals( 0, stats.sss[ 1 ].n() );
  }

  @Test
  public void aCompetitionNeedsTwoCars() {
    // This anonymous subclass uses one track, no setup, no drawing and the fixed action {-1, -1}
    // for every vehicle, so evaluate runs without any controller logic.
    Competition competition = new tallera.competitions.CarRacing2Competition() {
      public problems.race2.Track[] getTracks() {
        return new problems.race2.Track[] { new problems.race2.LoadableLineBufferTrack( "tracks/1.xml" ) };
      }

      public String toString() {
        return "still cars";
      }

      public void initialize( Evolvable[] evolvables, problems.race2.Vehicle[] vehicles,
          problems.race2.Track track ) {
      }

      public int[] takeAction( Evolvable evolvable, problems.race2.Vehicle vehicle,
          problems.race2.Track track, boolean visual, int whichVehicle ) {
        return new int[] { -1, -1 };
      }

      public void doAdditionalDrawing( java.awt.Graphics2D g ) {
      }
    };
    // A single entrant gives null, and two entrants give one result each.
    assertNull( competition.evaluate( new Evolvable[] { new CarControlNetwork() }, false ) );
    assertEquals( 2, competition.evaluate( new Evolvable[] { new CarControlNetwork(),
        new CarControlNetwork() }, false ).length );
  }

  /** Evolves pop ccn on a race2 task under TalleRa, then loads the saved .wox and demos it. */
  void evolveAndReload( String task, String... more ) {
    // ccn population, one generation of 6; settings such as track are appended after these.
    String[] args = { "evolve", "task", task, "pop", "ccn", "gen", "1", "popsize", "6" };
    String[] all = new String[ args.length + more.length ];
    System.arraycopy( args, 0, all, 0, args.length );
    System.arraycopy( more, 0, all, args.length, more.length );
    String out = TalleRaTest.talleRa( tmp.getRoot(), all );
    assertTrue( out, out.contains( "Generation 0, highest: " ) );
    assertTrue( new File( tmp.getRoot(), "ccn_0.wox" ).exists() );
    // The EA is built on the task TalleRa.getTask() returns after that run, then loads the saved
    // ccn_0.wox.
    TruncationEA ea = new TruncationEA( 6, TalleRa.getTask() );
    ea.loadPopulation( "ccn_0.wox", true );
    // runDemo's printout is captured so the demo fitness line can be checked.
    out = TalleRaTest.run( () -> ea.runDemo( false ) );
    assertTrue( out, out.contains( "Demo fitness: " ) );
  }

  @Test
  public void talleRaRacesACcnPopulationOnOneTrack() {
    evolveAndReload( "tallera.tasks.CarRacing2BasicTask", "track", "1.xml" );
    // The track argument must end up in Global.carRace2TrackToLoad.
    assertEquals( "1.xml", Global.carRace2TrackToLoad );
  }

  @Test
  public void talleRaRacesACcnPopulationOnSeveralTracks() {
    evolveAndReload( "tallera.tasks.CarRacing2MultiTask" );
  }

  @Test
  public void talleRaRacesACcnPopulationOnMoreTracksAsItImproves() {
    evolveAndReload( "tallera.tasks.CarRacing2IncrementalTask" );
  }
}
