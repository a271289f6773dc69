/*
 * Runs PhototaxisTask through TalleRa's evolve command and checks that a saved population file
 * appears, then checks that changeTarget switches the light between red and another colour.
 */
package tallera.tasks;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tallera.TalleRaTest;

public class PhototaxisTaskTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void talleRaEvolvesAPhototaxisPopulation() {
    // Two generations of six into the rule's folder; the run must report generation 1 and write
    // phototaxis_0.xml.
    String out = TalleRaTest.talleRa( tmp.getRoot(), "evolve", "task",
        "tallera.tasks.PhototaxisTask", "pop", "phototaxis", "gen", "2", "popsize", "6",
        "changetarget", "true" );
    assertTrue( out, out.contains( "Generation 1, highest: " ) );
    assertTrue( new java.io.File( tmp.getRoot(), "phototaxis_0.xml" ).exists() );
  }

  @Test
  public void theChangetargetSettingAlternatesTheLight() {
    // The "none" command only applies the settings, here changetarget true.
    TalleRaTest.talleRa( tmp.getRoot(), "none", "task", "tallera.tasks.TrivialTask", "pop",
        "trivial", "changetarget", "true" );
    PhototaxisTask task = new PhototaxisTask();
    // The first switch leaves the target not red and the second makes it red again.
    task.changeTarget();
    assertFalse( task.targetIsRed() );
    task.changeTarget();
    assertTrue( task.targetIsRed() );
  }
}
