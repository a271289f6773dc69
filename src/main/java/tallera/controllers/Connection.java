/*
 * Holds one directed, weighted link between two bus positions, tagged with the layer that created
 * it, and computes what it passes along. Feeding a value returns it scaled by the strength; a
 * plastic link then adjusts its strength by a Hebbian rule, while offset and mutateParameters
 * change it from outside. Its state is read from and written to an XML element with the same
 * attribute names.
 */
package tallera.controllers;

import org.jdom.Element;

public class Connection
{
	final int MAX_CONNECTION_STRENGTH = 2;
	final int MAX_CONNECTION_RATE = 1;
	final int NUMBER_OF_PLASTICITY_RULES = 1;
	final int PLAINHEBB = 0; // no unitary weight decay or growth
	final int BOOST = 1;

	// Specifications, immutable
	private final int from;
	private final int to;
	private final int layer;
	private final boolean plastic;

	// Basics
	private double strength;

	// Extensions, subject to active mutation
	private double rate;
	private int rule;
	
	/**
	 * With allZeroes false the parameters are drawn at random by mutateParameters.
	 */
	public Connection(int from, int to, int layer, boolean plastic, boolean allZeroes)
	{
		this.from = from;
		this.to = to;
		this.layer = layer;
		this.plastic = plastic;
		if (allZeroes)
		{
			rule = 0;
			strength = rate = 0;
		}
		else
		{
			mutateParameters();
		}
	}
	
	public void offset(double amount)
	{
		strength += amount;
		// Keeps strength within [-2, 2]; e.g. 1.8 offset by 0.5 becomes 2.
		if (strength > MAX_CONNECTION_STRENGTH)
		{
			strength = MAX_CONNECTION_STRENGTH;
		}
		if (strength < -MAX_CONNECTION_STRENGTH)
		{
			strength = -MAX_CONNECTION_STRENGTH;
		}
	}


	public Connection(Element specification)
	{	
		// Every attribute is required; a missing numeric one makes parsing throw, and a missing
		// plastic attribute throws on the null string.
		from = Integer.parseInt(specification.getAttributeValue("from"));
		to = Integer.parseInt(specification.getAttributeValue("to"));
		layer = Integer.parseInt(specification.getAttributeValue("layer"));
		plastic = specification.getAttributeValue("plastic").equalsIgnoreCase("true");
		strength = Double.parseDouble(specification.getAttributeValue("strength"));
		rate = Double.parseDouble(specification.getAttributeValue("rate"));
		rule = Integer.parseInt(specification.getAttributeValue("rule"));
	}

	public Element getElement()
	{
		Element element = new Element("connection");
		element.setAttribute("from", "" + from);
		element.setAttribute("to", "" + to);
		element.setAttribute("layer", "" + layer);
		element.setAttribute("plastic", "" + plastic);
		element.setAttribute("strength", "" + strength);
		element.setAttribute("rate", "" + rate);
		element.setAttribute("rule", "" + rule);
		return element;
	}

	public StringBuffer getInfoBuffer()
	{
		StringBuffer infoBuffer = new StringBuffer("[");
		infoBuffer.append(from + "-");
		infoBuffer.append(to + ", ");
		infoBuffer.append((int)(strength * 10) + ", ");
		infoBuffer.append(layer);
		infoBuffer.append("]");
		return infoBuffer;
	}

	public void mutateParameters()
	{
		if (plastic)
		{
			// Plastic links get a rate in [-1, 1), rule 0 since there is one rule, and strength 0
			// so it must be learned; non-plastic links get a strength uniform in [-2, 2).
			rate = (Math.random() * MAX_CONNECTION_RATE) * 2 - 1;
			rule = (int)(Math.random() * NUMBER_OF_PLASTICITY_RULES);
			strength = 0;
		}
		else
		{
			rate = 0;
			rule = 0;
			strength = Math.random() * MAX_CONNECTION_STRENGTH * 2 - MAX_CONNECTION_STRENGTH;
		}
	}


	public int getOrigin()
	{
		return from;
	}
	public int getDestination()
	{
		return to;
	}

	public double feed(double pre, double post)
	{
		// MAX_CONNECTION_RATE is 1, so the output is pre × strength, taken before the plastic
		// update.
		double returnValue = pre * strength * MAX_CONNECTION_RATE;
		
		if (plastic)
		{
			strength += weightChange(pre, post, rule);
		}
		
		return returnValue;
	}

	public double weightChange(double pre, double post, int rule)
	{
		// Growth shrinks as |strength| nears 2; e.g. strength 0.5, pre 0.4, post 0.4 gives 1.5 ×
		// 0.16 = 0.24. Any rule other than 0 changes nothing.
		double hebbChange = (2 - Math.abs(strength)) * pre * post;
		switch (rule)
		{
			case PLAINHEBB:
			{
				return hebbChange;
			}
			default: return 0;
		}
	}
	
	public int getLayer()
	{
		return layer;
	}
}
