/*
 * A recurrent network held in a growable array of doubles called the bus. Each connection is a
 * (reference, from, to) triple whose weight is looked up by index in a shared weight pool, so
 * several connections can share one weight. Each propagation step copies inputs into the low bus
 * positions, sums the weighted contributions into a second buffer, squashes them into (-1,1) and
 * swaps the two buffers. Mutation perturbs every weight, repoints one connection to another pool
 * entry, or splits a shared weight so that some of its users get their own copy.
 */
package tallera.controllers;

import tallera.TalleRa;
import tallera.LayerProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.jdom.Element;

public class AnnealingController extends Controller {
	// connections from, to, connection type

	final ArrayList weightReferences = new ArrayList();
	/**
	 * Pool of Double weights indexed by each connection's REFERENCE. The constructor always leaves
	 * at least one entry in it.
	 */
	final ArrayList actualWeights = new ArrayList();

	final int numberOfReferencesToMutate = 1;
	final int numberOfReferencesToSplit = 1;

	/**
	 * Slot indices within each connection's int[3].
	 */
	final int REFERENCE = 0, FROM = 1, TO = 2;
	/**
	 * Number of propagation steps per propagateActivations call. It defaults to 2 when the
	 * attribute is missing.
	 */
	final int updates;
	double[] inputs, bus;
	/**
	 * The second buffer. Each step writes into it and then swaps it with bus.
	 */
	private double[] otherBus;
	final Random r = new Random();
	/**
	 * Standard deviation of the Gaussian change added to each weight, read from the mut property
	 * at construction.
	 */
	final double standardMutation = TalleRa.getPropertyDouble("mut");
	LayerProperties current; // not in use
	final boolean fixedTopology = true;

	int lowestPosition;
	int highestPosition;

	public AnnealingController(Element element) {
		inputs = new double[0];
		bus = new double[0];
		otherBus = new double[0];

		String updatesProperty = element.getAttributeValue("updates");

		if (updatesProperty != null) {
			updates = Integer.parseInt(updatesProperty);
		} else {
			updates = 2;
		}

		int currentHighest = 0;

		Iterator i = element.getChildren().iterator();

		while (i.hasNext()) {
			Element child = (Element) i.next();

			if (child.getName().equals("connection")) {
				int from = Integer.parseInt(child.getAttributeValue("from"));
				int to = Integer.parseInt(child.getAttributeValue("to"));

				String referenceString = child.getAttributeValue("reference");

				int reference;

				if (referenceString == null) {
					reference = 0; // not present, default to zero
				} else {
					reference = Integer.parseInt(referenceString);
				}

				int[] refArray = new int[3];
				refArray[REFERENCE] = reference;
				refArray[FROM] = from;
				refArray[TO] = to;

				weightReferences.add(refArray);

				// Tracks the largest from or to index seen. getXOutput and getYOutput read the top
				// two positions relative to it.
				currentHighest = Math.max(currentHighest, Math.max(
						refArray[FROM], refArray[TO]));
			}

			if (child.getName().equals("weight")) {
				// Weights are kept in document order, so reference i means the i-th weight
				// element.
				actualWeights.add(new Double(child.getAttributeValue("value")));
			}
		}

		this.highestPosition = currentHighest;

		// Guarantees that the default reference 0 points to a real weight.
		if (actualWeights.size() < 1) {
			actualWeights.add(new Double("0.0"));
		}
	}

	public void addActivation(int position, double contribution) {
		if (position > bus.length - 1) {
			// Grows the bus to position + 1 entries. For example, a length of 3 and a position of
			// 5 give a length of 6.
			stretchBus(position);
		}

		bus[position] += contribution;
	}

	private void stretchBus(int newLength) {
		if (newLength < bus.length) {
			return;
		}

		double[] tempBus = bus;
		bus = new double[newLength + 1];

		// Old values are kept and the new tail starts at zero.
		for (int i = 0; i < tempBus.length && i < bus.length; i++) {
			bus[i] = tempBus[i];
		}
	}

	public void setInput(int position, double value) {
		if (position > inputs.length - 1) {
			stretchInputs(position);
		}

		inputs[position] = value;
	}

	private void stretchInputs(int newLength) {
		if (newLength < inputs.length) {
			return;
		}

		double[] tempInputs = inputs;

		inputs = new double[newLength + 1];

		for (int i = 0; i < tempInputs.length; i++) {
			inputs[i] = tempInputs[i];
		}
	}

	public void propagateActivations() {
		for (int i = 0; i < updates; i++) {
			propagateOneStep();
		}
	}

	private void propagateOneStep() {
		if (bus.length < inputs.length) {
			stretchBus(inputs.length); // make room for input activations
		}

		for (int i = 0; i < inputs.length; i++) {
			bus[i] = inputs[i];
		}

		// Clears the buffer before it becomes the write target. Its length may differ from the
		// bus, but addActivation grows it when needed.
		for (int i = 0; i < otherBus.length; i++) {
			otherBus[i] = 0;
		}

		double[] oldBus = bus;

		// From here on, bus is the write target and oldBus holds the previous step's values.
		bus = otherBus;

		Iterator i = weightReferences.iterator();

		while (i.hasNext()) {

			int[] connection = (int[]) i.next();

			// getValue returns 0 for positions past the end. Zero origins are skipped, so such a
			// connection adds nothing and does not grow the bus.
			double originValue = getValue(oldBus, connection[FROM]);

			double weight = ((Double) actualWeights.get(connection[REFERENCE]))
					.doubleValue();

			if (oldBus.length >= connection[FROM] && originValue != 0) {
				addActivation(connection[TO], originValue * weight);
			}
		}

		// Squashing is applied after every contribution has been summed, not per connection.
		squash(bus);

		// The buffer that was read this step is kept as the write target for the next step.
		otherBus = oldBus;
	}

