/*
 * Builds a dish with Settings.nCells cells all driven by one controller, plus Settings.nFood food,
 * and shows it in a DishView inside a window. It then runs itself as a thread that sleeps
 * Settings.delay milliseconds, advances the model one step and repaints, until the step count
 * reaches Settings.timeLimit.
 */
package games.cellz;

import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.JFrame;

import utilities.File2String;

/** The Main controller class for a Dish of Cellz.  Sets up a model, a
    view, starts a Thread for the Model, and sets off playing Cellz! */
public class DishController extends Thread{

    DishModel model;
    DishView view;
    JFrame frame = null; 
    int width = Settings.width;
    int height = Settings.height;
    static int delay = 30;

    public static void main(String[] args) throws Exception{
	Settings.sound = true;
	Settings.delay = 30;
	CellControl cc = null;
	// One argument names a DAG file for a NeuralControl; any other count falls back to
	// SimpleLogic.
	if (args.length == 1){
	    String dagFile = args[0];
	    String dag = File2String.get(dagFile);
	    NeuralControl nc = new NeuralControl(dag);
	    cc = new SensorControl(Settings.split, nc);
	} else 
	    cc = new SensorControl(Settings.split, new SimpleLogic(SensorControl.nElements));
	new DishController(cc);
    }
	
    Label label;

    /** Initialize a model and view, with default controls. */
    public DishController(CellControl cc){
	int nFood = Settings.nFood;
	frame = new JFrame();
	frame.addWindowListener(
 				new WindowAdapter(){
					public void windowClosing(WindowEvent e){
					    System.exit(0);
					}
				    }
				);

	frame.setTitle("Cellz!");
 	model = new DishModel(width, height, new Random());
 	for(int i=0; i<Settings.nCells; i++)
	    model.addRandomCell(cc);
 	model.addRandomFood(nFood);

 	view = new DishView(model);
	Panel labelPanel = new Panel();
	// The mouse cell has its own controller, so it counts as another species: by mass it can eat,
	// and be eaten by, the other cells.
	if (Settings.mouse){
	    MouseController mouse = new MouseController();
	    model.addRandomCell(mouse);
	    view.addMouseMotionListener(mouse);
	}
	
	frame.getContentPane().add(view);
	frame.pack();
	frame.setVisible(true);
	start();
    }
    
    public void run(){
	int x = 0;
	// The loop stops only when x equals the limit exactly; a limit of zero runs no steps. An
	// exception in a step is printed and the loop goes on, repeating that step number if it was
	// thrown before x++.
	while(x != Settings.timeLimit){
	    try{
		sleep(Settings.delay);
		model.updateModel();
		view.repaint();
		x++;
		if (x % 10 == 0){
		    frame.setTitle("Cellz:! " + x + " : " + (int)model.cellMass() + "  ");
		}
		if (x % (1000/delay) == 0){
		}
	    }
	    catch(Exception e){
		e.printStackTrace();
	    }
	}
    }
    
}
