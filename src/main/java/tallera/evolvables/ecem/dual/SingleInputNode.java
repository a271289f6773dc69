/*
 * Declares SingleInputNode with no fields or methods.
 */
package tallera.evolvables.ecem.dual;

public class SingleInputNode
{
}
