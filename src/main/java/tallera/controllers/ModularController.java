package tallera.controllers;

import tallera.TalleRa;
import tallera.LayerProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

/**
 * Modular controller with potentially recursive connectivity
 * and variable number of inputs and outputs.
 * 
 * Includes code for handling inputs, outputs and connections.
 * Does not in itself include code for control logic such as
 * distinctions between neuronal layers or other interpretations
 * of the concrete input/output signals. They need to be added
 * in a subclass extending this class.
 **/
public class ModularController extends Controller {

	final int MODULEBINDINGPARAMETERS=3;
	final int MODULEDEFINITIONS=10;
	final int DEFINITIONINDEX=0;
	final int INPUTINDEX=1;
	final int BUSINDEX=2;
	
	// absolute limit for number of modules to be stored in this level
	private final ModularController[] moduleDefinitions=
	new ModularController[MODULEDEFINITIONS];

	// connections from the inputs to the bus and within the bus
	private List inputConnections=new ArrayList(MODULEDEFINITIONS);
	private List connections=new ArrayList(MODULEDEFINITIONS);
	
	// elements describing modules, consist of index, inputindex and busindex
	private List moduleBindings=new ArrayList(MODULEDEFINITIONS);

	// used to direct inputs to the flow through input connections and
	// joins as required
	private final double[] inputs;
	
	// where all signals are collected
	private double[] bus;
	
	final int updates;
	
	// mutation settings
	final boolean fixedTopology;	
	final boolean connectionsStartStrong;
	final boolean suppressSubModules;
	final boolean suppressConnections;
	final boolean suppressGarbageCollection;
	
	final boolean gaussianMutation=true;
	Random r=new Random();
	
	LayerProperties current;
	
	final double standardMutation=TalleRa.getPropertyDouble("mut");
	
	public ModularController(Element element){
		// get parameters from xml file
		String updatesProperty=element.getAttributeValue("updates");
		if (updatesProperty!=null)
			updates=Integer.parseInt(updatesProperty);
		else
			updates=2;
		fixedTopology=getBooleanProperty("fixedtopology",element);
		connectionsStartStrong=getBooleanProperty("connectionsstartstrong",element);
		suppressSubModules=getBooleanProperty("suppresssubmodules",element);
		suppressConnections=getBooleanProperty("suppressconnections",element);
		suppressGarbageCollection=getBooleanProperty("suppressgarbagecollection",element);
		String inputSetting=element.getAttributeValue("inputs");
		// The inputs attribute is required; a missing attribute throws, and "no" means the
		// controller has no inputs of its own.
		if (inputSetting.equals("no"))
			inputs=null;
		else
			inputs=new double[Integer.parseInt(inputSetting)];
		
		// add connections and add sub-models
		for (Iterator i = element.getChildren().iterator(); i.hasNext();) {
			Element child=(Element)i.next();
			if (child.getName().equalsIgnoreCase("connections"))
				addConnections(child,connections);
			else if (child.getName().equalsIgnoreCase("inputconnections"))
				addConnections(child,inputConnections);
			else if (child.getName().equalsIgnoreCase("moduledefinitions"))
				addModuleDefinitions(child);
			else if (child.getName().equalsIgnoreCase("modulebinding")) {
				int[] module=new int[MODULEBINDINGPARAMETERS];
				module[DEFINITIONINDEX]=
					Integer.parseInt(child.getAttributeValue("definitionindex"));				
				module[INPUTINDEX]=
					Integer.parseInt(child.getAttributeValue("inputindex"));				
				module[BUSINDEX]=
					Integer.parseInt(child.getAttributeValue("busindex"));
				moduleBindings.add(module);
		}
		}
	}
	
	public ModularController(int updates, LayerProperties layerProperties){
		this.updates=updates;
		fixedTopology=false;
		suppressSubModules=false;
		suppressGarbageCollection=false;
		inputs=null;
		bus=null;
		// Builds the bus from the layer properties, which must not be null.
		setCurrentLayerProperties(layerProperties);
		connectionsStartStrong=false;
		suppressConnections=false;
	}
	
