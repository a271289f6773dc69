package problems.race2;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Graphics;

/**
  * Two dimensional coordinate chain. Only one waypoint is generated and public.
  * Only when a waypoint is reached, a new waypoint is generated randomly
  * on the fly.
  *
  * A new waypoint is placed at a random angle 200 pixels from the car;
  * it counts as reached once the car is within 50 pixels of it.
  *
  */

public class RandomizedWaypointChain implements WaypointChain{

    /**
     * Each new waypoint is placed exactly this far from the car, at a random angle.
     */
    private final int generationRadius = 200;
    private final int absoluteProximityRadius = 50;
    private Waypoint nextWaypoint;
    private int traversedWaypoints = 0;
    private Vector2d tempVector = new Vector2d();
    
    @Override
    public void start(Vector2d position) {
        traversedWaypoints = 0;
        nextWaypoint = generateNewWaypoint(position);
    }

    @Override 
    public void update(Vector2d position) {
        // start must have run first so that nextWaypoint is set.
        double distanceToNext = calculateDistance(position, nextWaypoint());
        if(distanceToNext < absoluteProximityRadius){
            traversedWaypoints ++;
            nextWaypoint = generateNewWaypoint(position);
        }
    }

    @Override
    public Waypoint nextWaypoint() {
        return nextWaypoint; //next 
    }

    @Override
    public double progress() {
        // Counts whole waypoints only, with no partial progress towards the next one.
        return traversedWaypoints;
    }

    @Override
    public void paint(Graphics g) {
        int radius = 10;
        g.setColor(Color.YELLOW);
        g.fillOval(nextWaypoint.x - radius, nextWaypoint.y - radius, 2 * radius, 2 * radius);
    }
    
    private Waypoint generateNewWaypoint(Vector2d position){
        Waypoint wp; 
        // Retries random angles until the point falls inside x 10..390 and y 10..290, which is 10
        // pixels inside a 400 by 300 area.
        do{
            //choose random angle
            double angle = Math.random() * 2 * Math.PI;

            //choose random x, y at angle on circle via cosine, sine 
            int x = (int) (position.x + (Math.cos(angle) * generationRadius));
            int y = (int) (position.y + (Math.sin(angle) * generationRadius));

            wp = new Waypoint(x,y);

            //Ok for margins 
            if(wp.x < 10 || wp.x > 390){
                continue; 
            }
            if(wp.y < 10 || wp.y > 290){
                continue; 
            }
            
            //It's fine!
            break;
            
        } while(true);
        return wp;
    }
    
    public double calculateDistance(Vector2d position, Waypoint wp){
        tempVector.set(wp.x, wp.y);
        return position.dist(tempVector);
    }
    
}
