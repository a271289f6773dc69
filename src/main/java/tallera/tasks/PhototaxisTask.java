/*
 * Rewards a simplebot for staying close to the target light on every step, then averages over the
 * steps. The target starts red. With changetarget on, it flips before each trial, so the first
 * trial aims at light 1.
 */
package tallera.tasks;

import tallera.TalleRa;

import problems.simplebot.SimplebotModel;

public class PhototaxisTask extends SimplebotTask {
	private boolean targetIsRed = true;
	private final boolean changeTarget;

	/**
	 * The constructor TalleRa uses: the switch comes from the changetarget setting.
	 */
	public PhototaxisTask() {
		this(TalleRa.getPropertyBoolean("changetarget"));
	}

	public PhototaxisTask(boolean changeTarget) {
		this.changeTarget = changeTarget;
	}

	@Override
	public void changeTarget() {
		if (changeTarget) {
			targetIsRed = !targetIsRed;
		}
	}

	@Override
	public boolean wrongLightSourceReached() {
		return false;
	}

	@Override
	public boolean targetIsRed() {
		return targetIsRed;
	}

	@Override
	public double calculateStepwiseFitness(SimplebotModel model) {
		// A distance of 50 to the target light adds 150 for that step.
		return 200 - model.distanceToLightSource(targetIsRed ? 0 : 1);
	}

	@Override
	public double calculateFinalFitness(double fitness, int numberOfSteps, SimplebotModel model) {
		return fitness / numberOfSteps;
	}
}
