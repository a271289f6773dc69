/*
 * Runs a Task repeatedly on one Evolvable and summarises the fitnesses. main gets the Evolvable
 * from a wox XML file or a class name, builds the Task by class name and prints a 50-evaluation
 * summary. load is also called by CoDemoDuo and CrossStats to read saved Evolvables.
 */
package tallera;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import utilities.StatisticalSummary;

import wox.serial.ObjectReader;
import wox.serial.SimpleReader;

public class DoStats {

	public static void main(String [] args) throws Exception {
		int evaluations = 50;
		if (args.length < 2){
			System.out.println("Usage: DoStats evolvable.xml task <evals>");
			return;
		}
		// There should have been either a wox serialised name provided or
		// a raw classname which can be instantiated
		for(int i=2;i<args.length;i++)
			Global.parseParameter(args[i]);
		Evolvable evolvable = null;
		try {
			evolvable = (Evolvable)load(args[0]);
		} catch (Exception e){
			System.out.println("Argument 0 is not a wox filename, trying to create a new object");
			evolvable = (Evolvable) (Class.forName(args[0])).newInstance();
		}
		Task task = (Task) (Class.forName(args[1])).newInstance();			
		System.out.println(doStats(evolvable,task,evaluations));
	}

	
	public static StatisticalSummary doStats(Evolvable evolvable, Task task, int evaluations) throws Exception{
		StatisticalSummary ss = new StatisticalSummary();
		// Every run uses demo false. Zero evaluations return an empty summary.
		for(int i=0;i<evaluations;i++){
			System.out.print(".");
			double fitness = task.evaluate(evolvable,false);
			ss.add(fitness);
		}
		System.out.println();
		return ss;
	}
	
	public static Object load(String filename) throws FileNotFoundException, JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		// try-with-resources closes the stream even when parsing throws.
		try (InputStream is = new FileInputStream(filename)) {
			doc = builder.build(is);
		}
		Element el = doc.getRootElement();

		ObjectReader reader = new SimpleReader();
				
		// wox's SimpleReader turns the root element back into an object.
		return reader.read(el);
	}
}
