package problems.simplebot;

/** Simple robot model with an array of light sources and an array of
 * obstacles. Obstacles are depicted by filled rectangles.
 */

public class SimplebotModel {

    final int robotWidth = 10; // Diameter of robot, for display purposes

    private SimplebotView view; // Backreference to view containing this
    // model

    final int baseObstacleWidth = 20; // Used to position obstacles, in the
    final int baseObstacleHeight = 20; // model and to display them in the view

    // Note. areaWidth and areaHeight are needed to estimate light-source strength.
    // Even worse, robotWidth is used in the view, too. To make these public as well.
    public final int areaWidth; // For user/application?
    public final int areaHeight; // Same here
    public final int areaDiagonal; // Longest diagonal. Update if area non-rectangular

    // All following are 'fields' that define the state
    private double robotX; // Position
    private double robotY;
    private double robotDirection; // Direction
    // Also sort of global, but needed for implementation
    private int[] lightSourceX; // Position ...

    private int[] lightSourceY; // ... also same number as below

    private int[][] obstacleCoordinates; // Collision detection. The last
    // index is x1,y1,x2,y2 the corner
    // coordinates. Compact for simpler
    // bounds violation checking This
    // won't work for circular
    // obstacles, they will need another
    // array

    /**
     * Constructor.
     */

    public SimplebotModel (int width, int height,
                           int lightsources, int obstacles,
                           boolean statusDisplay, boolean sensorDisplay) {
        areaWidth = width;
        areaHeight = height;
        // Used as the maximum distance in lightSensor; 400 by 300 gives 500.
        areaDiagonal = (int)Math.sqrt(width*width + height*height);

        // Position obstacles. Very primitive.
        positionObstacles(obstacles);

        // Position light sources, each outside the obstacles.
        positionLightSources(lightsources);

        // Robot
        // Robot starts on some free location in area
        do {
            // Retried until the truncated point lies outside every obstacle interior; this needs
            // obstacles placed first, and loops forever if no free point remains.
            robotX = Math.random()*width;
            robotY = Math.random()*height;
        } while (!positionIsFree((int)robotX, (int)robotY));
        // Robot has (quasi) random direction
        robotDirection = Math.random() * 2 * Math.PI;

        // Now handle any status display if wanted
        if (statusDisplay) {
            // The view is created last because it reads the model, including positions, while
            // building the canvas and controls.
            view = new SimplebotView (width, height, sensorDisplay, this);
        }

        // New attributes must be initialised here ...
    }

    /**
     * Try to avoid the following - rather call view.dispose when no longer
     * needed, but never mind.
     */
	@Override
    public void finalize(){
        if (view!=null) {
            view.dispose();
        }
    }

    // Position of obstacles in the area is computed once, and stored
    // in a private field which is used to maintain _state_
    /**
     * Internal method to (randomly) position obstacles. Making sure it's
     * somewhere inside the area (contained in overall rectangle).
     */
    private void positionObstacles (int obstacles) {
        // Each row holds x1, y1, x2, y2 with x1 <= x2 and y1 <= y2; corners are clipped to the
        // area, so an obstacle near the border can be smaller than its base size.
        obstacleCoordinates = new int [obstacles][4];
        for (int i=0; i<obstacles; i++) {
            // Size is the base size plus a random extra of up to the base size
            int obstacleWidth = baseObstacleWidth + (int)(Math.random()*baseObstacleWidth);
            int obstacleHeight = baseObstacleHeight + (int)(Math.random()*baseObstacleHeight);
            // Obstacles may overlap each other; nothing prevents it.
            obstacleCoordinates[i][0] = (int)(Math.random()*areaWidth);
            obstacleCoordinates[i][1] = (int)(Math.random()*areaHeight);
            obstacleCoordinates[i][2] = Math.min(obstacleCoordinates[i][0]+obstacleWidth, areaWidth);
            obstacleCoordinates[i][3] = Math.min(obstacleCoordinates[i][1]+obstacleHeight, areaHeight);
        }
    }

    /**
     * Method to (randomly) position light sources.
     */

