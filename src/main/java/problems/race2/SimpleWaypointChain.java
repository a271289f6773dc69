/*
 * Tracks a car around a fixed loop of waypoints from a factory, moving on once the car comes
 * within 50 units of the next one. start must run first: it picks the nearest waypoint as current
 * and fills currentWp, nextWp and lastPosition, which update, nextWaypoint and progress read.
 * Progress adds whole waypoints passed, as a fraction of the loop, to a partial term for closeness
 * to the next one.
 */
package problems.race2;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
  * Two dimensional coordinate chain that cycles through the waypoints
  * supplied by a factory. Only the next waypoint is public.
  *
  * A waypoint counts as reached once the car is within the absolute
  * proximity radius of 50 of it.
  *
  */

public class SimpleWaypointChain implements WaypointChain{

    /**
     * When true, update advances only inside absoluteProximityRadius; otherwise it advances as
     * soon as the next waypoint is nearer than the current one.
     */
    private final boolean useAbsoluteProximity = true;
    private final boolean approximateContinuousProgress = true;

    private final int absoluteProximityRadius = 50;

    private final WaypointFactory factory;
    private final int numberOfWaypoints;
    
    private int current;
    private Waypoint currentWp;
    private int next;
    private Waypoint nextWp;
    
    private Vector2d tempVector = new Vector2d();
    
    private int traversedWaypoints = 0;
    
    Vector2d lastPosition;
        
    public SimpleWaypointChain (WaypointFactory factory){
        this.factory = factory; 
        numberOfWaypoints = factory.numberOfWaypoints();
    }
    
    //Set the cars location to the closest point 
    public void start(Vector2d position){
        lastPosition = position;
        double closestDistance = Double.POSITIVE_INFINITY;
        // Linear scan for the nearest waypoint; the strict comparison keeps the lowest index when
        // two are equally near.
        int best = 0;
        
        for(int i = 0; i < numberOfWaypoints; i ++){
            Waypoint wp = factory.waypoint(i);
            double thisDistance = factory.calculateDistance(position, wp);
            if(thisDistance < closestDistance){
                best = i;
                closestDistance = thisDistance;
            }
        }
        
        setCurrent(best);
        traversedWaypoints = 0;
    }

    public void update(Vector2d position) {
        lastPosition = position;
        double distanceToCurrent = factory.calculateDistance(position, currentWp);
        double distanceToNext = factory.calculateDistance(position, nextWp);
        
        if(!useAbsoluteProximity){        
            //else if the distance to current is longer than between c & n then set to next
            if(distanceToNext < distanceToCurrent){
                 setCurrent(next);
                 traversedWaypoints ++;
            }
        }
        else {
            // Only the next waypoint is tested, so waypoints must be passed in order; skipping one
            // leaves the chain waiting for it.
            if(distanceToNext < absoluteProximityRadius){
                setCurrent(next);
                traversedWaypoints ++;
            }
        }

    }
    
    private void setCurrent(int current){
        this.current = current; 
        currentWp = factory.waypoint(current);
        // Wraps to close the loop: with 5 waypoints, current 4 gives next 0.
        next = (current + 1) % numberOfWaypoints; 
        nextWp = factory.waypoint(next);
    }

    public Waypoint nextWaypoint(){
        return nextWp; //next 
    }
    
    private double progressTowardsNextWaypoint(int currentPoint, Vector2d currentPosition){
        double distanceToNext = factory.calculateDistance(currentPosition, nextWp);
        double pointToPoint = factory.getDistanceToNextWaypoint(currentPoint);
        // With 4 waypoints, a factory distance of 100 and the car 50 away, this gives (0.5 - 0.25)
        // / 4 = 0.0625; it peaks at 0.5 / 4 on the waypoint and goes negative beyond twice that
        // distance.
        return ((0.5 - distanceToNext / pointToPoint/2)) / numberOfWaypoints;
    }
    
    public double progress() {
        return ( (double) traversedWaypoints / numberOfWaypoints) + progressTowardsNextWaypoint(current, lastPosition);
    }
    
    public void paint(Graphics g){
        int radius = 10;
        for(int i = 0; i < numberOfWaypoints; i ++){
            Waypoint wp = factory.waypoint(i);
            if(i == current){
                g.setColor(Color.ORANGE);
            }else{
                g.setColor(Color.YELLOW);
            }
            g.fillOval(wp.x - radius,wp.y - radius, 2 * radius, 2 * radius);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font("Verdana", Font.PLAIN, 15));
            g.drawString(""+i, wp.x, wp.y);
        }
    }
    
}
