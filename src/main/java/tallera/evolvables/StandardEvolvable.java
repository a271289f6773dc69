package tallera.evolvables;

import tallera.Evolvable;

/**
 * The evolvable is simply required to map from a set of inputs to a set of outputs.
 * 
 *
 */
public interface StandardEvolvable extends Evolvable {

	/**
	 * Should clear everything from the model before propagating.
	 * @param inputs set of input values.
	 * @return set of output values.
	 */
	public abstract double[] evaluate(double[] inputs);


}
