/*
 * Runs a recurrent network of weighted connections over an activation bus and evolves it by
 * adding, removing or reweighting connections. Callers write inputs with setInput, call
 * propagateActivations and read results with getOutput, getXOutput or getYOutput. Each sweep reads
 * the previous bus, sums connection outputs into a second array, squashes them into (-1, 1) and
 * swaps the two arrays. The network is read from and written to an XML element, and clone rebuilds
 * a copy from that element, so run-time bus state is not carried over. Mutation targets either all
 * connections or those of one layer, and can be steered by a MutatorSelector.
 */
package tallera.controllers;

import tallera.TalleRa;
import tallera.LayerProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

/**
 * BasicController is a basic class for controllers with performs basic dynamics
 * based on sigmoid activation and some basic form of evolutionary operations.
 * <BR><BR>
 * Connection parameters are divided into 3 groups:
 * <LI>specifications, which do not mutate
 * <LI>basic parameters, which can mutate, such as strength
 * <LI>child-specific parameters, such as plasticity parameters
 */
public class BasicController extends Controller
{
	/**
	 * External input values, copied into the low end of the bus at the start of every sweep;
	 * setInput grows the array on demand.
	 */
	private double[] inputs = new double[0];
	/**
	 * Array written by the current sweep and read by getOutput; it grows to fit the highest
	 * destination written.
	 */
	private double[] bus = new double[0];
	/**
	 * Holds the previous sweep's values; propagateOneStep alternates the two arrays so one can be
	 * read while the other is written.
	 */
	private double[] otherBus = new double[0]; // for swapping
	/**
	 * Connections are fed in list order during each sweep.
	 */
	private List connections = new ArrayList();

	final int REMOVE_CONNECTION = 0; // predefined mutations
	final int ADD_CONNECTION = 1;
	final int CHANGE_CONNECTION_PARAMETERS = 2;

	// configurable stuff:
	final int TOTALLY_RANDOM_GROWTH = 0;
	final int HEBBIAN_GROWTH = 1; // not yet implemented
	final int SOURCE_TO_SINK_GROWTH = 2; // not yet implemented
	
	/**
	 * When true, mutation only changes parameters, and setCurrentLayerProperties leaves the growth
	 * range alone.
	 */
	final boolean fixedTopology;
	final boolean gaussianMutation = true;
	/**
	 * Inclusive range of bus positions from which new connections draw their endpoints;
	 * highestPosition also locates the X and Y outputs.
	 */
	int lowestPosition;
	int highestPosition;
	Random r = new Random();

	/**
	 * Base magnitude for broad-spectrum mutation, read once per instance from the global "mut"
	 * property.
	 */
	final double standardMutation = TalleRa.getPropertyDouble("mut");

	/**
	 * A signal can cross this many connections in one call to propagateActivations.
	 */
	final int updates; // number of network updates per timestep
	
	LayerProperties current;
	
	// Mutation switchboard
	final int numberOfMutators = 2;
	/**
	 * Codes as returned by MutatorSelector.getMutator; numberOfMutators counts them.
	 */
	final int BROADSPECTRUM = 0;
	final int POINT = 1;
	/**
	 * Null means changeConnectionParameters always applies a broad-spectrum change of
	 * standardMutation.
	 */
	final MutatorSelector mutatorSelector;
	

	/**
	 * With the growth range at position 0 only, connections added before setCurrentLayerProperties
	 * run from 0 to 0.
	 */
	public BasicController()
	{
		connections = new ArrayList();
		
		fixedTopology = false;
		highestPosition = 0;
		lowestPosition = 0;
		updates = 2;
		mutatorSelector = null;
	}

