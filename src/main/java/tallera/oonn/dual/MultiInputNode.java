/*
 * A dual Node that folds weighted inputs from two sources through a Counter: entries of the
 * network value array chosen by netInputs, and cells of a flattened integer image chosen by row
 * and column pairs and divided by 255. Each input list is a pair of parallel arrays, an index
 * array and a strength array, and every operation that changes one also replaces the other so
 * their lengths stay equal. mutate picks one of seven operations with equal chance, which grow,
 * shrink or perturb one of those lists. copy rebuilds all four arrays element by element.
 */
package tallera.oonn.dual;

import tallera.TalleRa;
import tallera.Evolvable;
import tallera.oonn.counters.Counter;

import java.util.Random;

public class MultiInputNode implements Node {

    /**
     * Slots within each two-element coordinate pair of largeArrayInputs; largeArrayDimensions is
     * the width of that pair.
     */
    final int XPOS = 0;
    final int YPOS = 1;
    final int largeArrayDimensions = 2;
    final Random r = new Random();
    /**
     * Read from the "mut" property when the node is built; it scales the Gaussian weight of each
     * new input and the noise added by changeInputStrengths.
     */
    final double mutationRate;
    /**
     * netInputs[i] is an index into the net array passed to eval, and netInputStrengths[i] is its
     * weight.
     */
    int[] netInputs = new int[0];
    double[] netInputStrengths = new double[0];
    /**
     * Each row is a (row, column) pair into the flattened image, weighted by the entry at the same
     * index in largeArrayInputStrengths.
     */
    int[][] largeArrayInputs = new int[0][largeArrayDimensions];
    double[] largeArrayInputStrengths = new double[0];
    private Counter counter;
    /**
     * Exclusive upper bound for the net index that addNetInput draws for a new input.
     */
    int maxNetSize; // needs to be set
    //do we want a bias input?

    public MultiInputNode() {
        mutationRate = TalleRa.getPropertyDouble("mut");
        changeCounter();
    }

    public MultiInputNode(Counter counter) {
        mutationRate = TalleRa.getPropertyDouble("mut");
        this.counter = counter;
    }

    /**
     * The copy is built through the no-argument constructor, so it re-reads "mut" and gets its own
     * Random, and each array is freshly allocated so the copy and this node share none of them.
     */
    public Evolvable copy() {
        MultiInputNode other = new MultiInputNode();
        other.netInputs = new int[netInputs.length];
        for (int i = 0; i < netInputs.length; i++) {
            other.netInputs[i] = netInputs[i];
        }
        other.largeArrayInputs = new int[largeArrayInputs.length][largeArrayDimensions];
        for (int i = 0; i < largeArrayInputs.length; i++) {
            for (int j = 0; j < largeArrayDimensions; j++) {
                other.largeArrayInputs[i][j] = largeArrayInputs[i][j];
            }
        }

        other.netInputStrengths = new double[netInputStrengths.length];
        copyOneDArray(netInputStrengths, other.netInputStrengths);
        other.largeArrayInputStrengths = new double[largeArrayInputStrengths.length];
        copyOneDArray(largeArrayInputStrengths, other.largeArrayInputStrengths);
        return other;
    }

    public double eval(double[] net, int[] largeArray) {
        // One counter serves every call, so its state must be reset before any value is counted.
        counter.startCounting();
        for (int i = 0; i < netInputs.length; i++) {
            // netInputs[i] must be a valid index into net; the value read there is scaled by the
            // strength at the same position.
            counter.count(net[netInputs[i]] * netInputStrengths[i]);
        }
        for (int i = 0; i < largeArrayInputs.length; i++) {
            // Flattens (row, column) as row * rowLength + column; for example with imgxsize 32 the
            // pair (2, 5) reads index 69.
            int pos = largeArrayInputs[i][XPOS] * rowLength + largeArrayInputs[i][YPOS];
            // intDivisor is a double, so the integer cell is divided in floating point and 255
            // maps to 1.0 before it is weighted.
            counter.count(largeArray[pos] / intDivisor * largeArrayInputStrengths[i]);
        }
        return counter.result();
    }

    public void mutate() {
        // Truncating Math.random() times 7 gives 0 to 6 with equal chance, one value per case
        // below.
        int whichMutation = (int) (Math.random() * 7);
        switch (whichMutation) {
            case 0:
                changeCounter();
                break;
            case 1:
                addNetInput();
                break;
            case 2:
                removeNetInput();
                break;
            case 3:
                // The live field array is passed in, so the strengths change in place.
                changeInputStrengths(netInputStrengths, mutationRate);
                break;
            case 4:
                addLargeArrayInput();
                break;
            case 5:
                removeLargeArrayInput();
                break;
            case 6:
                changeInputStrengths(largeArrayInputStrengths, mutationRate);
                break;
        }
    }

