package problems.neural;

// returns the hyperbolic tangent of its single input
public class Tanh extends SingleInputNode {
  public double eval(double[] net) {
    // The logistic form gives tanh; for example, an input of 0 gives 0.
    double x = net[ip];
    return 2.0 / (1.0 + Math.exp(-2 * x)) - 1;
  }
}
