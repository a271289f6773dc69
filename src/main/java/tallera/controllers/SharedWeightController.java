/*
 * Computes two outputs from sixteen inputs through a two-layer network whose eight hidden units
 * share one set of eight first-layer weights, each unit reading them at its own rotation offsets.
 * Callers fill inputs with setInput, call propagateActivations, then read the outputs. mutate
 * perturbs offsets and weights, and getElement with the element constructor saves and restores the
 * whole genome.
 */
package tallera.controllers;

import tallera.TalleRa;
import tallera.LayerProperties;

import java.util.Random;

import org.jdom.Element;

public class SharedWeightController extends Controller {
	final int SYMDIM = 8;
	final int MAX_CONNECTION_STRENGTH = 2;
	final double standardMutation = TalleRa.getPropertyDouble("mut");
	/**
	 * This array holds the inputs to the controller.
	 */
	double[] inputs = new double[16];
	/**
	 * Rotation offsets: entry i serves hidden unit i against inputs 0 to 7, entry i+8 serves the
	 * same unit against inputs 8 to 15.
	 */
	int[] indices = new int[16];
	double[] weights = new double[8];
	/**
	 * Output i reads entries 8*i to 8*i+7, one per hidden unit.
	 */
	double[] secondWeights = new double[16];
	double[] outputs = new double[2];

	double[] hiddenLayer = new double[SYMDIM];

	Random r = new Random();

	/**
	 * Expects attributes w0 to w7, i0 to i15 and sw0 to sw15 as getElement writes them; a missing
	 * one makes parsing throw.
	 */
	public SharedWeightController(Element e) {
		for (int i = 0; i < weights.length; i++)
			weights[i] = Double.parseDouble(e.getAttributeValue("w" + i));
		for (int i = 0; i < indices.length; i++)
			indices[i] = Integer.parseInt(e.getAttributeValue("i" + i));
		for (int i = 0; i < secondWeights.length; i++)
			secondWeights[i] = Double
					.parseDouble(e.getAttributeValue("sw" + i));
	}

	/**
	 * Writing past the end grows the array to position+1, so any non-negative position is
	 * accepted, though propagateActivations reads only positions 0 to 15.
	 */
	public void setInput(int position, double d) {
		if (position > inputs.length - 1) {
			stretchInputs(position);
		}
		inputs[position] = d;
	}
	
	/**
	 * Grows the input array so that the given position fits, keeping the
	 * existing values.
	 * @param newLength
	 */
	private void stretchInputs(int newLength) {
		if (newLength < inputs.length) return;
		double[] tempInputs = inputs;
		inputs = new double[newLength + 1];
		for (int i = 0; i < tempInputs.length; i++) {
			inputs[i] = tempInputs[i];
		}
	}

	public void propagateActivations() {
		hiddenLayer = new double[SYMDIM];

		for (int i = 0; i < hiddenLayer.length; i++) {
			hiddenLayer[i] = 0;
			for (int j = 0; j < hiddenLayer.length; j++) {

				// Example: with indices[i] = 3 and j = 6, input 6 is weighted by weights[(6+3)%8]
				// = weights[1]; the second term does the same for input j+8 using offset
				// indices[i+8].
				int weightIndex = (j + indices[i]) % weights.length;
				hiddenLayer[i] += inputs[j] * weights[weightIndex];

				weightIndex = (j + indices[i + hiddenLayer.length])
						% weights.length;

				hiddenLayer[i] += inputs[j + hiddenLayer.length]
						* weights[weightIndex];
			}
		}
		// Squashing runs only after every hidden sum is complete, because the output sums below
		// read the squashed values.
		squash(hiddenLayer);

		// Calc outputs
		for (int i = 0; i < outputs.length; i++) {
			outputs[i] = 0;
			for (int j = 0; j < hiddenLayer.length; j++) {
				outputs[i] += hiddenLayer[j]
						* secondWeights[j + i * hiddenLayer.length];
			}
		}
		squash(outputs);
	}

	private void squash(double[] d) {
		for (int i = 0; i < d.length; i++)
			d[i] = squash(d[i]);
	}

	/**
	 * Maps any value into (-1, 1) as 2*(sigmoid(4a) - 0.5): a = 0 gives 0, and large positive or
	 * negative a approaches 1 or -1.
	 */
	public double squash(double a) {
		return MAX_CONNECTION_STRENGTH * ((1 / (1 + Math.exp(-4 * a))) - 0.5);
	}