	private void addConnections(Element element, List connectionList) {
		for (Iterator i = element.getChildren().iterator(); i.hasNext();){
			Element child=(Element)i.next();
			connectionList.add(new Connection(child));
		}
	}
	
	private void addModuleDefinitions(Element element) {
		for (Iterator i = element.getChildren().iterator(); i.hasNext();){
			Element child=(Element)i.next();
			int definitionindex=Integer.parseInt(child.getAttributeValue("definitionindex"));
			ModularController mc=new ModularController(child);
			moduleDefinitions[definitionindex]=mc;
		}
	}

	/**
	 * Set an input to a fixed value.
	 */
	@Override
	public void setInput(int inputIndex, double value){
		inputs[inputIndex]=value;
	}
	
	/**
	 * Reset state of bus to 0.
	 */
	@Override
	public void reset(){
		if (bus!=null)
			for (int i=0; i<bus.length; i++) bus[i]=0;
	}
	
	/**
	 * Transports signals from inputs over internal connections to outputs and back.
	 * Trusts that the right number of signals have already been fed to the inputs.
	 */
	@Override
	public void propagateActivations(){
		// for each update iteration
		for (int i=0; i<updates; i++){
			// create a fresh empty bus with no signals 
			double[] newBus=new double[bus.length];
			
			// propagate signals from inputs to the current bus
			propagateFromInputs(inputs,0,bus,0);
			// then propagate signals from the current bus to the new bus
			propagateWithinBus(bus,newBus,0);
			// set the new bus as the current bus for the next iteration
			bus=newBus;
		}
	}
	
	private void propagateFromInputs(double[] inputs, int inputIndex, double[] newBus, int busIndex) {
		// for all input connections
		for (Iterator i=inputConnections.iterator(); i.hasNext();){
			Connection connection=(Connection)i.next();
			// get pre-activation
			double preValue=inputs[(connection.getOrigin()+inputIndex)%inputs.length];
			// get destination index
			int postIndex=(connection.getDestination()+busIndex)%newBus.length;
			// add weighted activation to previous value on new bus at postbus index
			newBus[postIndex] += connection.feed(preValue,newBus[postIndex]);
		}
		// for all modules bound to inputs
		for (Iterator i=moduleBindings.iterator(); i.hasNext();){
			int[] moduleBinding=(int[])i.next();
			ModularController module=moduleDefinitions[moduleBinding[DEFINITIONINDEX]];
			int otherInputIndex=moduleBinding[INPUTINDEX];
			int otherBusIndex=moduleBinding[BUSINDEX];
			// propagate flow from inputs
			module.propagateFromInputs(inputs,otherInputIndex,newBus,otherBusIndex);
		}
		// Squashes the field bus rather than the newBus argument; at the root they are the same
		// array, and in bound modules this squashes the module's own bus.
		squash(bus);	
	}

	public void propagateWithinBus(double[] oldBus, double[] newBus, int busIndex) {
		// for all connections
		for (Iterator i=connections.iterator(); i.hasNext();){
			Connection connection=(Connection)i.next();
			// get pre-activation
			double preValue=oldBus[(connection.getOrigin()+busIndex)%oldBus.length];
			// get destination index
			int postIndex=(connection.getDestination()+busIndex)%newBus.length;
			// add weighted activation to previous value on new bus at postbus index
			newBus[postIndex] += connection.feed(preValue,newBus[postIndex]);
		}
		// for all modules
		for (Iterator i=moduleBindings.iterator(); i.hasNext();){
			int[] moduleBinding=(int[])i.next();
			ModularController module=moduleDefinitions[moduleBinding[DEFINITIONINDEX]];
			int otherBusIndex=moduleBinding[BUSINDEX];
			// propagate similarly
			module.propagateWithinBus(oldBus,newBus,otherBusIndex);
		}
	}