    public void positionLightSources(int lightSources){
        // First establish set of light-sources
        lightSourceX = new int [lightSources];
        lightSourceY = new int [lightSources];

        // Position light sources. Arguably, this is a state change, but
        // it is here to establish the initial state.
        for (int i=0; i<lightSources; i++) {
            // Same retry as the robot start: sources are only placed strictly outside obstacle
            // interiors, and obstacles must exist first.
            do {
                lightSourceX[i] = (int)(Math.random()*areaWidth);
                lightSourceY[i] = (int)(Math.random()*areaHeight);
            } while (!positionIsFree(lightSourceX[i], lightSourceY[i]));
        }
    }

    /**
     * Check whether a position is free of obstacles. Uses coordinate pair.
     */
    private boolean positionIsFree(int x, int y) {
        for (int i=0; i<getNumberOfObstacles(); i++) {
            // Strict comparisons: points on an obstacle's border count as free, so the robot may
            // sit on an edge.
            if ((x>obstacleCoordinates[i][0] && x<obstacleCoordinates[i][2]) &&
                    (y>obstacleCoordinates[i][1] && y<obstacleCoordinates[i][3])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deal with area limits. Normally, positions remain in the area.
     */
    private void keepRobotInArea () {
        //Now if the robot falls outside of area, nail it to border
        if (robotY<0) robotY=0;
        // Clamping happens only after the obstacle check, so the clamped point itself is never
        // rechecked.
        if (robotY>areaHeight) robotY = areaHeight;
        if (robotX<0) robotX=0;
        if (robotX>areaWidth) robotX = areaWidth;
    }

    /**
     * Keep the robot direction within 0 .. 2*PI.
     */
    private void checkRobotDirection () {
        //Normalise the robot direction
        if (robotDirection < 0) robotDirection += 2 * Math.PI;
        // One correction suffices while each turn is smaller than 2*PI; larger turns can leave the
        // angle out of range.
        if (robotDirection > 2 * Math.PI) robotDirection -= 2 * Math.PI;
    }

    /**
     * Move the robot forward by the given distance. If the new position is
     * occupied by an obstacle, the update will be refused, and the method
     * returns false. (If all goes well, the method returns true.)
     */
    public boolean advance (double distance) {
        double newX = robotX + distance*Math.cos(robotDirection);
        double newY = robotY + distance*Math.sin(robotDirection);
        // Only the end point is tested, so a long step can jump over a thin obstacle.
        if (positionIsFree((int)newX,  (int)newY)) {
            robotX = newX;
            robotY = newY;
            // Now if the robot falls outside of area, nail it to border
            keepRobotInArea();
            // Make sure a status display is informed
            if (view!=null) {
                // The view is refreshed only on a successful move.
                view.refresh();
            }
            return true;
        }
        else return false;
    }

    /**
     * Turn the robot over the given angle. Use radians!
     */
    public void turnRobot (double angle) {
        robotDirection += angle;
        // Now normalise that direction
        checkRobotDirection();
        // Make sure a status display is informed
        if (view!=null) {
            view.refresh();
        }
    }

    /**
     * Compute distance to the given light source.
     */
    public double distanceToLightSource (int which) {
        double xDiff = robotX - lightSourceX[which];
        double yDiff = robotY - lightSourceY[which];
        return Math.sqrt(xDiff*xDiff + yDiff*yDiff);
    }

    /**
     * Compute angle to light source. (Used by relative angle)
     */
    private double angleToLightSource (int which) {
        double xDiff = lightSourceX[which] - robotX;
        double yDiff = lightSourceY[which] - robotY;
        // atan covers only -PI/2..PI/2, so the left half-plane is shifted by PI and the result
        // brought into 0..2*PI. When xDiff is 0 the division gives infinity, and atan still
        // returns plus or minus PI/2.
        double angle = Math.atan(yDiff/xDiff);
        if (xDiff<0) {
            angle += Math.PI;
        }
        if (angle < 0) {
            angle += 2*Math.PI;
        }
        return angle;
    }

    /**
     * Compute relative angle to light source. Angle between robot
     * and light source.
     */
    public double relativeAngleToLightSource (int which) {
        double angle = angleToLightSource(which) - robotDirection;
        // Result lies in -PI..PI, positive when the source is to the left.
        if (angle < -Math.PI) angle += 2*Math.PI;
        if (angle > Math.PI) angle -= 2*Math.PI;
        return angle;
    }

    /**
     * Sample a light sensor for the given light source. Both angle and distance
     * influence signal strength: the signal is strongest when the sensor points
     * straight at the source, drops linearly to zero at an angle of 0.5, and is
     * scaled down linearly with the distance relative to the area diagonal.
     */
    public double lightSensor (int which, double sensorAngle) {
        // Indices beyond the sources read 0 instead of failing; negative indices are not caught.
        if (which>=getNumberOfLightSources()) {
            return 0.0;
        } else {
            // Example: a miss of 0.1 at a distance of half the diagonal gives (0.5-0.1)*(1-0.5) =
            // 0.2, so the maximum reading is 0.5.
            double sensorMiss = Math.abs(relativeAngleToLightSource(which) - sensorAngle);
            // Level off at angle 0.5
            if (sensorMiss<0.5) {
                // Now adjust for distance to light source.
                return Math.max(0, (0.5 - sensorMiss) * (1.0 - distanceToLightSource(which)/areaDiagonal));
            } else {
                return 0.0; }
        }
    }

    /**
     * Sense whether we have reached a light source.
     * NB. So far this uses a (global) area sensor. To be taken over by sensors
     * in simulation.
     */
    public boolean robotHasReachedSource (int which) {
        // Reached means within 5 units on both axes, a square, not a circle.
        if (Math.abs(robotX - lightSourceX[which]) < 5 &&
                Math.abs(robotY - lightSourceY[which]) < 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get reading for sensor in given angle: 1 if an obstacle is very close,
     * 0.5 if one is a little further away, and 0 if nothing is in the way.
     */
    public double obstacleSensor(double sensorAngle){
        // Given sensor angle, compute (virtual) direction
        // relative to robot direction, which in turn should
        // faithfully represent forward of the robot(frame).
        // Probe at distance 5 and then 15 in that direction
        // to feel what (might lie) ahead.
        double actualAngle = robotDirection + sensorAngle;
        // The first probe at distance 5 is half the robot diameter, so it lies at the robot's rim.
        double probeX = getRobotX() + 5*Math.cos(actualAngle);
        double probeY = getRobotY() + 5*Math.sin(actualAngle);
        if (!positionIsFree((int)probeX, (int)probeY)){
            return 1; // Given a distance of half-robot, always 1
        }
        // Adds 10 to the first probe, giving a second point at distance 15.
        probeX += 10*Math.cos(actualAngle);
        probeY += 10*Math.sin(actualAngle);
        if (!positionIsFree((int)probeX, (int)probeY)){
            return 0.5;
        }
        return 0;
    }

    /**
     * Position getters
     */
    public int getRobotX() {
        return (int) robotX;
    }
    public int getRobotY() {
        return (int)robotY;
    }
    public double getRobotDirection() {
        return robotDirection;
    }

    /**
     * Get constant robotwidth.
     */
    public int getRobotWidth() {
        return this.robotWidth;
    }

    /**
     * Light source getters
     */
    public int getNumberOfLightSources() {
        return lightSourceX.length;
    }
    public int getLightSourceX (int which) {
        // Out-of-range indices return 0 so drawing code can ask freely.
        return which<lightSourceX.length ? lightSourceX[which] : 0;
    }
    public int getLightSourceY (int which) {
        return which<lightSourceY.length ? lightSourceY[which] : 0;
    }

    /**
     * Obstacle getters.
     */
    public int getNumberOfObstacles() {
        return obstacleCoordinates.length;
    }
    public int getObstacleCoordinate(int obstacle, int coordinate) {
        return obstacleCoordinates[obstacle][coordinate];
    }

    /**
     * Robot near edge
     */
    public boolean robotIsAtEdge () {
        int x = getRobotX();
        int y = getRobotY();
        // Uses truncated coordinates; the right and top edges count from within 2 units.
        if (x==0 || y==0 || x>areaWidth-2 || y>areaHeight-2) {
            return true;
        } else {
            return false;}
    }

}