    private void changeCounter() {
        //it may be worth making this a little more limited, so it doesn't waste too much time.
    }

    private void addNetInput() {
        // Grows both parallel arrays by one, copies the existing entries, then fills the new last
        // slot with an index and a strength.
        int[] newNetInputs = new int[netInputs.length + 1];
        double[] newNetInputStrengths = new double[netInputStrengths.length + 1];

        copyOneDArray(netInputs, newNetInputs);
        copyOneDArray(netInputStrengths, newNetInputStrengths);

        // The new index is drawn uniformly from 0 up to maxNetSize - 1; for example 0 to 9 when
        // maxNetSize is 10.
        newNetInputs[netInputs.length] = (int) (Math.random() * maxNetSize);

        // Gaussian draw scaled by mutationRate, so a new input starts with a small weight around
        // zero.
        newNetInputStrengths[netInputs.length] = r.nextGaussian() * mutationRate;

        netInputs = newNetInputs;
        netInputStrengths = newNetInputStrengths;
    }

    private void removeNetInput() {
        // An empty list has nothing to remove, and without this check the new arrays below would
        // get length -1 and throw.
        if (netInputs.length == 0) {
            return;
        }
        int inputToRemove = (int) (Math.random() * netInputs.length);
        int[] newNetInputs = new int[netInputs.length - 1];
        double[] newNetInputStrengths = new double[netInputStrengths.length - 1];
        // Entries before the chosen index are copied as they are, and the next loop shifts the
        // later ones down by one; removing index 1 from [a, b, c] leaves [a, c].
        for (int i = 0; i < inputToRemove; i++) {
            newNetInputs[i] = netInputs[i];
            newNetInputStrengths[i] = netInputStrengths[i];
        }
        for (int i = inputToRemove; i < newNetInputs.length; i++) {
            newNetInputs[i] = netInputs[i + 1];
            newNetInputStrengths[i] = netInputStrengths[i + 1];
        }
        netInputs = newNetInputs;
        netInputStrengths = newNetInputStrengths;
    }

    private void addLargeArrayInput() {
        // Same grow-and-append pattern as addNetInput, but the new entry is a coordinate pair and
        // not a single index.
        int[][] newLAInputs = new int[largeArrayInputs.length + 1][largeArrayDimensions];
        double[] newLAInputStrengths = new double[largeArrayInputStrengths.length + 1];
        copyTwoDArray(largeArrayInputs, newLAInputs);
        copyOneDArray(largeArrayInputStrengths, newLAInputStrengths);

        // XPOS is the row and YPOS the column, as eval flattens them.
        newLAInputs[largeArrayInputs.length][XPOS] = (int) (Math.random() * numberOfRows);

        // Column drawn uniformly from 0 up to rowLength - 1, so the flattened index stays inside
        // the image.
        newLAInputs[largeArrayInputs.length][YPOS] = (int) (Math.random() * rowLength);

        // Starting weight is a Gaussian draw scaled by mutationRate, as for net inputs.
        newLAInputStrengths[largeArrayInputs.length] = r.nextGaussian() * mutationRate;

        largeArrayInputs = newLAInputs;
        largeArrayInputStrengths = newLAInputStrengths;
    }

    private void removeLargeArrayInput() {
        // not sure how to remove an entry from an array....
    }

    /**
     * Adds independent Gaussian noise scaled by magnitude to every weight, writing straight into
     * the array it is given.
     */
    public void changeInputStrengths(double[] weights, double magnitude) {
        for (int i = 0; i < weights.length; i++) {
            weights[i] += r.nextGaussian() * magnitude;
        }
    }

    /**
     * Copies from.length entries, so to must be at least as long as from; the callers here pass
     * arrays of equal length or one longer.
     */
    public void copyOneDArray(double[] from, double[] to) {
        for (int i = 0; i < from.length; i++) {
            to[i] = from[i];
        }
    }

    public void copyOneDArray(int[] from, int[] to) {
        for (int i = 0; i < from.length; i++) {
            to[i] = from[i];
        }
    }

    /**
     * Copies row by row using each source row's length; the target rows must already exist and be
     * at least as wide.
     */
    public void copyTwoDArray(int[][] from, int[][] to) {
        for (int i = 0; i < from.length; i++) {
            for (int j = 0; j < from[i].length; j++) {
                to[i][j] = from[i][j];
            }
        }
    }
}
