/*
 * Class holding only a package-visible double array, with no methods.
 */
package ec.neural;

public class MeanSquareDiff {

	double [] x;
	
}
