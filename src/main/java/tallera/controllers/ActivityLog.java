/*
 * Keeps an activity total for each of up to five bus positions. It reports the most and least
 * active ones through a parallel array that maps each slot back to its bus position.
 */
package tallera.controllers;

public class ActivityLog {

	final int MAXIMUMNUMBEROFBUSPOSITIONS = 5;
	private double[][] correlationMatrix;
	private double[] totalPositionActivity;
	private int[] positionsTaken;

	public ActivityLog(int lowestBusPosition, int highestBusPosition) {
		// The slot count is capped at five and based on the highest position only. A highest
		// position of 12 gives 5 slots, and a highest position of 3 gives 3.
		int numberOfPositionsToTake = (highestBusPosition > MAXIMUMNUMBEROFBUSPOSITIONS ? MAXIMUMNUMBEROFBUSPOSITIONS
				: highestBusPosition);
		takePositions(lowestBusPosition, highestBusPosition,
				numberOfPositionsToTake);
		totalPositionActivity = new double[numberOfPositionsToTake];
	}

	private void takePositions(int lowestPosition, int highestPosition,
			int numberOfPositions) {

	}

	public void update(double[] bus) {

	}

	public int[] getMostCorrelatedPositions() {
		int[] answer = { 0, 0 };
		return answer;
	}

	public int[] getMostAndLeastActivePositions() {
		int mostActive = 0;
		int leastActive = 0;

		// The comparisons are strict, so ties keep the earlier slot. With a single slot, both
		// answers are slot 0. totalPositionActivity must be at least as long as positionsTaken.
		for (int i = 1; i < positionsTaken.length; i++) {
			if (totalPositionActivity[i] > totalPositionActivity[mostActive]) {
				mostActive = i;
			}
			if (totalPositionActivity[i] < totalPositionActivity[leastActive]) {
				leastActive = i;
			}
		}
		int[] answer = { positionsTaken[mostActive],
				positionsTaken[leastActive] };
		return answer;
	}
}
