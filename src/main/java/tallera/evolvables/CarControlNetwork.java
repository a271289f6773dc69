/*
 * Drives a car with a small evolvable two-layer network. Inputs are a bias, the car's speed, the
 * angle to the next waypoint and one wall reading per sensor setup; they feed a resizable layer of
 * interneurons and then two outputs, each squashed into (-1, 1). Both layers store, for each
 * origin neuron, a list of its outgoing weights. firstConnectionLayer has one row per input of
 * interneurons.length weights, and secondConnectionLayer has one row per interneuron of two
 * weights; the structural methods resize the arrays and layers together to keep these shapes.
 * mutate applies self-adapted rates to structural, sensor and weight changes, while the
 * incrementation level caps how many sensors and interneurons may exist.
 */
package tallera.evolvables;

import tallera.Evolvable;
import tallera.Global;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import problems.race2.SensorModel;
import problems.race2.SensorModelEvolvable;
import problems.race2.Vehicle;
import problems.race2.WallSensorModel;
import problems.race2.WaypointSensorModel;

public class CarControlNetwork implements SensorModelEvolvable, Incrementable, Mixable {

    private final boolean useAimpointSensor = true;
    private final int numberOfNonWallSensorInputs = 3;
    private final int numberOfOutputs = 2;
    private final int WEIGHTPROBABILITY = 0;
    private final int SENSORPROBABILITY = 1;
    private final int STRUCTURALPROBABILITY = 2;
    private final int WEIGHTMAGNITUDE = 3;
    private final int SENSORMAGNITUDE = 4;
    /**
     * Indexed by the five constants above. Self-adaptation rescales these rates, and each copy
     * gets its own clone.
     */
    private double[] mutationParameters = new double[]{0.3, 0.2, 0, 0.3, 0.3};
    private List<SensorSetup> wallSensorParameters;
    /**
     * One row per input, holding that input's weights to every interneuron.
     */
    private List<List<Double>> firstConnectionLayer;
    private List<List<Double>> secondConnectionLayer;
    final Random random = new Random();
    private double[] interneurons;
    private double[] inputs;
    /**
     * Sets the caps on sensors (level + 2) and interneurons (level + 3).
     */
    private int currentLevelOfIncrementation = 1;


    /**
     * At level 1, one sensor gives 4 inputs and a single interneuron. Only three of the six
     * addInterneuron calls succeed under the cap of 4, and both addSensor calls succeed under the
     * cap of 3. The result has 3 sensors, 6 inputs and 4 interneurons, with every weight 0, so a
     * fresh network outputs 0 for both controls.
     */
    public CarControlNetwork() {
        wallSensorParameters = new ArrayList();
        SensorSetup firstSensor = new SensorSetup(1.0, 0);
        wallSensorParameters.add(firstSensor);
        inputs = new double[numberOfNonWallSensorInputs + wallSensorParameters.size()];
        interneurons = new double[1];

        firstConnectionLayer = new ArrayList();
        for (int i = 0; i < inputs.length; i++) {
            List<Double> firstConnectionLayerConnection = new ArrayList();
            firstConnectionLayerConnection.add(0.0);
            firstConnectionLayer.add(firstConnectionLayerConnection);
        }
        secondConnectionLayer = new ArrayList();
        List<Double> secondConnectionLayerConnection = new ArrayList(2);
        for (int i = 0; i < numberOfOutputs; i++) {
            secondConnectionLayerConnection.add(0.0);
        }
        secondConnectionLayer.add(secondConnectionLayerConnection);
        addInterneuron();
        addInterneuron();
        addInterneuron();
        addInterneuron();
        addInterneuron();
        addInterneuron();
        addSensor(new SensorSetup(0.5, -Math.PI / 2));
        addSensor(new SensorSetup(0.5, Math.PI / 2));
    }

    /**
     * Takes the given lists without copying them and allocates zeroed working arrays sized to
     * match; copy passes freshly copied lists.
     */
    private CarControlNetwork(List<SensorSetup> wallSensorParameters, List<List<Double>> firstConnectionLayer, List<List<Double>> secondConnectionLayer, int numberOfInterneurons) {
        this.wallSensorParameters = wallSensorParameters;
        this.firstConnectionLayer = firstConnectionLayer;
        this.secondConnectionLayer = secondConnectionLayer;

        interneurons = new double[numberOfInterneurons];
        inputs = new double[numberOfNonWallSensorInputs + wallSensorParameters.size()];
    }


