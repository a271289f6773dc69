/*
 * Tests for the neural network classes: MLPTest.main must write both network files, an MLP with
 * uniform weights must give tanh outputs that can be worked out by hand, an RBF hidden unit must
 * respond to distance, and Util.getConstructor must match constructors by assignable parameter
 * types. setWeights reaches into the layer structure so that the expected outputs can be computed.
 */
package ec.neural;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Constructor;

import org.junit.Test;

public class NetworksTest {
  @Test
  public void mlpTestSavesBothNetworks() throws Exception {
    // MLPTest.main writes these files into the working directory, so the finally block deletes
    // them even when an assertion fails.
    File mlp = new File( "mlpBasic.xml" ), rbf = new File( "rbfBasic.xml" );
    try {
      MLPTest.main( new String[ 0 ] );
      assertTrue( wox.serial.Easy.load( mlp.getPath() ) instanceof MLPBasic );
      assertTrue( wox.serial.Easy.load( rbf.getPath() ) instanceof RBFBasic );
    } finally {
      mlp.delete();
      rbf.delete();
    }
  }

  /** Sets every weight of every neuron in the layers after the input to w. */
  static void setWeights( Node[] layers, double w ) {
    // Starts at 1 so the input layer, whose nodes are not cast to TanhNeuron, is left alone.
    for ( int i = 1; i < layers.length; i++ ) {
      Node[] neurons = ( (Layer) layers[ i ] ).nodes;
      for ( int j = 0; j < neurons.length; j++ ) {
        // Expects each neuron's input to be a SumProd whose first operand is a Weights node; any
        // other structure throws ClassCastException.
        SumProd sum = (SumProd) ( (TanhNeuron) neurons[ j ] ).input;
        java.util.Arrays.fill( ( (Weights) sum.input1 ).op, w );
      }
    }
  }

  @Test
  public void anMlpOutputFollowsItsInput() throws Exception {
    MLPBasic mlp = new MLPBasic( new int[] { 3, 4, 2 } );
    setWeights( mlp.layer, 0.5 );
    mlp.setInput( new double[] { 0, 0, 0 } );
    mlp.eval();
    assertEquals( 0, mlp.output()[ 0 ], 1e-12 );
    mlp.setInput( new double[] { 1, 1, 1 } );
    mlp.eval();
    // Each of the 4 hidden units sees three inputs of 1 at weight 0.5, giving tanh(1.5); each
    // output then sums 4 of those at 0.5, giving tanh(4 * 0.5 * tanh(1.5)). Both outputs share the
    // same weights, so they should be equal.
    double expected = Math.tanh( 4 * 0.5 * Math.tanh( 1.5 ) );
    assertEquals( expected, mlp.output()[ 0 ], 1e-9 );
    assertEquals( expected, mlp.output()[ 1 ], 1e-9 );
  }

  @Test
  public void anRbfRespondsToTheDistanceFromItsCentres() throws Exception {
    RBFBasic rbf = new RBFBasic( 2, 3, 1 );
    rbf.setInput( new double[] { 0, 0 } );
    rbf.eval();
    // Copied out before the second eval in case that call reuses the same op array.
    double atCentre = ( (Layer) rbf.hidden ).op[ 0 ];
    rbf.setInput( new double[] { 2, 2 } );
    rbf.eval();
    assertEquals( 1, atCentre, 1e-12 );
    assertEquals( Math.exp( -4 ), ( (Layer) rbf.hidden ).op[ 0 ], 1e-12 );
  }

  @Test
  public void constructorsAreMatchedByAssignableTypes() throws Exception {
    // Asking with InputNode must find the constructor declared with NodeFactory, so matching is by
    // assignability rather than exact type; a String argument matches nothing and must throw
    // NoSuchMethodException.
    Constructor c = Util.getConstructor( Weights.class, InputNode.class );
    assertArrayEquals( new Class[] { NodeFactory.class }, c.getParameterTypes() );
    c = Util.getConstructor( TanhNeuron.class, BasicFactory.class );
    assertEquals( TanhNeuron.class, c.getDeclaringClass() );
    try {
      Util.getConstructor( Weights.class, String.class );
      fail();
    } catch ( NoSuchMethodException e ) {
    }
  }
}
