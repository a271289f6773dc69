/*
 * Declares an empty NetworkNode class in the dual package, with no fields and no methods.
 */
package tallera.oonn.dual;

public class NetworkNode {

}
