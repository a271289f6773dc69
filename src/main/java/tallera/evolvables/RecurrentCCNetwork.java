/*
 * Drives a race car with a network whose hidden layer feeds back on itself and whose size can grow
 * and shrink under mutation. evaluate combines the current sensor inputs with the hidden
 * activations from the previous call, held in interneurons. This memory carries between calls
 * until a copy or a structural change reallocates that array to zeros. The Incrementable level
 * caps the size at level + 2 wall sensors and level + 3 interneurons; at the starting level 1, the
 * constructor's three sensors reach the cap and its three interneurons sit one below it. mutate
 * can add or remove a sensor or interneuron, move the sensors and perturb the weights.
 */
package tallera.evolvables;

import tallera.Evolvable;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import problems.race2.SensorModel;
import problems.race2.SensorModelEvolvable;
import problems.race2.Vehicle;
import problems.race2.WallSensorModel;
import problems.race2.WaypointSensorModel;

public class RecurrentCCNetwork implements SensorModelEvolvable,Incrementable,Mixable {

	private final boolean useAimpointSensor=true;

	private final double weightMutationProbability=0.3;
	private final double sensorMutationProbability=0.2;
	private final double structuralMutationProbability=0.1;
	private final int numberOfNonWallSensorInputs=3;
	private final int numberOfOutputs=2;
	private final double mutationMagnitude=0.3;
	private List<SensorSetup> wallSensorParameters;
	private List<List<Double>> firstConnectionLayer;
	private List<List<Double>> secondConnectionLayer;
	/**
	 * Square [previous interneuron][interneuron] weights; it must stay n-by-n for n interneurons.
	 */
	private List<List<Double>> recurrentConnectionLayer;
	final Random random=new Random();

	/**
	 * Holds the squashed hidden activations from the last call; evaluate reads them before
	 * overwriting them.
	 */
	private double[] interneurons;
	private double[] inputs;
	/**
	 * Starts at 1, and only incrementLevel changes it, always upward.
	 */
	private int currentLevelOfIncrementation=1;

	public RecurrentCCNetwork() {
		wallSensorParameters = new ArrayList<SensorSetup>();
		SensorSetup firstSensor=new SensorSetup(1.0,0.0);
		wallSensorParameters.add(firstSensor);
		inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
		interneurons = new double[1];

		//////////////////////////// establish connections //////////////////////////// 
		recurrentConnectionLayer=new ArrayList<List<Double>>();
			List<Double> firstRecurrentConnection=new ArrayList<Double>();
			firstRecurrentConnection.add(0.0);
			recurrentConnectionLayer.add(firstRecurrentConnection);

		firstConnectionLayer=new ArrayList<List<Double>>();
		for (int i=0; i<inputs.length; i++) {
			List<Double> firstConnectionLayerConnection=new ArrayList<Double>();
			firstConnectionLayerConnection.add(0.0);
			firstConnectionLayer.add(firstConnectionLayerConnection);
		}

		secondConnectionLayer=new ArrayList<List<Double>>();
		List<Double> secondConnectionLayerConnection=new ArrayList<Double>(numberOfOutputs);
			for (int i=0; i<numberOfOutputs; i++) {
				secondConnectionLayerConnection.add(0.0);
			}
			secondConnectionLayer.add(secondConnectionLayerConnection);

		//////////////////////////// add interneurons and sensors with their connections ////////////////////////////
		addInterneuron();
		addInterneuron();
		addSensor(new SensorSetup(0.5,-Math.PI/2.0));
		addSensor(new SensorSetup(0.5,Math.PI/2.0));
	}

	private RecurrentCCNetwork(List<SensorSetup> wallSensorParameters,List<List<Double>> firstConnectionLayer,List<List<Double>> secondConnectionLayer,List<List<Double>> recurrentConnectionLayer,int numberOfInterneurons) {
		this.wallSensorParameters = wallSensorParameters;
		this.firstConnectionLayer = firstConnectionLayer;
		this.secondConnectionLayer = secondConnectionLayer;
		this.recurrentConnectionLayer = recurrentConnectionLayer;
		this.interneurons = new double[numberOfInterneurons];
		inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
	}
	
	public double[] evaluate(SensorModel model) {
		double[] outputs = new double[numberOfOutputs];

		///////////// Keep the interneuron values from the previous time slice.  //////////////////////////////////////
		double[] temp= new double[interneurons.length];
		System.arraycopy(interneurons,0,temp,0,interneurons.length);

		// feed inputs
		clear(interneurons);
		clear(inputs);
		getSensorData(inputs,(WallSensorModel)model);
		propagate(inputs,interneurons,firstConnectionLayer);

		// interneeurons from the previous time slice:
		propagate(temp,interneurons,recurrentConnectionLayer);


		// The squash comes after both sums, so the input and recurrent terms pass through one tanh
		// per unit.
		tanh(interneurons);
		propagate(interneurons,outputs,secondConnectionLayer);
		tanh(outputs);
		return outputs;
	}

