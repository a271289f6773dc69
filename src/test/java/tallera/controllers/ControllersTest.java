/*
 * Exercises the controller types end to end and in memory. evolveSaveAndDemo runs TalleRa's evolve
 * command on TrivialTask, reads the saved best back as XML and checks its controller type, then
 * runs the demo command on that saved file. The remaining tests build controllers from the
 * definitions folder through load and check copying, XML round trips, resetting before a first
 * step, mutation once layer properties are set, and how outputs respond to inputs.
 */
package tallera.controllers;

import static org.junit.Assert.*;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tallera.TalleRaTest;

public class ControllersTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Evolves a shipped definition on TrivialTask, then demos the saved best from results. */
  Element evolveSaveAndDemo( String pop, String type ) throws Exception {
    // A fresh subfolder of the rule's per-test folder, so each evolve run writes its saved
    // population somewhere empty.
    File results = tmp.newFolder();
    String out = TalleRaTest.talleRa( results, "evolve", "task", "tallera.tasks.TrivialTask", "pop",
        pop, "gen", "3", "popsize", "10" );
    // The whole output is the assertion message, so a failed run shows its full log.
    assertTrue( out, out.contains( "Generation 2, highest: " ) );
    // The evolve run saves its best as the population name plus "_0.xml", for example "trivial"
    // gives trivial_0.xml in results.
    File saved = new File( results, pop + "_0.xml" );
    Element root = new SAXBuilder().build( saved ).getRootElement();
    // The type attribute of the saved controller element must name the class the shipped
    // definition selects.
    assertEquals( type, root.getChild( "controller" ).getAttributeValue( "type" ) );
    // Passing pop + "_0" makes demo load the file just saved instead of the shipped definition.
    out = TalleRaTest.talleRa( results, "demo", "task", "tallera.tasks.TrivialTask", "pop", pop
        + "_0", "popsize", "10" );
    assertTrue( out, out.contains( "Controller type: " + type ) );
    assertTrue( out, out.contains( "Demo fitness: " ) );
    return root;
  }

  @Test
  public void basicControllerCycle() throws Exception {
    evolveSaveAndDemo( "trivial", "BasicController" );
  }

  @Test
  public void convolutedControllerCycle() throws Exception {
    evolveSaveAndDemo( "convoluted", "ConvolutedController" );
  }

  @Test
  public void sharedWeightControllerCycle() throws Exception {
    evolveSaveAndDemo( "sharedweight", "SharedWeightController" );
  }

  @Test
  public void annealingControllerCycle() throws Exception {
    evolveSaveAndDemo( "annealing", "AnnealingController" );
  }

  @Test
  public void modularControllerCycle() throws Exception {
    evolveSaveAndDemo( "modular", "ModularController" );
  }

  static Controller load( String definition ) throws Exception {
    // The path is relative to the working directory, so these tests must run from the folder that
    // holds definitions/.
    Element root = new SAXBuilder().build( new File( "definitions/" + definition ) ).getRootElement();
    return Controller.createController( root.getChild( "controller" ) );
  }

  @Test
  public void everyTypeRoundTripsThroughItsElement() throws Exception {
    String[] files = { "trivial.xml", "convoluted.xml", "sharedweight.xml", "annealing.xml",
        "modular.xml" };
    org.jdom.output.XMLOutputter out = new org.jdom.output.XMLOutputter();
    for ( String file : files ) {
      Controller controller = load( file );
      // The copy must be of the same class and give identical XML from getElement, so any
      // attribute or child element the copy drops or changes makes the strings differ.
      Controller copy = (Controller) controller.copy();
      assertNotNull( file, copy );
      assertSame( file, controller.getClass(), copy.getClass() );
      assertEquals( file, out.outputString( controller.getElement() ), out.outputString( copy
          .getElement() ) );
    }
  }

  @Test
  public void adaptiveMutationSurvivesCopying() {
    Element spec = new Element( "controller" );
    spec.setAttribute( "updates", "2" );
    spec.setAttribute( "adaptivemutation", "true" );
    // Copying twice checks that a copy still carries the mutator selector, not only a copy of the
    // original; the spec sets just updates and adaptivemutation.
    BasicController copy = (BasicController) new BasicController( spec ).copy().copy();
    assertNotNull( copy.mutatorSelector );
    assertNotNull( copy.getElement().getChild( "mutatorselector" ) );
  }

  @Test
  public void sharedWeightControllerResetsBeforeItsFirstStep() throws Exception {
    Controller controller = load( "sharedweight.xml" );
    // Resetting before any step, stepping once with input 3, then resetting again passes as long
    // as no exception is thrown.
    controller.reset();
    controller.setInput( 3, 1.0 );
    controller.propagateActivations();
    controller.reset();
  }

  @Test
  public void modularControllerMutatesOnceItHasItsLayer() throws Exception {
    Controller controller = load( "modular.xml" );
    // Layer properties are given before the twenty mutations, and the copy is given the same
    // properties again before it is driven.
    controller.setCurrentLayerProperties( new tallera.LayerProperties( 1, 0, 18, false ) );
    for ( int i = 0; i < 20; i++ )
      controller.mutate();
    Controller copy = (Controller) controller.copy();
    copy.setCurrentLayerProperties( new tallera.LayerProperties( 1, 0, 18, false ) );
    copy.setInput( 0, 1 );
    copy.propagateActivations();
    assertEquals( 17, copy.getHighestPosition() );
  }

  @Test
  public void shippedModularControllerOutputsFollowItsInputs() throws Exception {
    Controller controller = load( "modular.xml" );
    controller.setCurrentLayerProperties( new tallera.LayerProperties( 1, 0, 18, false ) );
    controller.setInput( 0, 0.2 );
    controller.setInput( 1, -0.4 );
    controller.propagateActivations();
    double x = controller.getXOutput();
    double y = controller.getYOutput();
    // Inputs 0.2 and -0.4 must give a positive x output and a negative y output.
    assertTrue( x > 0 && y < 0 );
    controller.reset();
    // After the reset, only input 0 is set again, raised from 0.2 to 0.4, and the x output must
    // grow above the first reading.
    controller.setInput( 0, 0.4 );
    controller.propagateActivations();
    assertTrue( controller.getXOutput() > x );
  }
}
