package tallera.evolvables;

/**
 * Implemented by evolvables whose connections are sparse, and which can return some 'typical'
 * connections.
 *
 */
public interface HasSparseConnections {
	
	/**
	 * Intended to return the positions of some typical connections in the first hidden layer.
	 * Each position is an int[2], with the first element denoting the input or output node,
	 * and the second element denoting the new one.  This means that the length of the returned
	 * array may not be the full number of connections if some of the connections are missing.
	 */
	public int[][] getSparseConnectionPositions();
}
