/*
 * Holds a two-dimensional grid of desired headings and desired speeds, both sized from the
 * element's cell counts and kept within a configured minimum and maximum. The grids are filled
 * either with random values or by parsing whitespace-separated attribute strings. The getDesired
 * methods map absolute coordinates onto a cell by integer division. Mutation adds clamped Gaussian
 * noise to a random share of the cells. getElement writes the same attributes back, and clone
 * rebuilds the controller from that element. The generic controller input and output methods do
 * nothing or return zero.
 */
package tallera.controllers;

import tallera.TalleRa;
import tallera.LayerProperties;

import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import org.jdom.Element;

public class Field2d extends Controller {
	
	/**
	 * Indexed as [horizontal cell][vertical cell]; both grids share the dimensions read in the
	 * constructor.
	 */
	private final double[][] desiredHeadings;
	private final double[][] desiredSpeeds;

	private final int numberOfHorizontalCells;
	private final int sizeOfHorizontalCells;
	private final int numberOfVerticalCells;
	private final int sizeOfVerticalCells;

	private final double minVal;
	private final double maxVal;
	
	private final MutatorSelector mutatorSelector;
	/**
	 * Size of the adaptive selector built below, matching the single mutator case handled in
	 * mutate.
	 */
	private final int numberOfMutators = 1;
	
	private final Random r = new Random();
	
	private final String MINVALUE="minvalue";
	private final String MAXVALUE="maxvalue";

	private final String NHORCELLS="nhorcells";
	private final String NVERCELLS="nvercells";
	private final String SHORCELLS="shorcells";
	private final String SVERCELLS="svercells";
	
	private final String DESIREDHEADINGS="desiredheadings";
	private final String DESIREDSPEEDS="desiredspeeds";
	
	public Field2d(Element element) {
		
		// These two bounds set the range for random initial values and are the limits that
		// mutation clamps to.
		minVal=Double.parseDouble(element.getAttributeValue(MINVALUE));
		maxVal=Double.parseDouble(element.getAttributeValue(MAXVALUE));
		
		// set number and size of cells
		numberOfHorizontalCells=Integer.parseInt(element.getAttributeValue(NHORCELLS));
		numberOfVerticalCells=Integer.parseInt(element.getAttributeValue(NVERCELLS));
		sizeOfHorizontalCells=Integer.parseInt(element.getAttributeValue(SHORCELLS));
		sizeOfVerticalCells=Integer.parseInt(element.getAttributeValue(SVERCELLS));
		
		// setup matrix of desired headings and speeds
		desiredHeadings=new double[numberOfHorizontalCells][numberOfVerticalCells];
		desiredSpeeds=new double[numberOfHorizontalCells][numberOfVerticalCells];
		
		// get mutatorSelector element
		Element msElement=null;
		// Only the first child whose name matches case-insensitively is used; later matches are
		// ignored.
		for (Iterator i = element.getChildren().iterator(); i.hasNext();) {
			Element child=(Element)i.next();
			if (child.getName().equalsIgnoreCase("mutatorselector")) {
				msElement=child;
				break;
			}
		}
		// An explicit selector element takes precedence over the adaptivemutation flag; a null
		// selector makes mutate fall back to the plain "mut" magnitude.
		if (msElement!=null)
			mutatorSelector=new MutatorSelector(msElement);
		// check if adaptive mutation was requested, and if yes, create a mutator selector
		else if (getBooleanProperty("adaptivemutation",element))
			mutatorSelector=new MutatorSelector(numberOfMutators);
		else mutatorSelector=null;
		
		// initialize matrices with random values
		if (getBooleanProperty("randomstart",element)) {
			for (int i=0; i<numberOfHorizontalCells; i++) {
				for (int j=0; j<numberOfVerticalCells; j++) {
					desiredHeadings[i][j]=randomCellValue();
					desiredSpeeds[i][j]=randomCellValue();
				}
			}
		}
		// otherwise initialize with parameters from file
		else {
			String headingsString=element.getAttributeValue(DESIREDHEADINGS);
			String speedsString=element.getAttributeValue(DESIREDSPEEDS);
			// A missing attribute leaves that grid at Java's default of zero.
			if (headingsString!=null)
				parseMatrix(headingsString, desiredHeadings);
			if (speedsString!=null)
				parseMatrix(speedsString, desiredSpeeds);
		}		
	}
	
	private void parseMatrix(String stringData, double[][] matrix) {
		StringTokenizer st=new StringTokenizer(stringData);
		int i=0;
		while(st.hasMoreTokens()) {
			double value=Double.parseDouble(st.nextToken());
			// Fills column by column: with 2 horizontal cells, tokens 0, 1, 2 land in [0][0],
			// [1][0] and [0][1]; cells with no token stay zero.
			matrix[i%matrix.length][i/matrix.length]=value;
			i++;
		}
	}
	
	private double randomCellValue() {
		// Math.random is in [0,1), so results lie in [minVal, maxVal); for example, min 0 and max
		// 10 with a draw of 0.25 gives 2.5.
		return minVal+Math.random()*(maxVal-minVal);
	}
		
