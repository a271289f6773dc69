/*
 * Tests the evolvable network types directly: evaluation changes under mutation, copies keep their
 * level, mutation settings and independence, private helpers reached by reflection, sequence
 * counters and image inputs. Two tests touch static state: Global.useSelfAdaptiveMutation is set
 * and restored, and talleRaDefaults runs TalleRa's settings command so static sizes such as the
 * node row length are in place before image inputs are built.
 */
package tallera.evolvables;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tallera.Global;
import tallera.TalleRa;
import tallera.TalleRaTest;
import tallera.oonn.single.Oonn;

public class EvolvablesTest {
  @Test
  public void modularPerceptronOutputsChangeUnderMutation() {
    DualIntegerModularPerceptron dimp = new DualIntegerModularPerceptron();
    // rowLength is set on the instance before the first evaluate.
    dimp.rowLength = 4;
    int[] first = { 0, 100 };
    int[] second = new int[ 8 ];
    // A fresh perceptron gives two zeros for inputs {0, 100} and eight zeros.
    assertArrayEquals( new int[ 2 ], dimp.evaluate( first, second ) );
    // Two hundred mutations, and the outputs then only have to differ from all zeros.
    for ( int i = 0; i < 200; i++ )
      dimp.mutate();
    assertFalse( Arrays.equals( new int[ 2 ], dimp.evaluate( first, second ) ) );
  }

  @Test
  public void carControlNetworkCopyKeepsItsMutationParametersAndLevel() {
    CarControlNetwork network = new CarControlNetwork();
    // The flag is static and shared by every test, so it is saved and put back in finally even if
    // mutate throws.
    boolean selfAdapt = Global.useSelfAdaptiveMutation;
    Global.useSelfAdaptiveMutation = true;
    try {
      network.mutate();
    } finally {
      Global.useSelfAdaptiveMutation = selfAdapt;
    }
    // One increment must leave the copy at level 2, and the equal strings cover the mutation
    // parameters the self-adaptive mutate set.
    network.incrementLevel();
    CarControlNetwork copy = (CarControlNetwork) network.copy();
    assertEquals( network.toString(), copy.toString() );
    assertEquals( 2, copy.getLevel() );
  }

  @Test
  public void removingASensorKeepsTheBiasSpeedAndAngleWeights() throws Exception {
    CarControlNetwork network = new CarControlNetwork();
    Field field = CarControlNetwork.class.getDeclaredField( "firstConnectionLayer" );
    field.setAccessible( true );
    // The reflected list is the network's own, so what removeSensor does is seen through rows.
    List<List<Double>> rows = (List<List<Double>>) field.get( network );
    // Each weight is set to its row index, so after removal the values show which rows survived.
    for ( int row = 0; row < rows.size(); row++ )
      for ( int i = 0; i < rows.get( row ).size(); i++ )
        rows.get( row ).set( i, (double) row );
    Method removeSensor = CarControlNetwork.class.getDeclaredMethod( "removeSensor" );
    removeSensor.setAccessible( true );
    removeSensor.invoke( network );
    // Five rows remain; rows 0 to 2 still hold 0 to 2, and index 4 holds 5.0, so the row that was
    // at index 5 moved down by one.
    assertEquals( 5, rows.size() );
    for ( int row = 0; row < 3; row++ )
      assertEquals( (double) row, rows.get( row ).get( 0 ), 0 );
    assertEquals( 5.0, rows.get( 4 ).get( 0 ), 0 );
  }

  /** The settings TalleRa starts with (mut 0.1, images of 400 x 300), as when it builds these. */
  static void talleRaDefaults() {
    TalleRaTest.run( () -> TalleRa.main( new String[] { "settings", "task", "tallera.tasks.TrivialTask",
        "pop", "trivial" } ) );
  }

  @Test
  public void recurrentNetworkCopyKeepsItsLevel() {
    RecurrentCCNetwork network = new RecurrentCCNetwork();
    network.incrementLevel();
    assertEquals( 2, ( (RecurrentCCNetwork) network.copy() ).getLevel() );
  }

