/*
 * Implemented by tasks that adjust an evolvable handed to them.
 */
package tallera.tasks;

import tallera.Evolvable;

public interface WantsToInitialiseEvolvable {

	public void initialiseEvolvable(Evolvable evolvable);

}
