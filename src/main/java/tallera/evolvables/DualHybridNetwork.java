/*
 * Evaluates two integer input arrays in two stages. An integer growable perceptron turns them into
 * hidden activations, each divided by 100 and squashed into (-1, 1). A dense double-weight layer
 * then maps these to the outputs, which are squashed again. Mutation changes both stages. copy
 * builds a shell with the output-count constructor and then fills in the perceptron and weights.
 */
package tallera.evolvables;

import tallera.CanBeCommented;
import tallera.TalleRa;
import tallera.Evolvable;

public class DualHybridNetwork extends AbstractDoubleNetwork implements DualIntegerToDoubleEvolvable, CanBeCommented {
    final int numberOfOutputs;
    final int hiddenLayerSize = 10;
    /**
     * Read from the same "mut" property as the inherited rate; it scales the Gaussian weight
     * noise.
     */
    final double mutationMagnitude = TalleRa.getPropertyDouble("mut");
    final double amountToDivideInputsBy = 100.0;
    DualIntegerEvolvable perceptron;
    double[] fixedWeights;

    public DualHybridNetwork() {
        this.numberOfOutputs = 2;
        perceptron = new DualIntegerGrowablePerceptron(hiddenLayerSize);
        // Holds ten hidden units times the output count. Propagation indexes it as j *
        // inputs.length + i, so it fits when the perceptron returns ten values.
        fixedWeights = new double[hiddenLayerSize * numberOfOutputs];
        initializeFixedConnections(fixedWeights);
    }

    /**
     * Leaves perceptron unset and all weights zero; copy fills both, so an instance made this way
     * needs a perceptron before evaluate.
     */
    public DualHybridNetwork(int numberOfOutputs) {
        this.numberOfOutputs = numberOfOutputs;
        fixedWeights = new double[hiddenLayerSize * numberOfOutputs];
    }

    private void printDebugInfo(double[] inputs, double[] outputs) {
        System.out.print("Inputs: ");
        for (int i = 0; i < inputs.length; i++) {
            System.out.print(inputs[i] + " ");
        }
        System.out.println();
        System.out.print("Representative connections: ");
        for (int i = 0; i < 3; i++) {
            // Samples three weights at random, possibly the same one more than once.
            System.out.print(fixedWeights[((int) (Math.random() * fixedWeights.length))] + " ");
        }
        System.out.println();
        System.out.print("Outputs: ");
        for (int i = 0; i < outputs.length; i++) {
            System.out.print(outputs[i] + " ");
        }
        System.out.println();
    }

    public double[] evaluate(int[] firstArray, int[] secondArray) {
        double[] outputs = new double[numberOfOutputs];
        int[] perceptronArray = perceptron.evaluate(firstArray, secondArray);
        double[] inputArray = new double[perceptronArray.length];
        for (int i = 0; i < perceptronArray.length; i++) {
            // An activation of 50 becomes 0.5 and squashes to about 0.76; 250 becomes 2.5 and
            // squashes to nearly 1.
            inputArray[i] = squash(perceptronArray[i] / amountToDivideInputsBy);
        }
        propagateActivationsAlongFixedConnections(inputArray, outputs, fixedWeights);
        squash(outputs);
        // Prints on roughly one call in 5000.
        if (Math.random() < 0.0002) {
            printDebugInfo(inputArray, outputs);
        }
        return outputs;
    }

    public void mutate() {
        perceptron.mutate();
        mutateFixedConnections(fixedWeights, mutationMagnitude);
    }


    public Evolvable copy() {
        DualHybridNetwork other = new DualHybridNetwork(numberOfOutputs);
        other.perceptron = (DualIntegerEvolvable) perceptron.copy();
        // Both arrays have hiddenLayerSize * numberOfOutputs entries, so the new one is filled
        // completely.
        copyOneDArray(fixedWeights, other.fixedWeights);
        return other;
    }
}
