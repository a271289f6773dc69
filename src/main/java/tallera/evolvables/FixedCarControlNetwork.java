/*
 * Drives a race car with a feed-forward network of fixed shape. A bias input, a speed input, a
 * waypoint-angle input and one reading per wall sensor feed seven hidden units, which in turn feed
 * two outputs. The constructor builds the weight lists by growing them through addInterneuron and
 * addSensor, so every weight starts at zero and the first outputs are zero. evaluate reads the
 * sensor model, pushes the values through both weight layers and squashes each layer. mutate adds
 * Gaussian noise to the weights, and copy deep-copies sensors and weights into a new network.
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

public class FixedCarControlNetwork implements SensorModelEvolvable,Mixable {

	private final boolean useAimpointSensor=true;

	private final double weightMutationProbability=0.3;
	private final double sensorMutationProbability=0.0;
	private final int numberOfNonWallSensorInputs=3;
	private final int numberOfOutputs=2;
	private final double mutationMagnitude=0.3;
	/**
	 * Each wall sensor's range and angle; a sensor's index plus three is its slot in inputs.
	 */
	private List<SensorSetup> wallSensorParameters;
	/**
	 * Indexed as [input][interneuron]: row i holds the weights leaving input i, so the row count
	 * must equal inputs.length and each row's width the interneuron count.
	 */
	private List<List<Double>> firstConnectionLayer;
	/**
	 * Indexed as [interneuron][output]: one row of two weights per interneuron.
	 */
	private List<List<Double>> secondConnectionLayer;
	final Random random=new Random();

	private double[] interneurons;
	private double[] inputs;

	
	public FixedCarControlNetwork() {
		wallSensorParameters = new ArrayList<SensorSetup>();
		SensorSetup firstSensor=new SensorSetup(1.0,0.0);
		wallSensorParameters.add(firstSensor);
		inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
		interneurons = new double[1];

		// Starts as a 4-by-1 layer: one weight from each of the three fixed inputs and the first
		// wall sensor to the single interneuron.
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

		// Six more interneurons give seven in all; each adds a zero column to the first layer and
		// a zero row to the second. The five sensors after them add zero rows of width seven,
		// ending with nine inputs and a 9-by-7 first layer.
		addInterneuron();
		addInterneuron();
		addInterneuron();
		addInterneuron();
		addInterneuron();
		addInterneuron();
		addSensor(new SensorSetup(1.0,-Math.PI/4.0));
		addSensor(new SensorSetup(1.0,Math.PI/4.0));
		addSensor(new SensorSetup(0.5,-Math.PI/2.0));
		addSensor(new SensorSetup(0.5,Math.PI/2.0));
		addSensor(new SensorSetup(1.0,Math.PI));
	}

	private FixedCarControlNetwork(List<SensorSetup> wallSensorParameters,List<List<Double>> firstConnectionLayer,List<List<Double>> secondConnectionLayer,int numberOfInterneurons) {
		this.wallSensorParameters = wallSensorParameters;
		this.firstConnectionLayer = firstConnectionLayer;
		this.secondConnectionLayer = secondConnectionLayer;
		this.interneurons = new double[numberOfInterneurons];
		inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
	}
	
	/**
	 * Requires a model that is both a WallSensorModel and a WaypointSensorModel, or the casts
	 * throw ClassCastException. Returns a fresh array of two values, each in (-1, 1).
	 */
	public double[] evaluate(SensorModel model) {
		double[] outputs = new double[numberOfOutputs];

		// clear previous data from network
		clear(interneurons);
		clear(inputs);


		// feed inputs
		getSensorData(inputs,(WallSensorModel)model);
		propagate(inputs,interneurons,firstConnectionLayer);

		tanh(interneurons);
		propagate(interneurons,outputs,secondConnectionLayer);
		tanh(outputs);
		return outputs;
	}
		/**
		 * Draws one line per sensor, 100 pixels times its range long, in the car's own frame. The
		 * rotation is undone before the translation, reversing the order they were applied, so the
		 * transform is put back as it was found.
		 */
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
		return "FixedCarControlNetwork: " + wallSensorParameters.size() + " sensors, " + interneurons.length + " interneurons";
	}

		public void mutate() {
		// Each loop repeats while a fresh draw falls below its probability, so the number of
		// rounds is geometric: with 0.3, one or more weight rounds happen 30% of the time and two
		// or more 9%.
		while (Math.random()<sensorMutationProbability) {
			mutateSensorParameters();
		}
		while (Math.random()<weightMutationProbability) {
			mutateWeights();
		}
	}

	public Evolvable copy() {
		List<SensorSetup> otherSensors = new ArrayList<SensorSetup>(wallSensorParameters.size());
		for(SensorSetup sensor : wallSensorParameters) {
			otherSensors.add(sensor.copy());
		}

		List<List<Double>> otherFirstLayer=copyLayer(firstConnectionLayer);
		List<List<Double>> otherSecondLayer=copyLayer(secondConnectionLayer);

		FixedCarControlNetwork other=new FixedCarControlNetwork(otherSensors,otherFirstLayer,otherSecondLayer,interneurons.length);
		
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
	}

	private void mutateSensorParameters() {
		for(SensorSetup sensor : wallSensorParameters) {
			sensor.mutate();
		}
	}

	/**
	 * Every weight gets its own normal draw with standard deviation 0.3, so all weights move in
	 * each round.
	 */
	private void mutateWeights(List<List<Double>> connections) {
		// add gaussian noise to every weight
		for (List<Double> list : connections) {
			for (int i=0; i<list.size(); i++) {

				double originalValue=list.get(i);
				list.set(i,originalValue+random.nextGaussian()*mutationMagnitude);
			}
		}
	}

	private void addSensor() {
		SensorSetup newSensor = new SensorSetup();
		addSensor(newSensor);
	}

	/**
	 * The new input's row is all zeros, so it has no effect until mutation changes it; inputs is
	 * reallocated to the new length.
	 */
	private void addSensor(SensorSetup newSensor) {
			wallSensorParameters.add(newSensor);
			addOriginToWeights(firstConnectionLayer);
			inputs = new double[numberOfNonWallSensorInputs+wallSensorParameters.size()];
	}

	/**
	 * The new interneuron gets a zero column from each input and a zero row to the outputs,
	 * leaving current outputs unchanged.
	 */
	private void addInterneuron() {
		interneurons = new double[interneurons.length+1];
		addDestinationToWeights(firstConnectionLayer);
		addOriginToWeights(secondConnectionLayer);
	}

	
	private void addOriginToWeights(List<List<Double>> weights) {
		int numberOfDestinations=weights.get(0).size();
		List<Double> listToAdd=new ArrayList<Double> (numberOfDestinations);
		for (int i=0; i<numberOfDestinations; i++) {
			listToAdd.add(0.0);
		}
		weights.add(listToAdd);
	}


	private void addDestinationToWeights(List<List<Double>> weights) {
		for (List destinations : weights) {
			destinations.add(0.0);
		}
	}


	/**
	 * Adds from[i] * connections[i][j] into to[j] for each pair, a matrix-vector product. It needs
	 * a row for each element of from and no row longer than to, and it does not clear to.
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
	 * Slot 0 is a constant 1.0 acting as bias, slot 1 the speed, slot 2 the angle to the next
	 * waypoint, then one wall reading per sensor in list order.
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
	 * Equals 2/(1+e^(-4x)) - 1, the hyperbolic tangent of 2x: 0 maps to 0, 0.5 to about 0.76, and
	 * any input lands in (-1, 1).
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

/**
 * No mixing to be done.
 */
	public void mixWith(Mixable other,double amount) {
	}



}
