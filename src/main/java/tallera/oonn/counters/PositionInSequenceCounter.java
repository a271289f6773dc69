/*
 * Reports how many inputs were counted divided by the index of the first strictly highest positive
 * input, so a peak near the start gives a large ratio.
 */
package tallera.oonn.counters;

public class PositionInSequenceCounter implements Counter {
    
    private int highestPosition = 0;
    private int numberOfInputs = 0;
    private double highestValue = 0;

    public void startCounting() {
        highestPosition = 0;
        numberOfInputs = 0;
        highestValue = 0;
    }

    public void count(double dbl) {
        // Only values above the running peak register, and the peak starts at 0, so non-positive
        // inputs never move it and a tie keeps the earlier position.
        if (dbl > highestValue) {
            highestValue = dbl;
            highestPosition = numberOfInputs;
        }
        numberOfInputs++;
    }

    /**
     * 5 inputs with the peak at position 2 gives 5 / 2 = 2.5.
     */
    public double result() {
        // Index 0 covers both a peak at the first input and no positive input at all; both report
        // 1, which also keeps the division away from zero.
        if (highestPosition == 0) {
            return 1;
        } else {
            return ((double) numberOfInputs / highestPosition);
        }
    }

    public String toString() {
        return "postion";
    }

}
