/*
 * Supplies shared helpers for evolvable networks with double weights: dense and sparse activation
 * propagation, a squashing function, weight initialization and Gaussian mutation, sparse position
 * mutation, array copying, and a list of free-text comments. The propagation methods add into the
 * caller's output array rather than overwriting it. Callers therefore pass a zeroed array and
 * squash the result afterwards.
 */
package tallera.evolvables;

import tallera.CanBeCommented;
import tallera.TalleRa;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AbstractDoubleNetwork implements Serializable, CanBeCommented {
    private List commentList = new LinkedList();
    protected Random r = new Random();
    /**
     * Read from the "mut" property each time an instance is created.
     */
    final double mutationRate = TalleRa.getPropertyDouble("mut");
    final int FROMX = 0;
    final int FROMY = 1;
    final int TO = 2;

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

    /**
     * Dense layer whose weights are grouped by output, so the weight from input i to output j sits
     * at j * inputs.length + i. With 3 inputs, input 2 to output 1 uses index 5. weights must hold
     * at least inputs.length * outputs.length entries.
     */
    public void propagateActivationsAlongFixedConnections(double[] inputs, double[] outputs, double[] weights) {
        for (int i = 0; i < inputs.length; i++) {
            for (int j = 0; j < outputs.length; j++) {
                double val = inputs[i] * weights[(j * inputs.length) + i];
                outputs[j] += val;
            }
        }
    }

    public void propagateActivationsAlongFixedConnections(int[] inputs, double[] outputs, double[] weights) {
        for (int i = 0; i < inputs.length; i++) {
            for (int j = 0; j < outputs.length; j++) {
                double val = inputs[i] * weights[(j * inputs.length) + i];
                outputs[j] += val;
            }
        }
    }

    /**
     * Each row of positions is (x, y, output), and the input index is y * rowLength + x. With
     * rowLength 10, the row (3, 2, 1) reads inputs[23] into outputs[1]. Inputs are inverted to
     * (255 - value) / 255, so 0 contributes the full weight and 255 contributes nothing. There is
     * one weight per position row.
     */
    public void propagateActivationsAlongSparseConnections(int[] inputs, double[] outputs, double[] weights, int[][] positions, int rowLength) {
        for (int i = 0; i < weights.length; i++) {
            int from = positions[i][1] * rowLength + positions[i][0];
            int to = positions[i][2];
            outputs[to] += ((255 - inputs[from]) / 255.0) * weights[i];
        }
    }

    public void squash(double[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = squash(array[i]);
        }
    }

    /**
     * Equals tanh(2 * value), with range (-1, 1): 0 maps to 0 and 0.5 to about 0.76.
     */
    public double squash(double value) {
        return 2 * (1 / (1 + Math.exp(-4 * value)) - 0.5);
    }

    public void initializeFixedConnections(double[] weights) {
        int maxInitWeight = 1;
        for (int i = 0; i < weights.length; i++) {
            // Math.random() lies in [0, 1), so each weight lands in (-1, 1].
            weights[i] = 1 - 2 * Math.random();
        }
    }

    public void mutateFixedConnections(double[] weights, double magnitude) {
        for (int i = 0; i < weights.length; i++) {
            weights[i] += r.nextGaussian() * magnitude;
        }
    }

    /**
     * Overwrites all three coordinates of one randomly chosen row, each drawn uniformly from [0,
     * rowLength), [0, numberOfRows) and [0, numberOfOutputs).
     */
    public void mutateOneSparseConnectionPosition(int[][] positions, int rowLength, int numberOfRows, int numberOfOutputs) {
        //pick a random connection, with no worries about possibly picking one to already-active pixels.
        int which = (int) (Math.random() * positions.length);
        positions[which][0] = (int) (Math.random() * rowLength);
        positions[which][1] = (int) (Math.random() * numberOfRows);
        positions[which][2] = (int) (Math.random() * numberOfOutputs);
    }

    /**
     * Copies from.length entries, so to must be at least that long.
     */
    public void copyOneDArray(double[] from, double[] to) {
        for (int i = 0; i < from.length; i++) {
            to[i] = from[i];
        }
    }

    /**
     * Walks the shape of from row by row, so each row of to must be at least as long as the
     * matching row of from.
     */
    public void copyTwoDArray(int[][] from, int[][] to) {
        for (int i = 0; i < from.length; i++) {
            for (int j = 0; j < from[i].length; j++) {
                to[i][j] = from[i][j];
            }
        }
    }
}
