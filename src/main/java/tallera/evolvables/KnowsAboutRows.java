package tallera.evolvables;

/**
 * For evolvables which benefit from knowing the number of rows in a task.
 *
 */
public interface KnowsAboutRows {

	/**
	 * For tasks whose surroundings are displayed graphically <strong>in rows</strong>,
	 * some evolvables will calculate sensor correlation between columns (or between rows).
	 * To do this evolvables need to know how many rows and columns there are.
	 */
	abstract public void setNumberOfRows(int numberOfRows); 
	

	
	/**
	 * Tells the evolvable how many elements are in a row.
	 * @param rowLength
	 */
	abstract public void setRowLength(int rowLength);

}
