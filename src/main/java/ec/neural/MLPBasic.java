package ec.neural;

public class MLPBasic implements Node {

	// TODO Add a training regime

	Node [] layer;
	InputNode input;

	/* Make a multi-layer perceptron, with the outputs from each layer going
	 * into the next layer
	 */
	public MLPBasic ( int [] layerSizes ) throws Exception {

		layer = new Node[layerSizes.length];

		input = new InputNode(layerSizes[0]);
		layer[0] = input;

		for (int i=1;i<layer.length;i++) {

			// Each neuron gets its own Weights, sized to the previous layer's output count and
			// paired with that layer in a SumProd.
			NodeFactory wf = new BasicFactory(Weights.class,layer[i-1]);
			NodeFactory ws = new BasicFactory(SumProd.class,wf,layer[i-1]);
			NodeFactory tanh = new BasicFactory(TanhNeuron.class,ws);

			layer[i] = new Layer(tanh, layerSizes[i]);
		}
	}

	public void eval() {
		// Layers run in order, so each one reads the previous layer's latest output.
		for (int i=0;i<layer.length;i++)
			layer[i].eval();
	}

	public void setInput ( double [] ip ) {
		input.setInput(ip);
	}


	@Override
	public double[] output() {
		return layer[layer.length-1].output();
	}

	@Override
	public int nOutputs() {
		return output().length;
	}
}
