/*
 * Picks the motor force from one of two output pairs. If output 27 is below 0.5, it uses outputs
 * 16 and 17; otherwise it uses outputs 28 and 29. Each choice is counted. Unlike the parent, no
 * SENSORBOOST scaling is applied.
 */
package tallera.tasks;

import games.math.Vector2d;

public class  CellzTaskWithSubsumption extends CellzTask {

	private int outputsWithSubsumption = 0;
	private int outputsWithoutSubsumption = 0;

	@Override
	protected Vector2d getMotorOutputs() {
		if (controller.getOutput(27) < 0.5) { // Subsumption output inactive
			// Evolved output
			reusableVector.set(controller.getOutput(16), controller.getOutput(17));
			outputsWithoutSubsumption++;
		} else {
			// Subsumption output
			reusableVector.set(controller.getOutput(28), controller.getOutput(29));
			outputsWithSubsumption++;
		}
		return reusableVector;
	}


	public void printSubsumptionRatio() {
		int totalOutputs = outputsWithSubsumption+outputsWithoutSubsumption;
		// The printed fraction is subsumption choices over all choices; the parenthesised value
		// divides by the non-subsumption count instead.
		System.out.println("Subsumption ration: " + outputsWithSubsumption + "/" + totalOutputs +
				" (" + ((double) outputsWithSubsumption)/outputsWithoutSubsumption + ")");
	}


}
