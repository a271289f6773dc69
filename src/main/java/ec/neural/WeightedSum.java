/*
 * Single-output node that sums its input's outputs times the weights w, with one weight per input
 * output.
 */
package ec.neural;

public class WeightedSum implements Node {

	Node input;
	double [] w;
	double [] op;

	public WeightedSum( Node input ) {
		this.input = input;
		op=new double[1];
		w=new double[input.nOutputs()];
	}
	
	@Override
	public void eval() {
		double[] ip = input.output();
		// The reset is needed because the sum accumulates in op[0] on every call.
		op[0]=0;
		for(int i=0;i<ip.length;i++){
			op[0]+=(ip[i]*w[i]);
		}		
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
