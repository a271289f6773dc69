/*
 * Reads a whole file into one string, turning any read failure into an unchecked exception.
 */
package utilities;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a whole file as text.
 */
public class File2String {
  public static String get( String filename ) {
    try {
      // The bytes are decoded with the platform's default charset.
      return new String( Files.readAllBytes( Paths.get( filename ) ) );
    } catch ( java.io.IOException e ) {
      throw new RuntimeException( e );
    }
  }
}
