/*
 * Defines what every controller must do: take inputs, propagate, report outputs, mutate, print and
 * serialize to an XML element. It also keeps a growable list of extra evolvable values in [0, 1],
 * with their mutation, XML storage and printing, and a static factory that builds the right
 * subclass from an element's type attribute. copy wraps the subclass's clone for the Evolvable
 * interface.
 */
package tallera.controllers;

import tallera.TalleRa;
import tallera.Evolvable;
import tallera.LayerProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Superclass for all kinds of controllers
 */
public abstract class Controller implements Evolvable
{
	/**
	 * Doubles in [0, 1], created lazily on read, loaded from XML and moved by mutation.
	 */
	private ArrayList extendedParameters = new ArrayList();
	
	public double getExtendedParameter(int which)
	{
		// Reading past the end appends random values in [0, 1) up to the requested index; e.g.
		// size 2 and which 4 adds entries 2, 3 and 4.
		if (which >= extendedParameters.size())
		{
			int start = extendedParameters.size();
			for (int i = start; i <= which; i++)
			{
				extendedParameters.add(new Double(Math.random()));
			}
		}
		return ((Double)extendedParameters.get(which)).doubleValue();
	}
	
	protected void mutateExtendedParameters()
	{
		for (int i = 0; i < extendedParameters.size(); i++)
		{
			double value = ((Double)extendedParameters.get(i)).doubleValue();
			// Gaussian step with standard deviation 0.1, clamped to [0, 1]; e.g. 0.95 plus 0.12
			// becomes 1.
			value += TalleRa.random.nextGaussian() * 0.1;
			if (value > 1)
			{
				value = 1;
			}
			if (value < 0)
			{
				value = 0;
			}
				extendedParameters.set(i, new Double(value));
		}
	}
	
	protected Element getExtendedParametersElement()
	{
		Element element = new Element("extendedparameters");
		for (int i = 0; i < extendedParameters.size(); i++)
		{
			Element child = new Element("ep");
			child.setAttribute("v", "" + getExtendedParameter(i));
			element.addContent(child);
		}
		return element;
	}
	
	protected void parseExtendedParameters(Element element)
	{
		element = element.getChild("extendedparameters");
		if (element != null)
		{
			List children = element.getChildren(); 
			// Parsed values are appended after any already present; a missing or non-numeric v
			// throws.
			extendedParameters.ensureCapacity(children.size());
			Iterator i = children.iterator();
			while (i.hasNext())
			{
				String value = ((Element)i.next()).getAttributeValue("v");
				extendedParameters.add(new Double(value));
			}
		}
	}
	
	protected void printExtendedParameters()
	{
		if (extendedParameters.size() > 0)
		{
			System.out.print("XParam: ");
			Iterator i = extendedParameters.iterator();
			while (i.hasNext())
			{
				double param = ((Double)i.next()).doubleValue();
				System.out.print(uglyRound(param) + " ");
			}
			System.out.println();
		}
	}
	
	public abstract void setInput(int position, double value);

	public abstract void propagateActivations();

	public abstract double getOutput(int position);
	
	public abstract double getXOutput();
	
	public abstract double getYOutput();

	public abstract Object clone();
	
	public Evolvable copy() {
		return (Evolvable) clone();
	}	
	
	public abstract void mutate(int layerOfCreation, boolean plastic);
	
	public void mutate() {
		// Layer 0 and non-plastic; in BasicController layer 0 selects connections of every layer.
		mutate(0, false);
	}	
	
	public abstract void printBus();
	
	public abstract int getHighestPosition();
	
	public abstract Element getElement();
	
	public abstract void printInfo();	
	
	public abstract void setCurrentLayerProperties(LayerProperties layerProperties);	
	
	public abstract void reset();
	
	// Controller factory
	public static Controller createController(Element specification)
	{
		String type = specification.getAttributeValue("type");
		// A missing type attribute defaults to BasicController; an unrecognised type yields null.
		if (type == null || type.equals("BasicController"))
			{ return new BasicController(specification); }
		if (type.equals("SharedWeightController"))
			{ return new SharedWeightController(specification); }
		if (type.equals("AnnealingController"))
			{ return new AnnealingController(specification); }
		if (type.equals("ModularController"))
			{ return new ModularController(specification); }
		if (type.equals("ConvolutedController"))
			{ return new ConvolutedController(specification); }
		if (type.equals("ActionSequence"))
			{ return new ActionSequence(specification); }
		if (type.equals("Field2d"))
			{ return new Field2d(specification); }
		else return null;
	}
	
	// CONVENIENCE
	/**
	 * Returns a random integer with even distribution between 0 and 
	 * parameter minus 1
	 */	
	public int randomInt(int range)
	{
		return (int)(Math.random() * range);
	}
		
		
	public boolean getBooleanProperty(String propertyName, Element element)
	{
		String propertyValue = element.getAttributeValue(propertyName);
		if (propertyValue != null
			&& propertyValue.equalsIgnoreCase("true"))
		{
			return true;
		}
		else return false;
	}	
	
	/**
	 * Returns a truncation a double to 2 decimals
	 */
	public double uglyRound(double value)
	{
		return staticUglyRound(value);
	}	

	public static double staticUglyRound(double value)
	{
		// Truncates toward zero rather than rounding; e.g. 0.567 gives 0.56 and -0.567 gives
		// -0.56.
		return (int)(value * 100) / (double)100;
	}
}