    public double[] evaluate(SensorModel model) {
        double[] outputs = new double[numberOfOutputs];
        // Both arrays are cleared because propagate adds into its target rather than overwriting
        // it.
        clear(interneurons);
        clear(inputs);
        // The model is cast to WallSensorModel here and to WaypointSensorModel in getSensorData,
        // so it must implement both.
        getSensorData(inputs, (WallSensorModel) model);
        propagate(inputs, interneurons, firstConnectionLayer);
        tanh(interneurons);
        propagate(interneurons, outputs, secondConnectionLayer);
        tanh(outputs);
        return outputs;
    }

    public void drawSensorVisualisation(Graphics2D g, Vehicle vehicle) {
        int sensorReach = 100;
        Vector2d position = vehicle.getPosition();
        // Moves into the car's frame so that sensor angles are drawn relative to its heading. Each
        // line is 100 pixels times the sensor range long.
        g.translate((int) position.x, (int) position.y);
        g.rotate(vehicle.getOrientation());
        g.setColor(Color.CYAN);
        for (Iterator<SensorSetup> iterator = wallSensorParameters.iterator(); iterator.hasNext(); ) {
            SensorSetup sensor = iterator.next();
            g.drawLine(0, 0, (int) (Math.cos(sensor.angle) * sensorReach * sensor.range), (int) (Math.sin(sensor.angle) * sensorReach * sensor.range));
        }
        // Undone in reverse order, rotation first, so the graphics transform ends where it began.
        g.rotate(-vehicle.getOrientation());
        g.translate(-(int) position.x, -(int) position.y);
    }

    @Override
    public String toString() {
        String connectionString = "connections " + firstConnectionLayer.size() + "*" + firstConnectionLayer.get((int) (Math.random() * firstConnectionLayer.size())).size() + " " + secondConnectionLayer.size() + "*" + secondConnectionLayer.get((int) (Math.random() * secondConnectionLayer.size())).size();
        String mutationString = "mutation params ";
        for (int i = 0; i < mutationParameters.length; i++) {
            mutationString += uglyRound(mutationParameters[i]) + " ";
        }
        return "CarControlNetwork: " + wallSensorParameters.size() + " sensors, " + interneurons.length + " interneurons, " + mutationString;
    }

    private double uglyRound(double d) {
        // Truncates toward zero to four places, so 0.123456 becomes 0.1234.
        return (int) (d * 10000) / (double) 10000;
    }

    public void mutate() {
        // Rates are adapted before use, so the new values already govern this call.
        if (Global.useSelfAdaptiveMutation) {
            metaMutate();
        }
        // Each loop repeats while a fresh draw falls under its rate, so the number of applications
        // is geometric. With rate 0.3, one or more happens with probability 0.3 and two or more
        // with probability 0.09. The structural rate starts at 0, so the structure only changes
        // once self-adaptation has raised that rate.
        while (Math.random() < mutationParameters[STRUCTURALPROBABILITY]) {
            mutateStructure();
        }
        while (Math.random() < mutationParameters[SENSORPROBABILITY]) {
            mutateSensorParameters();
        }
        while (Math.random() < mutationParameters[WEIGHTPROBABILITY]) {
            mutateWeights();
        }
    }

    private void metaMutate() {
        for (int i = 0; i < mutationParameters.length; i++) {
            // A log-normal step: a Gaussian draw of 1 takes 0.3 to about 0.82, and a draw of -1
            // takes it to about 0.11. The floor of 0.0001 lifts a zero rate so later steps can
            // grow it. The cap of 0.95 keeps each loop in mutate from running forever, as a rate
            // of 1 would.
            mutationParameters[i] = mutationParameters[i] * Math.exp(random.nextGaussian());
            mutationParameters[i] = Math.max(mutationParameters[i], 0.0001);
            mutationParameters[i] = Math.min(mutationParameters[i], 0.95);
        }
    }

