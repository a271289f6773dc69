package problems.race2;

import java.awt.Graphics2D;

/**
  * The next step in generalising race: appart from 
  * adjusting the drawing process, the purpose of the 
  * track class is to manage the WaypointChains
  */

public interface Track {
    //These are constants used for constructing 2D vectors in coordinate (image) space
    int X = 0;
    /**
     * Index into two-entry coordinate arrays such as getDimensions: X is the first entry and Y the
     * second.
     */
    int Y = 1;

    //Add a vehicle to the race 
    WaypointChain addVehicle(Vehicle v);
    
    //Paints the track to the given graphics buffer
    void paint(Graphics2D g);
    
    //Returns the track dimensions as integer array...
    int[] getDimensions();
    
    void reset();
}