	/**
	 * The updates attribute is required; Integer.parseInt throws if it is missing or not a number.
	 * highestPosition starts as the largest endpoint of any parsed connection, e.g. connections
	 * 0→3 and 2→5 give 5.
	 */
	public BasicController(Element specification)
	{
		Iterator i = specification.getChildren().iterator();
		int currentHighest = 0;
		Element child;
		String fixedTopologySetting = specification.getAttributeValue("fixedtopology");
		updates = Integer.parseInt(specification.getAttributeValue("updates"));
		fixedTopology = ((fixedTopologySetting != null) && fixedTopologySetting.equalsIgnoreCase("true"));
		
		while (i.hasNext())
		{
			child = (Element)i.next();
			if (child.getName().equalsIgnoreCase("connection"))
			{
				Connection connection = new Connection(child);
				currentHighest = Math.max(currentHighest, 
					Math.max(connection.getOrigin(), connection.getDestination()));
				connections.add(connection);
			}
		}
		lowestPosition = 0;
		highestPosition = currentHighest;
		
		// MutatorSelector
		i = specification.getChildren().iterator();
		Element msElement = null;
		while (i.hasNext())
		{
			child = (Element)i.next();
			if (child.getName().equalsIgnoreCase("mutatorselector"))
			{
				msElement = child;
				break;
			}
		}
		
		// A mutatorselector child takes precedence; without one, adaptivemutation="true" creates a
		// selector for both mutators, otherwise there is none.
		if (msElement != null)
		{
			mutatorSelector = new MutatorSelector(msElement);
		}
		else if (getBooleanProperty("adaptivemutation", specification))
		{
			mutatorSelector = new MutatorSelector(numberOfMutators);	
		}
		else mutatorSelector = null;
		
		parseExtendedParameters(specification);
	}

	public Object clone()
	{
		// The copy gets new Connection objects; bus, inputs and any growth range set by
		// setCurrentLayerProperties are not in the element, and the copy recomputes
		// highestPosition from its connections with lowestPosition 0.
		return Controller.createController(getElement());
	}

	public Element getElement()
	{
		// Attributes and children mirror what the element constructor reads, so the two must
		// change together.
		Element root = new Element("controller");
		root.setAttribute("type", "BasicController");
		root.setAttribute("fixedtopology", "" + fixedTopology);
		root.setAttribute("updates", "" + updates);

		Iterator j = connections.iterator();
		while (j.hasNext())
		{
			Connection connection = (Connection)j.next();
			root.addContent(connection.getElement());
		}
		root.addContent(getExtendedParametersElement());
		if (mutatorSelector != null)
			root.addContent(mutatorSelector.getElement());

		return root;
	}


	public void addActivation(int position, double contribution)
	{
		if (position > bus.length-1)
		{
			stretchBus(position);
		}
		// Adds rather than sets, so several connections into one position sum before squashing.
		bus[position] += contribution;
	}

	// patch bus so it accomodates new parameter space
	private void stretchBus(int newLength)
	{
		if (newLength < bus.length) return; // i.e. no change
		double[] tempBus = bus;
		// Length is newLength + 1 so newLength itself is a valid index; e.g. stretching a 3-slot
		// bus to position 5 gives 6 slots with the first 3 copied.
		bus = new double[newLength + 1];
		for (int i=0; (i < tempBus.length && i < bus.length); i++)
		{
			bus[i] = tempBus[i];
		}
	}


	public void setInput(int position, double value)
	{
		if (position > inputs.length-1)
		{
			stretchInputs(position);
		}
		inputs[position] = value;
	}

	private void stretchInputs(int newLength)
	{
		if (newLength < inputs.length) return; // i.e. no change
		double[] tempInputs = inputs;
		inputs = new double[newLength + 1];
		for (int i=0; i < tempInputs.length; i++)
		{
			inputs[i] = tempInputs[i];
		}
	}

	public void printInfo()
	{
		StringBuffer infoString = new StringBuffer("Connections: ");
		Iterator i = connections.iterator();
		while (i.hasNext())
		{
			Connection connection = (Connection)i.next();
			infoString.append(connection.getInfoBuffer() + " ");
		}
		System.out.println(infoString);
		
		printExtendedParameters();
	}
		
	public void printBus()
	{
			System.out.print("Bus: ");
			for (int i = 0; i < bus.length; i++)
			{
				System.out.print((int)(bus[i] * 10) + " ");
			}
			System.out.println();
	}


