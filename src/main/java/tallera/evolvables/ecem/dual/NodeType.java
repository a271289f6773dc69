/*
 * Factory contract whose implementations supply a Node through getNode.
 */
package tallera.evolvables.ecem.dual;

public interface NodeType
{
  public Node getNode();
}
