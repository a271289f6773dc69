/*
 * Command-line entry point for evolution runs. It fills a static property map with defaults, then
 * overlays name-value argument pairs, storing numbers as Double and other text as String, and
 * forwards each pair to Global as name=value. It then builds the task by class name, a
 * TruncationEA over it and the population named by pop, before dispatching on the mode word. The
 * static getters read the same map, so they reflect the arguments only after main has filled it.
 */
package tallera;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The starting point for any TalleRa use.
 */
// TODO Main can become the class ran off Ant, while this can be a
// library. Hmm anyone want to keep a better defined heirarchy?
public class TalleRa {

	/**
	 * Written only inside this class. fixedProps is a read-only view of it, so later puts show
	 * through.
	 */
	private static final HashMap properties = new HashMap();
	public static final Map fixedProps = Collections.unmodifiableMap(properties); 

	/** Generally, only TalleRa classes need to access this random number generator */
	public static Random random = new Random();
		
	/**
	 * Usage: main <evolve | demo | statistics | batch> popsize <population size>
	 *      ctype <controller type, presently unused> gen <generations to run for>
	 *      mut <initial mutation chance> task <task class name> pop <population>
	 * @param args
	 */
	public static void main(String [] args){

		if (args.length < 1){
			System.out.println( "No mode of execution specified: first argument should be evolve, demo, statistics or batch" );
			return;
		}
		
		// Put default values in hash array
		properties.put("popsize",new Double(30));
		properties.put("ctype", "BasicController");
		properties.put("gen",new Double(100));
		properties.put("mut",new Double("0.1"));
		properties.put("batchrounds",new Double(10));
		properties.put("definitionsdir","definitions/");
		properties.put("resultsdir","results/");
		properties.put("carmodel", "NewCarModel");
		properties.put("imgxfrom", new Double(0));
		properties.put("imgxsize", new Double(400));
		properties.put("imgyfrom", new Double(0));
		properties.put("imgysize", new Double(300));
		properties.put("secondinputs",new Double(100));
		properties.put("firstinputs",new Double(2));

		// Arguments after the mode come as name-value pairs: popsize 50 stores popsize as 50.0.
		for (int i=1;i<args.length;i+=2) {
			try {
				properties.put( args[i], new Double(args[i+1]) );
			} catch( NumberFormatException e ) {
				// Non-numeric values, such as a class name, are stored as String.
				properties.put( args[i], args[i+1] );
			}
			System.out.println( args[i]+ ": "+fixedProps.get(args[i]));
			// The race2 classes read their settings (track, selfadapt, ...) from Global.
			Global.parseParameter( args[i] + "=" + args[i+1] );
			
		}
				
		int popSize = getPropertyInt("popsize");

		Task task = getTask();

		// Only demo mode asks loadPopulation to load results.
		boolean loadResults = args[0].equals("demo");

		Evolver evolver = new TruncationEA(popSize, task);

		// Check syntax
		String pop = getPropertyString("pop");
		if (pop==null){
			System.out.println("No initial population specified. Syntax: pop <population>");
			System.exit(0);
		}
		evolver.loadPopulation(pop, loadResults);

		// An unknown mode prints a message only after the population has already been loaded.
		if (args[0].equals("evolve"))
			experiments(evolver);
		else if (args[0].equals("demo"))
			demo(evolver);
		else if (args[0].equals("statistics"))
			getStatistics(evolver);
		else if (args[0].equals("batch"))
			runBatchTest(evolver);
		else 
			System.out.println("Execution mode not recognized");

	}

	/**
	 * The value must have been stored as a String, since a numeric value would fail this cast.
	 */
	public static String getPropertyString(String name){
		return (String) properties.get(name);
	}

	/**
	 * True only for the string true in any case. Missing names give false.
	 */
	public static boolean getPropertyBoolean(String name){
		String propertyString = getPropertyString(name);
		return( propertyString != null && propertyString.equalsIgnoreCase("true"));		
	}

