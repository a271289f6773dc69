/*
 * Static helpers over plain double arrays: parse a matrix from whitespace-separated text, multiply
 * a matrix by a vector, copy rows, print, and take the min or max of a vector. None of them keep
 * state, and each writes only into arrays the caller passes in and sizes.
 */
package vecmat;

import java.util.StringTokenizer;

/** Small helpers for vectors and matrices held as double arrays. */
public class VecMat {
  /** Reads rows by cols numbers from the text, row by row. */
  public static double[][] readMat(String text, int rows, int cols) {
    // Tokens are read in order across line breaks, so "1 2\n3 4" with rows 2 and cols 2 gives
    // [[1,2],[3,4]]. Too few tokens throws NoSuchElementException and a non-number throws
    // NumberFormatException.
    StringTokenizer st = new StringTokenizer(text);
    double[][] m = new double[rows][cols];
    for (int i = 0; i < rows; i++)
      for (int j = 0; j < cols; j++)
        m[i][j] = Double.parseDouble(st.nextToken());
    return m;
  }

  /** y = m x */
  public static void prod(double[][] m, double[] x, double[] y) {
    // y needs at least m.length entries and each row at least x.length; only the first x.length
    // columns of m are used.
    for (int i = 0; i < m.length; i++) {
      // Reset first because y belongs to the caller and may still hold values from an earlier
      // call.
      y[i] = 0;
      for (int j = 0; j < x.length; j++)
        y[i] += m[i][j] * x[j];
    }
  }

  /**
   * to must already have as many rows as from, each at least as long as the matching row; values
   * are copied, so the rows are not shared.
   */
  public static void copy(double[][] from, double[][] to) {
    for (int i = 0; i < from.length; i++)
      System.arraycopy(from[i], 0, to[i], 0, from[i].length);
  }

  public static void print(double[][] m) {
    for (int i = 0; i < m.length; i++) {
      for (int j = 0; j < m[i].length; j++)
        System.out.print(m[i][j] + " ");
      System.out.println();
    }
  }

  public static double min(double[] x) {
    // An empty array returns POSITIVE_INFINITY; Math.min passes NaN through, so one NaN entry
    // makes the result NaN.
    double min = Double.POSITIVE_INFINITY;
    for (int i = 0; i < x.length; i++)
      min = Math.min(min, x[i]);
    return min;
  }

  public static double max(double[] x) {
    // Mirrors min: an empty array gives NEGATIVE_INFINITY and a NaN entry gives NaN.
    double max = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < x.length; i++)
      max = Math.max(max, x[i]);
    return max;
  }
}