    public Evolvable copy() {
        List<SensorSetup> otherSensors = new ArrayList(wallSensorParameters.size());
        for (Iterator<SensorSetup> iterator = wallSensorParameters.iterator(); iterator.hasNext(); ) {
            SensorSetup sensor = iterator.next();
            otherSensors.add(sensor.copy());
        }
        List<List<Double>> otherFirstLayer = copyLayer(firstConnectionLayer);
        List<List<Double>> otherSecondLayer = copyLayer(secondConnectionLayer);
        // The sensors and both layers are deep-copied and the rates cloned, so mutating the copy
        // leaves this network untouched.
        CarControlNetwork other = new CarControlNetwork(otherSensors, otherFirstLayer, otherSecondLayer, interneurons.length);
        other.mutationParameters = mutationParameters.clone();
        other.currentLevelOfIncrementation = currentLevelOfIncrementation;
        return other;
    }

    private List<List<Double>> copyLayer(List<List<Double>> layer) {
        // Each row gets a new list, so no row is shared between the two networks.
        List<List<Double>> otherLayer = new ArrayList(layer.size());
        for (Iterator<List<Double>> iterator = layer.iterator(); iterator.hasNext(); ) {
            List<Double> list = iterator.next();
            List<Double> otherList = new ArrayList(list.size());
            for (Iterator<Double> iterator1 = list.iterator(); iterator1.hasNext(); ) {
                double value = iterator1.next();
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
        for (Iterator<SensorSetup> iterator = wallSensorParameters.iterator(); iterator.hasNext(); ) {
            SensorSetup sensor = iterator.next();
            sensor.mutate(mutationParameters[SENSORMAGNITUDE]);
        }
    }

    /**
     * Adds Gaussian noise, scaled by the weight magnitude rate, to every weight in the layer.
     */
    private void mutateWeights(List<List<Double>> connections) {
        for (List<Double> list : connections) {
            for (int i = 0; i < list.size(); i++) {
                double originalValue = list.get(i);
                list.set(i, originalValue + (random.nextGaussian() * mutationParameters[WEIGHTMAGNITUDE]));
            }
        }
    }

    private void mutateStructure() {
        // Picks one of four changes with equal chance. Any of them may do nothing when a cap or
        // minimum blocks it.
        int mutationType = (int) (Math.random() * 4);
        switch (mutationType) {
            case 0:
                addSensor();
                break;
            case 1:
                removeSensor();
                break;
            case 2:
                addInterneuron();
                break;
            case 3:
                removeInterneuron();
                break;
        }
    }

    private void addSensor() {
        SensorSetup newSensor = new SensorSetup();
        addSensor(newSensor);
    }

    private void addSensor(SensorSetup newSensor) {
        // At level 1 this allows 3 sensors.
        int maxNumberOfSensors = currentLevelOfIncrementation + 2;
        if (wallSensorParameters.size() < maxNumberOfSensors) {
            wallSensorParameters.add(newSensor);
            // The new sensor's row is appended with zero weights. This matches the sensor's place
            // at the end of the list read by getSensorData, and it leaves the outputs unchanged
            // until weights mutate.
            addOriginToWeights(firstConnectionLayer);
            // Reallocated so its length stays three plus the sensor count, matching the number of
            // first-layer rows.
            inputs = new double[numberOfNonWallSensorInputs + wallSensorParameters.size()];
        }
    }

    private void removeSensor() {
        // At least one wall sensor always remains.
        if (wallSensorParameters.size() < 2) {
            return;
        }
        // The last sensor is never chosen. Wall sensor rows come after the non-wall sensor inputs.
        int which = (int) (Math.random() * (wallSensorParameters.size() - 1));
        wallSensorParameters.remove(which);
        removeOriginFromWeights(firstConnectionLayer, numberOfNonWallSensorInputs + which);
        inputs = new double[numberOfNonWallSensorInputs + wallSensorParameters.size()];
    }

    private void addInterneuron() {
        // At level 1 this allows 4 interneurons.
        int maxNumberOfInterneurons = currentLevelOfIncrementation + 3;
        if (interneurons.length < maxNumberOfInterneurons) {
            interneurons = new double[interneurons.length + 1];
            // Adds a zero weight to every input row and a new row of two zero outgoing weights.
            // The new interneuron thus receives nothing, squashes to 0 and sends nothing, leaving
            // outputs unchanged.
            addDestinationToWeights(firstConnectionLayer);
            addOriginToWeights(secondConnectionLayer);
        }
    }

    private void removeInterneuron() {
        if (interneurons.length < 2) {
            return;
        }
        // The array shrinks before which is drawn, so which ranges over the new length plus one:
        // any of the old interneurons.
        interneurons = new double[interneurons.length - 1];
        int which = (int) (Math.random() * (interneurons.length + 1));
        // Removes that interneuron's column from every input row and its own row from the second
        // layer.
        removeDestinationFromWeights(firstConnectionLayer, which);
        removeOriginFromWeights(secondConnectionLayer, which);
    }

    private void addOriginToWeights(List<List<Double>> weights) {
        // Sizes the new row from row 0, so the layer needs at least one row.
        int numberOfDestinations = weights.get(0).size();
        List<Double> listToAdd = new ArrayList(numberOfDestinations);
        for (int i = 0; i < numberOfDestinations; i++) {
            listToAdd.add(0.0);
        }
        weights.add(listToAdd);
    }

    private void removeOriginFromWeights(List<List<Double>> weights, int which) {
        // which is an int, so List.remove removes by index, not by value.
        weights.remove(which);
    }

    private void addDestinationToWeights(List<List<Double>> weights) {
        for (Iterator<List<Double>> iterator = weights.iterator(); iterator.hasNext(); ) {
            List<Double> destinations = iterator.next();
            destinations.add(0.0);
        }
    }

    private void removeDestinationFromWeights(List<List<Double>> weights, int which) {
        for (Iterator<List<Double>> iterator = weights.iterator(); iterator.hasNext(); ) {
            List<Double> destinations = iterator.next();
            // An int argument selects removal by index, even in a List<Double>.
            destinations.remove(which);
        }
    }

    // each origin holds its list of outgoing weights, one per destination
    private void propagate(double[] from, double[] to, List<List<Double>> connections) {
        // Row i holds origin i's weights, and j walks them in order. Each row may therefore be no
        // longer than to, and connections needs at least from.length rows.
        for (int i = 0; i < from.length; i++) {
            List<Double> out = connections.get(i);
            int j = 0;
            for (Iterator<Double> iterator = out.iterator(); iterator.hasNext(); ) {
                double strength = iterator.next();
                to[j] += from[i] * strength;
                j++;
            }
        }
    }

    private void getSensorData(double[] inputs, WallSensorModel model) {
        // Input 0 is a constant bias of 1.0, input 1 the speed and input 2 the angle to the next
        // waypoint. The wall readings follow in sensor-list order from index 3.
        inputs[0] = 1.0;
        inputs[1] = model.getVelocity().mag();
        if (useAimpointSensor) {
            inputs[2] = ((WaypointSensorModel) model).angleToNextWaypoint();
        }
        int i = numberOfNonWallSensorInputs;
        for (Iterator<SensorSetup> iterator = wallSensorParameters.iterator(); iterator.hasNext(); ) {
            SensorSetup sensor = iterator.next();
            inputs[i] = model.getWallSensorReading(sensor.angle, sensor.range);
            i++;
        }
    }

    private double tanh(double argument) {
        // Equals the hyperbolic tangent of 2 * argument: 0.5 maps to about 0.76.
        return 2 * (1 / (1 + Math.exp(-4 * argument)) - 0.5);
    }

    private void clear(double[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = 0;
        }
    }

    private void tanh(double[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = tanh(array[i]);
        }
    }

    public int getLevel() {
        return currentLevelOfIncrementation;
    }

    public boolean incrementLevel() {
        // Only raises the caps; it always reports success and adds no structure itself.
        currentLevelOfIncrementation++;
        return true;
    }

    public void mixWith(Mixable other, double amount) {
        if(!(other instanceof CarControlNetwork))
        {
            System.out.println("No. I, a CarControlNetwork, won't mix with anything inferior.");
        }
    }
}