	/**
	 * Gets output signal from the current bus.
	 * Both input and outputs are thought of as numbered bins.
	 * No connections needed to access outputs.
	 */
	@Override
	public double getOutput(int outputIndex){
		return bus[outputIndex];
	}
	
	@Override
	public Object clone()
	{
	    return new ModularController(getElement());
	}
	
	/**
	 * Mutates the modular controller at the root level.
	 * Conditionally passes on mutation instructions to modules.
	 */
	@Override
	public void mutate(int layerOfCreation, boolean plasticConnections){
		// Needs inputs and bus set; controllers built with "no" inputs or without layer properties
		// throw here.
		mutateRecursively(0, inputs.length, bus.length);
	}
	
	/**
	 * Do a mutation on the model level.
	 * Start by performing a mutation on the contained connections.
	 * At the top level, module bindings can be added or removed, and
	 * modules that are no longer bound are garbage collected.
	 * Then passes on the mutation to all defined sub modules.
	 */
	public void mutateRecursively(int treeDepth, int rootInputLength, int rootBusLength){
		if (!suppressConnections) {
			mutateConnections(inputConnections, rootInputLength, rootBusLength);
			// do not connect modular output signals directly to rootInputLength
			mutateConnections(connections, rootBusLength, rootBusLength);
		}
		
		// Only the root level changes its bindings; deeper modules keep their structure and only
		// have their connections and submodules mutated.
		if (treeDepth<1) {
			if (!suppressSubModules) mutateModuleBindings(rootInputLength, rootBusLength);
		}
		
		mutateModuleDefinitions(treeDepth, rootInputLength, rootBusLength);
	}

	/* Mutates the status of the module bindings for the current level */ 
	public void mutateModuleBindings(int rootInputLength, int rootBusLength){
		// remove or create new module binding
		int action=randomInt(2);
		int numberOfBindings=moduleBindings.size();
		int[] mb;
		switch (action){
			// remove one indirection
			case 0:
				if (numberOfBindings>0) {
					int i=randomInt(numberOfBindings);
					mb=(int[])moduleBindings.get(i);
					moduleBindings.remove(i);
				}
				break;
			// add one indirection
			case 1:
				mb=new int[MODULEBINDINGPARAMETERS];
				mb[DEFINITIONINDEX]=randomInt(MODULEDEFINITIONS);
				// The input offset is drawn from the input length and the bus offset from the bus
				// length.
				mb[INPUTINDEX]=randomInt(rootInputLength);
				mb[BUSINDEX]=randomInt(rootBusLength);
				// The definition must exist before the binding is added, because propagation
				// dereferences moduleDefinitions for every binding.
				checkIfModuleShouldBeCreated(mb[DEFINITIONINDEX]);
				moduleBindings.add(mb);
				break;
		}
		// garbage collection
		if (!suppressGarbageCollection) {
			// for all deferenceable modules
			for (int i=0; i<moduleDefinitions.length; i++) {
				// check if they should be garbage collected
				checkIfModuleShouldBeGarbageCollected(i);
			}
		}
	}

	private void checkIfModuleShouldBeGarbageCollected(int dereferencedModuleIndex) {
		// if already dereferenced, leave dereferenced
		if (moduleDefinitions[dereferencedModuleIndex]==null) return;		
		// check if index in any module binding, then return
		for (Iterator i=moduleBindings.iterator(); i.hasNext();){
			int[] mb=(int[])i.next();
			if (mb[DEFINITIONINDEX]==dereferencedModuleIndex) return;
		}
		// if not in any module binding, dereference
		moduleDefinitions[dereferencedModuleIndex]=null;			
	}

