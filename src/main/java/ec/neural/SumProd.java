/*
 * Single-output node giving the dot product of the outputs of two input nodes, whose lengths must
 * match when it is built.
 */
package ec.neural;

public class SumProd implements Node {

	Node input1,input2;
	double [] op;
	
	public SumProd(NodeFactory nf1, NodeFactory nf2 ) throws Exception {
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
			tot+=(x[i]*y[i]);
		}
		// x={1,2} and y={3,4} give 1*3+2*4=11. The inputs are only read here, not evaluated.
		op[0]=tot;
		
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
