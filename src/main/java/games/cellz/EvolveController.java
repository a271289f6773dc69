/*
 * Hill climbs sensor logic: each generation mutates the current logic, scores parent and mutant
 * afresh over evalsPerFit dishes, and keeps the mutant when its mean fitness is at least the
 * parent's. At the end the best accepted mutant is rescored beside the hand-built SimpleLogic, and
 * the significance of their difference is printed.
 */
package games.cellz;

import utilities.File2String;
import utilities.StatisticalSummary;

import vecmat.VecMat;

/** Evolves cell controllers by hill climbing, and then tests
    whether the evolved strategy is significantly better than a hand
    designed one.
 */
public class EvolveController{
    FitnessEvaluator eval;
    static int evalsPerFit = 10;
    int timeSteps;
    static int nGens = 1001;

    public static void main(String[] args){
	int timeSteps = 1000;
	try{
	    nGens = Integer.parseInt(args[0]);
	    timeSteps = Integer.parseInt(args[1]);
	}
	catch(Exception e){}
	EvolveController ec = new EvolveController(timeSteps);

	int cols = 2, rows = 16;
	String perceptronInFile = "BestWeights.txt";
	double[][] evoWeights = VecMat.readMat(File2String.get(perceptronInFile), cols, rows);
	WeightedSum ws = new WeightedSum(SensorControl.nElements);
	VecMat.copy(evoWeights, ws.w);
	MutableSensorLogic seed = ws;

	ec.evolve(seed);
    }
    
    /** Do evolutionary hill climbing! */
    public void evolve(MutableSensorLogic logic){
	double[] mean = new double[nGens];
	double[] max = new double[nGens];
	double bestMean = 0;
	MutableSensorLogic bestYet = logic;
	StatisticalSummary all = new StatisticalSummary();
	StatisticalSummary allMean = new StatisticalSummary();

	for(int i=0; i<nGens; i++){
	    MutableSensorLogic mut = (MutableSensorLogic)logic.mutate();
	    // The parent is rescored every generation, so one lucky evaluation cannot keep it in place
	    // for good.
	    StatisticalSummary f1 = eval(logic);
	    all.add(f1);
	    allMean.add(f1.mean());
	    StatisticalSummary f2 = eval(mut);
	    System.out.println("Evaluation: " + i);
	    System.out.println(f1 + " : " + f2);
	    if (f2.mean() >= f1.mean()){
		logic = mut;
		// bestMean starts at 0, so bestYet stays the seed unless an accepted mutant scores a
		// positive mean.
		if (f2.mean() > bestMean){
		    bestMean = f2.mean();
		    bestYet = (MutableSensorLogic)mut.copy();
		}
	    }
	    mean[i] = Math.max(f1.mean(), f2.mean());
	    max[i] = Math.max(f1.max(), f2.max());
	}
	
	StatisticalSummary best = eval(bestYet);
	SensorLogic sensorLogic = new SimpleLogic(SensorControl.nElements);
	StatisticalSummary sensor = eval(sensorLogic);
	System.out.println("\n All:\n " + all);
	System.out.println("\n All means:\n " + allMean);
	System.out.println("\n Best evolved:\n " + best);
	System.out.println("\n Hand Designed:\n " + sensor);
	System.out.println("Sig diff (evo v. hand): " + StatisticalSummary.sigDiff(best, sensor));
	System.out.println("Best Yet: " + bestYet);
    }
    
    public EvolveController(int timeSteps){
	eval = new FitnessEvaluator();
	this.timeSteps = timeSteps;
    }
    public StatisticalSummary eval(SensorLogic logic){
	StatisticalSummary ss = new StatisticalSummary();
	// Each run wraps the same logic in a new SensorControl and scores it on a fresh dish of
	// timeSteps steps.
	for(int i=0; i<evalsPerFit; i++){
	    SensorControl control = new SensorControl(Settings.split, logic);
	    ss.add(eval.fitness(control, timeSteps));
	}
	return ss;
    }

}
