package ec.neural;

/**
 * A ReferenceNode returns itself, so make() may hand out a shared instance.
 */
public interface NodeFactory {

	/**
	 * Constructs a new node.
	 * TODO Cloning is preferred for perf
	 */
	public Node make() throws Exception;

}
