package tallera.evolvables;

/**
 * An evolvable that can incorporate part of another one.  When mixWith is called,
 * the Mixable should 'incorporate' 'other' by the given amount.  The exact mechanism
 * is dependent on the Mixable.
 */

public interface Mixable {

	/**
	 * Implementations here may ignore the call and leave this object unchanged.
	 */
	public void mixWith(Mixable other,double amount);
}
