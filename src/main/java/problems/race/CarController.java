/*
 * Runs a simulated car steered by AimLogic, with the model acting as both the car and its hard
 * control. A thread repeats model step, control decision and repaint every 50 ms. The view is
 * given the logic's own AimChain, so both work with the same aim points.
 */
package problems.race;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import utilities.ElapsedTimer;
import utilities.StatisticalSummary;

public class CarController extends Thread{

	CarModel model;
	CarState state;
	AimLogic logic;
	CarView view;
	JFrame frame = new JFrame("Car Racing Evolved!");
	
	public static void main(String args[])throws Exception{
		CarController cc = new CarController();
		Thread.sleep(100);
		cc.start();
	}


	@Override
	public void run() {
		StatisticalSummary ss = new StatisticalSummary();
		ElapsedTimer t = new ElapsedTimer();
		while(true){
			t.reset();
			next();
			ss.add(t.elapsed());
			try{ Thread.sleep(50); }catch(Exception e){}
		}	
	}
	

	public CarController(){
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				System.exit(0);
			}
		});
		model = new OldCarModel();
		model.getPosition().x = 50;
		model.getPosition().y = 100;
		state = new CarState();
		logic = new AimLogic(model,model);
		int w = 400;
		int h = 300;
		view = new CarView(model,logic.aims);
		frame.getContentPane().add(view);
		frame.pack();
		frame.setVisible(true);
	}
	
	public void next(){
		// The model steps first, so each control decision uses the position just computed.
		model.next();
		logic.control();
		view.repaint();
	}
	
	
}
