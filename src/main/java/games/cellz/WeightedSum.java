/*
 * Linear sensor logic. A 2 by 2n weight matrix multiplies the food readings followed by the cell
 * readings to give an x,y vector. getForce keeps that vector's direction, squashes its length with
 * tanh and scales it by Settings.maxForce. Weights start Gaussian with spread initScale. mutate
 * copies the weights into a new instance and adds Gaussian noise of spread scale there, leaving
 * the source unchanged. force, ip and op are reused buffers, so every getForce call returns the
 * same Vector2d object.
 */
package games.cellz;

import ec.algorithm.Mutable;

import games.math.Vector2d;

import java.util.Random;

import vecmat.VecMat;

public class WeightedSum implements MutableSensorLogic {
	int n;
	double [][] w;
	double []ip, op;
	Vector2d force;
	
	public static void main(String[] args) {
		WeightedSum ws=new WeightedSum(4);
		double []food=new double[]{1,2,3,4}, 
			cell=new double[]{5,6,7,8};
		Vector2d v=new Vector2d(0,0);
		double mass=50;
		ws.print();
		WeightedSum mut=(WeightedSum)(ws.mutate());mut.print();ws.print();
		Vector2d f=mut.getForce(food, cell, v, mass );
		System.out.println("Force: "+f);
		
		
	}
	static Random r=new Random();
	static double scale=10, initScale=100; // for mutation and initial values
	static int nOut=2, nSpecies=2;

	public WeightedSum( int n ) {
		this.n=n;
		force=new Vector2d();
		w=new double[nOut][nSpecies*n]; //x and y
		ip=new double[nSpecies*n]; // food and cell
		op=new double[nOut]; // x and y
		randomize();
		
	}
	public void randomize() {
		for( int i=0; i<w.length; i++ )
			for( int j=0; j<w[0].length; j++ )
				w[i][j]=initScale*r.nextGaussian();
	}
	public Vector2d getForce( double []food, double []cell, Vector2d v, double mass ) {
		// food and cell must each hold n values to fill ip.
		for( int i=0; i<food.length; i++ ) ip[i]=food[i];
		for( int i=0; i<cell.length; i++ ) ip[i+food.length]=cell[i];
		
		VecMat.prod(w,ip,op);
		force.x=op[0];force.y=op[1];
		// tanh squashes the magnitude into [0, 1), keeping the direction.
		double tMag=tanh(force.mag()); //0 and 1
		// Settings.maxForce is 80/10 = 8, so a raw length of 1 gives tanh 0.76 and a force of
		// about 6.1.
		force.setMag(tMag*Settings.maxForce);
		return force;
	}
	public double tanh( double x ) {
		return Math.tanh(x);
	}
	public Mutable mutate() {
		WeightedSum mut=(WeightedSum)copy();
		mut.modify();
		return mut;
	}
	public void modify() {
		for( int i=0; i<w.length; i++ )
			for( int j=0; j<w[0].length; j++ )
				w[i][j]+=r.nextGaussian()*scale;			
	}
	public Object copy() {
		// The new instance randomizes its own weights, and these are then overwritten by the copy.
		WeightedSum copy=new WeightedSum( n );
		VecMat.copy(w, copy.w);
		return copy;
	}
	public String toString() {
		StringBuffer res=new StringBuffer("Perceptron Weight Matrix: "+w.length+" : "+w[0].length+"\n");
		for( int i=0; i<w.length; i++ ) {
			for( int j=0; j<w[0].length; j++ ) res.append(w[i][j]+" ");
			res.append("\n");
		}
		return res.toString();
	}
	public void print() {
		VecMat.print(w);
	}
}
