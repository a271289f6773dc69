package tallera.evolvables;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tallera.Global;

public class EvolvablesTest {
  @Test
  public void modularPerceptronOutputsChangeUnderMutation() {
    DualIntegerModularPerceptron dimp = new DualIntegerModularPerceptron();
    dimp.rowLength = 4;
    int[] first = { 0, 100 };
    int[] second = new int[ 8 ];
    assertArrayEquals( new int[ 2 ], dimp.evaluate( first, second ) );
    for ( int i = 0; i < 200; i++ )
      dimp.mutate();
    assertFalse( Arrays.equals( new int[ 2 ], dimp.evaluate( first, second ) ) );
  }

  @Test
  public void carControlNetworkCopyKeepsItsMutationParametersAndLevel() {
    CarControlNetwork network = new CarControlNetwork();
    boolean selfAdapt = Global.useSelfAdaptiveMutation;
    Global.useSelfAdaptiveMutation = true;
    try {
      network.mutate();
    } finally {
      Global.useSelfAdaptiveMutation = selfAdapt;
    }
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
    List<List<Double>> rows = (List<List<Double>>) field.get( network );
    for ( int row = 0; row < rows.size(); row++ )
      for ( int i = 0; i < rows.get( row ).size(); i++ )
        rows.get( row ).set( i, (double) row );
    Method removeSensor = CarControlNetwork.class.getDeclaredMethod( "removeSensor" );
    removeSensor.setAccessible( true );
    removeSensor.invoke( network );
    assertEquals( 5, rows.size() );
    for ( int row = 0; row < 3; row++ )
      assertEquals( (double) row, rows.get( row ).get( 0 ), 0 );
    assertEquals( 5.0, rows.get( 4 ).get( 0 ), 0 );
  }
}
