package ec.neural;

public class IndexedWeightedSum implements Node {

	/** 
	 * Assumes a normalised input. It has an index with each value from
	 * 0 to w.length-1 present, all have different values. 
	 * It sums the appropriately weighted values for the index corresponding
	 * to the weights. e.g.
	 * 
	 * ip= 2   3  4
	 * index = 1   3   2
	 * w =  0.5  0.2   1
	 * 
	 * Because index for weight 0.5 is 1, take 3 and multiply!
	 * Do for other weights, sum, done!
	 */
	double [] ip,w,op;
	int [] index;
	
	@Override
	public void eval() {
		double tot=0;
		// index and w must be at least as long as ip. With ip={2,3,4}, index={1,0,2},
		// w={0.5,0.2,1}: 1.5+0.4+4 = 5.9.
		for(int i=0;i<ip.length;i++){
			tot+=(ip[index[i]]*w[i]);
		}
		op[0]=tot;
	}

	@Override
	public double[] output() {
		return op;
	}

	@Override
	public int nOutputs() {
		return output().length;
	}

}
