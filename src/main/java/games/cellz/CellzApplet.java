package games.cellz;

import java.applet.Applet;
import java.awt.TextArea;

/** An applet for running Cellz in a browser. */
public class CellzApplet extends Applet{
    TextArea text;

    /** Initialize the "DishController" code.  In some ways, that's
      * just the main Cellz class. */
    public void init(){
	text = new TextArea();
	add(text);
	text.setText("Running in a new frame...");

	SimpleLogic logic = new SimpleLogic(SensorControl.nElements);
	CellControl control = new SensorControl(Settings.split, logic);
	// These are set before the DishController starts its thread, which reads the delay on every
	// step.
	Settings.sound = true;
	Settings.delay = 30;
	new DishController(control);
    }
}
