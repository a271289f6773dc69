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
   * Each counter type is instantiated once here only to read its class, so every listed class must
   * have a public no-argument constructor.
   */
  static final Class[] counters = new Class[]{new AdditionCounter().getClass(),
                                              new MaxCounter().getClass(),
                                              new MinCounter().getClass(),
                                              new MultiplicationCounter().getClass(),
                                              new PositionInSequenceCounter().getClass(),
                                              new TanHCounter().getClass() };


  public static Counter getCounter() 
  {
    // Math.random() is below 1, so the index stays within 0 to counters.length - 1, each type
    // equally likely.
    int which = (int)(Math.random() * counters.length);
    try {
    return (Counter) counters[which].newInstance();
  } catch (Exception e) {
    e.printStackTrace();
    return null;
  }
  }
}
