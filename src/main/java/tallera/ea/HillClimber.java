/*
 * Runs a one-parent hill climber: each generation mutates a copy of the current best and keeps it
 * when its fitness is at least as good. initialize must run first, since it supplies the starting
 * evolvable and the task.
 */
package tallera.ea;

import tallera.Evolvable;
import tallera.GenerationalEA;
import tallera.Task;

public class HillClimber implements GenerationalEA {

	private Evolvable bestEvolvable;

	private Task task;

	private double bestFitness = Double.NEGATIVE_INFINITY;

	private boolean fitnessFunctionIsNoisy = true;

	public void setFitnessFunctionNoisyness(boolean fitnessFunctionIsNoisy) {
		this.fitnessFunctionIsNoisy = fitnessFunctionIsNoisy;
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#initialize(tallera.Evolvable, tallera.Task)
	 */
	public void initialize(Evolvable evolvable, Task task) {
		this.bestEvolvable = evolvable;
		this.task = task;
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#getBestFitness()
	 */
	public double getBestFitness() {
		return bestFitness;
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#getBestEvolvable()
	 */
	public Evolvable getBestEvolvable() {
		return bestEvolvable;
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#oneMoreGeneration()
	 */
	public void oneMoreGeneration() {
		// With a noisy fitness the current best is rescored every generation, so one lucky earlier
		// score cannot block all later copies.
		if (fitnessFunctionIsNoisy) {
			bestFitness = task.evaluate(bestEvolvable, false);
		}
		Evolvable copy = bestEvolvable.copy();
		copy.mutate();
		double copyFitness = task.evaluate(copy, false);
		// Ties go to the copy, letting the search drift across flat fitness; with noise off the
		// first copy always replaces the start, because bestFitness begins at negative infinity.
		if (copyFitness < bestFitness) {

		} else {
			bestEvolvable = copy;
			bestFitness = copyFitness;
		}

	}

}
