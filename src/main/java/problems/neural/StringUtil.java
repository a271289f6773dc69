package problems.neural;

import java.util.StringTokenizer;

/**
 * Converts between int arrays and the space-separated text of the network format.
 */
public class StringUtil {
  /** Every remaining token as an int; an empty array when none is left. */
  public static int[] getIntArray(StringTokenizer st) {
    // Counts only the tokens still left. A token that is not an int throws NumberFormatException.
    int[] values = new int[st.countTokens()];
    for (int i = 0; i < values.length; i++)
      values[i] = Integer.parseInt(st.nextToken());
    return values;
  }

  /** The ints separated by single spaces. */
  public static String getString(int[] values) {
    // There is no trailing space: {1, 2} gives "1 2", and an empty array gives "".
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < values.length; i++) {
      if (i > 0) sb.append(" ");
      sb.append(values[i]);
    }
    return sb.toString();
  }
}
