package tallera;

import java.util.List;

import org.jdom.Element;

public abstract class Evolver {
  // CONSTRUCTION AND HANDLING
  public abstract void changeTask(Task task);

  // Load a population.
  public abstract void loadPopulation(String filename, boolean makeEvolvable);

  /**
   * Builds the population from an already parsed root element rather than a file.
   */
  public abstract void loadPopulation(Element element);

    public abstract void createBlankPopulation();
  // Evolve.
  public abstract void evolve(int generations, double targetFitness, int evaluationsPerIndividual);
  public abstract double averageFitness();
  
  /** Attempts to add a new layer. Returns -1 if successful, the next possible first bus 
      position below the range if it overlaps this layer, or the next possible first bus 
      position above the range if it overlaps an existing layer or is out of range */ 
  public abstract int createNewLayer(int sensoryBusSize, int motorBusSize, boolean ordered);
  // Run demo on population.
  public abstract void runDemo(boolean visual);
  /**
   * The layout of the returned array is left to each subclass.
   */
  public abstract double[] getStatistics();
  public abstract Element getPopulationElement(int pn);
  // Save population.
  public abstract void saveCurrentPopulationToDisk( String fileName );
	/**
	 * The elements of the list are left to the implementation.
	 */
	public abstract void saveHistoryToDisk(String fileName, List history);
	public abstract List getCurrentHistory();
	
} // end class Evolver
