package games.cellz;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The dish and all the particles in it: cells and food. */
public class DishModel{
    public int width, height;
    /** Read by the view while the dish thread steps the model, so it
	is a list that can be iterated while it changes. */
    public Collection particles = new CopyOnWriteArrayList();
    /** Particles added during a step, which join after it. */
    private List added = new ArrayList();
    /**
     * While true, add() parks new particles in added, so they take no part in the step that is
     * running.
     */
    private boolean stepping = false;
    Random random;

    public DishModel(int width, int height, Random random){
	this.width = width;
	this.height = height;
	this.random = random;
    }

    /** A cell of the default mass at a random place. */
    public void addRandomCell(CellControl control){
	// nextInt throws unless width and height are positive.
	add(new CellModel(random.nextInt(width), random.nextInt(height), control));
    }

    public void addRandomFood(int n){
	for(int i=0; i<n; i++)
	    addRandomFood();
    }

    public void addRandomFood(){
	add(new Food(random.nextInt(width), random.nextInt(height), Settings.foodSize));
    }

    /**
     * Synchronized together with the flag changes in updateModel, so a particle added from another
     * thread goes into added before it is flushed, or straight into particles.
     */
    public synchronized void add(Particle p){
	if (stepping)
	    added.add(p);
	else
	    particles.add(p);
    }

    /** One step: each valid cell updates; eaten particles are removed
	and the ones added during the step join. */
    public void updateModel(){
	synchronized(this){
	    stepping = true;
	}
	Iterator i = particles.iterator();
	while(i.hasNext()){
	    Particle p = (Particle)i.next();
	    // A cell eaten earlier in this step is already invalid and is skipped.
	    if (p.valid && p instanceof CellModel)
		((CellModel)p).updateState(particles, this);
	}
	List eaten = new ArrayList();
	i = particles.iterator();
	while(i.hasNext()){
	    Particle p = (Particle)i.next();
	    if (!p.valid) eaten.add(p);
	}
	// Removal waits until every cell has updated, so a particle eaten mid-step stays listed but
	// invalid until here.
	particles.removeAll(eaten);
	synchronized(this){
	    particles.addAll(added);
	    added.clear();
	    stepping = false;
	}
    }

    /** The total mass of the valid cells. */
    public double cellMass(){
	double total = 0;
	Iterator i = particles.iterator();
	while(i.hasNext()){
	    Particle p = (Particle)i.next();
	    if (p.valid && p instanceof CellModel)
		total += p.mass;
	}
	return total;
    }
}
