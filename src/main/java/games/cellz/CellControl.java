package games.cellz;

import games.math.Vector2d;

import java.util.Collection;

/** The CellControl interface, for determining the actions of a cell. */
public interface CellControl{
    /**
     * Called once per update for each cell. The cell divides the returned force by its mass and
     * pays for it with mass.
     */
    public Vector2d getForce(CellModel me, Collection particles);
    /**
     * Returning true makes the cell give half its mass to a new child.
     */
    public boolean split(CellModel me);
}
