/*
 * Holds one wall sensor's range and heading and perturbs them with Gaussian noise.
 */
package tallera.evolvables;

import java.util.Random;

public class SensorSetup {
	static final Random random=new Random();
	double range;
	double angle;

	public SensorSetup() {
		range=Math.random();
		angle=Math.random()*2*Math.PI;
	}

	public SensorSetup(double range,double angle) {
		this.range=range;
		this.angle=angle;
	}

	public SensorSetup copy() {
		SensorSetup other=new SensorSetup();
		other.range=this.range;
		other.angle=this.angle;
		return other;
	}

	public void mutate() {
		mutate(0.1);
	}

	/**
	 * Java's % keeps the sign of the left operand, so the loop wraps range into [0, 1): 0.05 - 0.2
	 * gives -0.15, then 0.85. Angle is left unbounded.
	 */
	public void mutate(double magnitude) {
		range=(range+random.nextGaussian()*magnitude)%1.0;
		while(range<0.0) {
			range+=1.0;
		}
		angle+=random.nextGaussian()*magnitude;
	}
}