	public void drawSensorVisualisation(Graphics2D g,Vehicle vehicle) {
		final int sensorReach=100;
		Vector2d position = vehicle.getPosition();
		g.translate((int)position.x,(int)position.y);
		g.rotate(vehicle.getOrientation());
		g.setColor(Color.CYAN);
		for(SensorSetup sensor : wallSensorParameters) {
			g.drawLine(0,0,(int)(Math.cos(sensor.angle)*sensorReach*sensor.range),(int)(Math.sin(sensor.angle)*sensorReach*sensor.range));
		}
		g.rotate(-vehicle.getOrientation());
		g.translate(-(int)position.x,-(int)position.y);
	}


	public String toString() {
		return "RecurrentCCNetwork: " + wallSensorParameters.size() + " sensors, " + interneurons.length + " interneurons, connections " + firstConnectionLayer.size()+"*"+firstConnectionLayer.get((int)(Math.random()*firstConnectionLayer.size())).size()+" "+secondConnectionLayer.size()+"*"+secondConnectionLayer.get((int)(Math.random()*secondConnectionLayer.size())).size()+" r:"+recurrentConnectionLayer.size()+"*"+recurrentConnectionLayer.get((int)Math.random()*recurrentConnectionLayer.size()).size();
	}

		public void mutate() {
		// Structure changes come first, then sensor moves, then weight noise, each repeating a
		// geometric number of times; weight noise can therefore land on rows and columns added in
		// the same call.
		while (Math.random()<structuralMutationProbability) {
			mutateStructure();
		}
		while (Math.random()<sensorMutationProbability) {
			mutateSensorParameters();
		}
		while (Math.random()<weightMutationProbability) {
			mutateWeights();
		}
	}

	/**
	 * Copies sensors, all three weight layers and the level; the copy's interneuron memory starts
	 * at zero.
	 */
	public Evolvable copy() {
		List<SensorSetup> otherSensors = new ArrayList<SensorSetup>(wallSensorParameters.size());
		for(SensorSetup sensor : wallSensorParameters) {
			otherSensors.add(sensor.copy());
		}

		List<List<Double>> otherFirstLayer=copyLayer(firstConnectionLayer);
		List<List<Double>> otherSecondLayer=copyLayer(secondConnectionLayer);
		List<List<Double>> otherRecurrentLayer=copyLayer(recurrentConnectionLayer);

		RecurrentCCNetwork other=new RecurrentCCNetwork(otherSensors,otherFirstLayer,otherSecondLayer,otherRecurrentLayer,interneurons.length);
		other.currentLevelOfIncrementation=currentLevelOfIncrementation;
		return other;
	}
	
	private List<List<Double>> copyLayer(List<List<Double>> layer) {
		List<List<Double>> otherLayer=new ArrayList<List<Double>>(layer.size());
		for(List<Double> list : layer) {
			List<Double> otherList=new ArrayList<Double>(list.size());
			for(double value : list) {
				otherList.add(value);
			}
			otherLayer.add(otherList);
		}
		return otherLayer;
	}


	private void mutateWeights() {
		mutateWeights(firstConnectionLayer);
		mutateWeights(secondConnectionLayer);
		mutateWeights(recurrentConnectionLayer);
	}

	private void mutateSensorParameters() {
		for(SensorSetup sensor : wallSensorParameters) {
			sensor.mutate();
		}
	}

	private void mutateWeights(List<List<Double>> connections) {
		// add gaussian noise to every weight
		for (List<Double> list : connections) {
			for (int i=0; i<list.size(); i++) {

				double originalValue=list.get(i);
				list.set(i,originalValue+random.nextGaussian()*mutationMagnitude);
			}
		}
	}

	private void mutateStructure() {
		// Math.random() * 4 lies in [0, 4), so each of the four cases has the same chance and none
		// is skipped.
		int mutationType=(int)(Math.random()*4.0);
		switch (mutationType) {
			case 0:addSensor();
				break;
			case 1:removeSensor();
				break;
			case 2:addInterneuron();
				break;
			case 3:removeInterneuron();
				break;
		}
	}

	private void addSensor() {
		SensorSetup newSensor = new SensorSetup();
		addSensor(newSensor);
	}

	/**
	 * Does nothing when the cap of level + 2 sensors is reached; at level 1 that cap is 3.
	 */
	private void addSensor(SensorSetup newSensor) {
		int maxNumberOfSensors=currentLevelOfIncrementation+2;
		if (wallSensorParameters.size()<maxNumberOfSensors) {
			wallSensorParameters.add(newSensor);
			addOriginToWeights(firstConnectionLayer);
			inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
		}
	}

	private void removeSensor() {
		if (wallSensorParameters.size()<2) return;
		// Draws from [0, size - 1), so the last sensor in the list is never picked; with 3
		// sensors, which is 0 or 1.
		int which = (int)(Math.random()*(wallSensorParameters.size()-1));
		wallSensorParameters.remove(which);
			// wall sensor weights come after the non-wall sensor inputs
			removeOriginFromWeights(firstConnectionLayer,numberOfNonWallSensorInputs+which);
			inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
	}

