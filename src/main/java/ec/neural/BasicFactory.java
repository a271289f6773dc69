package ec.neural;

import java.lang.reflect.Constructor;

public class BasicFactory implements NodeFactory {

	Object [] input; /** Stored input args, typically input nodes or factories */
	Constructor cons; /** Used to construct the node */

	/**
	 * Every call builds a new node from the same stored argument objects, so all the nodes it
	 * makes share them.
	 */
	public Node make() throws Exception {
		System.out.println("Constructing using: "+cons);
		System.out.println("Given inputs of: "+input);
		// The array supplies one argument per constructor parameter.
		Object ob = cons.newInstance(input);
		System.out.println("Made a new: "+ob);
		return (Node)ob;				
	}
		
	// TODO Need to use means of new constructor for varities of input
	public BasicFactory( Class nodeClass, Object ip ) throws Exception {
		this(nodeClass,new Object [] {ip});
	}

	public BasicFactory( Class nodeClass, Object ip1, Object ip2 ) throws Exception {
		this(nodeClass,new Object [] {ip1,ip2});
	}
		
		
	/**
	 * The constructor is matched on each argument's runtime class, so a null argument throws
	 * NullPointerException here.
	 */
	public BasicFactory( Class nodeClass, Object[] input ) throws Exception {
		Class [] args = new Class[input.length];
		for (int i=0;i<args.length;i++)
			args[i]= input[i].getClass();
		cons = Util.getConstructor(nodeClass,args);
		System.out.println("Constructor: "+cons);
		this.input = input;
	}

}
