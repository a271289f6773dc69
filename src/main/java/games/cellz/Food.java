/*
 * A red particle with mass r*r, so radius 10 gives 100.
 */
package games.cellz;

import java.awt.Color;

public class Food extends Particle{
    public Food(int x, int y, int r){
	super(x, y);
	color = Color.red;
	addMass(r*r);
    }
}
