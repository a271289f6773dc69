/*
 * Runs truncation selection over a fixed-size array of evolvables, with a parallel array of their
 * fitnesses that is sorted best first after each generation. A population must be filled by one of
 * the loadPopulation methods or by createBlankPopulation before evolve is called. Those loaders
 * also set the flag that says whether members are Controllers. That flag decides every cast and
 * whether layer properties are applied. Layer records, read from XML or made by createNewLayer,
 * are shared by evolve, the demo, statistics and saving. Each generation adds a record to a
 * history list, and both history and population can be written to numbered files.
 */
package tallera;

import tallera.controllers.BasicController;
import tallera.controllers.Controller;
import tallera.evolvables.CarControlNetwork;
import tallera.evolvables.DualHybridNetwork;
import tallera.evolvables.DualIntegerGrowablePerceptron;
import tallera.evolvables.DualIntegerModularPerceptron;
import tallera.evolvables.DualIntegerPerceptron;
import tallera.evolvables.DualSparseFixedNetwork;
import tallera.evolvables.DualSparseNonGrowingNetwork;
import tallera.oonn.single.Oonn;
import tallera.tasks.WantsToInitialiseEvolvable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import utilities.StatisticalSummary;

import wox.serial.Easy;

public class TruncationEA extends Evolver {
	/**
	 * The first two indices hold the best two members after a sort and skip mutation each
	 * generation, so those two are carried into the next generation unchanged.
	 */
	final int ELITISM = 2;

	private Task task;
	/**
	 * Index i of population and of fitnesses describe the same individual, and
	 * sortPopulationByFitness swaps both arrays together to keep it so.
	 */
	private final Evolvable[] population;
	private final double[] fitnesses;
	private XMLOutputter outputter = new XMLOutputter();
	private SAXBuilder builder = new SAXBuilder();
	/**
	 * Raw list of LayerProperties, replaced when an XML population is loaded and extended by
	 * createNewLayer.
	 */
	private List layerProperties;

	/**
	 * Largest layer number seen in loaded XML or created here; it only increases, and
	 * createNewLayer takes the next number from it.
	 */
	int highestLayer = 0;
	/**
	 * One HistoryObject per evolved generation, cleared only by loadPopulation(String).
	 */
	private List history = new LinkedList();
	/**
	 * Set to true by the XML and blank paths and to false by the .wox path; the short type names
	 * leave it as it was.
	 */
	private boolean evolvablesAreControllers;
	
	public TruncationEA(int populationSize, Task task) {
		this.task = task;
		population = new Evolvable[populationSize];
		fitnesses = new double[population.length];
		layerProperties = new ArrayList();

		// Write saved populations explicitly as UTF-8
		outputter.getFormat().setEncoding("UTF-8");

		// One builder serves every XML load, so its parser is kept across builds.
		builder.setReuseParser(true);
	}

	@Override
	public void changeTask(Task task) {
		this.task = task;
	}

	@Override
	public void loadPopulation(String fileName, boolean loadResults) {
		history = new LinkedList();

		// A few short names are not files: each fills every slot with a fresh instance of one
		// evolvable type.
		if (fileName.equals("dip")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new DualIntegerPerceptron();
		}
		else if (fileName.equals("digp")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new DualIntegerGrowablePerceptron();
		}
		else if (fileName.equals("dimp")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new DualIntegerModularPerceptron();
		}
		else if (fileName.equals("dhn")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new DualHybridNetwork();
		}
		else if (fileName.equals("dsngn")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new DualSparseNonGrowingNetwork();
		}
		else if (fileName.equals("dsfn")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new DualSparseFixedNetwork();
		}
		else if (fileName.equals("oonn")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new Oonn();
		}
		else if (fileName.equals("ccn")) {
			for (int i = 0; i < population.length; i++)
				population[i] = new CarControlNetwork();
		}
		else {
			// Any other name is a file, looked up in the results directory when loadResults is set
			// and in the definitions directory otherwise.
			fileName = (loadResults ? TalleRa.getPropertyString("resultsdir") : TalleRa.getPropertyString("definitionsdir")) + fileName;
			if (fileName.endsWith(".wox")) {
				try {
					// A .wox file holds a single evolvable, which is then copied into every slot.
					Evolvable evolvable = (Evolvable) Easy.load(fileName);
					loadPopulation(evolvable);
					evolvablesAreControllers = false;
				}
				catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
			else {
				// Anything not ending in .wox is read as XML, so a bare name such as run_0 becomes
				// run_0.xml.
				if (!fileName.endsWith(".xml"))
					fileName = fileName + ".xml";

				System.out.println("Loading population " + fileName);

				try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
					Document doc = builder.build(reader);
					loadPopulation(doc.getRootElement());
				}
				catch (Exception e) {
					// A population that cannot be read or built stops the program, as for .wox.
					e.printStackTrace();
					System.exit(1);
				}

				evolvablesAreControllers = true;
			}
		}
	}