	/**
	 * Truncates toward zero: popsize 30.9 gives 30.
	 */
	public static int getPropertyInt(String name){
		return (int) getPropertyDouble(name);
	}

	public static double getPropertyDouble(String name){
		Double dub = (Double) properties.get(name);
		// A missing name reads as 0, not an error.
		if (dub==null) return 0;
		return dub.doubleValue();
	}

	public static Task getTask(){
		String taskName = getPropertyString("task");
		
		if (taskName==null) {
			System.out.println("No task type specified. Specify e.g. task cellz or task trivial.");
			System.exit(0);
		}
		
		Task task = null;
		// A class that cannot be loaded, built or cast to Task stops the program.
		try {
			// The class needs an accessible no-argument constructor.
			task = (Task) Class.forName(taskName).newInstance();
		} catch (Exception e){ e.printStackTrace(); System.exit(1); }
					
		return task;
	}

	private static void demo(Evolver evolver) {
		evolver.runDemo(true);
	}

	private static void getStatistics(Evolver evolver) {
		long start = System.currentTimeMillis();
		double [] stats = evolver.getStatistics();
		// This is integer division of milliseconds, so 2500 ms prints 2 seconds.
		System.out.println("Evaluation took " + ((System.currentTimeMillis() - start)/1000 + " seconds"));
		// stats[0] and stats[1] are printed as mean and standard deviation.
		System.out.println("Mean: " + stats[0]);
		System.out.println("Sd: " + stats[1]);
	}
	
	private static void experiments(Evolver evolver) {
		int generations = TalleRa.getPropertyInt("gen");
		String pop = TalleRa.getPropertyString("pop");
		evolver.evolve(generations, 5000, 1);
		// The population is saved first, then the history, both under the pop name.
		evolver.saveCurrentPopulationToDisk(pop);
		evolver.saveHistoryToDisk(pop, evolver.getCurrentHistory());
	}

	public static void waitForUser(){
		System.out.println("Press enter to continue");
		try {
			// Blocks until a line is read. Read errors are printed and ignored.
			new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	private static void runBatchTest( Evolver evolver) {
		int rounds = getPropertyInt("batchrounds"); 
		String pop = TalleRa.getPropertyString("pop");				
		List [] histories = new List[rounds];
		
		int generations = TalleRa.getPropertyInt("gen");

		int BESTINDEX = 0;
		int AVERAGEINDEX = 1;
		
		// Each round evolves, records its history and saves the population and history under pop.
		for(int i=0;i<rounds;i++){
			evolver.evolve(generations, 5000, 1);
			histories[i] = evolver.getCurrentHistory();
			evolver.saveCurrentPopulationToDisk(pop);
			evolver.saveHistoryToDisk(pop, histories[i]);
			// Before every round but the last, the population is reloaded from pop with
			// loadResults false.
			if (i<rounds-1) evolver.loadPopulation(pop, false);
		}
		// Rows are sized by the first history, so every round's history must fit in that many
		// rows.
		double [][] summedHistory = new double[histories[0].size()][2];
		for(int i=0;i<rounds;i++){
			Iterator it = histories[i].iterator();
			int currentGen=0;
			while (it.hasNext()){
				HistoryObject ho = (HistoryObject) it.next();
				summedHistory[currentGen][BESTINDEX] += ho.bestFitness;
				summedHistory[currentGen][AVERAGEINDEX] += ho.averageFitness;
				currentGen++;
			}
		}
		List newHistory = new LinkedList();
		// Averages each generation over the rounds: best sums of 45 over 10 rounds give 4.5. It
		// reads generations rows, so the first history needs at least that many entries.
		for(int i=0;i<generations;i++){
			newHistory.add(new HistoryObject(i,1,summedHistory[i][BESTINDEX]/rounds,summedHistory[i][AVERAGEINDEX]/rounds));
		}
		// The averaged history is saved under pop with _batchtest appended.
		evolver.saveHistoryToDisk(pop+"_batchtest",newHistory);
		System.out.println("Batch evolution finished");
	}

}