	private void checkIfModuleShouldBeCreated(int definitionIndex){
		// if already exists, leave like that
		if (moduleDefinitions[definitionIndex]==null) {
			// for random reference
			int creationMode=2;
			switch(creationMode){
			// random reference
			case 1:
				ModularController otherModule=null;
				for(int i=0; i<moduleDefinitions.length; i++){
					int otherModuleIndex=randomInt(moduleDefinitions.length);
					if (moduleDefinitions[otherModuleIndex]!=null){
						// if does not reference (indirectly) current module, keep as other module
						if (moduleDefinitions[otherModuleIndex].doesNotLinkTo(this))
							otherModule=moduleDefinitions[otherModuleIndex];
					}
				}
				// then, if there is an ok other module, create new reference
				if (otherModule!=null) {
					moduleDefinitions[definitionIndex]=otherModule;
					break;
				}
				// fall through to module creation if no acceptable module was found
			// random creation
			case 2:
				moduleDefinitions[definitionIndex]=new ModularController(updates, current);			
				break;
			case 3:
				// do nothing
				break;
			}
		}
	}

	/** 
	 * For all modules, call mutate recursively. Omit null modules. 
	 */
	private void mutateModuleDefinitions(int treeDepth, int rootInputLength, int rootBusLength){
		for (int i=0; i<moduleDefinitions.length; i++){
			if (moduleDefinitions[i]!=null){
				moduleDefinitions[i].mutateRecursively(treeDepth+1, rootInputLength, rootBusLength);
			}
		}
	}
	
	/**
	 * Mutates a list of connections: removes one, adds one, or changes
	 * the parameters of all connections.
	 * With a fixed topology only the parameters are changed.
	 */
	private void mutateConnections(List connectionList, int fromBusLength, int toBusLength){
		// choose whether to change topology or strength
		int typeOfMutation=fixedTopology?2:randomInt(3);// fixed topology: don't change topology
		int numberOfConnections=connectionList.size();
		switch (typeOfMutation){
		// remove one connection, or add one if there is none
		case 0:
			if (numberOfConnections>0) {
				connectionList.remove(randomInt(numberOfConnections));
				break;
			}
        // add one connection
		case 1:
			int from=randomInt(fromBusLength);
			int to=randomInt(toBusLength);
			// New connections start with parameter 0; whether they start strong is controlled by
			// connectionsstartstrong.
			connectionList.add(new Connection(from,to,0,false,!connectionsStartStrong));
			break;
		// change parameters of the connections
		case 2:
			if (numberOfConnections>0) changeConnectionParameters(connectionList);
			break;
		default:
			System.out.println("Problem with mutation method: non-existing mutation type");
			break;
		}
	}

	private void changeConnectionParameters(List connectionList) {
       		for (Iterator i=connectionList.iterator(); i.hasNext();){
       			((Connection)i.next()).offset(r.nextGaussian()*standardMutation);
       		}
	}

	public boolean doesNotLinkTo(ModularController origin){
		for (Iterator i=moduleBindings.iterator(); i.hasNext();){
			int[] mb=(int[])i.next();
			ModularController mc=moduleDefinitions[mb[DEFINITIONINDEX]];
			// Recurses through the bindings of each bound module; it only ends if the module graph
			// already has no cycles, and a binding to a null definition throws.
			if (mc==origin) return false;
			else if (!mc.doesNotLinkTo(origin)) return false;
		}
		return true;	
	}
	
	@Override
	public void setCurrentLayerProperties(LayerProperties layerProperties) {
		current=layerProperties;
		// create bus with right size
		bus=new double[current.lastBusPosition];
		// pass the layer properties on to the module definitions
		for (int i=0; i<moduleDefinitions.length; i++){
			if (moduleDefinitions[i]!=null){
				moduleDefinitions[i].setCurrentLayerProperties(layerProperties);
			}
		}		
	}
	
