/*
 * Radial basis network. Each hidden neuron takes exp of minus the mean squared distance between
 * the input and its own Weights vector. Each output neuron takes tanh of a weighted sum of all
 * hidden outputs. Call setInput, then eval.
 */
package ec.neural;

public class RBFBasic implements Node {

	Node output;
	InputNode input;
	Node hidden;

	/* Make a radial basis function network
	 */
	public RBFBasic ( int in, int hid, int out) throws Exception {

		input = new InputNode(in);

		// RBF centers must be chosen or trained

		NodeFactory centerPosition = new BasicFactory(Weights.class,input);
		NodeFactory distances = new BasicFactory(AveSquareDiff.class,input,centerPosition);
		NodeFactory centerNeuron = new BasicFactory(ExpNeuron.class,distances);
		hidden=new Layer(centerNeuron,hid);

		NodeFactory wf = new BasicFactory(Weights.class,hidden);
		NodeFactory ws = new BasicFactory(SumProd.class,wf,hidden);
		NodeFactory tanh = new BasicFactory(TanhNeuron.class,ws);
		output = new Layer(tanh,out);
		
	}

	@Override
	public void eval() {
		// The hidden layer must run first, because each output SumProd reads the hidden layer's
		// latest values.
		hidden.eval();
		output.eval();
	}

	public void setInput ( double [] ip ) {
		input.setInput(ip);
	}


	@Override
	public double[] output() {
		return output.output();
	}


	@Override
	public int nOutputs() {
		return output().length;
	}
}
