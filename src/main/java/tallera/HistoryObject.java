/*
 * Immutable record of one generation's progress; getInfoBuffer joins generation, layer, best and
 * average fitness with spaces, for example "12 1 0.8 0.5".
 */
package tallera;

public class HistoryObject {
  public final int generation;
  public final int currentLayer;
  public final double bestFitness;
  public final double averageFitness;

  public HistoryObject( int generation, int currentLayer,
      double bestFitness, double averageFitness ) {
    this.generation = generation;
    this.currentLayer = currentLayer;
    this.bestFitness = bestFitness;
    this.averageFitness = averageFitness;
  }

  public StringBuffer getInfoBuffer() {
    StringBuffer infoBuffer = new StringBuffer();
    infoBuffer.append( generation + " "
        + currentLayer + " "
        + bestFitness + " "
        + averageFitness );
    return infoBuffer;
  }

}