	@Override
	public void setInput(int inputIndex, double value) {	
	}
	@Override
	public void propagateActivations() {
	}
	@Override
	public double getOutput(int outputIndex) {
		return 0;
	}
	@Override
	public double getXOutput() {
		return 0;
	}
	@Override
	public double getYOutput() {
		return 0;
	}

	/**
	 * Coordinates divided by the cell size select the cell, e.g. x=25 with cells 10 wide gives
	 * column 2.
	 */
	public double getDesiredHeading(int x, int y) {
		// convert absolute coordinates into field coordinates
		int cellX=x/sizeOfHorizontalCells;
		int cellY=y/sizeOfVerticalCells;
		return desiredHeadings[cellX][cellY];
	}
	
	public double getDesiredSpeed(int x, int y) {
		// convert absolute coordinates into field coordinates
		int cellX=x/sizeOfHorizontalCells;
		int cellY=y/sizeOfVerticalCells;
		return desiredSpeeds[cellX][cellY];
	}
	
	@Override
	public Object clone() {
		// Round-tripping through getElement carries the current grid values and any selector
		// element into the copy.
		return new Field2d(getElement());
	}

	@Override
	public void mutate(int layerOfCreation, boolean plasticConnections) {
		// do simple mutation, if no mutatorselector was specified
		if (mutatorSelector==null) {
			// Both grids are perturbed independently, with the same global magnitude.
			broadSpectrumMutation(desiredHeadings, TalleRa.getPropertyDouble("mut"));
			broadSpectrumMutation(desiredSpeeds, TalleRa.getPropertyDouble("mut"));
		}
		// otherwise do complex mutation
		else {
			// choose mutator
			mutatorSelector.mutate();
			// apply selected mutator
			int mutator=mutatorSelector.getMutator();
			double magnitude=mutatorSelector.getMagnitude(mutator);
			// Only mutator 0 is handled; any other index just prints a message and leaves the
			// grids unchanged.
			switch (mutator) {
			case 0:
				broadSpectrumMutation(desiredHeadings, magnitude);
				broadSpectrumMutation(desiredSpeeds, magnitude);
				break;
			default:
				System.out.println("Error! Unsupported mutation type!");
			}
		}
        }

	private void broadSpectrumMutation(double[][] matrix, double magnitude) {
		// Drawn once per call, so each cell is mutated with this probability; with 0.3, about 30%
		// of cells change, and different calls can touch almost none or almost all of them.
		double howMany=Math.random();
		for (int i=0; i<matrix.length; i++) {
			for (int j=0; j<matrix[0].length; j++) {
				// mutate value, if randomly chosen (unpredictable how many)
				if (Math.random()<howMany) {
					// After the Gaussian step the value is clipped back into [minVal, maxVal], so
					// repeated mutation never drifts out of range.
					matrix[i][j]+=r.nextGaussian()*magnitude;
					// keep value in limits
					if (matrix[i][j]>maxVal)
						matrix[i][j]=maxVal;
					else if (matrix[i][j]<minVal)
						matrix[i][j]=minVal;
				}						
			}
		}		
	}
	
	@Override
	public void printBus() {
	}
	
	@Override
	public int getHighestPosition() {
		return 0;
	}
	
	@Override
	public Element getElement() {
		Element element=new Element("controller");
		element.setAttribute("type", "Field2d");
		element.setAttribute(MAXVALUE, ""+maxVal);
		element.setAttribute(MINVALUE, ""+minVal);
		element.setAttribute(NHORCELLS, ""+numberOfHorizontalCells);
		element.setAttribute(SHORCELLS, ""+sizeOfHorizontalCells);
		element.setAttribute(NVERCELLS, ""+numberOfVerticalCells);
		element.setAttribute(SVERCELLS, ""+sizeOfVerticalCells);
		element.setAttribute(DESIREDHEADINGS, matrixAsString(desiredHeadings));
		element.setAttribute(DESIREDSPEEDS, matrixAsString(desiredSpeeds));
		if (mutatorSelector!=null)
			element.addContent(mutatorSelector.getElement());
		return element;
	}
	
	private String matrixAsString(double[][] matrix) {
		StringBuffer sb=new StringBuffer();
		// Uses the same column-by-column order as parseMatrix, so a written string parses back
		// into the same cells; matrix[0] requires at least one horizontal cell.
		int totalLength=matrix.length*matrix[0].length;
		for (int i=0; i<totalLength; i++) {
			sb.append(matrix[i%matrix.length][i/matrix.length]+" ");
		}
		return sb.toString();
	}

	@Override
	public void printInfo() {
	}
	
	/**
	 * Prints one line per horizontal index, with vertical cells across the line.
	 */
	private void printMatrix(double[][] matrix) {
		for (int i=0; i<matrix.length; i++) {
			for (int j=0; j<matrix[0].length; j++) {
				System.out.print(uglyRound(matrix[i][j])+" ");
			}
			System.out.println();
		}
	}
		
	@Override
	public void setCurrentLayerProperties(LayerProperties layerProperties) {
	}
	
	@Override
	public void reset() {		
	}
}
