package ec.neural;

/*
 * Creates an ordered list of nodes, and runs their 
 * eval one after another, concatenating their outputs.
 */
public class Layer extends ReferenceNode {

	double [] op;
	Node [] nodes;
	Node input;
	
	public Layer( NodeFactory fac, int n ) throws Exception {
		nodes = new Node[n];
		int nOut=0;
		
		for (int i=0;i<n;i++) {
			Node node = fac.make();
			nodes[i]=node;
			nOut+=node.nOutputs();
		}		
		// Output length is the sum of the nodes' output counts, e.g. four single-output neurons
		// give 4.
		op = new double[nOut];
	}	
	
	
	public void setInput(  double [] ip ) {
		try {
			// Works only when the first node is an InputNode; otherwise the cast fails and the
			// error is only printed.
			InputNode in = (InputNode) nodes[0]; // TODO A rushed hack!
			in.setInput(ip);
		} catch (Exception e ) { System.out.println("Failed to set input: "+e); }
	}
	
	public void eval(){	
		int index=0;
		for(int i=0;i<nodes.length;i++){
			nodes[i].eval();
			double[]tmp = nodes[i].output();
			for(int j=0;j<tmp.length;j++){
				op[index++]=tmp[j];
			}
		}	
	}
	
	@Override
	public double [] output() {
		return op;
	}
	
	
	@Override
	public int nOutputs(){ return op.length; }

}
