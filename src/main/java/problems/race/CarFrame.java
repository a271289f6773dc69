/*
 * Wraps a component in a closeable frame whose cleanup closes the given hard control.
 */
package problems.race;

import java.awt.Component;

import utilities.CloseableFrame;

public class CarFrame extends CloseableFrame {


	HardControl control;
	
	public CarFrame(Component comp, HardControl control, boolean exit){
		super(comp,"Car Control",exit);
		this.control = control;
	}
	
	public void cleanup(){
		control.close();
	}
}
