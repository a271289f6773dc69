/*
 * Keeps 100 evolvables sorted best-first: slots 0 to 49 are the elite, and each generation refills
 * slots 50 to 99 with one mutated copy of each elite member, then re-sorts so parents and children
 * compete for the elite slots. When Global.saveHistory is set, every generation appends best
 * fitness, mean fitness and descriptions of the best evolvable and the task to that file, which
 * initialize deletes first.
 */
package tallera.ea;

import tallera.Evolvable;
import tallera.GenerationalEA;
import tallera.Global;
import tallera.Task;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * A Steady-State EA which saves population statistics on each generation
 */
public class SteadyState implements GenerationalEA {

	private final int elite = 50;

	private final int longtail = 50;

	private final Evolvable[] population = new Evolvable[elite + longtail];

	private final double[] fitnesses = new double[elite + longtail];

	private Task task;

	private boolean fitnessFunctionIsNoisy = true;

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#initialize(tallera.Evolvable, tallera.Task)
	 */
	public void initialize(Evolvable evolvable, Task task) {
		this.task = task;

		// The seed is scored once and every copy inherits that score, so getBestFitness is valid
		// straight after initialize.
		double initialFitness = task.evaluate(evolvable, false);
		for (int i = 0; i < population.length; i++) {
			population[i] = evolvable.copy();
			fitnesses[i] = initialFitness;
		}
		
		if (Global.saveHistory != null) {
			File f = new File(Global.saveHistory);
			if (f.exists()) {
				System.out.println("Erasing previous history file");
				f.delete();
			}
		}

	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#setFitnessFunctionNoisyness(boolean)
	 */
	public void setFitnessFunctionNoisyness(boolean fitnessFunctionIsNoisy) {
		this.fitnessFunctionIsNoisy = fitnessFunctionIsNoisy;
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#getBestFitness()
	 */
	public double getBestFitness() {
		return fitnesses[0];
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#getBestEvolvable()
	 */
	public Evolvable getBestEvolvable() {
		return population[0];
	}

	/* (non-Javadoc)
	 * @see tallera.GenerationalEA#oneMoreGeneration()
	 */
	public void oneMoreGeneration() {
		if (fitnessFunctionIsNoisy) {
			// Only the elite is rescored; slots 50 and above are overwritten and scored below.
			for (int i = 0; i < elite; i++) {
				fitnesses[i] = task.evaluate(population[i], false);
			}
		}

		for (int i = elite; i < population.length; i++) {
			// (i - elite) % elite equals i - 50 here, so slot 50 copies slot 0 and slot 99 copies
			// slot 49.
			population[i] = population[(i - elite) % elite].copy();
			population[i].mutate();
			fitnesses[i] = task.evaluate(population[i], false);
		}
		sortPopulationByFitness();
		if (Global.saveHistory != null) {
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(
						Global.saveHistory, true));
				bw.write(fitnesses[0] + ", " + mean(fitnesses) + " : "
						+ population[0].toString() + " : " + task.toString()
						+ "\n");
				bw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Exchange sort into descending fitness, swapping both arrays together so each score stays
	 * with its evolvable; 100 entries take 4950 comparisons.
	 */
	public void sortPopulationByFitness() {
		for (int i = 0; i < population.length; i++) {
			for (int j = i + 1; j < population.length; j++) {
				if (fitnesses[i] < fitnesses[j]) {
					double cache = fitnesses[i];
					fitnesses[i] = fitnesses[j];
					fitnesses[j] = cache;

					Evolvable gcache = population[i];
					population[i] = population[j];
					population[j] = gcache;
				}
			}
		}
	}

	private double mean(double[] array) {
		double sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		// Averages all 100 slots, the new children included.
		return sum / array.length;
	}
}
