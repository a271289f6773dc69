/*
 * Tests the car tasks: that a random start begins from the aim point closest to the car, and that
 * the manual task leaves one key listener on each new view. Settings are changed through TalleRa's
 * settings command and switched back in finally.
 */
package tallera.tasks;

import static org.junit.Assert.*;

import org.junit.Test;

import problems.race.CarModel;
import problems.race2.SimpleView;
import tallera.Evolvable;
import tallera.Global;
import tallera.TalleRa;
import tallera.TalleRaTest;

public class CarTasksTest {
  @Test
  public void aRandomStartCountsFromTheAimPointNearestIt() {
    // Turns on randomstart and chooses OldCarModel before the task is built.
    TalleRaTest.run( () -> TalleRa.main( new String[] { "settings", "task",
        "tallera.tasks.TrivialTask", "pop", "trivial", "randomstart", "true", "carmodel",
        "OldCarModel" } ) );
    // A one-element array, so the anonymous subclass can count into a captured final variable.
    final int[] mismatches = new int[ 1 ];
    CarRacingTask task = new CarRacingTask() {
      // A constant action, so evaluation needs nothing from the null evolvable.
      public int[] takeAction( Evolvable evolvable, CarModel model, int timestep ) {
        return new int[] { -1, -1 };
      }

      public void initModel( CarModel model, Evolvable evolvable ) {
        // Each start counts as a mismatch unless lastAimPoint equals the aim index nearest the
        // car's position.
        if ( lastAimPoint != aimChain.getClosestIndex( model.getPosition() ) )
          mismatches[ 0 ]++;
      }
    };
    try {
      for ( int i = 0; i < 5; i++ )
        task.evaluate( null, false );
    } finally {
      TalleRaTest.run( () -> TalleRa.main( new String[] { "settings", "task",
          "tallera.tasks.TrivialTask", "pop", "trivial", "randomstart", "false" } ) );
    }
    assertEquals( 0, mismatches[ 0 ] );
  }

  @Test
  public void theArrowKeysReachEachNewView() {
    Global.carRace2TrackToLoad = "1.xml";
    CarRacing2ManualTask task = new CarRacing2ManualTask();
    for ( int evaluation = 0; evaluation < 2; evaluation++ ) {
      // Each pass gets a new view, and calling initialize twice must still leave exactly one key
      // listener on it.
      task.view = new SimpleView( task );
      TalleRaTest.run( () -> {
        task.initialize( null, null, null );
        task.initialize( null, null, null );
      } );
      assertEquals( 1, task.view.getKeyListeners().length );
    }
  }
}
