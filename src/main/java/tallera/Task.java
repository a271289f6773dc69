package tallera;

/** A Task evaluates an Evolvable and returns a fitness value.
	* 
	* @see tallera.Evolvable
	*/
public interface Task {
	/** Evaluates an Evolvable and returns a fitness value
		* @param visual Should the evaluation be shown visually.
		*
		* @see tallera.Evolvable
		*/
	public double evaluate(Evolvable evolvable, boolean visual);
}