	public void loadPopulation(Evolvable evolvable) {
		if (evolvable instanceof CanBeCommented)
			System.out.println("Comment: " + ((CanBeCommented) evolvable).getComments());

		// Each slot receives the result of its own copy() call rather than the same reference.
		for (int i = 0; i < population.length; i++)
			population[i] = evolvable.copy();
	}

	@Override
	public void loadPopulation(Element element) {
		int popIndex = 0;

		// Set up layer information
		layerProperties = new ArrayList();
		// Children are read in document order: layer elements become layer records, controller
		// elements fill slots from index 0, and other child names are ignored.
		Iterator i = element.getChildren().iterator();
		while (i.hasNext()) {
			Element child = (Element) i.next();
			if (child.getName().equalsIgnoreCase("layer")) // Layer to add
				layerProperties.add(new LayerProperties(child));

			if (child.getName().equalsIgnoreCase("controller")) { // Controller to add
				System.out.println("Controller type: " + child.getAttributeValue("type"));
				// popIndex ends as the count of controllers read, which the copy loop below cycles
				// through: with 3 controllers and 8 slots, slots 3 to 7 copy slots 0, 1, 2, 0 and
				// 1.
				population[popIndex++] = Controller.createController(child);
			}
		}

		// Copy controllers until population is full
		for (int j = popIndex; j < population.length; j++)
			population[j] = population[j % popIndex].copy();

		i = layerProperties.iterator();

		System.out.print("Layers: ");
		while (i.hasNext()) {
			LayerProperties layerProperties = (LayerProperties) i.next();
			System.out.print(layerProperties.getInfoBuffer() + " ");
			// highestLayer is compared here, not reset, so a larger value from an earlier load or
			// createNewLayer survives.
			if (layerProperties.layer > highestLayer)
				highestLayer = layerProperties.layer;
		}
		System.out.println("Highest layer: " + highestLayer);
		System.out.println("Done");
	}

	@Override
	public void createBlankPopulation() {
		for (int i = 0; i < population.length; i++)
			population[i] = new BasicController();
		evolvablesAreControllers = true;
	}
	
	/**
	 * Returns the first record with the given layer number, or null when none matches, so any
	 * duplicate after the first is never returned.
	 */
	private LayerProperties getLayerProperties(int whichLayer, List layerProperties) {
		Iterator i = layerProperties.iterator();
		while (i.hasNext()) {
			LayerProperties props = (LayerProperties) i.next();
			if (props.layer == whichLayer) {
				return props;
			}
		}
		return null;
	}

