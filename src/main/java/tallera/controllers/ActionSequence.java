/*
 * A controller whose whole behaviour is a fixed-length integer sequence. getOutput(i) returns
 * element i, and inputs are ignored. The sequence is either drawn at random or parsed from the XML
 * element. Mutation uses either a fixed broad-spectrum change or a MutatorSelector that picks
 * among three operators and scales them by its magnitude. getElement writes out the sequence
 * itself, so clone, which rebuilds from that element, copies the values and the selector.
 */
package tallera.controllers;

import tallera.TalleRa;
import tallera.LayerProperties;

import java.util.Iterator;
import java.util.StringTokenizer;

import org.jdom.Element;

public class ActionSequence extends Controller {

	/**
	 * These are inclusive bounds for every value that randomSeqValue generates.
	 */
	final int minVal,maxVal;
	final int numberOfMutators = 3;
	/**
	 * These codes are compared against the value MutatorSelector.getMutator returns.
	 * numberOfMutators equals the count of these three codes.
	 */
	final int BROADSPECTRUM = 0, POINT = 1, MOVEALL = 2;
	final MutatorSelector mutatorSelector;
	
	private final int [] sequence;
	
	public ActionSequence(Element element) {
		minVal = Integer.parseInt(element.getAttributeValue("minvalue"));
		maxVal = Integer.parseInt(element.getAttributeValue("maxvalue"));

		Element msElement = null;

		// Only the first child named mutatorselector, in any letter case, is used.
		Iterator it = element.getChildren().iterator();

		while (it.hasNext()) {
			Element child = (Element) it.next();

			if (child.getName().equalsIgnoreCase("mutatorselector")) {
				msElement = child;
				break;
			}
		}

		if (msElement != null) {
			mutatorSelector = new MutatorSelector(msElement);
		} else {
			// If there is no selector element, an adaptive selector over the three mutators is
			// created when adaptivemutation is set. Otherwise the selector stays null, which means
			// fixed mutation.
			if (getBooleanProperty("adaptivemutation",element)) {
				mutatorSelector = new MutatorSelector(numberOfMutators);
			} else {
				mutatorSelector = null;
			}
		}
		
		if (getBooleanProperty("randomstart",element)) {
			// seqlength must be present whenever randomstart is set.
			int seqLength = Integer.parseInt(element.getAttributeValue("seqlength"));
			
			
			
			sequence= new int[seqLength];
			
	
			for (int i = 0; i < seqLength; i++) {
				sequence[i] = randomSeqValue();	
			}			
		} else {
			sequence = parseSequenceString(element.getAttributeValue("sequence"));
		}
	}

	private int randomSeqValue() {
		// Passes the number of values in the inclusive range. For example, min 2 and max 5 give
		// randomInt(4).
		return minVal + randomInt(maxVal - minVal + 1);
	}
	
	private String sequenceAsString() {
	
		StringBuffer buffy = new StringBuffer();
		
		for (int i = 0; i < sequence.length; i++) {
			// Values are separated by spaces. The trailing space is harmless because the parser
			// splits on whitespace.
			buffy.append(sequence[i] + " ");
		}
		
		return buffy.toString();
	}
	
	private int [] parseSequenceString(String seqString) {
		StringTokenizer st = new StringTokenizer(seqString);
			
		// The array is sized from the token count, so an empty string gives an empty sequence.
		int [] newSeq = new int[st.countTokens()];
		int pos = 0;
		
		while (st.hasMoreTokens()) {
			newSeq[pos++] = Integer.parseInt(st.nextToken());
		}
			
		return newSeq;
	}
	
	public void setInput(int inputIndex, double value) {
		
	}
	
	public void propagateActivations() {
		
	}
	
	public double getOutput(int outputIndex) {
		// Any index outside the sequence reads as minVal.
		if (outputIndex < sequence.length && outputIndex >= 0) {
			return sequence[outputIndex];	
		}
		return minVal;
	}
	
	public double getXOutput() {
		return 0;
	}
	
	public double getYOutput() {
		return 0;
	}
	
	public Object clone() {
		return new ActionSequence(getElement());
	}
	public void mutate(int layerOfCreation, boolean plasticConnections) {
		if (mutatorSelector == null) {
			// Without a selector, the limit is one twentieth of the length. A length of 100 gives
			// up to 4 replacements, and any sequence shorter than 20 gives a limit of 0, so
			// nothing changes.
			broadSpectrumMutation(sequence.length / 20);
		} else {
			// The selector is mutated first, and then its chosen operator and magnitude are read.
			mutatorSelector.mutate();
			
			int mutator = mutatorSelector.getMutator();
			
			double magnitude = mutatorSelector.getMagnitude(mutator);
		
			switch (mutator) {
			case BROADSPECTRUM:
				// Magnitude is a fraction of the length. For example, 0.1 on a length of 50 allows
				// up to 4 replacements.
				broadSpectrumMutation((int) (sequence.length * magnitude));
				break;
			case POINT:
				pointMutation(magnitude);
				break;
			case MOVEALL:
				moveString((int) (sequence.length * magnitude));
				break;
			default: System.out.println("Error! Unsupported mutation type!");
			}
		}
		
		
		
	}
	
	private void pointMutation(double magnitude) {
		// Replaces one randomly chosen element with a fresh value in the allowed range.
		int whereToMutate = (int) (Math.random() * sequence.length);

		sequence[whereToMutate] = randomSeqValue();		
	}
	
	private void moveString(int magnitude) {
		// Rotates the sequence by a Gaussian amount scaled by magnitude. With length 5 and
		// displacement 2, new[0] = old[2]. Java's % keeps the sign, so a displacement of -2 gives
		// -2, and the loop lifts it to 3.
		int displacement = (int) (TalleRa.random.nextGaussian() * magnitude);
		int [] displacedSequence = new int[sequence.length];
		
		for (int i = 0; i < sequence.length; i++) {
			int disPosition = (i + displacement) % sequence.length;
			while (disPosition < 0) {
				disPosition += sequence.length;
			}
			displacedSequence[i] = sequence[disPosition];
		}	
		
		// The result is copied back element by element because the sequence field is final.
		for (int i = 0; i < sequence.length; i++) {
			sequence[i] = displacedSequence[i];
		}

	}
	
	private void broadSpectrumMutation(int numberOfActions) {
		// The actual count is drawn uniformly below the limit. Positions can repeat, so fewer
		// distinct elements may change.
		numberOfActions = (int) (Math.random() * numberOfActions);
		
		for (int i = 0; i < numberOfActions; i++) {
			int whereToMutate = (int) (Math.random() * sequence.length);
			sequence[whereToMutate] = randomSeqValue();
		}		
	}
		

	public void printBus() {
		
	}
	
	public int getHighestPosition() {
		return 0;
	}
	
	public Element getElement() {
		Element element = new Element("controller");
		element.setAttribute("type","ActionSequence");
		element.setAttribute("maxvalue", "" + maxVal);
		element.setAttribute("minvalue", "" + minVal);			
		element.setAttribute("sequence", sequenceAsString());
		if (mutatorSelector != null) {
			element.addContent(mutatorSelector.getElement());
		}
		return element;
	}		
	
	public void printInfo() {
		if (mutatorSelector != null) {
			mutatorSelector.printInfo();
		}
		System.out.println("Sequence: " + sequenceAsString());
	}
	
	public void setCurrentLayerProperties(LayerProperties layerProperties) {
		
	}
	
	public void reset() {
		
	}		
}
