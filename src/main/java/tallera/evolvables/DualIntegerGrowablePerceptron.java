/*
 * Turns a small first integer array and a larger row-major second array into a few integer
 * outputs, and evolves the connections that do so. The first array feeds a dense matrix that grows
 * when a longer input arrives. The second array is read through a flat list of sparse records,
 * each naming a column, a row, a target output and a strength of plus or minus one. evaluate keeps
 * the size bookkeeping current before propagating, and createConnection relies on that bookkeeping
 * for the ranges of new records; copy builds a twin with the same sizes and weights.
 */
package tallera.evolvables;

import tallera.TalleRa;
import tallera.Evolvable;

import java.util.Random;

public class DualIntegerGrowablePerceptron extends AbstractIntegerPerceptron implements DualIntegerEvolvable, KnowsAboutRows {
   final int numberOfOutputs;
   /**
    * Row length and row count start from the image size properties and bound the column and row
    * drawn for each new sparse record.
    */
   int rowLength = TalleRa.getPropertyInt("imgxsize");
   int lastKnownSecondArrayLength = 0;
   int lastKnownNumberOfRows = TalleRa.getPropertyInt("imgysize");
   /**
    * Each connection takes numberOfGrowableArrayProperties consecutive ints, addressed by the
    * FROMX, FROMY, TO and STRENGTH offsets.
    */
   int[] growableArrayConnections = new int[0];
   final double mutationRate = TalleRa.getPropertyDouble("mut");
   Random random = new Random();
   public DualIntegerGrowablePerceptron () {
      this.numberOfOutputs = 2;
   }
   public DualIntegerGrowablePerceptron (int numberOfOutputs) {
      this.numberOfOutputs = numberOfOutputs;
   }
   
   public void setRowLength (int rowLength) {
      this.rowLength = rowLength;
   }
   
   public void setNumberOfRows (int numberOfRows) {
      this.lastKnownNumberOfRows = numberOfRows;
   }
   
   private void printDebugInfo(int[] firstInputArray, int[] secondInputArray, int[] outputs) {
      System.out.print ("Fixed connections: ");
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
      // A count of records, not of ints.
      int numberOfGrowableConnections = growableArrayConnections.length/numberOfGrowableArrayProperties;
      System.out.println ("Number of growable connections: " + numberOfGrowableConnections);
   
      // Skipped when there are no records, since a random pick would then read index 0 of an empty
      // array; the three picks may repeat a record.
      if (growableArrayConnections.length > 0) {
         System.out.print ("Representative growable connections: ");
         for (int i = 0; i < 3; i++) {
            int pos = ((int)(Math.random()*numberOfGrowableConnections))*numberOfGrowableArrayProperties;
            System.out.print ("[" + growableArrayConnections[pos+FROMX] + " " + growableArrayConnections[pos+FROMY] + " "
               + growableArrayConnections[pos+TO] + " " + growableArrayConnections[pos+STRENGTH] + " " + "] ");
         }
         System.out.println ();
      }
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

      // Tallies second-array values that are exactly 0 or 255 against all other values.
      int blacks = 0, whites = 0, betweens = 0;
      for (int i = 0; i < secondInputArray.length; i++) {
         switch (secondInputArray[i]) {
            case 0:
               blacks++; break;
            case 255:
               whites++; break;
            default:
               betweens++; break;
         }
      }
      System.out.println ("Input statistics: blacks " + blacks + ", whites " + whites + ", betweens " + betweens);
   }
   
   public int[] evaluate(int[] firstInputArray, int[] secondInputArray) {
      int[] outputs = new int[numberOfOutputs];
      
      // The first matrix is rebuilt only for a longer input, so a shorter input later leaves the
      // larger matrix in place.
      if (firstInputArray.length > lastKnownFirstArrayLength) {
         lastKnownFirstArrayLength = firstInputArray.length;
         reCreateFirstConnectionMatrix(numberOfOutputs);
      }
   
      if (secondInputArray.length > lastKnownSecondArrayLength) {
         lastKnownSecondArrayLength = secondInputArray.length;
         // Integer division drops any partial row: 300 values with a row length of 20 give 15
         // rows, and a row length of zero would throw ArithmeticException.
         lastKnownNumberOfRows = lastKnownSecondArrayLength / rowLength;
      }
   
      // Both passes add into the same outputs, so fixed and sparse contributions are summed before
      // the scaling below.
      propagateActivationsAlongFixedConnections (firstInputArray, firstArrayConnections, outputs);
      propagateActivationsAlongGrowableConnections (secondInputArray, growableArrayConnections, outputs, rowLength);
      // Integer division truncates toward zero, so a sum of 27 becomes 2 and -27 becomes -2.
      int amountToDivideWith = 10;
      for (int i = 0; i < outputs.length; i++) {
         outputs [i] /= amountToDivideWith;
      }
      // Prints diagnostics on about one call in five thousand.
      if (Math.random() < 0.0002)
         printDebugInfo(firstInputArray, secondInputArray, outputs);
      return outputs;
   }
   
