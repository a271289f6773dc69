/*
 * Runs a simulated car on random inputs and counts how often it reaches the next point of a
 * five-point aim chain. A thread calls next() every 50 ms. Each step advances the model, randomly
 * changes steering and speed, and compares the nearest aim point with the last one recorded. The
 * ControlLogic methods are empty or return fixed values.
 */
package problems.race;

import games.math.Vector2d;

import java.awt.Shape;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class CarControlTest extends Thread implements ControlLogic{

	CarModel model;
	JFrame frame;
	CarView view;
	AimChain aimChain;
	/**
	 * Only moves from lastAimPoint to the index after it are counted; skipped or backward points
	 * add nothing.
	 */
	int totalAimPointsPassed;
	int lastAimPoint;
	final int numberOfAimpoints = 5;
	
	public CarControlTest(){

		frame = new JFrame("Trying to control that car");
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				System.exit(0);
			}
		});
		
		model  = new OldCarModel();
		model.getPosition().x = 50;
		model.getPosition().y = 100;

		// The wrap in next() runs modulo numberOfAimpoints, one for each point listed.
		Vector2d[] points = new Vector2d[]{
				new Vector2d(59,69),
				new Vector2d(57,205),
				new Vector2d(272,206),
				new Vector2d(250,50),
				new Vector2d(167,116)
		};
		
		aimChain = new AimChain(points);
		lastAimPoint = aimChain.getClosestIndex(
						new Vector2d(model.getPosition().x, model.getPosition().y));
		System.out.println("We start close to point "+lastAimPoint);
		view = new CarView(model,aimChain);
		frame.getContentPane().add(view);
		frame.pack();
		frame.setVisible(true);		
	}
	
	
	public static void main(String args[]){
		CarControlTest cct = new CarControlTest();
		cct.start();	
	}
	
	
	public void run(){
		while(true){
			next();
			try{ Thread.sleep(50); }catch(Exception e){e.printStackTrace();}
		}	
	}
	
	public void setAim(double x, double y) {
		
	}
	
	public Vector2d getAim() {
		return new Vector2d();
	}
	
	public Shape getActiveRegion() {
		return null;
	}

	
	public void control(CarState car, HardControl control) {
		
	}

	
	
	
	public void next(){
		model.next();
		
		// The second test draws a fresh random number, so RIGHT has probability 0.8 × 0.2 = 0.16
		// against 0.2 for LEFT; otherwise steering stays as it was.
		if(Math.random()<0.2){
			model.steer(model.LEFT);
		}else if(Math.random()>0.8){
			model.steer(model.RIGHT);
		}
		
		if(Math.random()<0.2){
			model.speed(model.FORWARD);
		}else if(Math.random()>0.8){
			model.speed(model.BACKWARD);
		}
		
		int closestAimPoint = aimChain.getClosestIndex(
					new Vector2d(model.getPosition().x, model.getPosition().y));
		
		// With lastAimPoint 4, closest index 0 counts as the next point because of the wrap.
		if(closestAimPoint == (lastAimPoint+1) % numberOfAimpoints){
			totalAimPointsPassed++;
			lastAimPoint = closestAimPoint;
			System.out.println("Now closest to aimpoint "+lastAimPoint);
		}
		
		view.repaint();
	}

}
