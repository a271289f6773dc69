package ec.neural;

/*
 * Records double input to network, and outputs the same.
 */
public class InputNode extends ReferenceNode {

	double [] x;

	public InputNode ( double [] x ) {
		this.x = x;
	}

	public InputNode( int n ) {
		this(new double [n]);
	}
	
	@Override
	public int nOutputs() {
		return output().length;
	}


	public void setInput( double [] x ) {
		this.x = x;
	}

	/**
	 * Nothing to compute; values arrive through the constructor or setInput.
	 */
	public void eval() {

	}
	
	/**
	 * Returns the caller's array itself, not a copy.
	 */
	@Override
	public double [] output() { return x; }
	
		
}
