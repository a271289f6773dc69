package tallera;

/** A GenerationalEA is an evolutionary algorithm that advances one generation
  * every time another generation function is invoked
  * @see tallera.Evolve
  */
public interface GenerationalEA {
  /**
   * Must be called before the first generation is run.
   */
  public void initialize(Evolvable initialEvolvable, Task task);

  /** Notifies the EA if the fitness function is noisy. */
  public void setFitnessFunctionNoisyness(boolean value);

  public double getBestFitness();

  public Evolvable getBestEvolvable();

  /** Advances one more 'generation' */
  public void oneMoreGeneration();
}
