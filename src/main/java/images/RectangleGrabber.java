package images;

/**
 * Turns pixel buffers into grey levels.
 */
public class RectangleGrabber {
  /** The grey level of each pixel of a width by height buffer, indexed [x][y]. */
  public static byte[][] getBytes( int[] pixels, int width, int height ) {
    // Builds a new PixelArray on each call.
    return new PixelArray( pixels, width, height ).greyBytes();
  }
}
