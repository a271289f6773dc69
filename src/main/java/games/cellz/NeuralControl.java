/*
 * Feeds a cell's sensor readings, mass and velocity into a neural network and reads two outputs as
 * the steering force. The network is random, copied, or parsed from DAG text. mutate copies the
 * controller and mutates only the copy's network, so the parent stays unchanged.
 */
package games.cellz;

import ec.algorithm.Mutable;

import games.math.Vector2d;

import java.io.BufferedReader;
import java.io.StringReader;

import problems.neural.Network;
import problems.neural.NetworkReader;

/** A control that uses a neural network.
 */
public class NeuralControl implements MutableSensorLogic{

    int n;
    int nInputs; // number of inputs

    public static void main(String[] args){
	NeuralControl nc = new NeuralControl(4);
	double[] food = {1, 2, 3, 4};
	double[] cell = {5, 6, 7, 8};
	Vector2d v = new Vector2d(0, 0);
	double mass = 50;
	nc.print();
	NeuralControl mut = (NeuralControl)nc.mutate();
	mut.print();
	nc.print();
	Vector2d f = mut.getForce(food, cell, v, mass);
	System.out.println("Force: " + f);
    }

    static int maxNodes = 1000;
    /**
     * These three inputs follow the sensor readings, and ConvertPerceptron offsets its node
     * indices by them too.
     */
    static int extraInputs = 3; // mass, vx, vy
    public Network net;
    double[] ip; // network inputs
    double[] op; // network outputs
    Vector2d force;
    static int nOut = 2; // number of outputs


    public NeuralControl(int n){
	nInputs = n * Settings.nSpecies + extraInputs;
	this.force = new Vector2d();
	net = new Network(nInputs, maxNodes);
	net.randomize();
	ip = new double[nInputs];
    }

    public NeuralControl(int n, Network net){
	// inputs: foods, cells, mass, vx, vy.
	nInputs = n * Settings.nSpecies + extraInputs;
	this.force = new Vector2d();
	this.net = net.copy();
	ip = new double[nInputs];
	System.out.println("Neural control inputs = : " + nInputs);
    }

    public NeuralControl(String dag) throws Exception{
	this.force = new Vector2d();
	BufferedReader reader = new BufferedReader(new StringReader(dag));
	net = NetworkReader.read(reader, System.out);
	// The input count comes from the parsed network, not from Settings.
	nInputs = net.nInputs;
	ip = new double[nInputs];
    }

    public NeuralControl(NeuralControl nc){
	this.nInputs = nc.nInputs;
	this.force = new Vector2d();
	net = nc.net.copy();
	ip = new double[nInputs];
    }

    public Vector2d getForce(double[] food, double[] cell, Vector2d v, double mass){

	// Inputs are laid out as food readings, then cell readings, then mass, vx and vy; with four of
	// each, they fill indices 0-3, 4-7, 8, 9 and 10. food.length plus cell.length plus 3 must not
	// exceed nInputs.
	for(int i=0; i<food.length; i++)
	    ip[i] = food[i];
	for(int i=0; i<cell.length; i++)
	    ip[i + food.length] = cell[i];
	ip[food.length + cell.length] = mass;
	ip[food.length + cell.length + 1] = v.x;
	ip[food.length + cell.length + 2] = v.y;
	net.eval(ip);
	// The returned vector is the single force field reused on every call, so a caller holding it
	// sees it change; out(1) becomes x and out(0) becomes y.
	force.x = net.out(1);
	force.y = net.out(0);
	return force;
    }

    /** Returns a mutated copy of this controller. */
    public Mutable mutate(){
	NeuralControl mut = (NeuralControl)copy();
	mut.modify();
	return mut;
    }

    /** Mutates the network of this controller in place. */
    public void modify(){
	net.mutate();
    }

    public Object copy(){
	return new NeuralControl(this);
    }

    public void print(){
    }
    
}
