/*
 * Single-output node giving the mean squared difference between the output vectors of two input
 * nodes, whose output counts must match when it is built.
 */
package ec.neural;

public class AveSquareDiff implements Node {

	Node input1, input2;
	double[] op;
	
	public AveSquareDiff(NodeFactory nf1, NodeFactory nf2 ) throws Exception {
		input1 = nf1.make();
		input2 = nf2.make();
		if (input1.nOutputs() != input2.nOutputs())
			throw new Exception("Input Cardinality Mismatch in SumProd");
		op = new double[1];
	}
	
	@Override
	public void eval() {
		double [] x =input1.output();
		double [] y =input2.output();
		double tot=0;
		for(int i=0;i<x.length;i++){
			tot+=(((x[i]-y[i])*(x[i]-y[i])));
		}
		// Divides by x.length: x={1,3} and y={0,1} give (1+4)/2=2.5. The inputs are only read
		// here, not evaluated.
		op[0]=tot/x.length;
		
	}

	@Override
	public double[] output() {
		return op;
	}

	@Override
	public int nOutputs() {
		return op.length;
	}

}
