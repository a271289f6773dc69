package ec.neural;

public interface Node {
	/**
	 * Callers run eval() before reading output(). Shown nodes return their internal array, not a
	 * copy.
	 */
	void eval();
	//TODO Rename method to op? Still preceder? 
	double [] output();
	int nOutputs();
}
