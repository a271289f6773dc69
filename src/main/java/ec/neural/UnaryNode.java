/*
 * Abstract ReferenceNode whose constructor accepts a factory and prints a message.
 */
package ec.neural;

public abstract class UnaryNode  extends ReferenceNode {

	public UnaryNode(NodeFactory nf) {
		System.out.println("In UNARY NODE Constructor");
	}
	
}
