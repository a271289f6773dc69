/*
 * Scores an evolvable car controller by driving a car model for 500 steps around a closed chain of
 * five aim points and counting how many points it reaches in order. evaluate reads the randomstart
 * property and either runs one episode or averages three. Each episode builds the model named by
 * the carmodel property, an AimChain and a CarView, and calls the subclass's initModel once. On
 * each step it asks takeAction for a drive and steer pair, then applies it to the model and
 * advances it. The lastAimPoint, totalAimPointsPassed and view fields are shared with subclasses
 * and rebuilt every episode.
 */
package tallera.tasks;

import tallera.TalleRa;
import tallera.Evolvable;
import tallera.Task;
import tallera.controllers.Controller;

import games.math.Vector2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import problems.race.AimChain;
import problems.race.CarModel;
import problems.race.CarView;
import problems.race.HardControl;
import problems.race.NewCarModel;
import problems.race.OldCarModel;

/**
 * Car Racing
 */
public abstract class CarRacingTask implements Task {
    /**
     * Steps per episode; also the divisor for the printed mean step time.
     */
    final int numberOfIterations = 500;
    final int DONOTHING = 0;
    final int FLOAT_LEFT = 1;
    final int FLOAT_RIGHT = 2;
    final int FWD_STRAIGHT = 3;
    final int FWD_LEFT = 4;
    final int FWD_RIGHT = 5;
    final int BACK_STRAIGHT = 6;
    final int BACK_LEFT = 7;
    final int BACK_RIGHT = 8;
    /**
     * Episodes averaged when random starts are on.
     */
    final int ITERATIONS = 3;


    protected AimChain aimChain;
    /**
     * Index of the aim point the car was last counted at; the next target is always lastAimPoint +
     * 1.
     */
    protected int lastAimPoint;
    protected int totalAimPointsPassed;
    protected boolean visual;
    protected boolean randomStart = false;
    protected CarView view;
    private JFrame frame = null;



    /**
     * randomStart is read again on every call. A Controller is reset between episodes so its state
     * does not carry over. For example, runs scoring 3.2, 4.0 and 2.9 return 10.1 / 3 ≈ 3.37.
     */
    public double evaluate(Evolvable evolvable, boolean visual) {
        String randomStartString = TalleRa.getPropertyString("randomstart");
        // A missing property counts as false.
        randomStart = randomStartString != null && randomStartString.equalsIgnoreCase("true");

        this.visual = visual;

        if (!randomStart) {
            return runOnce(evolvable);
        } else {
            double totalFitness = 0;

            for (int i = 0; i < ITERATIONS; i++) {
                totalFitness += runOnce(evolvable);
                if (evolvable instanceof Controller) {
                    ((Controller)evolvable).reset();
                }
            }
            return totalFitness / ITERATIONS;
        }
    }

