package tallera.tasks;

import tallera.TalleRa;
import tallera.Evolvable;
import tallera.evolvables.DualIntegerEvolvable;
import tallera.evolvables.DualIntegerToDoubleEvolvable;
import tallera.evolvables.HasSparseConnections;
import tallera.evolvables.KnowsAboutRows;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.swing.JFrame;

import problems.race.CarModel;
import problems.race.HardControl;
import problems.race.ImageDisplayer;

/**
 * CarRacingVisualTask is for car racing based on visual inputs (and no other sensors). Steering is based on
 * visual input too.
 */


public class CarRacingVisualTask extends CarRacingTask implements WantsToInitialiseEvolvable {


	/**
	 * Crop rectangle and size of the camera image, read from properties when the instance is
	 * created.
	 */
	final int imageXFrom = TalleRa.getPropertyInt("imgxfrom");
	final int imageYFrom = TalleRa.getPropertyInt("imgyfrom");
	final int imageXSize = TalleRa.getPropertyInt("imgxsize");
	final int imageYSize = TalleRa.getPropertyInt("imgysize");


	final int driveSensitivity = 10;
	final int steerSensitivity = 10;

	int [] coarseImageArray = null; // warning, used for actual controller execution if more than one run will be concurrent
	private int granularity = 0;


	BufferedImage visualisationImage = null;
	// Reusable image array
	int [] imageArray = new int[imageXSize * imageYSize];
	private ImageDisplayer inputDisplayer;

	private BufferedImage bi;

	@Override
	public int[] takeAction(Evolvable evolvable, CarModel model, int timestep) {

		// Renders the car view off-screen into bi, then samples band 1 of the crop as the raw
		// input.
		Graphics2D g2d = bi.createGraphics();
		view.paintComponent(g2d); // re-directs the paint event to an image
		Raster raster = bi.getRaster();
		imageArray = raster.getSamples(imageXFrom, imageYFrom, imageXSize, imageYSize, 1, imageArray);
		// Speed scaled by 10 and truncated, e.g. 0.47 becomes 4.
		int speed = (int) (model.getSpeed() * 10);


		// Calculate granularity if specified
		if (granularity > 0) {
			int pixelsPerSquare = granularity * granularity;
			int coarseY = imageYSize / granularity;
			int coarseX = imageXSize / granularity;

			for (int x = 0; x < coarseX; x++) {
				for (int y = 0; y < coarseY; y++) {
					// Determine origo of rectangle
					int orgX = x * granularity;
					int orgY = y * granularity;
					// Scan rectangle for value; simply average for now
					int coarsePixel = 0;
					for (int xx = orgX; xx < orgX + granularity; xx++) {
						for (int yy = orgY; yy < orgY + granularity; yy++) {
							coarsePixel += imageArray[yy * imageXSize + xx];
						}
					}
					coarseImageArray[y*coarseX+x] = coarsePixel / pixelsPerSquare;
				}
			}

		}

		// Special checks for what the evolvable could possibly be.
		// Others than those that deal with images will not be supported.

		int [] returnArray = null;

		if (evolvable instanceof DualIntegerEvolvable) {
			int drive = HardControl.STOP;
			int steer = HardControl.CENTRE;

            int [] outputs = ((DualIntegerEvolvable)evolvable).evaluate(new int[]{1,(speed)} ,
                    (granularity > 0 ? coarseImageArray : imageArray));
            // Integer outputs use a fixed dead band of plus or minus 10 instead of
            // interpretNeuralOutputs.
            if (outputs[0] > 10) drive =  HardControl.FORWARD;
            else if (outputs[0] < -10) drive = HardControl.BACKWARD;

            if (outputs[1] > 10) steer =  HardControl.RIGHT;
            else if (outputs[1] < -10) steer = HardControl.LEFT;
            returnArray = new int[] {drive, steer};
		} else if (evolvable instanceof DualIntegerToDoubleEvolvable) {
			double [] outputs = ((DualIntegerToDoubleEvolvable)evolvable).evaluate(new int[]{1,(speed)},
                (granularity > 0 ? coarseImageArray : imageArray));
			returnArray = new int[2];
			interpretNeuralOutputs(returnArray, outputs[0], outputs[1]);
		} else {
			System.out.println("Unsupported evolvable type");
		}

		// If it can tell me where it has got its sparse stuff, then color it nicely.
		if (evolvable instanceof HasSparseConnections) {
			int [][] scp = ((HasSparseConnections)evolvable).getSparseConnectionPositions();
			for (int i = 0; i < scp.length; i++) {
				imageArray[scp[i][0] + imageXSize * scp[i][1]] = 0xffff00;
			}
		}


		// This is a view thing...
		if (visual) {
			visualiseInputs(granularity > 0 ? coarseImageArray : imageArray);
		}

		// When no evolvable type matched, returnArray is null and this throws. A BACKWARD drive is
		// turned into STOP.
		if (returnArray[0] == HardControl.BACKWARD) {
			returnArray[0] = HardControl.STOP;
		}

		return returnArray;

	}

	@Override
	public void initModel(CarModel model, Evolvable evolvable) {
		// bi is fixed at 400x300, so the crop rectangle must lie inside it.
		granularity = TalleRa.getPropertyInt("granularity");
		bi = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);

		// coarseImageArray is allocated once and is not resized if granularity changes later.
		if (granularity > 0 && coarseImageArray == null) {
			coarseImageArray = new int[imageXSize / granularity * (imageYSize / granularity)];
			System.out.println("coarseImageArray.length = " + coarseImageArray.length + " granularity " + granularity + " imageX " + imageXSize + " imageY " + imageYSize);
		}

		// The window is made once, and later episodes show their inputs in it.
		if (visual && inputDisplayer == null) {
			JFrame visFrame = new JFrame("What the network sees");

			visFrame.setLocation(100, 400);
			inputDisplayer = new ImageDisplayer();
			visFrame.getContentPane().add(inputDisplayer);
			visFrame.setSize(450,350);
			visFrame.pack();
			visFrame.setVisible(true);
			visFrame.setSize(450,350);
		}
	}

	private void visualiseInputs(int[] array) {
		// Must match the dimensions used to fill the array, or setRGB reads out of range.
		int coarseX = (granularity == 0) ? imageXSize : imageXSize / granularity;
		int coarseY = (granularity == 0) ? imageYSize : imageYSize / granularity;
		visualisationImage = new BufferedImage(coarseX, coarseY, BufferedImage.TYPE_INT_RGB);
		visualisationImage.setRGB(0,0, coarseX, coarseY, array, 0, coarseX);
		inputDisplayer.image = visualisationImage;
		inputDisplayer.repaint();
	}


	/**
	 * Tells row-aware evolvables the coarse image shape; nothing is done when granularity is 0.
	 */
	public void initialiseEvolvable(Evolvable evolvable) {
		granularity = TalleRa.getPropertyInt("granularity");
		if (evolvable instanceof KnowsAboutRows && granularity > 0) {
			((KnowsAboutRows)evolvable).setRowLength(imageXSize / granularity);
			((KnowsAboutRows)evolvable).setNumberOfRows(imageYSize / granularity);
		}
	}
}
