/*
 * Contract for single-package nodes: evaluate reads the outputs of nodes in a list, outputs
 * exposes the result, and copy and mutate support evolution.
 */
package tallera.oonn.single;

import java.util.List;

public interface Node {

    Node copy();

    void evaluate(List otherNodes);

    void mutate();

    double[] outputs();
}