	// one sweep through connections per update
	public void propagateActivations()
	{
		for (int i=0; i < updates; i++)
		{
			propagateOneStep();
		}
	}


	private void propagateOneStep()
	{
		if (bus.length < inputs.length) // if there is no bus expansion between updates
		{
			// The bus array alternates with otherBus, which may be shorter than the inputs, so it
			// is stretched before inputs are copied in.
			stretchBus(inputs.length);
		}

		// copy inputs into this thread of bus
		for (int i = 0; i < inputs.length; i++)
		{
			// Inputs overwrite whatever the previous sweep left at these positions.
			bus[i] = inputs[i];
		}
		// clear other thread
		for (int i = 0; i < otherBus.length; i++)
		{
			otherBus[i] = 0;
		}

		// From here new activations accumulate in the cleared spare array while oldBus keeps the
		// values being read.
		double[] oldBus = bus; // to avoid overwrite
		bus = otherBus;

		// One sweep through network
		Iterator i = connections.iterator();
		while(i.hasNext())
		{
			Connection connection = (Connection)i.next();
			// get things from oldbus and put in new
			int origin = connection.getOrigin();
			double originValue = getValue(oldBus, origin);
			int destination = connection.getDestination();
			// Out-of-range origins read as 0 through getValue and are skipped with zero origins,
			// which keeps oldBus[origin] in bounds; a zero input would add nothing and leave a
			// plastic weight unchanged anyway.
			if (oldBus.length >= origin && originValue != 0)
			{
				addActivation(
					destination, connection.feed(originValue, oldBus[origin])); // Plastic
			}
		}
		// The next sweep and getOutput read these squashed values.
		squash(bus);
		otherBus = oldBus;
	}

	public void squash(double[] array)
	{
		for (int i=0; i < array.length; i++)
		{
			double value = array[i];
			value = squash(value);
			array[i] = value;
		}
	}

	public double squash (double value)
	{
		// Equals 2·sigmoid(4x) − 1, ranging over (-1, 1) with squash(0) = 0; e.g. 0.5 gives
		// 2·(0.881 − 0.5) ≈ 0.762.
		value = 2 * ((1/(1+Math.exp(-4*value)))-0.5);
		return value;
	}

	// Array lookup with range awareness
	private double getValue(double[] array, int position)
	{
		// Positions outside the array, negative included, read as 0 instead of throwing.
		if (position < 0 || position >= array.length) return 0;
		return array[position];
	}


	public double getOutput(int position)
	{
		return getValue(bus, position);
	}


	public void mutate(int layerOfCreation, boolean plastic)
	{
		// With a fixed topology only parameter changes are allowed; otherwise remove, add and change
		// each have a 1/3 chance.
		int typeOfMutation = fixedTopology ? CHANGE_CONNECTION_PARAMETERS : (int)(Math.random() * 3); // to include removal
		switch (typeOfMutation)
		{
			case REMOVE_CONNECTION:
			{
				removeConnection(layerOfCreation);
				break;
			}
			case ADD_CONNECTION:
			{
				addConnection(layerOfCreation, plastic, TOTALLY_RANDOM_GROWTH);
				break;
			}
			case CHANGE_CONNECTION_PARAMETERS:
			{
				changeConnectionParameters(layerOfCreation);
				break;
			}
			default:
			{
				System.out.println("Problem with mutation method: non-existing mutation type");
			}
		}
		// Extended parameters drift after every mutation, fixed-topology ones included.
		mutateExtendedParameters();
	}



	// Removes one random connection from given layer
	private void removeConnection(int layerOfCreation)
	{
		// getRandomConnection returns null when the layer has no connections; removing null from
		// the list leaves it unchanged.
		Connection connection = getRandomConnection(layerOfCreation);
		if (connections != null)
		{
			connections.remove(connection);
		}
	}