	@Override
	public void evolve(int maxNumberOfGenerations, double minimumFitness, int layerOfCreation) {
		long timeAtBeginning = System.currentTimeMillis();
		final long minTimeBetweenBackups = 600000; // 10 minutes
		long lastTimeWeMadeABackup = System.currentTimeMillis();

		// Properties of the layer being evolved; null if there is no such layer
		LayerProperties current = getLayerProperties(layerOfCreation, layerProperties);

		// Before the first generation, each member is initialised by the task if the task asks for
		// that, given the current layer's properties if it is a Controller, and mutated once.
		for (int i = 0; i < population.length; i++) {
			if (task instanceof WantsToInitialiseEvolvable)
				((WantsToInitialiseEvolvable) task).initialiseEvolvable(population[i]);
			if (evolvablesAreControllers)
				((Controller) population[i]).setCurrentLayerProperties(current);
			population[i].mutate();
		}

		// fitnesses[0] is the previous generation's best after sorting and is zero before any
		// evaluation; a minimumFitness of zero disables the early stop, so all generations then
		// run.
		for (int generation = 0; generation < maxNumberOfGenerations && ((fitnesses[0] < minimumFitness) || (minimumFitness == 0)); generation++) {
			// Replace the worse half with copies of the better half
			for (int j = 0; j < population.length / 2; j++) {
				// Integer division halves the array: with 10 members, slots 5 to 9 become copies
				// of slots 0 to 4; with 9, slots 4 to 7 copy slots 0 to 3 and slot 8 keeps its old
				// member.
				population[j + population.length / 2] = population[j].copy();
				if (evolvablesAreControllers) {
					((Controller) population[j]).setCurrentLayerProperties(current);
					((Controller) population[j + population.length / 2]).setCurrentLayerProperties(current);
				}
			}

			// Controllers mutate with the layer being created; other evolvables use their own
			// mutate.
			for (int j = ELITISM; j < population.length; j++) { // The two best are kept unmutated
				if (evolvablesAreControllers)
					((Controller) population[j]).mutate(layerOfCreation, false);
				else
					population[j].mutate();
			}
			// Every member, the two elites included, is re-evaluated, Controllers after a reset,
			// so each fitness matches its current member before sorting.
			for (int j = 0; j < population.length; j++) {
				if (evolvablesAreControllers)
					((Controller) population[j]).reset();
				fitnesses[j] = task.evaluate(population[j], false);
			}
			sortPopulationByFitness();
			double averageFitness = averageFitness();

			// The best score is fitnesses[0] because the sort has just run, and the average covers
			// all members.
			history.add(new HistoryObject(generation, layerOfCreation, fitnesses[0], averageFitness));

			System.out.println("Generation " + generation + ", highest: " + fitnesses[0] + ", average: " + averageFitness);

			if (evolvablesAreControllers) {
				((Controller) population[0]).printInfo();
				((Controller) population[0]).printBus();
			}
			else
				System.out.println("  best: " + population[0]);

			if (System.currentTimeMillis() - lastTimeWeMadeABackup > minTimeBetweenBackups) {
				lastTimeWeMadeABackup = System.currentTimeMillis();
			}
		}
		System.out.println("Evolution took " + (int) ((System.currentTimeMillis() - timeAtBeginning) / 1000) + " seconds");
	}

	/**
	 * Exchange sort into descending order that swaps fitness and member together. For example,
	 * fitnesses 1, 3, 2 become 3, 1, 2 after the first pass and 3, 2, 1 after the second. Equal
	 * fitnesses are never swapped, and the cost grows with the square of the population size.
	 */
	public void sortPopulationByFitness() {
		for (int i = 0; i < population.length; i++)
			for (int j = i + 1; j < population.length; j++)
				if (fitnesses[i] < fitnesses[j]) {
					double cache = fitnesses[i];
					fitnesses[i] = fitnesses[j];
					fitnesses[j] = cache;
					Evolvable gcache = population[i];
					population[i] = population[j];
					population[j] = gcache;
				}
	}

	@Override
	public double averageFitness() {
		double summedFitness = 0;
		for (int i = 0; i < fitnesses.length; i++) {
			summedFitness += fitnesses[i];
		}
		return summedFitness / fitnesses.length;
	}

	@Override
	public int createNewLayer(int firstBusPosition, int lastBusPosition, boolean plasticConnections) {
		// Pre-increment gives the new layer the number after the highest known: with highestLayer
		// 2 the new layer is 3, which is also returned.
		layerProperties.add(new LayerProperties(++highestLayer, firstBusPosition, lastBusPosition, plasticConnections));
		System.out.println("New layer created: " + highestLayer);
		return highestLayer;
	}

	@Override
	public void runDemo(boolean visual) {
		// Only the top member is shown, evaluated with the highest layer's properties.
		setHighestLayerProperties(population[0]);
		System.out.println("Demo fitness: " + task.evaluate(population[0], visual));
		if (evolvablesAreControllers) {
			((Controller) population[0]).printInfo();
			((Controller) population[0]).printBus();
		}
	}

