/*
 * A node whose weighted connections each read one output of a node in the list given to evaluate
 * and add it to one of this node's counters; each counter's result becomes one output. All
 * counters are instances of one Counter class drawn from Static. evaluate keeps the list it was
 * given, and newConnection draws sources from that list, so connections added before the first
 * evaluate point at index 0. mutate picks one of four actions: switch the counter class, perturb
 * all strengths, delete a connection, or add one.
 */
package tallera.oonn.single;

import tallera.TalleRa;
import tallera.oonn.counters.Counter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StandardNode implements Node {
    
    private final double mutationMagnitude = TalleRa.getPropertyDouble("mut");

    private final List connections;

    private final int numberOfOutputs;
    private Class counterType;
    private Counter[] counters;
    private double[] outputs;
    private List lastNodeList;

    public StandardNode() {
        connections = new ArrayList();
        // The cast truncates toward zero, so a draw smaller than 1 in size gives 1 output (about
        // 68% of draws), a draw between 1 and 2 gives 2 outputs, and so on.
        numberOfOutputs = 1 + Math.abs((int) Static.random.nextGaussian());
        counterType = Static.getCounterType();
        createCounters();
    }

    public StandardNode(int numberOfOutputs) {
        connections = new ArrayList();
        this.numberOfOutputs = numberOfOutputs;
        // With 0 or fewer outputs no counter class is chosen and counters stays null.
        if (numberOfOutputs > 0) {
            counterType = Static.getCounterType();
            createCounters();
        }
    }

    /**
     * Keeps the counter class but builds fresh counters, so a copy shares no counting state with
     * this node.
     */
    private StandardNode(List connections, int numberOfOutputs, Class counterType) {
        this.connections = connections;
        this.numberOfOutputs = numberOfOutputs;
        this.counterType = counterType;
        createCounters();
    }

    /**
     * One counter per output, each a new instance of counterType made through its no-argument
     * constructor; if one instantiation fails the trace is printed and the remaining slots stay
     * null.
     */
    private void createCounters() {
        counters = new Counter[numberOfOutputs];
        try {
            for (int i = 0; i < counters.length; i++) {
                counters[i] = (Counter) counterType.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Node copy() {
        List otherConnections = new ArrayList();
        Iterator i = connections.iterator();
        while (i.hasNext()) {
            Connection connection = (Connection) i.next();
            otherConnections.add(connection.copy());
        }
        return new StandardNode(otherConnections, numberOfOutputs, counterType);
    }

    public void evaluate(List nodes) {
        // Kept so that newConnection draws its source indices from the same list this node last
        // read.
        lastNodeList = nodes;
        for (int i = 0; i < numberOfOutputs; i++) {
            counters[i].startCounting();
        }
        Iterator it = connections.iterator();
        while (it.hasNext()) {
            Connection connection = (Connection) it.next();
            // A connection whose node, output or counter index is out of range is skipped instead
            // of throwing, which covers indices left stale after nodes are removed or output
            // counts change.
            if (connection.fromNode < nodes.size()) {
                Node fromNode = (Node) nodes.get(connection.fromNode);
                if (connection.fromConnector < fromNode.outputs().length && connection.toConnector < numberOfOutputs) {
                    // Adds the source output times the strength to the target counter; an output
                    // of 0.5 with strength -2 counts -1.0.
                    counters[connection.toConnector].count(fromNode.outputs()[connection.fromConnector] * connection.strength);
                }
            }
        }
        // A new array is allocated on each call, so an array returned earlier by outputs() keeps
        // its old values.
        outputs = new double[numberOfOutputs];
        for (int i = 0; i < numberOfOutputs; i++) {
            outputs[i] = counters[i].result();
        }
    }

    public void mutate() {
        int numberOfMutationModes = 4;
        // Picks 0 to 3 with equal chance; mode 2 on a node with no connections falls into case 3,
        // so such a node adds a connection in half of its mutations.
        int mutationMode = (int) (numberOfMutationModes * Math.random());
        switch (mutationMode) {
            case 0:
                // The new class may be the same as the old one; the counters are rebuilt either
                // way.
                counterType = Static.getCounterType();
                createCounters();
                break;
            case 1:
                mutateConnections();
                break;
            case 2:
                if (connections.size() > 0) {
                    deleteConnection();
                    break;
                } //else fall through to add instead
            case 3:
                addConnection();
                break;
            default:
                break;
        }
    }

    private void deleteConnection() {
        // Uniform index from 0 up to size - 1; deleteConnection is only called when at least one
        // connection exists.
        int whichConnectionToDelete = (int) (connections.size() * Math.random());
        connections.remove(whichConnectionToDelete);
    }

    private void addConnection() {
        connections.add(newConnection());
    }

    private void mutateConnections() {
        Iterator i = connections.iterator();
        while (i.hasNext()) {
            Connection connection = (Connection) i.next();
            // Each strength gets its own unit-variance Gaussian step.
            connection.strength += Static.random.nextGaussian();
        }
    }

    private Connection newConnection() {
        Connection connection = new Connection();
        // Before the first evaluate, or with an empty list, fromNode and fromConnector stay 0.
        if (lastNodeList != null && lastNodeList.size() > 0) {
            connection.fromNode = (int) (lastNodeList.size() * Math.random());
            Node fromNode = (Node) lastNodeList.get(connection.fromNode);
            // The output index is drawn below the source node's current output count.
            connection.fromConnector = (fromNode == null) ? 0 : (int) (fromNode.outputs().length * Math.random());
        }
        // outputs is null until evaluate has run, so toConnector then stays 0; otherwise it spans
        // this node's outputs.
        if (outputs != null) {
            connection.toConnector = (int) (Math.random() * outputs.length);
        }
        // Starting strength is uniform from -2 up to, but not including, 2.
        connection.strength = Math.random() * 4 - 2;
        return connection;
    }

    /**
     * Returns the array built by the most recent evaluate.
     */
    public double[] outputs() {
        return outputs;
    }

    public String toString() {
        // Only the first counter is shown, through its toString, for example "node (3, 2, max)".
        return "node (" + connections.size() + ", " + numberOfOutputs + ", " + counters[0] + ")";
    }
}
