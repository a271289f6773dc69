/*
 * Evaluates a pair of integer arrays into a fixed number of integer outputs, but only the first
 * array reaches the outputs, through a dense matrix rebuilt larger when a longer first input
 * arrives. The second array only updates the remembered length and derived row count, and appears
 * in the occasional diagnostic printout. Mutation changes the dense weights, and copy yields a
 * twin with the same sizes and weights.
 */
package tallera.evolvables;

import tallera.TalleRa;
import tallera.Evolvable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class DualIntegerModularPerceptron extends AbstractIntegerPerceptron implements DualIntegerEvolvable {
   final int numberOfOutputs;
   int rowLength = TalleRa.getPropertyInt("imgxsize");
   int lastKnownSecondArrayLength = 0;
   int lastKnownNumberOfRows = TalleRa.getPropertyInt("imgysize");
   final ArrayList moduleDefinitions = new ArrayList(10);
   final ArrayList moduleBindings = new ArrayList();
   final double mutationRate = TalleRa.getPropertyDouble("mut");
   Random random = new Random ();

   public DualIntegerModularPerceptron () {
      this.numberOfOutputs = 2;
   }
   public DualIntegerModularPerceptron (int numberOfOutputs) {
      this.numberOfOutputs = numberOfOutputs;
   }
   public int[] evaluate(int[] firstInputArray, int[] secondInputArray) {
      int[] outputs = new int[numberOfOutputs];
      
      // The matrix is rebuilt only for a longer first input, so its shape only grows.
      if (firstInputArray.length > lastKnownFirstArrayLength) {
         lastKnownFirstArrayLength = firstInputArray.length;
         reCreateFirstConnectionMatrix(numberOfOutputs);
      }
   
      if (secondInputArray.length > lastKnownSecondArrayLength) {
         lastKnownSecondArrayLength = secondInputArray.length;
         // Integer division drops any partial row, and a row length of zero would throw
         // ArithmeticException.
         lastKnownNumberOfRows = lastKnownSecondArrayLength / rowLength;
      }
      
      
      propagateActivationsAlongFixedConnections (firstInputArray, firstArrayConnections, outputs);
      
      // Integer division truncates toward zero, so a summed activation of 27 becomes 2.
      int amountToDivideWith = 10;
      for (int i = 0; i < outputs.length; i++) {
         outputs [i] /= amountToDivideWith;
      }
      
      // Diagnostics print on about one call in five thousand.
      if (Math.random() < 0.0002)
         printDebugInfo(firstInputArray, secondInputArray, outputs);
      
      return outputs;
   }
   
   public void mutate() {
      // Dense weights mutate at a constant 0.1 rather than the configured rate.
      mutateFixedConnections (firstArrayConnections, 0.1);
      Iterator i = moduleDefinitions.iterator();
      while (i.hasNext()) {
         
      }
   }
   
   public Evolvable copy() {
      // Sizes are copied before the matrix is rebuilt so the twin's matrix has this one's shape
      // before the weights go in.
      DualIntegerModularPerceptron other = new DualIntegerModularPerceptron(numberOfOutputs);
      other.lastKnownFirstArrayLength = this.lastKnownFirstArrayLength;
      other.lastKnownSecondArrayLength = this.lastKnownSecondArrayLength;
      other.lastKnownNumberOfRows = this.lastKnownNumberOfRows;
      other.reCreateFirstConnectionMatrix(numberOfOutputs);
      copyConnections(this.firstArrayConnections, other.firstArrayConnections);
      return other;
   }

   private void printDebugInfo(int[] firstInputArray, int[] secondInputArray, int[] outputs) {
      System.out.print ("Fixed connections: ");
      // The guard keeps firstArrayConnections[0] from being read on an empty matrix.
      if (firstArrayConnections.length > 0) {
         for (int i = 0; i < firstArrayConnections.length; i++) {
            for (int j = 0; j < firstArrayConnections[0].length; j++) {
               System.out.print (firstArrayConnections[i][j] + " ");
            }
         }
      }
      else {
         System.out.print ("No fixed connections yet.");
      }
      System.out.println ();
      System.out.println ("Number of module bindings: ");
      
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

}