	// Adds one random connection in given layer
	private void addConnection(int currentLayerOfCreation, boolean plasticConnections, int growthType)
	{
		int from;
		int to;
		switch (growthType)
		{
			case TOTALLY_RANDOM_GROWTH:
			{
				// Both endpoints are drawn independently, so self-loops such as 4→4 can occur.
				from = randomIntInRange(lowestPosition, highestPosition);
				to = randomIntInRange(lowestPosition, highestPosition);
				break;
			}
			case HEBBIAN_GROWTH:
			{
				to = from = 0;
				break;
			}
			case SOURCE_TO_SINK_GROWTH:
			{
				to = from = 0;
				break;
			}
			default:
			{	to = from = 0;
				System.out.println("Non-existing growth method");	}
		}

		// With allZeroes, strength, rate and rule start at 0, so the connection passes nothing
		// until it is mutated or, if plastic, learns.
		Connection connection =
			new Connection(from, to, currentLayerOfCreation, plasticConnections, true);

		connections.add(connection);
	}

	// randomly selects integer with uniform distribution in [start,stop]
	private int randomIntInRange(int start, int stop)
	{
		// Example: start 2, stop 4 gives 2 + (int)(3·r) with r in [0, 1), so 2, 3 or 4.
		return start + (int)((stop - start + 1) * Math.random());
	}

	private void changeConnectionParameters(int layerOfCreation)
	{
		if (mutatorSelector == null)
		{
			broadSpectrumMutation(standardMutation);
		}
		else
		{
			// The selector updates itself before choosing; the chosen code then selects the
			// operation.
			mutatorSelector.mutate();
			int mutator = mutatorSelector.getMutator();
			switch (mutator)
			{
				case BROADSPECTRUM:
					broadSpectrumMutation(mutatorSelector.getMagnitude(mutator));
					break;
				case POINT:
					// A point mutation rerolls one connection's parameters, which sets a plastic
					// connection's strength back to 0.
					Connection connection = getRandomConnection(layerOfCreation);
					if (connection != null)
					{
						connection.mutateParameters();
					}
					break;
				default:
					System.out.println("Non-existing weight-change type!");
					break;
			}
		}
	}

	private void broadSpectrumMutation(double magnitude)
	{
		// Every connection, whatever its layer, gets its own Gaussian offset scaled by magnitude;
		// Connection.offset clamps the result to [-2, 2].
		Iterator i = connections.iterator();
		while (i.hasNext())
		{
			((Connection)i.next()).offset(
				r.nextGaussian() * magnitude);
		}
	}


	/**
	 * Returns one connection in given layer with uniform distribution, 0 means everything
	 */
	private Connection getRandomConnection(int layer)
	{
		List connectionsToChooseFrom = filterConnections(layer);
		if (connectionsToChooseFrom.size() < 1) return null;
		int index = (int)(Math.random() * connectionsToChooseFrom.size());
		return (Connection)connectionsToChooseFrom.get(index);
	}


	/**
	 * Finds all connections originating in given layer, 0 means all layers
	 */
	 private List filterConnections(int layer)
	 {
		// Layer 0 returns the live connection list itself rather than a copy.
		if (layer==0) return connections;
		List filteredConnections = new ArrayList();
		Iterator i = connections.iterator();

		while (i.hasNext())
		{
			Connection connection = (Connection)i.next();
			if (connection.getLayer() == layer)
			{
				filteredConnections.add(connection);
			}
		}
		return filteredConnections;
	 }


	 public void reset()
	 {
		// Only the current bus is cleared; inputs, the spare array and connection strengths keep
		// their values.
		for (int i = 0; i < bus.length; i++)
		{
			bus[i] = 0;
		}
	 }

	 public void setCurrentLayerProperties(LayerProperties layerProperties)
	 {
		current = layerProperties;
		if (!fixedTopology)
		{
			// These positions bound where mutation adds connections and also move the X and Y
			// outputs.
			lowestPosition = current.firstBusPosition;
			highestPosition = current.lastBusPosition;
		}
	 }

	 public double getXOutput()
	 {
	 	// X output sits one position below Y output; positions outside the bus read as 0.
	 	return getOutput(highestPosition - 1);
	 }

	 public double getYOutput()
	 {
	 	return getOutput(highestPosition);
	 }

	 public int getHighestPosition()
	 {
	 	return highestPosition;
	 }

}
