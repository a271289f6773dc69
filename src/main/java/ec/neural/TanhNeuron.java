/*
 * Single-output neuron that evaluates its input node and takes tanh of that node's first output
 * minus bias.
 */
package ec.neural;

public class TanhNeuron extends ReferenceNode {

	double bias;
	
	public TanhNeuron( NodeFactory fac ) throws Exception {				
		op = new double[1];
		input = fac.make();
	}

	public void eval() {
		input.eval();
		double x =input.output()[0]-bias;
		op[0]=tanh(x);
	}
	
	/* tanh(x) computed as 2 / (1 + e^(-2x)) - 1
	 */
	private double tanh ( double x ) {
		// Equals tanh(x). For example, x=0 gives 2/2-1=0.
		return ((2.0 / (1+Math.exp(-2.0*x)))-1.0);	
	}

}
