package ec.neural;

/**
 * A Node, and implicit factory, that houses a weight vector. Only one 
 * node can be made meaningfully, and this isn't enforced. 
 * See Sum Prod.
 * TODO Clone Node make() calls
 */
public class Weights extends ReferenceNode {

	public Weights ( int n ) {
		op = new double[n];
	}
	
	/**
	 * make() is called once, only to size the vector.
	 */
	public Weights ( NodeFactory nf ) throws Exception {
		this(nf.make().nOutputs()); // One weight per output of the given node
	}

	/**
	 * Nothing to compute; values change only through writes to the op array.
	 */
	@Override
	public void eval() { }
	
}
