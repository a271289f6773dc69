package tallera;

import java.io.Serializable;

/** Evolvable is an interface for all objects that can be mutated and copied.
	* 
	* @see tallera.Task
	*/
public interface Evolvable extends Serializable {
	/** Makes one or several random changes to this object */
	public void mutate();
	/** Creates a copy of this evolvable */
	public Evolvable copy();
}
