/*
 * Picks one of the counter classes at random and instantiates it through reflection, so
 * MultiInputNode can swap its combining rule during mutation.
 */
package tallera.evolvables.ecem;

import tallera.evolvables.ecem.counters.AdditionCounter;
import tallera.evolvables.ecem.counters.Counter;
import tallera.evolvables.ecem.counters.MaxCounter;
import tallera.evolvables.ecem.counters.MinCounter;
import tallera.evolvables.ecem.counters.MultiplicationCounter;
import tallera.evolvables.ecem.counters.PositionInSequenceCounter;
import tallera.evolvables.ecem.counters.TanHCounter;

public class MutationBase {

  /**
   * getCounter instantiates these, so every listed class must have a public no-argument
   * constructor.
   */
  static final Class[] counters = new Class[]{AdditionCounter.class,
                                              MaxCounter.class,
                                              MinCounter.class,
                                              MultiplicationCounter.class,
                                              PositionInSequenceCounter.class,
                                              TanHCounter.class };


  public static Counter getCounter() 
  {
    // Math.random() is in [0,1), so with six classes this gives 0 to 5 with equal odds; for
    // example 0.9 * 6 = 5.4 truncates to 5, which is TanHCounter.
    int which = (int)(Math.random() * counters.length);
    try {
    return (Counter) counters[which].newInstance();
  } catch (Exception e) {
    e.printStackTrace();
    return null;
  }
  }
}
