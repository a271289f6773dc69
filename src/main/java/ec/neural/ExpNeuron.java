package ec.neural;

public class ExpNeuron extends ReferenceNode {

	// TODO Need to have a way of setting defaults
	public ExpNeuron( NodeFactory fac ) throws Exception {				
		op = new double[1];
		input = fac.make();
	}

	public void eval() {
		// Only the first input value is used. 0 gives 1, and larger values approach 0.
		input.eval();
		double x =input.output()[0];
		op[0]=Math.exp(-x);
	}
	
}
