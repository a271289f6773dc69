package problems.race2;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.io.File;

import javax.imageio.ImageIO;

import problems.race.HardControl;

/**
  * A class representing a remote-controlled car.
  *
  */

public class RCCar implements Vehicle, HardControl{

    //car specific data
    final double mass = 10;
    final double motorForceForward = 2; 
    final double motorForceBackward = 1;
    final double constantDrag = 0.1;
    final double wallElasticity = 0.5;
    final double collisionLossTerm = 1.0;
    final double turningRadius = 25; 
    final double maxLateralTyreTraction = 2.0; //arbitary TODO: needs physical analysis
    final double minimumSlipAngleToCareAbout = Math.PI / 16.0; //11.25 degrees
        
    final Color chassisColor = Color.RED; 
    final int length = 20;
    final int width = 10;
    
    /**
     * Loaded once when the class initialises, from "redcar.png" relative to the working directory;
     * null if loading fails, and paint then draws a plain rectangle instead.
     */
    static final Image carImage = loadCarImage(); 
    
    private static Image loadCarImage(){
        Image img = null;
        final String fileName = "redcar.png";
        try {
            img = ImageIO.read(new File(fileName)); 
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Returning from finally makes any read failure yield null after the stack trace is
            // printed.
            return img; 
        }
    }

    //store the car's corners coordinates relative to its centre 
    final int[][] corners = new int[][]{ 
                                {-length/2,-width/2},
                                {-length/2, width/2},
                                { length/2, width/2},
                                { length/2,-width/2}
                             }; 
    /**
     * Indexes into the four-entry array from checkCornersForCollisions; handleCollision relies on
     * these positions.
     */
    final int FRONTLEFT = 0;
    final int FRONTRIGHT= 1; 
    final int BACKRIGHT = 2; 
    final int BACKLEFT  = 3; 
    
    /**
     * STOP means no thrust, FORWARD drives forward, and any other value drives backward.
     */
    private int thrust = STOP; 
    /**
     * CENTRE means no steering, LEFT turns with negative angular velocity, and any other value
     * turns positive.
     */
    private int steering = CENTRE; 
    private Vector2d velocity = new Vector2d();
    private Vector2d position = new Vector2d();
    private double orientation;
    private double angularVelocity; 
    private double speed;
    private double velocityMagnitude, directionOfMovement;
    
    private LineBasedTrack track; 
    private WaypointChain waypointChain = null;

    private SensorModel sensorModel = null; 
    
    public RCCar(){
        //do nothing
    }
    
    @Override
    public void setTrack(Track track, WaypointChain waypointChain) {
        // The track must be a LineBasedTrack, because collision checks call its wallAngle.
        this.track = (LineBasedTrack) track;
        this.waypointChain = waypointChain;
        sensorModel = new WallSensorModelImpl(this, track, waypointChain);
    }
    
    /**
     * Speed is signed: positive when moving along the heading, negative when reversing. For
     * example, orientation 0 with velocity (-2, 0) gives speed -2.
     */
    private void calculateSpeeds(){
        velocityMagnitude = getVelocity().mag(); 
        directionOfMovement = Math.atan2(velocity.y, velocity.x); 
        double directionDifference = (directionOfMovement - orientation); 
        speed = Math.cos(directionDifference) * velocityMagnitude;
    }
    
    private void correctAngles(){
        orientation = correctAngle(orientation); 
    }
    
    /**
     * Wraps into [-PI, PI]. For example, 4 becomes 4 - 2*PI, about -2.28.
     */
    private double correctAngle(double angle){ 
        while(angle < - Math.PI) 
            angle += Math.PI * 2; 
        while(angle > Math.PI) 
            angle -= Math.PI * 2; 
        return angle;
    }

