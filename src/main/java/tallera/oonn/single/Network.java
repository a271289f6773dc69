/*
 * A composite node that owns a list of child nodes and one output node. evaluate passes one
 * combined list, the caller's nodes followed by the children, to each child in turn and then to
 * the output node, whose outputs become the network's. mutate picks one of three actions with
 * equal chance: mutate the output node, add a child that is either fresh or a copy of an existing
 * one, or delete a random child. Because Network is itself a Node, a fresh child from Static can
 * be another Network, so networks can nest.
 */
package tallera.oonn.single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Network implements Node {

    private final List nodes;
    private final Node outputNode;
    double[] outputs;

    public Network() {
        nodes = new ArrayList();
        outputNode = new StandardNode();
    }

    /**
     * A count of 0 or less leaves outputNode null.
     */
    public Network(int numberOfOutputs) {
        nodes = new ArrayList();
        if (numberOfOutputs > 0) {
            outputNode = new StandardNode(numberOfOutputs);
        } else {
            outputNode = null;
        }
    }

    /**
     * Used by copy to take over children and an output node that were copied already, without
     * building new ones.
     */
    private Network(List nodes, Node outputNode) {
        this.nodes = nodes;
        this.outputNode = outputNode;
    }

    public void mutate() {
        int numberOfMutationModes = 3;
        int mutationMode = (int) (numberOfMutationModes * Math.random());
        switch (mutationMode) {
            case 0:
                outputNode.mutate();
                break;
            case 1:
                addNode();
                break;
            case 2:
                deleteNode();
                break;
            default:
                break;
        }
    }

    private void addNode() {
        int numberOfMutationModes = 2;
        // With no children there is nothing to copy, so mode 0, a fresh node, is forced; otherwise
        // a fresh node and a copy each have half the chance.
        int mutationMode = (nodes.size() > 0)
                ? (int) (numberOfMutationModes * Math.random()) : 0;
        switch (mutationMode) {
            case 0: {
                // Static.getFreshNode returns either a Network or a StandardNode, chosen at
                // random.
                nodes.add(Static.getFreshNode());
                break;
            }
            case 1: {
                int whichNodeToCopy = (int) (nodes.size() * Math.random());
                Node nodeToCopy = (Node) nodes.get(whichNodeToCopy);
                // The copy is appended at the end, so existing children keep their positions in
                // the combined list.
                nodes.add(nodeToCopy.copy());
                break;
            }
        }
    }

    private void deleteNode() {
        if (nodes.size() > 0) {
            int whichNodeToDelete = (int) (nodes.size() * Math.random());
            // Every later child shifts down one place, so connections elsewhere that pointed at
            // those positions now read different nodes; StandardNode.evaluate skips indices that
            // fall past the end of the list.
            nodes.remove(whichNodeToDelete);
        }
    }

    public double[] outputs() {
        return outputNode.outputs();
    }

    public Node copy() {
        List newNodeList = new ArrayList(nodes.size());
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            Node node = (Node) i.next();
            newNodeList.add(node.copy());
        }
        Node newOutputNode = outputNode.copy();
        return new Network(newNodeList, newOutputNode);
    }

    public void evaluate(List otherNodes) {
        // Caller's nodes come first, so their indices stay fixed; with one wrapper node and two
        // children, index 0 is the wrapper and indices 1 and 2 are the children.
        List totalList = new ArrayList();
        totalList.addAll(otherNodes);
        totalList.addAll(nodes);
        // Children run in list order, so a child that reads a later sibling sees the outputs that
        // sibling left from its previous evaluate.
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            Node node = (Node) i.next();
            node.evaluate(totalList);
        }
        // The output node runs last, so it reads every child's freshly computed outputs.
        outputNode.evaluate(totalList);
    }
    
    public String toString() {
        // Lists only the children; the output node is not included.
        StringBuffer info = new StringBuffer("network {");
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            info.append(i.next().toString() + " ");
        }
        info.append("}");
        return info.toString();
    }
}
