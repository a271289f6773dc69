package problems.race2;

import tallera.Evolvable;

import java.awt.Graphics2D;

/**
  * This defines an evolvable module for an autonomous vehicle.
  * The module has access to the sensor model on a provided 
  * vehicle and produces a produces... 
  */
public interface SensorModelEvolvable extends Evolvable {
    
    /**
      * Given the information passed through the sensorModel on
      * the immediate environment, produce a future plan being 
      * some array of numbers...
      */
    public double[] evaluate(SensorModel sensorModel);
       
    /**
     * Paints this module's sensing of the given vehicle's surroundings onto g.
     */
    public void drawSensorVisualisation(Graphics2D g, Vehicle vehicle);
    
}
