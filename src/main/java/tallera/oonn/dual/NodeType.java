/*
 * Factory contract: getNode produces a Node, and copy duplicates the NodeType itself.
 */
package tallera.oonn.dual;

public interface NodeType {

    public Node getNode();

    public NodeType copy();
}
