package ec.neural;

public class MLP implements Node {

	// TODO Add a training regime

	Node [] layer;
	InputNode input;

	/* Make a multi-layer perceptron, with the outputs from each layer going
	 * into the next layer
	 */
	public MLP ( int [] layerSizes ) throws Exception {

		layer = new Node[layerSizes.length];
		// layerSizes needs at least one entry. {3,4,2} gives a 3-wide input feeding 4 and then 2
		// tanh neurons.
		input = new InputNode(layerSizes[0]);
		layer[0] = input;

		for (int i=1;i<layer.length;i++) {

			// Each neuron takes a weighted sum of the previous layer's outputs
			NodeFactory ws = new SharedInputFactory(WeightedSum.class,layer[i-1]);
			// Each make() builds a new TanhNeuron with its own WeightedSum over the shared
			// previous layer.
			NodeFactory tanh = new SharedInputFactory(TanhNeuron.class,ws);
			layer[i] = new Layer(tanh, layerSizes[i]);

		}
	}

	public void eval() {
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
