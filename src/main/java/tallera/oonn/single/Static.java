/*
 * Shared randomness and factories for the single package: getCounterType draws one of six Counter
 * classes with equal chance, and getFreshNode builds a Network or a StandardNode with equal
 * chance. StandardNode calls getCounterType when it is built and on mutation, and Network calls
 * getFreshNode to grow its child list.
 */
package tallera.oonn.single;

import tallera.oonn.counters.AdditionCounter;
import tallera.oonn.counters.MaxCounter;
import tallera.oonn.counters.MinCounter;
import tallera.oonn.counters.MultiplicationCounter;
import tallera.oonn.counters.PositionInSequenceCounter;
import tallera.oonn.counters.TanHCounter;

import java.util.Random;

public class Static {

    public static final Random random = new Random();
    /**
     * Both classes are built by reflection, so each needs an accessible no-argument constructor; a
     * fresh Network gets its output node from that constructor.
     */
    final static Class[] nodeTypes = new Class[]{
                                                 Network.class,
                                                 StandardNode.class};
    final static Class[] counterTypes = new Class[]{
                                                    AdditionCounter.class,
                                                    MaxCounter.class,
                                                    MinCounter.class,
                                                    MultiplicationCounter.class,
                                                    PositionInSequenceCounter.class,
                                                    TanHCounter.class};

    public static Class getCounterType() {
        // Truncating Math.random() times 6 gives 0 to 5, one index per class.
        int which = (int) (Math.random() * counterTypes.length);
        return counterTypes[which];
    }

    public static Node getFreshNode() {
        int which = (int) (Math.random() * nodeTypes.length);
        try {
            // If instantiation throws, the trace is printed and null is returned to the caller.
            return (Node) nodeTypes[which].newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
