/*
 * Two-layer network of doubles that maps a first integer array and a row-major second integer
 * array to two outputs through ten hidden units. The first array is densely connected to the
 * hidden units, and the second is read only at a set number of sparse positions, each tied to one
 * hidden unit with its own weight. The hidden units feed the outputs densely. copy deep-copies
 * every array and hands them to createCopy, so a subclass gets back its own type.
 */
package tallera.evolvables;

import tallera.TalleRa;
import tallera.Evolvable;

public class DualSparseNonGrowingNetwork extends AbstractDoubleNetwork
      implements DualIntegerToDoubleEvolvable, HasSparseConnections {
   final int numberOfHiddenUnits = 10;
   final int sizeOfFirstInputArray = TalleRa.getPropertyInt("firstinputs");
   /**
    * Sets how many sparse connections the constructor creates.
    */
   final int numberOfInputConnections = TalleRa.getPropertyInt("secondinputs");
   /**
    * Each sparse position holds column, row and target hidden unit, in that order.
    */
   final int positionProperties = 3;
   final int rowLength = TalleRa.getPropertyInt("imgxsize");
   final int numberOfRows = TalleRa.getPropertyInt("imgysize");
   final int numberOfOutputs = 2;
   protected double[] firstInputConnections;
   protected int[][] sparseConnectionPositions;
   protected double[] sparseConnectionWeights;
   protected double[] outputConnectionWeights;
   
   public DualSparseNonGrowingNetwork() {
      // Flat dense weights sized first inputs times hidden units; 4 first inputs give 40 weights.
      firstInputConnections = new double[sizeOfFirstInputArray * numberOfHiddenUnits];
      mutateFixedConnections(firstInputConnections, mutationRate);
      sparseConnectionPositions = new int[numberOfInputConnections][positionProperties];
      sparseConnectionWeights = new double[numberOfInputConnections];
      // Each position is drawn inside the grid and the hidden layer: column below rowLength, row
      // below numberOfRows, hidden unit below 10.
      for (int i = 0; i < sparseConnectionPositions.length; i++) {
         sparseConnectionPositions[i][0] = (int) (Math.random() * rowLength);
         sparseConnectionPositions[i][1] = (int) (Math.random() * numberOfRows);
         sparseConnectionPositions[i][2] = (int) (Math.random() * numberOfHiddenUnits);
      }
      mutateFixedConnections(sparseConnectionWeights, mutationRate);
      outputConnectionWeights = new double[numberOfHiddenUnits * numberOfOutputs];
      mutateFixedConnections(outputConnectionWeights, mutationRate);
   }
   
   /**
    * Stores the given arrays as they are; copy passes freshly made arrays so the twin shares none
    * with its source.
    */
   protected DualSparseNonGrowingNetwork(double[] firstInputConnections, int[][] sparseConnectionPositions,
         double[] sparseConnectionWeights, double[] outputConnectionWeights) {
      this.firstInputConnections = firstInputConnections;
      
      this.sparseConnectionPositions = sparseConnectionPositions;
      this.sparseConnectionWeights = sparseConnectionWeights;
      this.outputConnectionWeights = outputConnectionWeights;
   }
   
   /**
    * Samples with replacement, so the same weight or unit can be printed twice.
    */
   private void printDebugInfo(double[] hiddens, double[] outputs) {
      System.out.print("Representative first input connections: ");
      for (int i = 0; i < 4; i++) {
         System.out.print (firstInputConnections[(int)(Math.random()*firstInputConnections.length)] + " ");
      }
      System.out.println();
      System.out.print("Representative second input connections: ");
      for (int i = 0; i < 3; i++) {
         int which = (int)(Math.random()*sparseConnectionPositions.length);
         System.out.print("[" + sparseConnectionPositions[which][0] + "," +
               sparseConnectionPositions[which][1] + ", " +
               sparseConnectionPositions[which][2] + ", " +
               sparseConnectionWeights[which] + "] ");
      }
      System.out.println();
      System.out.print("Representative output connections: ");
      for (int i = 0; i < 4; i++) {
         System.out.print (outputConnectionWeights[(int)(Math.random()*outputConnectionWeights.length)] + " ");
      }
      System.out.println();
      System.out.print("Representative hidden unit activations: ");
      for (int i = 0; i < 4; i++) {
         System.out.print(hiddens[(int)(Math.random()*hiddens.length)] + " ");
      }
      System.out.println();
      System.out.print("Outputs: ");
      for (int i = 0; i < outputs.length; i++) {
         System.out.print(outputs[i] + " ");
      }
      System.out.println();
   }
   
   public double[] evaluate(int[] firstArray, int[] secondArray) {
      double[] hiddenUnits = new double[numberOfHiddenUnits];
      double[] outputs = new double[numberOfOutputs];
      // Both input passes add into hiddenUnits before it is squashed, so the two arrays'
      // contributions are combined ahead of the nonlinearity.
      propagateActivationsAlongFixedConnections(firstArray, hiddenUnits, firstInputConnections);
      propagateActivationsAlongSparseConnections(secondArray, hiddenUnits, sparseConnectionWeights,
            this.sparseConnectionPositions, rowLength);
      squash(hiddenUnits);
      // The output layer reads the squashed hidden values through 10 x 2 = 20 weights.
      propagateActivationsAlongFixedConnections(hiddenUnits, outputs, outputConnectionWeights);
      squash(outputs);
      // About one call in five thousand prints diagnostics.
      if (Math.random() < 0.0002) printDebugInfo(hiddenUnits, outputs);
      return outputs;
   }
   
   /**
    * Mutate one of the three weight sets or the sparse connection positions, chosen at random.
    * The number of connections is not mutated.
    */
   public void mutate() {
      // Each of the four modes has equal chance, since Math.random() times 4 truncates to 0, 1, 2
      // or 3.
      int numberOfMutationModes = 4;
      int whichMutation = (int) (Math.random() * numberOfMutationModes);
      switch (whichMutation) {
         case 0: mutateFixedConnections(this.firstInputConnections, mutationRate); break;
         case 1: mutateFixedConnections(this.sparseConnectionWeights, mutationRate); break;
         case 2: mutateFixedConnections(this.outputConnectionWeights, mutationRate); break;
         case 3: mutateOneSparseConnectionPosition(this.sparseConnectionPositions, rowLength,
               numberOfRows, numberOfHiddenUnits); break;
      }
   }
   
   /**
    * Overridden by subclasses so copy returns an instance of the same class.
    */
   protected DualSparseNonGrowingNetwork createCopy(double[] firstInputConnections, int[][] sparseConnectionPositions,
         double[] sparseConnectionWeights, double[] outputConnectionWeights) {
      return new DualSparseNonGrowingNetwork(firstInputConnections, sparseConnectionPositions, sparseConnectionWeights, outputConnectionWeights);
   }
   
   public Evolvable copy() {
      double[] otherFIC = new double[this.firstInputConnections.length];
      copyOneDArray(this.firstInputConnections, otherFIC);
      // The column count comes from the first position row, which is 3 for positions built by the
      // constructor.
      int[][] otherSCP = new int[this.sparseConnectionPositions.length][this.sparseConnectionPositions[0].length];
      copyTwoDArray(this.sparseConnectionPositions, otherSCP);
      double[] otherSCW = new double[this.sparseConnectionWeights.length];
      copyOneDArray(this.sparseConnectionWeights, otherSCW);
      double[] otherOCW = new double[this.outputConnectionWeights.length];
      copyOneDArray(outputConnectionWeights, otherOCW);
      return createCopy(otherFIC, otherSCP, otherSCW, otherOCW);
   }

   /**
    * Returns the network's own array, so a caller that changes it changes this network's
    * positions.
    */
   public int[][] getSparseConnectionPositions() {
      return this.sparseConnectionPositions;
   }


}
