package tallera;

/**
 * Callers read result i as the fitness of evolvables[i].
 */
public interface Competition {

	/**
	 * Evolvables are put into competition to solve the 
	 * task. Fitnesses to all participants are returned. 
	 */
	double[] evaluate( Evolvable [] evolvables, boolean demo );
	
}
