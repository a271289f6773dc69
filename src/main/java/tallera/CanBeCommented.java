/*
 * Interface for objects whose comment text can be read and added to.
 */
package tallera;

public interface CanBeCommented {

	public abstract String getComments();
	
	public abstract void addComment(String comments);
	
}
