package ec.neural;

import java.lang.reflect.Constructor;

public class SharedInputFactory  implements NodeFactory {

	Object input; /** Stored input arg, typically an input node */
	Constructor cons; /** Used to construct the node */
	
	/**
	 * Each call constructs a new node around the same input object, so all the nodes it makes
	 * share it.
	 */
	public Node make() throws Exception {
		System.out.println("Constructing using: "+cons);
		System.out.println("Given inputs of: "+input);
		Object ob = cons.newInstance(input);
		System.out.println("Made a new: "+ob);
		return (Node)ob;				
	}
	
	// TODO Need to use means of new constructor for varities of input
	public SharedInputFactory( Class nodeClass, Object input ) throws Exception {

		// Matched on the input's runtime class; a null input throws NullPointerException.
		cons = Util.getConstructor(nodeClass,input.getClass());
		System.out.println("Constructor: "+cons);
		this.input = input;
	}

}
