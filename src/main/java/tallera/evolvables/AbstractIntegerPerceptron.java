/*
 * Holds shared helpers for integer-weight perceptrons that read pixel inputs from 0 to 255. It
 * covers dense propagation over a connections[input][output] matrix, sparse propagation over a
 * flat array of four-int connection records, random integer mutation of dense weights, resizing of
 * the first connection matrix, and a list of free-text comments. Pixel values are inverted as 255
 * - value before weighting. Outputs are accumulated with +=, so callers start from zeroed outputs.
 */
package tallera.evolvables;

import tallera.CanBeCommented;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AbstractIntegerPerceptron implements Serializable, CanBeCommented {
    final int numberOfGrowableArrayProperties = 4;
    final int FROMX = 0;
    final int FROMY = 1;
    final int TO = 2;
    final int STRENGTH = 3;
    /**
     * Starts as an empty 0 x 0 matrix; reCreateFirstConnectionMatrix replaces it.
     */
    protected int[][] firstArrayConnections = new int[0][0];
    int lastKnownFirstArrayLength = 0;
    List commentList = new LinkedList();

    protected void copyConnections(int[][] fromArray, int[][] toArray) {
        for (int i = 0; i < fromArray.length; i++) {
            // The column count is taken from row 0, so all rows are assumed to share one length.
            for (int j = 0; j < fromArray[0].length; j++) {
                toArray[i][j] = fromArray[i][j];
            }
        }
    }

    /**
     * The new matrix has lastKnownFirstArrayLength rows and numberOfOutputs columns, all zeroed.
     * The old values are then copied in using the old dimensions, so neither new dimension may be
     * smaller than the old one.
     */
    protected void reCreateFirstConnectionMatrix(int numberOfOutputs) {
        int[][] newFirstArrayConnections = new int[lastKnownFirstArrayLength][numberOfOutputs];
        copyConnections(firstArrayConnections, newFirstArrayConnections);
        firstArrayConnections = newFirstArrayConnections;
    }

    protected void copyOneDArray(int[] fromArray, int[] toArray) {
        for (int i = 0; i < fromArray.length; i++) {
            toArray[i] = fromArray[i];
        }
    }

    protected void propagateActivationsAlongFixedConnections(int[] inputs, int[][] connections, int[] outputs) {
        for (int input = 0; input < connections.length; input++) {
            for (int output = 0; output < outputs.length; output++) {
                outputs[output] += ((255 - inputs[input]) * connections[input][output]);
            }
        }
    }

    protected void propagateActivationsAlongGrowableConnections(int[] inputs, int[] connections, int[] outputs, int rowLength) {
        // Each connection takes four consecutive ints. With rowLength 10, the record (3, 2, 1, 5)
        // and a pixel of 200 at index 23 add (255 - 200) * 5 = 275 to outputs[1].
        for (int connection = 0; connection < connections.length; connection += numberOfGrowableArrayProperties) {
            int fromX = connections[connection + FROMX];
            int fromY = connections[connection + FROMY];
            int to = connections[connection + TO];
            int strength = connections[connection + STRENGTH];
            int result = ((255 - inputs[fromY * rowLength + fromX]) * strength);
            outputs[to] += result;
        }
    }

    protected void mutateFixedConnections(int[][] connections, double frequency) {
        int input, output;
        int length = connections.length;
        // Guards an empty matrix, which has no row 0 to measure.
        int numberOfOutputs = length > 0 ? connections[0].length : 0;
        int change;
        double halfFrequency = frequency / 2.0;
        for (input = 0; input < length; input++) {
            for (output = 0; output < numberOfOutputs; output++) {
                // With frequency 0.2, a draw below 0.1 gives a negative change, a draw from 0.1 to
                // 0.2 gives a positive one, and any other draw leaves the weight alone.
                double random = Math.random();
                change = 0;
                if (random < halfFrequency) {
                    // The product of two uniforms times 10, truncated, gives 0 to 9, weighted
                    // toward small values. A change of zero is possible.
                    change = (-1) * (int) (Math.random() * Math.random() * 10);
                } else if (random < frequency) {
                    change = (int) (Math.random() * Math.random() * 10);
                }
                connections[input][output] += change;
            }
        }
    }

    /**
     * Returns null when there are no comments. Otherwise it returns every comment, each followed
     * by a newline.
     */
    public String getComments() {
        if (commentList.size() < 1) return null;
        StringBuffer sb = new StringBuffer();
        Iterator i = commentList.iterator();
        while (i.hasNext()) {
            sb.append((String) i.next()).append("\n");
        }
        return sb.toString();
    }

    public void addComment(String comment) {
        commentList.add(comment);
    }
}
