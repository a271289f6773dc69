package tallera.evolvables.ecem.counters;

/**
 * Reports the length of the sequence divided by the position where the largest positive value
 * first appeared; 1 when that is the first position or no value is positive.
 */
public class PositionInSequenceCounter implements Counter {

    private int highestPosition = 0;
    private int numberOfInputs = 0;
    private double highestValue = 0;

    public void startCounting() 
  {
      highestPosition = 0;
      numberOfInputs = 0;
      highestValue = 0;
    }

    public void count(double dbl) 
  {
      // Values of 0 or below never move the position, and ties keep the earlier index.
      if(dbl > highestValue) {
        highestValue = dbl;
        highestPosition = numberOfInputs;
      }
      numberOfInputs++;
  }

    public double result() {
      if(highestPosition == 0)
        return 1;
      else
        return (double) numberOfInputs / highestPosition;
    }

}
