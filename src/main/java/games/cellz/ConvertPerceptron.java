/*
 * Turns a perceptron's weight matrix into an equivalent network of constant, product and sum
 * nodes, writes that network as text, then reads it back through NeuralControl and scores it. main
 * prints both the built and the reread network, then runs the reread one inside SensorControl for
 * three dishes of 1000 steps each.
 */
package games.cellz;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import problems.neural.Const;
import problems.neural.Network;
import problems.neural.Prod;
import problems.neural.Sum;

import utilities.ElapsedTimer;
import utilities.File2String;
import utilities.StatisticalSummary;

import vecmat.VecMat;

public class ConvertPerceptron{
    public static void main(String[] args) throws Exception{
	int cols = 2, rows = 16;
	int split = Settings.split;
	String perceptronInFile = args[0];
	String dagOutFile = args[1];
	double[][] evoWeights = VecMat.readMat(File2String.get(perceptronInFile), cols, rows);
	WeightedSum ws = new WeightedSum(SensorControl.nElements);
	ws.w = evoWeights;
	Network net = fromPerceptron(evoWeights);
	PrintStream ps = new PrintStream(new FileOutputStream(dagOutFile));
	net.print(ps);
	net.print(System.out);	
	ps.close();

	// The network scored below is parsed from the written file, not the in-memory net, so any
	// fault in the printed form shows up here.
	String dag = File2String.get(dagOutFile);
	System.out.println("Read in as: ");
	NeuralControl nc = new NeuralControl(dag);
	nc.net.print(System.out);

	System.out.println("Now testing the fitness of the read in controller...");
	ElapsedTimer t = new ElapsedTimer();
	int timeSteps = 1000, nEvals = 3;
	CellControl cc = new SensorControl(Settings.split, nc);
	StatisticalSummary ss = FitnessEvaluator.evaluateController(cc, timeSteps, nEvals); 
	System.out.println("Summary:\n" + ss);
	System.out.println(t);
    }

    /**
     * Node indices begin after the network inputs, which are the perceptron inputs plus
     * NeuralControl.extraInputs; those extra inputs get no product, so mass and velocity are
     * ignored. With two rows of 16 weights: nInputs 16, nSensors 8, nodeStart 19, constants at
     * 19..50, products at 51..82 (input i times row-0 weight i, then input i times row-1 weight
     * i), eight-product sums at 83..86, and opx (83+84) and opy (85+86) at 87 and 88, so each
     * output is one row's full weighted sum.
     */
    public static Network fromPerceptron(double[][] weights){
	int nInputs = weights[0].length;
	int nSensors = nInputs / 2;
	int nodeStart = nInputs + NeuralControl.extraInputs;
	ArrayList nodes = new ArrayList();
	for(int i=0; i<weights.length; i++){
	    for(int j=0; j<weights[0].length; j++){
		Const c = new Const();
		c.c = weights[i][j];
		nodes.add(c);
	    }
	}
	int prodStart = nodeStart + nodes.size();
	for(int i=0; i<nInputs; i++){
	    Prod prod = new Prod();
	    prod.ip = new int[]{i, i+nodeStart};
	    nodes.add(prod);
	}
	for(int i=0; i<nInputs; i++){
	    Prod prod = new Prod();
	    prod.ip = new int[]{i, i+nodeStart+nInputs};
	    nodes.add(prod);
	}
	Sum sum1 = new Sum(), sum2 = new Sum(), sum3 = new Sum(), sum4 = new Sum();
	int sum1Index = nodeStart + nodes.size();
	sum1.ip = rangeArray(prodStart, nSensors);
	nodes.add(sum1);
	int sum2Index = nodeStart + nodes.size();
	sum2.ip = rangeArray(prodStart + nSensors, nSensors);
	nodes.add(sum2);
	int sum3Index = nodeStart + nodes.size();
	sum3.ip = rangeArray(prodStart + nSensors * 2, nSensors);
	nodes.add(sum3);
	int sum4Index = nodeStart + nodes.size();
	sum4.ip = rangeArray(prodStart + nSensors * 3, nSensors);
	nodes.add(sum4);
	Sum opx = new Sum();
	opx.ip = new int[]{sum1Index, sum2Index};
	nodes.add(opx);
	Sum opy = new Sum();
	opy.ip = new int[]{sum3Index, sum4Index};
	nodes.add(opy);

	Network net = new Network(nInputs + NeuralControl.extraInputs, nodes);
	return net;
    }

    public static int[] rangeArray(int start, int size){
	int[] a = new int[size];
	for(int i=0; i<size; i++) a[i] = start + i;
	return a;
    }

}