    /**
     * Returns true when the car hit a wall this step. setTrack must have been called first, since
     * waypointChain is used at the end.
     */
    public boolean update(double timeStep){
        boolean collision = false;     
        correctAngles();     
        // Speeds are taken before steering changes orientation, so the slip angle compares the new
        // heading with the old direction of movement.
        calculateSpeeds(); 
        
        Vector2d totalForce = new Vector2d(); 
        
        //drag 
        Vector2d drag = new Vector2d (
           -constantDrag * getVelocity().x, 
           -constantDrag * getVelocity().y 
        );
        totalForce.add( drag );

        //driving force
        totalForce.add( getDrivingForce() );

        //angular velocity via steering
        angularVelocity += getAVFromSteering() / 2;
        orientation += angularVelocity * timeStep;  

        double slipAngle = getSlipAngle(); 
        
        //lateral force according to traction
        if(Math.abs(slipAngle) > minimumSlipAngleToCareAbout ){
            totalForce.add( getLateralForce(slipAngle) ); //changes the force vector (drag etc)       
        }
        
        //acceleration
        Vector2d acceleration = new Vector2d( 
            totalForce.x / this.mass, 
            totalForce.y / mass 
        ); 
        
        // Acceleration is added without scaling by timeStep, so velocity changes by the same
        // amount per call whatever the step size.
        this.velocity.add( acceleration  );
        
        Vector2d newPosition = new Vector2d(
            position.x + (velocity.x * timeStep), 
            position.y + (velocity.y * timeStep)
        );
        // Recomputed after acceleration because the collision threshold and handleCollision use
        // the new magnitude.
        velocityMagnitude = velocity.mag();

        //handle collisions
        double[] cornerCollisionAngles = null; 
        // Below 0.01 no collision is checked and newPosition is discarded, so the car stays put
        // this step.
        if (Math.abs(velocityMagnitude) > 0.01) {
          cornerCollisionAngles 
              = checkCornersForCollisions(newPosition, orientation);
          int i = 0;
          while ((!collision) && (i < cornerCollisionAngles.length)) {
              collision = (cornerCollisionAngles[i] != Double.NEGATIVE_INFINITY);
              i++;
          }
          // When slow against a wall, a probe 10*timeStep along the heading (backward unless
          // thrust is FORWARD) is checked. If the probe is clear, the collision is dropped so the
          // car can drive out.
          if (collision && (velocityMagnitude < 2.0)) {
              // If speed is very low first check if there is a collision if we boost it
              double normaliser = 10;
              
              Vector2d highSpeedPosition;
              if (thrust == FORWARD) {
                  highSpeedPosition = new Vector2d(
                      position.x + (Math.cos(orientation) * timeStep * normaliser),
                      position.y + (Math.sin(orientation) * timeStep * normaliser)
                  );
              } else {
                  highSpeedPosition = new Vector2d(
                      position.x + (Math.cos(orientation + Math.PI) * timeStep * normaliser),
                      position.y + (Math.sin(orientation + Math.PI) * timeStep * normaliser)
                  );
              }
              double[] highSpeedCollisions = checkCornersForCollisions(highSpeedPosition, orientation);
              //if still collision proceed, else pass through
              boolean stillColliding = false;
              i = 0;
              while ((!stillColliding) && (i < highSpeedCollisions.length)) {
                  stillColliding = (highSpeedCollisions[i] != Double.NEGATIVE_INFINITY);
                  i++;
              }
              if (!stillColliding) {
                  collision = false;
              }
          }
          if (!collision) position = newPosition;
          else handleCollision(cornerCollisionAngles, timeStep);
        }
        waypointChain.update(position);
        return collision;
    }
    
