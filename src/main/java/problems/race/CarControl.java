/*
 * Drives a physical car by setting output bits through USBControl: bits 0 and 1 carry speed, and
 * bits 2 and 3 carry steering. Each drive call also updates a CarControlView shown in its own
 * frame. main runs a short scripted manoeuvre after a four-second pause and then deactivates the
 * output.
 */
package problems.race;

import utilities.CloseableFrame;

public class CarControl implements HardControl{
	
	public CarControlView view;

	public static void main(String args[]) throws Exception{
		
		CarControl cc = new CarControl();
		
		Thread.sleep(4000);
		for(int i=0;i<1;i++){
			cc.drive(FORWARD,CENTRE);
			Thread.sleep(1100);
			cc.drive(FORWARD,RIGHT);
			Thread.sleep(200);
			cc.drive(BACKWARD,RIGHT);
			Thread.sleep(200);
			cc.drive(FORWARD,RIGHT);
			Thread.sleep(500);
			cc.drive(FORWARD,CENTRE);
			Thread.sleep(1000);
		}
		cc.close();
	}

	
	public CarControl(){
		view = new CarControlView();
		new CloseableFrame(view,"Car Control",true);
	}
	
	/**
	 * While this is false, drive ignores every command and leaves the bits as they were.
	 */
	public boolean enabled = true;
	
	/**
	 * Any code other than CENTRE, LEFT or RIGHT changes no bits.
	 */
	public void steer(int direction){
		if(direction == CENTRE){
			USBControl.setBit(3,0);
			USBControl.setBit(2,0);
		}else if(direction == LEFT){
			USBControl.setBit(3,1);
			USBControl.setBit(2,0);
		}else if(direction == RIGHT){
			USBControl.setBit(3,0);
			USBControl.setBit(2,1);
		}
	}
	
	public void speed(int direction){
		if(direction == STOP){
			USBControl.setBit(0,0);
			USBControl.setBit(1,0);
		}else if(direction == BACKWARD){
			USBControl.setBit(0,1);
			USBControl.setBit(1,0);
		}else if(direction == FORWARD){
			USBControl.setBit(0,0);
			USBControl.setBit(1,1);
		}
	}
	
	
	public void drive(int speed, int steer){
		if(enabled){
			speed(speed);
			steer(steer);
			if(view != null) view.setState(speed,steer);
		}
	}
	

	public void close(){
		USBControl.deactivate();
	}

}
