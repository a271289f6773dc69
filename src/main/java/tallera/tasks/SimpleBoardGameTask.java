/*
 * Board-game task that scores every evolvable 0.0 and reports no statistics.
 */
package tallera.tasks;

import tallera.Evolvable;
import tallera.Task;
import tallera.controllers.Controller;

public class SimpleBoardGameTask implements Task {

	// Number of runs per evaluation
	final int ITERATIONS = 3;


	public double evaluate(Evolvable evolvable, boolean visual) {

		return 0.0;
	}



	public double[] getStatistics(Controller controller) {
		return new double[0];
	}


}
