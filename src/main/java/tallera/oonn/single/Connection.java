/*
 * A weighted link: output fromConnector of the node at index fromNode feeds counter toConnector of
 * the owning node, scaled by strength; copy duplicates all four fields.
 */
package tallera.oonn.single;

public class Connection {
    
    int fromNode;
    int fromConnector;
    int toConnector;
    double strength;
    
    public Connection copy() {
        Connection other = new Connection();
        other.fromNode = fromNode;
        other.fromConnector = fromConnector;
        other.toConnector = toConnector;
        other.strength = strength;
        return other;
    }
}