	@Override
	public Element getElement(){
		Element root=new Element("controller");
		root.setAttribute("type","ModularController");
		root.setAttribute("updates",""+updates);
		root.setAttribute("fixedtopology",""+fixedTopology);
		root.setAttribute("connectionsstartstrong",""+connectionsStartStrong);
		root.setAttribute("suppresssubmodules",""+suppressSubModules);
		root.setAttribute("suppressconnections",""+suppressConnections);
		root.setAttribute("suppressgarbagecollection",""+suppressGarbageCollection);
		root.setAttribute("inputs",inputs!=null?""+inputs.length:"no");
		Element connectionsElement=new Element("connections");
		for (Iterator j=connections.iterator(); j.hasNext();){
			Connection connection=(Connection)j.next();
			connectionsElement.addContent(connection.getElement());
		}
		root.addContent(connectionsElement);
		Element inputConnectionsElement=new Element("inputconnections");
		for (Iterator j=inputConnections.iterator(); j.hasNext();){
			Connection connection=(Connection)j.next();
			inputConnectionsElement.addContent(connection.getElement());
		}
		root.addContent(inputConnectionsElement);
		Element moduleDefinitionElement=new Element("moduledefinitions");
		for (int i=0; i<moduleDefinitions.length; i++){
			if (moduleDefinitions[i]!=null){
				Element mdl=moduleDefinitions[i].getElement();
				mdl.setAttribute("definitionindex",""+i);
				moduleDefinitionElement.addContent(mdl);
			}
		}
		root.addContent(moduleDefinitionElement);
		for (Iterator j=moduleBindings.iterator(); j.hasNext();){
			int[] module=(int[])j.next();
			Element moduleElement=new Element("modulebinding");
			moduleElement.setAttribute("definitionindex",""+module[DEFINITIONINDEX]);
			moduleElement.setAttribute("inputindex",""+module[INPUTINDEX]);
			moduleElement.setAttribute("busindex",""+module[BUSINDEX]);
			root.addContent(moduleElement);
		}
		return root;
	}
	
	@Override
	public double getXOutput(){
		return getOutput(0);
	}

	@Override
	public double getYOutput(){
		return getOutput(1);
	}
	
	@Override
	public int getHighestPosition(){
		return bus.length-1;
	}
	
	public void squash(double[] array){
		for (int i=0; i<array.length; i++) array[i]=squash(array[i]);
	}

	public double squash(double value){
		// Maps to (-1, 1) with slope 2 at 0, e.g. 0 gives 0 and 0.5 gives about 0.76.
		return (2.0*(1.0/(1.0+Math.exp(-4.0*value))-0.5));
	}	
	
	@Override
	public void printInfo(){
		System.out.println(getInfo(0));
	}

	public StringBuffer getInfo(int indentation){
		StringBuffer infoString=new StringBuffer();
		infoString.append(spaces(indentation)+"InputConnections: ");
		for (Iterator i=inputConnections.iterator(); i.hasNext();){
			Connection connection=(Connection)i.next();
			infoString.append(connection.getInfoBuffer()+" ");			
		}
		infoString.append("\n");
		infoString.append(spaces(indentation)+"Connections: ");
		for (Iterator i=connections.iterator(); i.hasNext();){
			Connection connection=(Connection)i.next();
			infoString.append(connection.getInfoBuffer()+" ");
		}
		infoString.append("\n");
		infoString.append(spaces(indentation)+"Bindings: ");
		for (Iterator i=moduleBindings.iterator(); i.hasNext();){
			int[] mb=(int[])i.next();
			infoString.append("["+mb[DEFINITIONINDEX]+" "+mb[INPUTINDEX]+" "+mb[BUSINDEX]+"] ");
		}
		infoString.append("\n");
		for (int j=0; j<moduleDefinitions.length; j++){
			if (moduleDefinitions[j]!=null){
				infoString.append(spaces(indentation)+"Module definition "+j);
				infoString.append(moduleDefinitions[j].getInfo(indentation+1));
			}
		}		
		return infoString;
	}
	
	private String spaces(int howMany){
		StringBuffer s=new StringBuffer();
		for (int i=0; i<howMany; i++) s.append("  ");
		return s.toString();
	}

	@Override
	public void printBus(){
		System.out.print("Bus: ");
		// Shows each value times ten, truncated toward zero, e.g. 0.37 prints as 3.
		for (int i=0; i<bus.length; i++) System.out.print((int)(bus[i]*10)+" ");
		System.out.println();		
	}
}
