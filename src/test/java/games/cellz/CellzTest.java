/*
 * Tests for the Cellz dish simulation and the programs built on it. A fixed-force Push control
 * makes a cell's behaviour predictable, so single updateModel steps can be checked against
 * hand-worked mass, radius, position and velocity for eating food, eating another species,
 * splitting and paying for thrust. The remaining tests run ConvertPerceptron, EvolveController,
 * NeuralControl and TalleRa with Cellz tasks and check their output or files, and one checks that
 * WeightedSum caps its force.
 */
package games.cellz;

import static org.junit.Assert.*;

import games.math.Vector2d;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tallera.TalleRaTest;
import utilities.StatisticalSummary;

public class CellzTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A control that pushes with a fixed force and splits above a mass. */
  static class Push implements CellControl {
    Vector2d force;
    double splitAbove;

    Push( double fx, double fy, double splitAbove ) {
      force = new Vector2d( fx, fy );
      this.splitAbove = splitAbove;
    }

    /**
     * Returns a new vector on each call, so changes the caller makes to the result never reach the
     * stored force.
     */
    public Vector2d getForce( CellModel me, Collection particles ) {
      return new Vector2d( force.x, force.y );
    }

    public boolean split( CellModel me ) {
      // Strictly greater, so a cell exactly at splitAbove does not split; the tests that must not
      // split pass 1000.
      return me.mass > splitAbove;
    }
  }

  @Test
  public void aCellEatsFoodItTouchesAndNewFoodAppears() {
    // A seeded Random gives the same food placement on every run.
    DishModel dish = new DishModel( 640, 480, new Random( 1 ) );
    // The assertions below expect this three-argument constructor to give a mass of 50.
    CellModel cell = new CellModel( 100, 100, new Push( 0, 0, 1000 ) );
    Food food = new Food( 103, 100, 4 );
    dish.add( cell );
    dish.add( food );
    dish.updateModel();
    assertFalse( food.valid );
    assertFalse( dish.particles.contains( food ) );
    // The expected gain of 16 is the food's size 4 squared, so the mass goes from 50 to 66.
    assertEquals( 50 + 16, cell.mass, 1e-9 );
    // The radius is expected to be the square root of the mass: sqrt(66) is about 8.12.
    assertEquals( Math.sqrt( 66 ), cell.radius(), 1e-9 );
    assertEquals( 2, dish.particles.size() ); // the cell and a new food
    assertEquals( 66, dish.cellMass(), 1e-9 );
  }

  @Test
  public void aHeavierCellEatsAnotherSpeciesButNotItsOwn() {
    DishModel dish = new DishModel( 640, 480, new Random( 1 ) );
    Push one = new Push( 0, 0, 1000 ), other = new Push( 0, 0, 1000 );
    // big and kin share the control object one, while prey gets a separate Push with equal
    // settings; the test expects species to follow the control object itself, not its values.
    CellModel big = new CellModel( 100, 100, one, 80 );
    CellModel kin = new CellModel( 105, 100, one, 40 );
    CellModel prey = new CellModel( 95, 100, other, 30 );
    dish.add( big );
    dish.add( kin );
    dish.add( prey );
    dish.updateModel();
    assertTrue( kin.valid );
    assertFalse( prey.valid );
    // big takes all 30 of prey's mass (80 + 30 = 110) and none of kin's, so the total is 110 + 40
    // = 150.
    assertEquals( 110, big.mass, 1e-9 );
    assertEquals( 150, dish.cellMass(), 1e-9 );
  }

  @Test
  public void aCellSplitsIntoTwoHalvesMovingApart() {
    DishModel dish = new DishModel( 640, 480, new Random( 1 ) );
    // A mass of 100 is above the threshold 90, so the cell splits on the first update; the force
    // (5, 0) gives it x velocity.
    CellModel cell = new CellModel( 300, 200, new Push( 5, 0, 90 ), 100 );
    dish.add( cell );
    dish.updateModel();
    assertEquals( 2, dish.particles.size() );
    // Relies on the collection's iteration order putting the parent first and the new child
    // second.
    CellModel child = (CellModel) dish.particles.toArray()[ 1 ];
    assertEquals( cell.mass, child.mass, 1e-9 );
    assertTrue( cell.v.x > 0 );
    // The two halves move apart with equal and opposite x velocity, and their equal masses add up
    // to the total cell mass.
    assertEquals( -cell.v.x, child.v.x, 1e-9 );
    assertEquals( cell.mass * 2, dish.cellMass(), 1e-9 );
  }

  @Test
  public void pushingMovesTheCellAndCostsMass() {
    DishModel dish = new DishModel( 640, 480, new Random( 1 ) );
    CellModel cell = new CellModel( 300, 200, new Push( 10, 0, 1000 ) );
    dish.add( cell );
    dish.updateModel();
    // A thrust of magnitude 10 is expected to cost 0.1 * friction * 10 of mass in one step.
    assertEquals( 50 - 0.1 * Settings.friction * 10, cell.mass, 1e-9 );
    // The acceleration is force over the starting mass, 10 / 50 = 0.2, and one step moves x by
    // that much, from 300 to 300.2.
    assertEquals( 300 + 10 / 50.0, cell.s.x, 1e-9 );
  }

  @Test
  public void convertPerceptronWritesAndScoresTheNetwork() throws Exception {
    File network = new File( tmp.getRoot(), "network.txt" );
    ConvertPerceptron.main( new String[] { "BestWeights.txt", network.getPath() } );
    String text = new String( Files.readAllBytes( network.toPath() ) );
    assertTrue( text.startsWith( "19 " ) );
    // The written text goes straight back into the evaluator, so this also checks that the
    // converted format can be read again.
    StatisticalSummary ss = FitnessEvaluator.evaluateDAG( text, 100, 2 );
    assertEquals( 2, ss.n() );
    assertTrue( ss.mean() > 0 );
  }

  @Test
  public void evolveControllerComparesEvolvedAndHandDesigned() {
    // Only the final comparison line in the captured output is checked, not the values it reports.
    String out = TalleRaTest.run( () -> EvolveController.main( new String[] { "2", "50" } ) );
    assertTrue( out, out.contains( "Sig diff (evo v. hand): " ) );
  }

  @Test
  public void neuralControlCountsItsExtraInputs() {
    String out = TalleRaTest.run( () -> NeuralControl.main( new String[ 0 ] ) );
    assertTrue( out, out.contains( "Force: (" ) );
  }

  @Test
  public void talleRaEvolvesCellzControllers() throws Exception {
    // The first run uses the trivial population; the second needs a subsumption definition, which
    // FixedTopologyControllerCreator writes into its own folder first.
    String out = TalleRaTest.talleRa( tmp.getRoot(), "evolve", "task", "tallera.tasks.CellzTask",
        "pop", "trivial", "gen", "1", "popsize", "6" );
    assertTrue( out, out.contains( "Generation 0, highest: " ) );
    File definitions = tmp.newFolder();
    // The second run finds this definition through definitionsdir, which is passed with a trailing
    // slash appended.
    tallera.FixedTopologyControllerCreator.main( new String[] {
        definitions.getPath() + "/subsumption", "non-convoluted", "2", "0-15-16-17", "0-15-27-29" } );
    out = TalleRaTest.talleRa( tmp.getRoot(), "evolve", "task",
        "tallera.tasks.CellzTaskWithSubsumption", "pop", "subsumption", "definitionsdir",
        definitions.getPath() + "/", "gen", "1", "popsize", "6" );
    assertTrue( out, out.contains( "Generation 0, highest: " ) );
    // With gen 1 only generation 0 runs, and its population is expected to be saved as
    // subsumption_0.xml in the results folder.
    assertTrue( new File( tmp.getRoot(), "subsumption_0.xml" ).exists() );
  }

  @Test
  public void aStrongWeightedSumPushesWithTheMostForce() {
    WeightedSum ws = new WeightedSum( SensorControl.nElements );
    for ( int i = 0; i < ws.w.length; i++ )
      java.util.Arrays.fill( ws.w[ i ], 1000 );
    double[] food = new double[ SensorControl.nElements ];
    java.util.Arrays.fill( food, 1 );
    Vector2d force = ws.getForce( food, new double[ SensorControl.nElements ], new Vector2d(), 50 );
    // Weights of 1000 with every food input at 1 push the raw sum far past any cap, so the force
    // must come out at exactly Settings.maxForce.
    assertEquals( Settings.maxForce, force.mag(), 1e-9 );
  }
}
