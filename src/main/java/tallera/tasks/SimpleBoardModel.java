package tallera.tasks;

public class SimpleBoardModel {



	final int DIMENSION = 10;
	final int NUMBEROFSTONES = 100;
	int score = 0;

	// 0 means empty, 1 means filled with stone
	private final int [][] board = new int[DIMENSION][DIMENSION];

	public SimpleBoardModel() {
		// Places 100 stones on a 10x10 board, filling every cell; with more stones than cells the
		// loop would never end.
		for (int i = 0; i < NUMBEROFSTONES; i++) {
			int x, y;
			// Just look a while until we find an untaken position
			do {
				x = randomInt(DIMENSION);
				y = randomInt(DIMENSION);
			} while (board[x][y] != 0);

			board[x][y] = 1;
		}
	}


	public int [] getBoardAs1D() {
		int [] oneD = new int[DIMENSION*DIMENSION];
		for (int i = 0; i < DIMENSION; i++) {
			for (int j = 0; j < DIMENSION; j++) {
				// Row-major: cell (i, j) is stored at index 10*i+j.
				oneD[DIMENSION * i + j] = board[i][j];
			}
		}
		return oneD;
	}



	public int randomInt(int max) {
		// Returns a value in [0, max).
		return (int) (Math.random() * max);
	}


}