    private double runOnce(Evolvable evolvable) {
        // These fields outlive a run, so they are zeroed at the start of each episode.
        totalTimeForCaptures = 0;
        totalAimPointsPassed = 0;
        int numberOfAimpoints = 6;
        String carModel = TalleRa.getPropertyString("carmodel");
        CarModel model = null;
        if (carModel.equalsIgnoreCase("NewCarModel")) {
            model = new NewCarModel();
        } else if (carModel.equalsIgnoreCase("OldCarModel")) {
            model = new OldCarModel();
        }

        if (model == null) {
            System.out.println("No car model specified!");
        }


        Vector2d [] points = {new Vector2d(59,69), new Vector2d(57,205),new Vector2d(272,206),new Vector2d(250,50),new Vector2d(167,116)};

        aimChain = new AimChain(points);
        // The start is randomized before the closest aim point is found.
        if (randomStart) {
            model.randomizeCarStartingPosition();
        }

        // Progress is counted from the aim point nearest the start, which may already be
        // randomized.
        lastAimPoint = aimChain.getClosestIndex(model.getPosition());
        view = new CarView(model, aimChain);
        view.setTranslateView(TalleRa.getPropertyBoolean("transview"));
        view.setRotateView(TalleRa.getPropertyBoolean("rotview"));

		String trackImage = TalleRa.getPropertyString("usetrackimage");
		if (trackImage != null) { view.useTrackImage(trackImage); }

        view.nextTarget = aimChain.getPoint(lastAimPoint + 1);

        if (visual) {
            // The window of the last episode is closed; each episode has a new view.
            if (frame != null) frame.dispose();
            frame = new JFrame("Evolved controller");
            System.out.println("Closest aim point: " + lastAimPoint);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {System.exit(0);}});
            frame.getContentPane().add(view);
            frame.pack();
            frame.setVisible(true);
        }

        // Called after the view and window exist and before the first step, once per episode.
        initModel(model, evolvable);

        for (int i = 0; i < numberOfIterations; i++) {
            long startTime = System.currentTimeMillis();
            iterationStartTime = System.currentTimeMillis();


            int [] action = takeAction(evolvable, model, i);

            model.drive(action[0], action[1]);

            model.next();
            int closestAimPoint = aimChain.getClosestIndex(model.getPosition());

            // Only the next point in order counts; skipping ahead or going backwards counts
            // nothing. The modulo closes the loop: from point 4 the expected point is (4 + 1) % 5
            // = 0.
            if (closestAimPoint == ((lastAimPoint + 1) % points.length)) {
                totalAimPointsPassed++;
                lastAimPoint = closestAimPoint;
                if (visual) {
                    System.out.println("Now closest to aimpoint " + lastAimPoint);
                    view.nextTarget = aimChain.getPoint(lastAimPoint + 1);
                }
            }

            if (visual) {
                System.out.println("Vmag: " + uglyRound(model.getVelocityMagnitude()) + " speed " + uglyRound(model.getSpeed()) + " h: " + uglyRound(model.getHeading()) + " dir: " + uglyRound(model.getDirectionOfMovement()) + ", action: " + action[0] + " " + action[1] + " a:" + uglyRound(model.targetAngleDifference(aimChain.getPoint(lastAimPoint + 1) )));
                try {
                    view.repaint(5);

                    // The measured time covers the controller, the physics and the repaint
                    // request, but not the sleep below.
                    totalTimeForCaptures += System.currentTimeMillis() - startTime;
                    // Keep each visual iteration at least 50 ms long
                    while (System.currentTimeMillis() - iterationStartTime < 50) {
                        Thread.sleep(5);
                    }
                } catch (Exception e) {e.printStackTrace(); }
            } else {
                totalTimeForCaptures += System.currentTimeMillis() - startTime;
            }
        }
        // Integer division: 1500 ms over 500 steps prints 3.
        if (totalTimeForCaptures > 1000) {
            System.out.println("Mean computation time: " + totalTimeForCaptures / numberOfIterations);
        }

        model.close();

        // Fitness is the number of points passed plus the progress towards the next point. For
        // example, 7 points and 0.4 progress gives about 7.4. The random term is under 0.0001, so
        // equal runs almost never tie exactly.
        return totalAimPointsPassed + aimChain.progressTowardsNextPoint(lastAimPoint, model.getPosition()) + (Math.random() * 0.0001);
     }


    /**
     * Truncates towards zero at two decimals, e.g. 3.14159 gives 3.14 and -1.239 gives -1.23.
     */
    public double uglyRound(double value) {
        return ((int)(value * 100)) / 100.0;
    }

    /**
     * Called once per step with the step index 0 to 499. It returns {drive, steer}, which goes
     * straight to model.drive.
     */
    public abstract int[] takeAction(Evolvable evolvable, CarModel model, int timestep);


    public abstract void initModel(CarModel model, Evolvable evolvable);


    private long iterationStartTime;
    private long totalTimeForCaptures = 0;


    /**
     * Maps outputs to a drive action: above 0.3 gives FORWARD, below -0.8 gives BACKWARD, otherwise
     * STOP. Steering: above 0.3 gives RIGHT, below -0.3 gives LEFT, otherwise CENTRE. The gap
     * between -0.8 and 0.3 is a dead band.
     */
    public void interpretNeuralOutputs(int[] actionArray, double accOutput, double dirOutput) {
        if (accOutput > 0.3) {
            actionArray[0] = HardControl.FORWARD;
        } else if (accOutput < -0.8) {
            actionArray[0] = HardControl.BACKWARD;

        } else {
            actionArray[0] = HardControl.STOP;
        }

        // For example, outputs 0.5 and -0.5 give FORWARD and LEFT, while 0.0 and 0.0 give STOP and
        // CENTRE.
        if (dirOutput > 0.3) {
            actionArray[1] = HardControl.RIGHT;
        } else if (dirOutput < -0.3) {
            actionArray[1] = HardControl.LEFT;
        } else {
            actionArray[1] = HardControl.CENTRE;
        }
    }

    /**
     * No task statistics; always an empty array.
     */
    public double[] getStatistics(Controller controller) {
        return new double[0];
    }
}
