package ec.neural;

/*
 * A node that acts as its own factory: make() hands out this same instance.
 */
public abstract class ReferenceNode implements NodeFactory,Node {

	Node input;
	double [] op;
	
	@Override
	public double [] output() {return op;}

	@Override
	public int nOutputs() {
		return op.length;
	}
	
	/**
	 * Passing such a node as a factory shares this one instance among all consumers.
	 */
	@Override
	public Node make() {
		return this;
	}

}
