package utilities;

import java.io.FileWriter;

/**
 * Plain text file helpers.
 */
public class FileHandling {
  /** Empties the file, creating it when missing. */
  public static void clearFile( String filename ) {
    write( filename, "", false );
  }

  /** Appends one line to the file. */
  public static void writeLine( String filename, String line ) {
    // The line ends in "\n" on every platform.
    write( filename, line + "\n", true );
  }

  private static void write( String filename, String text, boolean append ) {
    try {
      // Each call opens and closes the file, so every line is written out at once.
      FileWriter writer = new FileWriter( filename, append );
      writer.write( text );
      writer.close();
    } catch ( java.io.IOException e ) {
      throw new RuntimeException( e );
    }
  }
}
