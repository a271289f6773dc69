/*
 * Runs repeated independent steady-state evolutions of one evolvable on one task and summarizes
 * the best fitness reached at fixed generations. main gets the evolvable either by reading a wox
 * XML file through load or by instantiating the named class. It then instantiates the task, and
 * doStats calls evolveOnce once per run, feeding each best-fitness history into one
 * StatisticalSummary per sample point and counting runs that end above a threshold.
 * Global.numberOfGenerations is shared state read by evolveOnce, so it has to be set before
 * doStats runs.
 */
package tallera;

import tallera.ea.SteadyState;

import utilities.StatisticalSummary;

/**
 * A class for measuring evolutionary performance statistically.
 */
public class EvoStats {
	/**
	 * Generation indices at which best fitness is sampled; main sizes every run from the last
	 * entry, so it must be the largest.
	 */
	static final int[] samplePoints = {10,50,100,200};
	/**
	 * A run counts as proficient only if its final best fitness is strictly above this value.
	 */
	static final double minimumFitnessForAProficientController = 1.5;
	public static void main(String args[]) throws Exception {
		// With samples up to 200 this gives 201 generations, so history index 200 exists; it is
		// set before parameter parsing, so a gen parameter overrides it.
		Global.numberOfGenerations = samplePoints[samplePoints.length-1]+1;
		
		if (args.length<2) {System.out.println("Usage: EvoStats evolvable task <evals>"); return;} 
		// Arguments after the evolvable and the task are name:value or name=value settings for
		// Global.
		for (int i = 2; i<args.length; i++) Global.parseParameter( args[i] );
		int evaluations = 10;
		Evolvable evolvable = null;
		// Any failure to load, such as a missing file or bad XML, falls back to treating argument
		// 0 as a class name.
		try { evolvable = (Evolvable)load(args[0]); }
		catch (Exception e) { System.out.println("Argument 0 is not a wox filename, trying to create a new object"); evolvable = (Evolvable)Class.forName(args[0]).newInstance(); } 
		Task task = (Task)Class.forName(args[1]).newInstance();
		Stats stats = doStats(task, evolvable, evaluations);
		// stats.sss holds one summary per sample point, in the same order as samplePoints.
		for (int i = 0; i<stats.sss.length; i++) {
			System.out.println("--------------- Status at generation "+samplePoints[i]+"---------------");
			System.out.println(stats.sss[i]);
		}
		System.out.println("Number of proficient controllers: "+stats.numberOfRunsCreatingProficientControllers);
	} // end main()
	public static Stats doStats(Task task, Evolvable evolvable, int numberOfEvaluations) {
		Stats stats = new Stats();
		stats.numberOfRunsCreatingProficientControllers=0;
		// Each run gets a fresh SteadyState EA started from the same evolvable and task.
		for (int test = 0; test<numberOfEvaluations; test++) {
			GenerationalEA ea = new SteadyState();
			double fitnessHistory[] = evolveOnce(ea, task, evolvable);
			// Each summary collects the best fitness reached at one sample generation across all
			// runs; sample points beyond a shortened run are left empty.
			for (int i = 0; i<samplePoints.length; i++) if (samplePoints[i]<fitnessHistory.length) stats.sss[i].add(fitnessHistory[samplePoints[i]]);
			// Uses the best fitness of the final generation only.
			if (fitnessHistory[fitnessHistory.length-1]>minimumFitnessForAProficientController) stats.numberOfRunsCreatingProficientControllers++;
		}
		return stats;
	}
	/**
	 * history[g] holds the best fitness after g+1 calls to oneMoreGeneration, so its length equals
	 * Global.numberOfGenerations.
	 */
	public static double[] evolveOnce(GenerationalEA ea, Task task, Evolvable evolvable) {
		double[] history = new double[Global.numberOfGenerations];
		ea.initialize(evolvable, task);
		for (int generation = 0; generation<Global.numberOfGenerations; generation++) {
			ea.oneMoreGeneration();
			System.out.print("."); // evolution visualization
			history[generation] = ea.getBestFitness();
		}
		System.out.println(history[history.length-1]);
		return history;
	}
	public static Object load(String filename) throws java.io.FileNotFoundException, org.jdom.JDOMException, java.io.IOException {
		org.jdom.input.SAXBuilder saxBuilder = new org.jdom.input.SAXBuilder();
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		org.jdom.Document doc;
		// The stream is closed even when parsing throws.
		try (java.io.InputStream inputStream = new java.io.FileInputStream(filename)) {
			doc = saxBuilder.build(inputStream);
		}
		org.jdom.Element el = doc.getRootElement();
		// The wox reader rebuilds the serialized object from the document's root element.
		wox.serial.ObjectReader reader = new wox.serial.SimpleReader();
		return reader.read(el);
	} // end load()
	static class Stats {
		int numberOfRunsCreatingProficientControllers;
		StatisticalSummary sss[] = new StatisticalSummary[samplePoints.length]; 
		/**
		 * Filling every slot here means the add calls in doStats never meet a null summary.
		 */
		public Stats() {for (int i = 0; i<sss.length; i++) sss[i] = new StatisticalSummary();}
	}
}
