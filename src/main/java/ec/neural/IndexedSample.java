/*
 * Node whose output picks entries from its input's output, with op[i] taking the input value at
 * position ix[i].
 */
package ec.neural;

public class IndexedSample extends ReferenceNode {
	int [] ix;
	Node input;
	double [] op;
	int nSamples;
	
	
	public IndexedSample(NodeFactory nf, int nSamples ) throws Exception {
		input = nf.make();
		this.nSamples=nSamples;
		ix = new int[nSamples];
		op= new double[nSamples];
	}
	
	public void eval(){
		// Sample
		double [] ip = input.output();
		// Reads the input's current output without evaluating it, so the input must already be
		// evaluated.
		for(int i=0;i<ix.length;i++){
			op[i] = ip[ix[i]];
		}
	}
	
	@Override
	public double [] output() {
		return op;
	}
	
	@Override
	public int nOutputs(){
		return output().length;
	}

}
