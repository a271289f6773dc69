/*
 * Builds a 3-4-2 MLPBasic and a 3-4-2 RBFBasic and saves each to XML with wox.
 */
package ec.neural;

import wox.serial.Easy;

public class MLPTest {

	public static void main (String[] args) throws Exception {

		int [] l = {3,4,2};

		Node mlp = new MLPBasic(l);

		Easy.save(mlp, "mlpBasic.xml");

		Node rbf = new RBFBasic(3,4,2);
		
		Easy.save( rbf, "rbfBasic.xml");
	
	}
	
}
