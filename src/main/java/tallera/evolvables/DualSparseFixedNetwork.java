/*
 * Sparse network whose ten sparse connections sit at hand-chosen positions that mutation does not
 * move, while its three weight sets start random and evolve as in the parent.
 */
package tallera.evolvables;

public class DualSparseFixedNetwork extends DualSparseNonGrowingNetwork {

   /**
    * The implicit super() call runs the parent's random setup first, and the assignments below
    * then replace all four arrays.
    */
   public DualSparseFixedNetwork() {
      // One weight per first input and hidden unit.
      this.firstInputConnections = new double[this.sizeOfFirstInputArray * this.numberOfHiddenUnits];
      mutateFixedConnections(this.firstInputConnections, this.mutationRate);
      
      // generate our own list of sparse connection positions + weights
      this.sparseConnectionPositions = new int[][]{{200,150,0}, {190,140,1}, {180,130,2}, {170,120,3},
               {210,140,4}, {220,130,5}, {230,120,6},
               {200,140,7}, {200,130,8}, {200,120,9}};
      // Each triple above is column, row and hidden unit, one for each hidden unit 0 to 9, and
      // gets one weight here.
      this.sparseConnectionWeights = new double[this.sparseConnectionPositions.length];
      
      mutateFixedConnections(this.sparseConnectionWeights, this.mutationRate);
      this.outputConnectionWeights = new double[this.numberOfHiddenUnits*this.numberOfOutputs];
   
      mutateFixedConnections(this.outputConnectionWeights, this.mutationRate);
   }
   
   protected DualSparseFixedNetwork(double[] firstInputConnections, int[][] sparseConnectionPositions,
         double[] sparseConnectionWeights, double[] outputConnectionWeights) {
      super(firstInputConnections, sparseConnectionPositions, sparseConnectionWeights, outputConnectionWeights);
   }
   
   /**
    * Empty override, so when the parent's mutate picks its position mode, that mutation call
    * changes nothing.
    */
   public void mutateOneSparseConnectionPosition(int[][] positions, int rowLength, int numberOfRows, int numberOfHiddenUnits) {
   }

   /**
    * Lets the parent's copy build this subclass, so copies keep the fixed positions.
    */
   protected DualSparseNonGrowingNetwork createCopy(double[] firstInputConnections, int[][] sparseConnectionPositions,
         double[] sparseConnectionWeights, double[] outputConnectionWeights) {
      return new DualSparseFixedNetwork(firstInputConnections, sparseConnectionPositions, sparseConnectionWeights, outputConnectionWeights);
   }
}
