/*
 * Sensor logic that can be mutated and copied during hill climbing.
 */
package games.cellz;

import ec.algorithm.Mutable;

public interface MutableSensorLogic extends SensorLogic, Mutable{
    public Object copy();
}