	/**
	 * Gives a loaded controller the properties of the highest layer, where there is one, before it
	 * is evaluated outside evolve().
	 */
	private void setHighestLayerProperties(Evolvable evolvable) {
		// Non-controllers, and a highest layer with no record, leave the member untouched.
		LayerProperties props = getLayerProperties(highestLayer, layerProperties);
		if (evolvablesAreControllers && props != null)
			((Controller) evolvable).setCurrentLayerProperties(props);
	}

	@Override
	public double[] getStatistics() {
		// Re-evaluates every member rather than reading the stored fitnesses, and returns the mean
		// and standard deviation of those fresh scores.
		StatisticalSummary ss = new StatisticalSummary();
		for (int i = 0; i < population.length; i++) {
			setHighestLayerProperties(population[i]);
			if (evolvablesAreControllers)
				((Controller) population[i]).reset();
			ss.add(task.evaluate(population[i], false));
		}
		return new double[] { ss.mean(), ss.sd() };
	}

	@Override
	public Element getPopulationElement(int numberOfControllers) {
		Element element = new Element("population");

		// Members that are not Controllers produce an empty population element; otherwise layer
		// elements are written ahead of the controllers.
		if (evolvablesAreControllers) {
			Iterator it = layerProperties.iterator();
			while (it.hasNext()) {
				LayerProperties props = (LayerProperties) it.next();
				element.addContent(props.getElement());
			}

			// Only the first numberOfControllers members are written, which are the best ones when
			// the population was last sorted; the count must not exceed the population size.
			for (int i = 0; i < numberOfControllers; i++)
				element.addContent(((Controller) population[i]).getElement());
		}
		return element;
	}

	@Override
	public void saveHistoryToDisk(String fileName, List historyToWrite) {
		int series = 0;
		String historyFileName = "WrongFileName.history";
		try {
			do {
				// The series number counts up until it finds an unused name. If run_0.history and
				// run_1.history already exist, the file becomes run_2.history, and earlier results
				// are never overwritten.
				historyFileName = TalleRa.getPropertyString("resultsdir") + fileName + "_" + series + ".history";
				series++;
			}
			while (new File(historyFileName).exists());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			System.out.print("Saving history '" + historyFileName + "'... ");
			// The file is truncated on open and gets one line per history record followed by a
			// blank line; a write error is printed, not thrown.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(historyFileName, false))) {
				Iterator i = historyToWrite.iterator();
				while (i.hasNext()) {
					HistoryObject historyObject = (HistoryObject) i.next();
					writer.write(historyObject.getInfoBuffer() + "\n");
				}
				writer.write("\n");
			}
			System.out.println("Done.");
		}
		catch (Exception e) {
			System.out.println("Error!");
			e.printStackTrace();
		}
	}

	@Override
	public List getCurrentHistory() {
		return history;
	}
	
	@Override
	public void saveCurrentPopulationToDisk(String fileName) {
		// The format follows the first member's type: a Controller goes to XML, and anything else
		// to a .wox file.
		boolean saveAsXml = population[0] instanceof Controller;

		int series = 0;
		String populationFileName = "WrongFileName.xml";
		try {
			do {
				// The same rule applies here. If run_0.xml exists, the next file is run_1.xml.
				populationFileName = TalleRa.getPropertyString("resultsdir") + fileName + "_" + series + (saveAsXml ? ".xml" : ".wox");
				series++;
			}
			while (new File(populationFileName).exists());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Five controllers go into the XML file, while the .wox branch saves only the first
		// member.
		final int numberOfControllers = 5;

		try {
			System.out.print("Saving population '" + populationFileName + "'... ");

			if (saveAsXml) {
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(populationFileName, false))) {
					Document document = new Document(getPopulationElement(numberOfControllers));
					outputter.output(document, writer);

					writer.write("\n");
				}
			}
			else {
				// The comment property is added to the member before saving, so
				// loadPopulation(Evolvable) can print it when the file is loaded back.
				if (population[0] instanceof CanBeCommented)
					((CanBeCommented) population[0]).addComment(TalleRa.getPropertyString("comment"));
				Easy.save(population[0], populationFileName);
			}

			System.out.println("Done.");
		}
		catch (Exception e) {
			System.out.println("Error!");
			e.printStackTrace();
		}
	}
}