  @Test
  public void aHybridNetworkCopyIsIndependent() {
    DualHybridNetwork network = new DualHybridNetwork();
    ( (DualIntegerGrowablePerceptron) network.perceptron ).rowLength = 4;
    int[] first = { 1, 5 };
    int[] second = new int[ 8 ];
    // The original is evaluated once before the copy is taken.
    network.evaluate( first, second );
    DualHybridNetwork copy = (DualHybridNetwork) network.copy();
    double[] before = copy.evaluate( first, second );
    double[] original = network.evaluate( first, second );
    for ( int i = 0; i < 50; i++ )
      network.mutate();
    // Fifty mutations must change the original's output while the copy still gives exactly the
    // outputs it gave before.
    assertFalse( Arrays.equals( original, network.evaluate( first, second ) ) );
    assertArrayEquals( before, copy.evaluate( first, second ), 0 );
  }

  @Test
  public void anOonnPrintsChildrenNotYetEvaluated() {
    Oonn oonn = new Oonn();
    // Mutates until the printout contains a node, bounded at 1000 tries so the test always ends.
    for ( int i = 0; i < 1000 && !oonn.toString().contains( "node (" ); i++ )
      oonn.mutate();
    // The pattern requires "network {" followed by a node whose first printed field is 0.
    assertTrue( oonn.toString().matches( "network \\{.*node \\(0, \\d+, .*" ) );
  }

  @Test
  public void positionCountersDivideTheLengthByThePeaksPosition() {
    // The peak 0.5 sits at index 2 of five values, and 5 / 2 = 2.5; both packages' counters must
    // agree on it.
    double[] sequence = { 0.1, 0.2, 0.5, 0.1, 0.1 };
    tallera.evolvables.ecem.counters.Counter ecem = new tallera.evolvables.ecem.counters.PositionInSequenceCounter();
    tallera.oonn.counters.Counter oonn = new tallera.oonn.counters.PositionInSequenceCounter();
    ecem.startCounting();
    oonn.startCounting();
    for ( int i = 0; i < sequence.length; i++ ) {
      ecem.count( sequence[ i ] );
      oonn.count( sequence[ i ] );
    }
    assertEquals( 2.5, ecem.result(), 1e-12 );
    assertEquals( 2.5, oonn.result(), 1e-12 );
  }

  @Test
  public void imageInputsAddedByMutationCountInRange() throws Exception {
    // The settings run first so the static row length and row count used for image sizes are set.
    talleRaDefaults();
    tallera.evolvables.ecem.dual.MultiInputNode ecem = new tallera.evolvables.ecem.dual.MultiInputNode(
        new tallera.evolvables.ecem.counters.AdditionCounter() );
    tallera.oonn.dual.MultiInputNode oonn = new tallera.oonn.dual.MultiInputNode(
        new tallera.oonn.counters.AdditionCounter() );
    Method ecemAdd = ecem.getClass().getDeclaredMethod( "addLargeArrayInput" );
    Method oonnAdd = oonn.getClass().getDeclaredMethod( "addLargeArrayInput" );
    ecemAdd.setAccessible( true );
    oonnAdd.setAccessible( true );
    for ( int i = 0; i < 100; i++ ) {
      ecemAdd.invoke( ecem );
      oonnAdd.invoke( oonn );
    }
    // Math.max keeps the ecem image at least one pixel long if the product is zero.
    int[] white = new int[ Math.max( 1, tallera.evolvables.ecem.dual.Node.rowLength
        * tallera.evolvables.ecem.dual.Node.numberOfRows ) ];
    Arrays.fill( white, 255 );
    // With an all-255 image and no plain inputs, each node's result must be nonzero.
    assertNotEquals( 0, ecem.eval( new double[ 0 ], white ), 0 );
    int[] image = new int[ tallera.oonn.dual.Node.rowLength * tallera.oonn.dual.Node.numberOfRows ];
    Arrays.fill( image, 255 );
    assertNotEquals( 0, oonn.eval( new double[ 0 ], image ), 0 );
  }
}
