package tallera.evolvables;

/**
 * Methods to allow the evaluator to change the level of difficulty.
 *
 */
public interface Incrementable {

	
	/**
	 * 
	 * @return the current level of difficulty. 
	 */
	public int getLevel();
	
	/**
	 * Raises the level of difficulty.
	 * @return true if the level was incremented.
	 */
	public boolean incrementLevel();

	
	
	
}