    /**
     * If collision, compute new velocity and angular
     * velocity, then adopt those values for both variables.
     */
    private void handleCollision(double[] collisions,
                                 final double timeStep){        
        //adjust the speed of the vehicle
        velocityMagnitude = Math.max( velocityMagnitude - collisionLossTerm, 0.0); 
        // For example, magnitude 3 loses 1 to become 2, and elasticity halves that to 1. Any
        // magnitude of 1 or less ends at 0.
        final double newSpeed = Math.max(velocityMagnitude * wallElasticity, 0);
        
        //set new direction
        double newDirection = directionOfMovement; 
        
        //head on
        if(collisions[FRONTLEFT] != Double.NEGATIVE_INFINITY){ 
            if(collisions[FRONTRIGHT] != Double.NEGATIVE_INFINITY){ 
                newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[FRONTLEFT]);   
                angularVelocity += (velocityMagnitude / mass) / 2;

            } else { 
                newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[FRONTLEFT]) / 2; 
                angularVelocity += (velocityMagnitude / mass);
            }
        }
        
        //head on right 
        else if(collisions[FRONTRIGHT] != Double.NEGATIVE_INFINITY){ 
            newDirection = directionOfMovement - minimumAngularDifference(directionOfMovement, collisions[FRONTRIGHT]);    
            angularVelocity -= (velocityMagnitude / mass);
        }
        
        //from behind  
        else if(collisions[BACKRIGHT] != Double.NEGATIVE_INFINITY){
            if(collisions[BACKLEFT] != Double.NEGATIVE_INFINITY){ 
                newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[BACKLEFT]);  
            } else { 
                newDirection = directionOfMovement - minimumAngularDifference(directionOfMovement, collisions[BACKRIGHT]);
                angularVelocity += (velocityMagnitude / mass);
            }
        }
        
        //from behind left 
        else if(collisions[BACKLEFT] != Double.NEGATIVE_INFINITY){ 
            newDirection = directionOfMovement + minimumAngularDifference(directionOfMovement, collisions[BACKLEFT]);
            angularVelocity -= (velocityMagnitude / mass);
        } 
        
        //new velocity
        Vector2d newVelocity = new Vector2d( 
            Math.cos(newDirection) * newSpeed, 
            Math.sin(newDirection) * newSpeed 
        );

        //new position
        Vector2d newPosition = new Vector2d(
            position.x + (newVelocity.x * timeStep), 
            position.y + (newVelocity.y * timeStep)
        ); 

        //set!
        velocity = newVelocity;
        // The car moves along the deflected velocity in the same step rather than staying at its
        // old position.
        position = newPosition; 
    }

    /**
     * Assume two angles form opposite sides of a ray.
     * Find which segment is the smaller one.
     */   
    private double minimumAngularDifference(double angle1, double angle2){
        
        //shift 
        while(angle1 + Math.PI/2 < angle2)
            angle1 += Math.PI; 
        while(angle2 + Math.PI/2 < angle1)
            angle2 += Math.PI; 
        
        //calculate
        double diff = Math.min( 
            Math.abs(angle1 - angle2), 
            Math.abs(angle2 - angle1) 
        ); 
        
        //return 
        return diff;
    }
    
    /**
     * Front and back probes lie width units ahead of and behind the centre, and side probes
     * width/2 either side. Coordinates are truncated to int before track.wallAngle is called.
     */
    private double[] checkCornersForCollisions(Vector2d newPosition, double orientation){
        double[] collisions = new double[4];
        int x = (int) newPosition.x; 
        int y = (int) newPosition.y; 
        int coslength = (int) (Math.cos(orientation) * width); 
        int sinwidth = (int) (Math.sin(orientation) * (width/2.0));
        int sinlength = (int) (Math.sin(orientation) * width); 
        int coswidth = (int) (Math.cos(orientation) * (width/2.0));

        collisions[FRONTLEFT]  
            = track.wallAngle(
                x + coslength + sinwidth, 
                y + sinlength - coswidth
            );
        collisions[FRONTRIGHT] 
            = track.wallAngle(
                x + coslength - sinwidth, 
                y + sinlength + coswidth
            );
        collisions[BACKRIGHT] 
            = track.wallAngle(
                x - coslength - sinwidth, 
                y - sinlength + coswidth
            );
        collisions[BACKLEFT]  
            = track.wallAngle(
                x - coslength + sinwidth, 
                y - sinlength - coswidth
            );

        return collisions; 
    }
    
    private Vector2d getLateralForce(double slipAngle){
        //direction of lateral force
        double orthogonalDirection = slipAngle > 0 ? -Math.PI/2.0 : Math.PI/2.0;
        orthogonalDirection += orientation; 
        Vector2d lateralForce = new Vector2d( 
                Math.cos(orthogonalDirection), 
                Math.sin(orthogonalDirection)
        ); 
        // Capped at maxLateralTyreTraction, so at speed 5 the magnitude is 2. The sign of speed is
        // kept: reversing turns the force round, with the same cap.
        double lateralMagnitude = Math.max(Math.min(speed, maxLateralTyreTraction), -maxLateralTyreTraction);
        lateralForce.setMag(lateralMagnitude);
        return lateralForce;        
    }
    
    /**
     * Returns the angle between the direction of movement and the
     * direction the car is driving in, normalised to [-PI, PI].
     */
    private double getSlipAngle(){
        // When reversing, movement is compared with the rear-facing heading, so straight-line
        // reversing gives no slip.
        double slipAngle = directionOfMovement 
                            - ((speed >= 0) ? orientation : orientation + Math.PI);
        
        if(slipAngle > Math.PI){
            slipAngle -= 2 * Math.PI;
        } else if(slipAngle < -Math.PI){
            slipAngle += 2 * Math.PI;
        }
        return slipAngle;
    }
    
    /**
     * The target angular velocity is speed / turningRadius, so speed 5 gives 0.2. The result is
     * the gap from the current value, clamped to +/-0.2.
     */
    private double getAVFromSteering(){
        double angularMomentumFromSteering = 0; 
        if(steering != CENTRE){
            //Max turning circle dictated by turning radius and speed 
            angularMomentumFromSteering = speed / turningRadius;
            //Adjust depending on left or right turn
            angularMomentumFromSteering *= (steering == LEFT) ? -1 : 1;
        }
        //TODO: RC special...slight constant slide...
        double avFromSteering = (angularMomentumFromSteering - angularVelocity);
        avFromSteering = Math.max(-0.2, Math.min(0.2, avFromSteering));
        return avFromSteering; 
    }
    
    private Vector2d getDrivingForce(){
        Vector2d drivingForce; 
        if(thrust != STOP){
            if(thrust == FORWARD){
                drivingForce = new Vector2d( 
                        Math.cos(orientation),
                        Math.sin(orientation)
                    );
                drivingForce.setMag(motorForceForward);
            }
            else{
                drivingForce = new Vector2d( 
                        -Math.cos(orientation),
                        -Math.sin(orientation)                        
                    );                    
                drivingForce.setMag(motorForceBackward);                
            }
        }
        else{
            drivingForce = new Vector2d();
        }
        return drivingForce; 
    }
    
    public Vector2d getPosition() {
        return position;
    }
    
    public Vector2d getVelocity() {
        return velocity;
    }

    public double getOrientation() {
        return orientation;
    }
    
    public void paint(Graphics2D g) {
        g.translate(getPosition().x, getPosition().y);
        g.rotate(getOrientation());
        if (carImage != null) {
          g.drawImage(carImage, -length/2, -width/2, null);
        } else {
          g.setColor(chassisColor);
          g.fillRect(-length/2, -width/2, length, width);
        }
        // The rotation and translation are undone in reverse order so the caller's transform is
        // restored.
        g.rotate(-getOrientation());
        g.translate(-getPosition().x, -getPosition().y);
    }


    public void setPosition(double x, double y) {
        this.position.x = x;
        this.position.y = y;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    @Override
    public SensorModel getSensorModel() {
        return sensorModel;
    }
    
    @Override
    public Vector2d collisionWith(Vehicle vehicle) {
        // Car to car collisions not implemented
        return null;
    }

    @Override
    public Polygon getPolygon() {
        // Car specific collisions not implemented
        return null; 
    }

    @Override
    public void impact(Vector2d position, Vector2d velocity, double mass) {
        // Car to car collisions not implemented
    }

    @Override
    public double getMass() {
        // Car to car collisions not implemented
        return 0;
    }
            
    @Override
    public void drive(int speed, int dir) {
        // Raw codes are stored here and interpreted by getDrivingForce and getAVFromSteering.
        this.thrust = speed;
        this.steering = dir;
    }

    @Override
    public void close() {
      // Doesn't need to do anything
    }
}
