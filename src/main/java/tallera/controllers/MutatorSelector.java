/*
 * Keeps one selection weight and one step magnitude per mutator, picks a mutator index by
 * roulette-wheel selection over the weights, and lets both arrays evolve through mutate().
 * Instances come either randomly from a count or from an element in the format getElement()
 * writes, so the two form a round trip.
 */
package tallera.controllers;

import tallera.TalleRa;

import java.util.Iterator;

import org.jdom.Element;

public class MutatorSelector {

	private final double[] mutatorProbabilities;
	private final double[] mutatorMagnitudes;
	private final double mutBase = TalleRa.getPropertyDouble("mut");

	/**
	 * Weights start uniform in [0,1); magnitudes start as the absolute value of a Gaussian scaled
	 * by mutBase, so none is negative.
	 */
	public MutatorSelector(int numberOfMutators) {

		mutatorProbabilities = new double[numberOfMutators];
		for (int ix = 0; ix < numberOfMutators; ix++) {
			mutatorProbabilities[ix] = Math.random();
		}

		mutatorMagnitudes = new double[numberOfMutators];
		for (int ix = 0; ix < numberOfMutators; ix++) {
			mutatorMagnitudes[ix] = Math.abs(TalleRa.random.nextGaussian()
					* mutBase);
		}
	}

	/**
	 * Child order fixes the mutator indices; every child needs numeric probability and magnitude
	 * attributes, or parsing throws.
	 */
	public MutatorSelector(Element e) {

		int numberOfMutators = e.getChildren().size();

		mutatorProbabilities = new double[numberOfMutators];
		mutatorMagnitudes = new double[numberOfMutators];

		Iterator i = e.getChildren().iterator();
		int ix = 0;
		while (i.hasNext()) {
			Element e1 = (Element) i.next();
			mutatorProbabilities[ix] = Double.parseDouble(e1
					.getAttributeValue("probability"));
			mutatorMagnitudes[ix] = Double.parseDouble(e1
					.getAttributeValue("magnitude"));
			ix++;
		}
	}

	@SuppressWarnings("deprecation")
	public void printInfo() {
		StringBuffer b = new StringBuffer("Mutators: ");
		for (int ix = 0; ix < mutatorProbabilities.length; ix++) {
			b.append("[" + Controller.staticUglyRound(mutatorProbabilities[ix])
					+ " " + Controller.staticUglyRound(mutatorMagnitudes[ix])
					+ "], ");
		}
		System.out.print(b);
	}

	/**
	 * Weights take an additive Gaussian step and are clamped to [0,1]; magnitudes take a step
	 * proportional to themselves, so a magnitude that reaches 0 stays 0, and they have no upper
	 * bound.
	 */
	public void mutate() {
		for (int ix = 0; ix < mutatorProbabilities.length; ix++) {
			mutatorProbabilities[ix] += TalleRa.random.nextGaussian() * mutBase;
			if (mutatorProbabilities[ix] > 1)
				mutatorProbabilities[ix] = 1;
			if (mutatorProbabilities[ix] < 0)
				mutatorProbabilities[ix] = 0;
		}

		for (int ix = 0; ix < mutatorMagnitudes.length; ix++) {
			mutatorMagnitudes[ix] += TalleRa.random.nextGaussian()
					* mutatorMagnitudes[ix];
			if (mutatorMagnitudes[ix] < 0)
				mutatorMagnitudes[ix] = 0;
		}
	}

	/**
	 * Weights need not sum to 1: with weights 0.2, 0.5, 0.3 and rand 0.6, curSum goes 0.6, then
	 * 0.4, then -0.1, returning 1. If every weight is 0, curSum starts at 0 and index 0 is
	 * returned.
	 */
	public int getMutator() {
		double sum = 0;
		for (int ix = 0; ix < mutatorProbabilities.length; ix++) {
			sum += mutatorProbabilities[ix];
		}
		double rand = Math.random();
		double curSum = rand * sum;
		int i = -1;
		do {
			i++;
			curSum -= mutatorProbabilities[i];
		} while (curSum > 0);
		return i;
	}

	public double getMagnitude(int i) {
		return mutatorMagnitudes[i];
	}

	public Element getElement() {
		Element e = new Element("mutatorselector");
		for (int ix = 0; ix < mutatorProbabilities.length; ix++) {
			Element e1 = new Element("mutator");
			e1.setAttribute("probability", "" + mutatorProbabilities[ix]);
			e1.setAttribute("magnitude", "" + mutatorMagnitudes[ix]);
			e.addContent(e1);
		}
		return e;
	}
}
