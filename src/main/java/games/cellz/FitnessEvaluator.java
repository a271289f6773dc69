/*
 * Scores a cell controller by letting it run a dish alone and measuring the total cell mass left.
 * fitness builds a fresh DishModel of the configured size with nCells cells under that single
 * controller plus nFood food, steps it nEvals times and returns the mass. The static helpers wrap
 * DAG text or perceptron weights in a SensorControl and gather nRuns such scores into a
 * StatisticalSummary.
 */
package games.cellz;

import java.util.Random;

import utilities.ElapsedTimer;
import utilities.File2String;
import utilities.StatisticalSummary;

import vecmat.VecMat;

/** Evaluate the fitness of a controller, on a board. */
public class FitnessEvaluator{
    int nFood = Settings.nFood;
    int nCells = Settings.nCells;
    int width = Settings.width;
    int height = Settings.height;
    static int split = Settings.split;
    
    public static void main(String[] args)  throws Exception{
	// Arguments are the DAG file, the steps per run and the number of runs.
	String dagFile = args[0];
	String dag = File2String.get(dagFile);
	int timeSteps = Integer.parseInt(args[1]);
	int nRuns = Integer.parseInt(args[2]);
	ElapsedTimer t = new ElapsedTimer();
	StatisticalSummary results = evaluateDAG(dag, timeSteps, nRuns);
	System.out.println("Results summary:");
	System.out.println(results);
	System.out.println(t);
    }


    /** Evaluate the weights of a WeightedSum controller. */
    public static StatisticalSummary evaluatePerceptron(String weights, int timeSteps, int nRuns) throws Exception{
	// The weights text is read with two columns and sixteen rows, and that matrix replaces the
	// WeightedSum's own weights.
	int cols = 2, rows = 16;
	double[][] evoWeights = VecMat.readMat(weights, cols, rows);
	WeightedSum ws = new WeightedSum(SensorControl.nElements);
	ws.w = evoWeights;
	CellControl evolved = new SensorControl(split, ws);
	return evaluateController(evolved, timeSteps, nRuns);	
    }


    /** Takes an evolved DAG and returns the summary. */
    public static StatisticalSummary evaluateDAG(String dag, int timeSteps, int nRuns) throws Exception{
	NeuralControl nc = new NeuralControl(dag);
	return evaluate(nc, timeSteps, nRuns);
    }


    public static StatisticalSummary evaluate(NeuralControl nc, int timeSteps, int nRuns){
	CellControl cc = new SensorControl(split, nc);
	return evaluateController(cc, timeSteps, nRuns);
    }

    /**
     * Ten runs compare GreedyControl with SensorControl over a default WeightedSum, evals being
     * the steps per run, then print whether the two differ significantly.
     */
    public static void runTest(int evals){
	FitnessEvaluator eval = new FitnessEvaluator();

	CellControl g1 = new GreedyControl(split);
	CellControl g2 = new SensorControl(split, new WeightedSum(SensorControl.nElements));
	StatisticalSummary ss1 = new StatisticalSummary();
	StatisticalSummary ss2 = new StatisticalSummary();
	int nRuns = 10;
	for(int i=0; i<nRuns; i++){
	    double f1 = eval.fitness(g1, evals);
	    ss1.add(f1);
	    double f2 = eval.fitness(g2, evals);
	    ss2.add(f2);
	}
	System.out.println(g1.getClass());
	System.out.println(ss1);
	System.out.println(g2.getClass());
	System.out.println(ss2);
	System.out.println(StatisticalSummary.sigDiff(ss1, ss2));
    }


    /** Evaluate a controller, linking these details to the model. */
    public static StatisticalSummary evaluateController(CellControl control, int evals, int nRuns){
	FitnessEvaluator eval = new FitnessEvaluator();
 	StatisticalSummary ss = new StatisticalSummary();
 	// The same control object is reused for every run; each dish gets a new Random.
 	for(int i=0; i<nRuns; i++){
 	    double f1 = eval.fitness(control, evals);
 	    ss.add(f1);
 	}
	return ss;
    }
    
    /** Run the controller on a fresh dish and return the total cell mass. */
    public double fitness(CellControl control, int nEvals){
	ElapsedTimer t = new ElapsedTimer();
 	DishModel model = new DishModel(width, height, new Random());
 	for(int i=0; i<nCells; i++){
	    model.addRandomCell(control);
	}
	model.addRandomFood(nFood);
	
	// nEvals counts time steps, not evaluations; with zero the starting cell mass is returned.
	for(int i=0; i<nEvals; i++){
	    model.updateModel();
	    if (i % 5000 == 0){
	    }
	}
	return model.cellMass();
    }

}
