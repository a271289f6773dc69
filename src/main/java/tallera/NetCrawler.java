package tallera;

import tallera.controllers.BasicController;
import tallera.controllers.Controller;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Evolver base that holds a single controller together with the layer
 * properties read from a population file.
 * 
 * @see Controller
 */
public abstract class NetCrawler extends Evolver {
  private Controller controller;
  private Task task; // null until changeTask is called
  private boolean convoluted;
  private org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter();
  private org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
  List layerProperties = new ArrayList();
  /**
   * Not reset between loads, so it keeps the highest layer seen across all loads.
   */
  int highestLayer = 0;

  /** Sets the task; it is null by default */
  public void changeTask(Task task) {
    this.task = task;
  }

  public void loadPopulation(String filename, boolean singleController) {
    if (!filename.endsWith(".xml")) filename += ".xml";
    System.out.println("Loading population " + filename);
    try (java.io.BufferedReader br = new java.io.BufferedReader(
          new java.io.FileReader(filename))) {
      // do not resolve external entities
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      org.jdom.Document document = builder.build(br);
      loadPopulation(document.getRootElement());
    } catch (Exception e) {
      // A population that cannot be read or built stops the program.
      e.printStackTrace();
      System.exit(1);
    }
  }

  public void loadPopulation(Element element) {
    // A population without a convoluted attribute throws here.
    convoluted = element.getAttributeValue("convoluted")
        .equalsIgnoreCase("true");
    java.util.Iterator i = element.getChildren().iterator();
    // Only the first controller element is used; later ones are ignored.
    controller = null;
    Element child;
    while (i.hasNext()) {
      child = (Element) i.next();
      if (child.getName().equalsIgnoreCase("layer"))
        layerProperties.add(new LayerProperties(child));
      if (child.getName().equalsIgnoreCase("controller")
          && controller == null) controller = Controller
          .createController(child);
    }
    System.out.print("Layers: ");
    // When the list is null the iterator over the children, already used up, is left in place, so
    // the loop below does nothing.
    if (layerProperties != null) i = layerProperties.iterator();
    while (i.hasNext()) {
      LayerProperties layerProperties = (LayerProperties) i.next();
      System.out.print(layerProperties.getInfoBuffer() + " ");
      if (layerProperties.layer > highestLayer)
        highestLayer = layerProperties.layer;
    }
    System.out.println("Highest layer: " + highestLayer);
    System.out.println("Convolution " + (convoluted ? "on" : "off"));
    System.out.println("Done");
  }

  public void createBlankPopulation() {
    controller = new BasicController();
  }

  // Evolve.
  public abstract void evolve(int generations, double targetFitness,
      int evaluationsPerIndividual);

  public abstract double averageFitness();

  /**
   * Attempts to add a new layer. Returns -1 if successful, the next possible
   * first bus position below the range if it overlaps this layer, or the next
   * possible first bus position above the range if it overlaps an existing
   * layer or is out of range
   */
  public abstract int createNewLayer(int sensoryBusSize, int motorBusSize,
      boolean ordered);

  // Run demo on population.
  public abstract void runDemo(boolean visual);

  public abstract double[] getStatistics();

  public abstract Element getPopulationElement(int pn);

  public abstract void savePopulationToDisk(String filename, int pn);
}
