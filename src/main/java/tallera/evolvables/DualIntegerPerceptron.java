/*
 * Fully connected two-output perceptron over two integer arrays, each with its own dense weight
 * matrix that is rebuilt larger whenever a longer input of that kind arrives. evaluate first
 * brings both matrices up to the input sizes, then sums both arrays' contributions into the same
 * two outputs and scales them down. mutate changes both matrices, and copy recreates both at the
 * recorded sizes before copying the weights.
 */
package tallera.evolvables;

import tallera.TalleRa;
import tallera.Evolvable;

public class DualIntegerPerceptron extends AbstractIntegerPerceptron implements DualIntegerEvolvable {
   final int numberOfOutputs = 2;
   int lastKnownSecondArrayLength = 0;
   /**
    * One row per second-array element and one column per output; empty until the first evaluate
    * sizes it.
    */
   int[][] secondArrayConnections = new int[0][0];
   final double mutationRate = TalleRa.getPropertyDouble("mut");
   public Evolvable copy () {
      DualIntegerPerceptron other = new DualIntegerPerceptron();
      other.lastKnownFirstArrayLength = this.lastKnownFirstArrayLength;
      other.lastKnownSecondArrayLength = this.lastKnownSecondArrayLength;
      // Both matrices are rebuilt after the size fields are set so each has this one's shape
      // before copyConnections fills it.
      other.reCreateFirstConnectionMatrix(numberOfOutputs);
      other.reCreateSecondConnectionMatrix();
      copyConnections(this.firstArrayConnections, other.firstArrayConnections);
      copyConnections(this.secondArrayConnections, other.secondArrayConnections);
      return other;
   }
   
   private void reCreateSecondConnectionMatrix() {
      // Sized from lastKnownSecondArrayLength, so that field must be updated before this is
      // called; the old weights go to copyConnections to carry over.
      int[][] newSecondArrayConnections = new int[lastKnownSecondArrayLength][numberOfOutputs];
      copyConnections(secondArrayConnections, newSecondArrayConnections);
      secondArrayConnections = newSecondArrayConnections;
   }
   
   private void printDebugInfo(int[] firstInputArray, int[] secondInputArray, int[] outputs) {
      System.out.print ("Representative connections: [");
      // The check keeps secondArrayConnections[0] from being read while the matrix is empty.
      if (secondArrayConnections.length > 0) {
         for (int i = 0; i < firstArrayConnections.length; i++) {
            for (int j = 0; j < firstArrayConnections[0].length; j++) {
               System.out.print (firstArrayConnections[i][j] + " ");
            }
         }
         System.out.print ("] ");
         for (int i = 0; i < 20; i++) {
            System.out.print (secondArrayConnections [(int) (Math.random() * secondArrayConnections.length)]
                  [(int) (Math.random() * secondArrayConnections[0].length)] + " ");
         }
      }
      else {
         System.out.print ("No connections yet.");
      }
      System.out.println ();
      System.out.print ("Representative inputs: [");
      for (int i = 0; i < firstInputArray.length; i++) {
         System.out.print (firstInputArray[i] + " ");
      }
      System.out.print ("] ");
      for (int i = 0; i < 20; i++) {
         System.out.print (secondInputArray[(int) (Math.random()*secondInputArray.length)] + " ");
      }
      System.out.println ();
      System.out.print ("Outputs: ");
      for (int i = 0; i < outputs.length; i++) {
         System.out.print (outputs[i] + " ");
      }
      System.out.println ();
      
   }
   
   public int[] evaluate (int[] firstInputArray, int[] secondInputArray) {
      if (firstInputArray.length > lastKnownFirstArrayLength) {
         lastKnownFirstArrayLength = firstInputArray.length;
         reCreateFirstConnectionMatrix(numberOfOutputs);
      }
      
      if (secondInputArray.length > lastKnownSecondArrayLength) {
         lastKnownSecondArrayLength = secondInputArray.length;
         reCreateSecondConnectionMatrix();
      }
      int[] outputs = new int[this.numberOfOutputs];
      propagateActivationsAlongFixedConnections (firstInputArray, firstArrayConnections, outputs);
      // Both passes accumulate into the same outputs, so the sum covers both arrays before
      // scaling.
      propagateActivationsAlongFixedConnections (secondInputArray, secondArrayConnections, outputs);
      // Integer division by 255 truncates toward zero: a combined sum of 600 gives 2.
      int amountToDivideWith = 255;

      for (int i = 0; i < outputs.length; i++) {
         outputs [i] /= amountToDivideWith;
      }
      if (Math.random() < 0.0002)
         printDebugInfo(firstInputArray, secondInputArray, outputs);
      
      return outputs;
   }

   public void mutate() {
      mutateFixedConnections (firstArrayConnections, 0.1);
      // First-array weights mutate at a fixed 0.1, second-array weights at the configured rate.
      mutateFixedConnections (secondArrayConnections, mutationRate);
   }

}
