/*
 * Three ray sensors read points of an image. Each sensor weights four samples along its ray, plus
 * a bias, by inputFactors and squashes the sum with tanh. The sensors look left, centre and right
 * of heading theta from the point (sx, sy).
 */
package problems.neural;

public class ImageSensorNet {
	double gap = 10;
  double ld = 30, rd= ld, sx = 100, sy = 100, theta=0;
   static double radFac = Math.PI/180;
   
  double[][] image;
  double[] output = new double[3];
  double[] inputFactors = {-3,3,4,5,6};
  double[] leftBuf = new double[inputFactors.length];
  double[] rightBuf = new double[inputFactors.length];
  double[] centreBuf = new double[inputFactors.length];
  
  public ImageSensorNet() {}
  
  public double[] eval() {
  	// The left sensor looks ld degrees below theta, and the right one looks rd above it.
  	output[0]= tanh(sumProd(inputFactors, sensorInput(theta - ld, leftBuf)));
  	output[1]= tanh(sumProd(inputFactors, sensorInput(theta, centreBuf)));
  	output[2]= tanh(sumProd(inputFactors, sensorInput(theta + rd, rightBuf)));
  	return output;
  }
  
  public double[] sensorInput(double theta, double[] buf) {
  	// Slot 0 is a constant bias, so inputFactors[0] (-3) acts as an offset.
  	buf[0] = 1;
  	buf[1]= sampleImage(sx,sy, theta, gap);
  	buf[2]= sampleImage(sx,sy, theta, 2*gap);
  	buf[3]= sampleImage(sx,sy, theta, 3*gap);
  	buf[4]= sampleImage(sx,sy, theta, 4*gap);
  	return buf;
  }
  
  public double sampleImage(double x, double y, double theta, double dist) {
  	// For example, with sx=sy=100, theta=-30 and dist=10, x becomes 108.66 and y becomes 95, which
  	// truncate to image[108][95].
  	double sx = x + dist*cosd( -theta);
  	double sy = y + -dist*sind( -theta);
  	
  	return image[(int)sx][(int)sy];
  	
  }
  
  public double sumProd(double[] x, double[] y) {
  	double tot = 0;
  	for(int i=0; i < x.length; i++)
  		tot +=x[i]*y[i];
  	return tot;
  }
  public void prod(double[] x, double[] y, double[] z) {
  	for(int i=0; i < x.length; i++)
  		z[i] = x[i]*y[i];
  }
  public double tanh(double x) {
  	// This equals tanh(x) and keeps the result in (-1, 1).
  	return 2.0/(1.0+Math.exp(-2.0*x)) - 1.0;
  }
  
  public static double sind(double x) {
  	return Math.sin(x*radFac);
  }
  
  public static double cosd(double x) {
  	return Math.cos(x*radFac);
  }
}
