/*
 * Runs two fixed two-layer networks, each with two hidden units and one output, where every unit
 * is a weighted sum plus bias passed through a scaled tanh; main prints the first network over a
 * 10 by 10 grid of integer inputs from -5 to 4, then the second at (1,1).
 */
package test;

public class Neural {          
  
  public static void main(String[] args) {
    for(int i=-5; i<5; i++) {
      for(int j=-5; j<5; j++) {
        double val=second(first(new double[]{i,j}));
        // Truncates to two decimals: 0.987 becomes 98, then 0.98.
        System.out.print((int)(val*100)/100.0+"  "); 
      }
    }
    System.out.println();
    System.out.println(second2(first2(new double[]{1,1})));
  }
    
  public static double[] first(double[] in) {
    double[] result=new double[2];
    result[0]+=in[0]*0.5;
    result[0]+=in[1]* 0.3;
    result[0]+=-0.1;
    result[1]+=in[0]*-0.5;
    result[1]+=in[1]*-0.4;
    result[1]+=1;
    // Applies the transfer in place, so the returned array holds the activations.
    transfer(result);
    return result;
  }    
  
  public static double second(double[] in) {
    double result=0;
    result+=in[0]* 1;
    result+=in[1]*-2;
    result+=0.5;
    return transfer(result);
  }   
     
  public static double[] first2(double[] in) {
    double[] result=new double[2];
    result[0]+=in[0]*  1.7;
    result[0]+=in[1]*  2.6;
    result[0]+=0.2;
    result[1]+=in[0]* -0.1;
    result[1]+=in[1]*  0.7;
    result[1]+=1.5;
    transfer(result);
    return result;
  }    
  
  public static double second2(double[] in) {
    double result=0;
    result+=in[0]* 0.5;
    result+=in[1]*-1.2;
    result+=0.3;
    return transfer(result);
  }          
  
  static void transfer(double[] argument) {
    for(int i=0; i<argument.length; i++) {
      argument[i]=transfer(argument[i]);
    }
  }
  public static double transfer(double argument) {    
    // Scales into the open range (-1.144, 1.144), since 1.716 times 2/3 is 1.144.
    return 1.7160*(2.0/3.0*tanh(argument));
  }
  // logistic-based form, equal to the hyperbolic tangent of 2*argument
  static double tanh(double argument) {
    return 2.0*(1.0/(1+Math.exp(-4*argument))-0.5);
  } 
  static double sigmoid(double argument) {
    return 1.0/(1+ Math.exp(-argument));
  }
}