	/**
	 * Capped at level + 3 interneurons. The recurrent layer first gains a row of width n, then
	 * each of its n + 1 rows gains a column, so it grows from n-by-n to (n+1)-by-(n+1).
	 * Reallocating the array zeroes the memory of all interneurons.
	 */
	private void addInterneuron() {
		int maxNumberOfInterneurons=currentLevelOfIncrementation+3;
		if (interneurons.length<maxNumberOfInterneurons) {
			interneurons = new double[interneurons.length+1];
			addDestinationToWeights(firstConnectionLayer);
			addOriginToWeights(secondConnectionLayer);
			addOriginToWeights(recurrentConnectionLayer);
			addDestinationToWeights(recurrentConnectionLayer);
		}
	}

	private void removeInterneuron() {
		// Keeps at least one interneuron; removing the last would leave the second layer empty,
		// and a later addInterneuron would then fail when reading its row 0.
		if (interneurons.length<2) return;
		// which is drawn from the old length, one more than the shrunk one. The recurrent layer
		// loses both the matching column and row, so it stays square.
		interneurons = new double[interneurons.length-1];
		int which=(int)(Math.random()*(interneurons.length+1));
		removeDestinationFromWeights(firstConnectionLayer,which);
		removeOriginFromWeights(secondConnectionLayer,which);
		removeDestinationFromWeights(recurrentConnectionLayer,which);
		removeOriginFromWeights(recurrentConnectionLayer,which);
	}


	private void addOriginToWeights(List<List<Double>> weights) {
		// The list must hold at least one row to read the width from.
		int numberOfDestinations=weights.get(0).size();
		List<Double> listToAdd=new ArrayList<Double> (numberOfDestinations);
		for (int i=0; i<numberOfDestinations; i++) {
			listToAdd.add(0.0);
		}
		weights.add(listToAdd);
	}


	private void removeOriginFromWeights(List<List<Double>> weights,int which) {
		// The int overload of List.remove drops the row at that index.
		weights.remove(which);

	}


	private void addDestinationToWeights(List<List<Double>> weights) {
		for (List destinations : weights) {
			destinations.add(0.0);
		}
	}


	private void removeDestinationFromWeights(List<List<Double>> weights,int which) {
		for (List destinations : weights) {
			// which is an int, so the raw List resolves to remove(int) and removes by position,
			// not the first element equal to it.
			destinations.remove(which);
		}
	}
	
	/**
	 * Used for all three layers; it accumulates from[i] * connections[i][j] into to[j], so the
	 * input and recurrent sums add up in one interneuron array. It needs a row for each element of
	 * from.
	 */
	private void propagate(double[] from,double[] to,List<List<Double>> connections) {
		for (int i=0; i<from.length; i++) {
			List<Double> out=connections.get(i);
			int j=0;
			for (double strength : out) {
				to[j]+=from[i]*strength;
				j++;
			}
		}
	}


	
	/**
	 * Slot 0 is a constant 1.0 bias, slot 1 the speed, slot 2 the waypoint angle, then wall
	 * readings in sensor-list order, matching the first layer's row order.
	 */
	private void getSensorData(double[] inputs,WallSensorModel model) {
		inputs[0]=1.0;
		inputs[1]=model.getVelocity().mag();
		inputs[2]=((WaypointSensorModel)model).angleToNextWaypoint();
		int i=3;
		for(SensorSetup sensor : wallSensorParameters) {
			inputs[i]=model.getWallSensorReading(sensor.angle,sensor.range);
			i++;
		}
	}

	/**
	 * Equals the hyperbolic tangent of 2x, so 0 stays 0 and 0.5 gives about 0.76; results lie in
	 * (-1, 1).
	 */
	private double tanh(double argument) {
		return 2.0*(1.0/(1.0+Math.exp(-4.0*argument))-0.5);
	}

	private void clear(double[] array) {
		for (int i=0; i<array.length; i++) {
			array[i]=0.0;
		}
	}

	private void tanh(double[] array) {
		for (int i=0; i<array.length; i++) {
			array[i]=tanh(array[i]);
		}
	}

	public int getLevel() {
		return this.currentLevelOfIncrementation;
	}

	/**
	 * Always returns true and has no upper bound; a higher level only widens the caps in addSensor
	 * and addInterneuron and removes no structure.
	 */
	public boolean incrementLevel() {
		currentLevelOfIncrementation++;
		return true;
	}

/**
 * No mixing is done; other kinds of Mixable are only refused with a message.
 * @param other
 * @param amount
 */
	public void mixWith(Mixable other,double amount) {
		if (!(other instanceof RecurrentCCNetwork)) {
			System.out.println("No. I, a RecurrentCCNetwork, won't mix with anything inferior.");
		}
	}



}