   /**
    * Allocates lastKnownFirstArrayLength rows by numberOfOutputs columns and hands the old matrix
    * to copyConnections so existing weights carry over.
    */
   private void reCreateFirstConnectionMatrix() {
      int[][] newFirstArrayConnections  = new int[lastKnownFirstArrayLength][numberOfOutputs];
      copyConnections(firstArrayConnections, newFirstArrayConnections);
      firstArrayConnections = newFirstArrayConnections;
   }

   public void mutate() {
      // Fixed weights mutate at a constant 0.1, while the sparse records use the configured rate.
      mutateFixedConnections (this.firstArrayConnections, 0.1);
      mutateGrowableConnections (this.growableArrayConnections, mutationRate);
   }
   
   /**
    * Size fields are set before the matrix is rebuilt so the twin's arrays get this one's shapes
    * before the weights are copied in.
    */
   public Evolvable copy () {
      DualIntegerGrowablePerceptron other = new DualIntegerGrowablePerceptron(this.numberOfOutputs);
      other.setRowLength(rowLength);
      other.lastKnownFirstArrayLength = this.lastKnownFirstArrayLength;
      other.lastKnownNumberOfRows = this.lastKnownNumberOfRows;
      other.rowLength = this.rowLength;
      other.lastKnownSecondArrayLength = this.lastKnownSecondArrayLength;
      other.reCreateFirstConnectionMatrix();
      other.growableArrayConnections = new int[growableArrayConnections.length];
      copyConnections(this.firstArrayConnections, other.firstArrayConnections);
      copyOneDArray(this.growableArrayConnections, other.growableArrayConnections);
      return other;
   }
   
   /**
    * Picked records are overwritten in place with fresh random values, then new records are
    * appended, so the record count stays the same or grows.
    */
   private void mutateGrowableConnections(int[] connections, double mutationRate) {
      // replace a random number of connections
      // add a random number of connections
      int meanNumberOfConnectionsToRemove = (int)(100.0 * mutationRate);
      // The mean scales the rate by 100 and truncates, so 0.05 gives 5 and any rate below 0.01
      // gives 0; the drawn count is then capped by Math.min.
      int connectionsToRemove = Math.min(growableArrayConnections.length, (int)(Math.abs(random.nextGaussian()) * meanNumberOfConnectionsToRemove));
      
      int[] removalList = new int[connectionsToRemove];
      int numberOfConnections = growableArrayConnections.length/numberOfGrowableArrayProperties;
      for (int i = 0; i < removalList.length; i++) {
         // Positions are record starts chosen at random and may repeat, in which case one record
         // is simply re-randomised twice.
         removalList[i] = ((int)(Math.random()*numberOfConnections))*numberOfGrowableArrayProperties;
      }
      // The absolute value of a standard Gaussian times the mean, truncated: with a mean of 5, a
      // draw of 1.3 adds 6 records.
      int connectionsToAdd = (int)(Math.abs(random.nextGaussian()) * meanNumberOfConnectionsToRemove);
      for (int i = 0; i < removalList.length; i++) {
         createConnection(removalList[i]);
      }
      
      int lengthOfOldArray = growableArrayConnections.length;
      // Old records are copied to the front, so only the tail from lengthOfOldArray on is filled
      // by the loop below.
      int[] newArray = new int[lengthOfOldArray + connectionsToAdd*numberOfGrowableArrayProperties];
      copyOneDArray(growableArrayConnections, newArray);
      growableArrayConnections = newArray;
      
      for (int i = lengthOfOldArray; i < growableArrayConnections.length; i += numberOfGrowableArrayProperties) {
         createConnection(i);
      }
   }

   /**
    * pos must be a record start; the column is drawn below rowLength, the row below
    * lastKnownNumberOfRows, the target below numberOfOutputs, and the strength is -1 or 1 with
    * equal chance.
    */
   private void createConnection(int pos) {
      growableArrayConnections[pos + FROMX] = (int)(Math.random() * rowLength);
      growableArrayConnections[pos + FROMY] = (int)(Math.random() * lastKnownNumberOfRows);
      growableArrayConnections[pos + TO] = (int)(Math.random() * numberOfOutputs);
      growableArrayConnections[pos + STRENGTH] = (Math.random() < 0.5 ? -1 : 1);
   }
   
}
