package tallera;

import utilities.FileHandling;

/** Runs evolution using e.g. a standard steady-state ea. Evolves an existing object or
	* creates a new one from a class-name.
	*/
public class Evolve {
	static final int defaultNumberOfGenerations = 100; // used if not specified by global param
	static final boolean saveIntermittentResults = true;
	static final String historyFilename = "results/evolution.history";
	
	public static void main(String args[]) {
		if (args.length<3) {System.out.println("Usage: Evolve evolvable task ea <ngen>"); return;} 
		for (int i = 3; i<args.length; i++) Global.parseParameter( args[i] );
		// Zero or negative counts, including the unset default, fall back to the constant.
		if (Global.numberOfGenerations<1) Global.numberOfGenerations = defaultNumberOfGenerations;
		Evolvable firstEvolvable;
		try { // create new empty evolvable
			// A class name is tried first here, the reverse of the order EvoStats uses.
			firstEvolvable = (Evolvable)Class.forName(args[0]).newInstance();
		} catch (Exception e) { // otherwise load a wox definition
			System.out.println("Argument 0 is not a class name; trying to load a wox definition with that name.");
		  firstEvolvable = (Evolvable)wox.serial.Easy.load( args[0] );  
		}
		Task task = null;
		GenerationalEA ea = null;		
		try {
			task = (Task)Class.forName(args[1]).newInstance(); // load task
			ea = (GenerationalEA)Class.forName(args[2]).newInstance();
			ea.initialize( firstEvolvable, task );
			// do the evolution
			double maxFitness = Double.NEGATIVE_INFINITY;
			// The history file is emptied once per run and then gets one fitness line per
			// generation.
			FileHandling.clearFile( historyFilename );
			for (int generation = 0; generation<Global.numberOfGenerations; generation++) {
				ea.oneMoreGeneration();
				double generationFitness = ea.getBestFitness();
				System.out.println("Generation "+generation+" best fitness "+ea.getBestFitness());
				System.out.println(" Best: "+ea.getBestEvolvable());
				System.out.println(" Task: "+task);
				// Only a strict improvement over the best so far is saved, so ties keep the
				// earlier evolvable.
				if (generationFitness>maxFitness) {
					maxFitness=generationFitness;
					wox.serial.Easy.save(ea.getBestEvolvable(), Global.saveBestEvolvableTo);
				}
				FileHandling.writeLine(historyFilename, ""+generationFitness);
			}
			// evaluate one last time to see the result (but don't overwrite saved evolvable)
			task.evaluate( ea.getBestEvolvable(), true );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