	public double getOutput(int i) {
		return outputs[i];
	}

	public double getXOutput() {
		return outputs[0];
	}

	public double getYOutput() {
		return outputs[1];
	}

	/**
	 * Copies by serializing to an element and rebuilding through Controller.createController
	 * instead of copying fields.
	 */
	public Object clone() {
		return Controller.createController(getElement());
	}

	/**
	 * Both parameters are ignored; each call changes one offset and steps every weight in both
	 * layers.
	 */
	public void mutate(int layerOfCreation, boolean plasticConnections) {
		mutateIndices();

		mutateWeights();

		mutateSecondWeights();
	}

	private void mutateIndices() {
		// Picks one of the 16 slots at random and gives it a fresh offset from 0 to 7.
		indices[(int) (Math.random() * indices.length)] = (int) (Math.random() * SYMDIM);
	}

	private void mutateWeights() {
		for (int i = 0; i < weights.length; i++) {
			// Steps come from this controller's own Random r rather than TalleRa.random, and each
			// weight is clamped to [-2, 2].
			weights[i] += (r.nextGaussian() * standardMutation);
			if (weights[i] > MAX_CONNECTION_STRENGTH)
				weights[i] = MAX_CONNECTION_STRENGTH;
			if (weights[i] < -MAX_CONNECTION_STRENGTH)
				weights[i] = -MAX_CONNECTION_STRENGTH;
		}
	}

	private void mutateSecondWeights() {
		for (int i = 0; i < secondWeights.length; i++) {
			secondWeights[i] += (r.nextGaussian() * standardMutation);
			if (secondWeights[i] > MAX_CONNECTION_STRENGTH)
				secondWeights[i] = MAX_CONNECTION_STRENGTH;
			if (secondWeights[i] < -MAX_CONNECTION_STRENGTH)
				secondWeights[i] = -MAX_CONNECTION_STRENGTH;
		}
	}

	/**
	 * Prints inputs, hidden values and outputs as three semicolon-separated groups on one line.
	 */
	public void printBus()

	{
		for (int i = 0; i < inputs.length; i++) {
			System.out.print(" " + uglyRound(inputs[i]));
		}
		System.out.print(";");
		for (int i = 0; i < hiddenLayer.length; i++) {
			System.out.print(" " + uglyRound(hiddenLayer[i]));
		}
		System.out.print(";");
		for (int i = 0; i < outputs.length; i++) {
			System.out.print(" " + uglyRound(outputs[i]));
		}
		System.out.println();
	}

	public void setCurrentLayerProperties(LayerProperties layerProperties) {
	}

	public void printInfo() {
		System.out.print("[");
		for (int i = 0; i < weights.length; i++) {
			System.out.print(uglyRound(weights[i]));

			if (i != weights.length - 1)
				System.out.print(", ");
		}
		System.out.print("], ");
		System.out.print("[");
		for (int i = 0; i < indices.length; i++) {
			System.out.print(indices[i]);

			if (i != indices.length - 1)
				System.out.print(", ");
		}
		System.out.print("], ");
		System.out.print("[");
		for (int i = 0; i < secondWeights.length; i++) {
			System.out.print(uglyRound(secondWeights[i]));

			if (i != secondWeights.length - 1)
				System.out.print(", ");
		}
		System.out.print("]");
		System.out.println();
	}

	public int getHighestPosition() {
		return SYMDIM;
	}

	public Element getElement() {
		Element e = new Element("controller");
		e.setAttribute("type", "SharedWeightController");
		for (int i = 0; i < weights.length; i++)
			e.setAttribute("w" + i, "" + weights[i]);
		for (int i = 0; i < indices.length; i++)
			e.setAttribute("i" + i, "" + indices[i]);
		for (int i = 0; i < secondWeights.length; i++)
			e.setAttribute("sw" + i, "" + secondWeights[i]);
		return e;
	}

	/**
	 * Clears only the hidden values; inputs and outputs keep their last values until the next
	 * setInput or propagation.
	 */
	public void reset() {
		for (int i = 0; i < hiddenLayer.length; i++) {
			hiddenLayer[i] = 0;
		}
	}
}