	public void squash(double[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = squash(array[i]);
		}
	}

	public double squash(double value) {
		// This equals tanh(2x), with range (-1,1). squash(0) is 0 and squash(0.5) is about 0.76.
		return 2 * ((1 / (1 + Math.exp(-4 * value))) - 0.5);
	}

	private double getValue(double[] array, int position) {
		if (position >= array.length) {
			return 0;
		} else {
			return array[position];
		}
	}

	public double getOutput(int position) {
		return getValue(bus, position);
	}

	public Object clone() {
		return new AnnealingController(getElement());
	}

	public void mutate(int layerOfCreation, boolean plasticConnections) {
		// Picks one of three operations for each mutate call.
		int action = randomInt(3);

		switch (action) {
		case 0:
			mutateActualWeights();
			break;
		case 1:
			mutateWeightReferences();
			break;
		case 2:
			splitWeightReferences();
			break;
		default:
			System.out.println("Unsupported mutation type!");
			break;
		}
	}

	private void mutateActualWeights() {
		for (int i = 0; i < actualWeights.size(); i++) {
			double value = ((Double) actualWeights.get(i)).doubleValue();
			// Every weight in the pool is shifted. This also changes every connection that shares
			// that weight.
			value += (r.nextGaussian() * standardMutation);
			actualWeights.set(i, new Double(value));
		}
	}

	private void mutateWeightReferences() {
		for (int i = 0; i < numberOfReferencesToMutate; i++) {
			int position = randomInt(weightReferences.size());

			int[] connection = (int[]) weightReferences.get(position);

			// The new reference may equal the old one, in which case nothing changes.
			connection[REFERENCE] = randomInt(actualWeights.size());
		}
	}

	private void splitWeightReferences() {

		for (int i = 0; i < numberOfReferencesToSplit; i++) {

			int referenceToSplit = randomInt(actualWeights.size());

			// Appends a copy of the chosen weight. Each connection using the original moves to the
			// copy with probability one half, so the two start equal and can diverge under later
			// weight mutations.
			actualWeights.add(actualWeights.get(referenceToSplit));

			int newReference = actualWeights.size() - 1;

			for (int j = 0; j < weightReferences.size(); j++) {
				int[] connection = (int[]) weightReferences.get(j);
				if (connection[REFERENCE] == referenceToSplit
						&& Math.random() > 0.5) {
					connection[REFERENCE] = newReference;
				}
			}
		}
	}

	public void printInfo() {
		StringBuffer infoString = new StringBuffer("Connections: ");

		Iterator i = weightReferences.iterator();

		while (i.hasNext()) {
			int[] connection = (int[]) i.next();

			infoString.append("[" + connection[FROM] + " "
					+ connection[TO] + " " + connection[REFERENCE] + "]" + " ");
		}

		infoString.append("\nActual weights (" + actualWeights.size() + "): ");

		i = actualWeights.iterator();

		while (i.hasNext()) {
			Double aw = (Double) i.next();
			// Weights are printed times 10 and truncated toward zero, so 0.37 prints as 3 and
			// -0.37 as -3.
			infoString.append(((int) (aw.doubleValue() * 10)) + " ");
		}

		System.out.println(infoString);
	}

	public void printBus() {
		System.out.print("Bus: ");
		for (int i = 0; i < bus.length; i++) {
			System.out.print(((int) (bus[i] * 10)) + " ");
		}

		System.out.println();
	}

	public Element getElement() {
		Element root = new Element("controller");
		root.setAttribute("type", "AnnealingController");
		// Connections are written before weights, and weights keep their pool order. This keeps
		// every reference valid when the constructor reads the element back, as clone does.
		root.setAttribute("updates", "" + updates);

		Iterator j = weightReferences.iterator();

		while (j.hasNext()) {

			int[] connection = (int[]) j.next();

			Element connectionElement = new Element(
					"connection");
			connectionElement.setAttribute("from", "" + connection[FROM]);
			connectionElement.setAttribute("to", "" + connection[TO]);
			connectionElement.setAttribute("reference", ""
					+ connection[REFERENCE]);
			root.addContent(connectionElement);
		}

		Iterator k = actualWeights.iterator();

		while (k.hasNext()) {
			Double value = (Double) k.next();

			Element weightElement = new Element("weight");

			weightElement.setAttribute("value", "" + value);
			root.addContent(weightElement);
		}

		return root;
	}

	public void setCurrentLayerProperties(LayerProperties layerProperties) {
		current = layerProperties;
	}

	public double getXOutput() {
		// X is read from the second-highest position and Y from the highest. A highest position of
		// 7 gives X from bus[6] and Y from bus[7].
		return getOutput(this.highestPosition - 1);
	}

	public double getYOutput() {
		return getOutput(this.highestPosition);
	}

	public int getHighestPosition() {
		return this.highestPosition;
	}

	public void reset() {

	}
}
