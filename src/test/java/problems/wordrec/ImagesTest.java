/*
 * Tests the image helpers used for word recognition: ImageDecoder turns JPEG bytes into a fixed
 * grid of grey bytes, RectangleGrabber averages colour channels into grey, Array2dComponent turns
 * grey bytes into opaque pixels and back and shows pixels set later, and FileGrabber handles a
 * missing file.
 */
package problems.wordrec;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import images.Array2dComponent;
import images.FileGrabber;
import images.RectangleGrabber;

public class ImagesTest {
  @Test
  public void aJpegDecodesToTwentyByTwentyGreyLevels() throws Exception {
    BufferedImage image = new BufferedImage( 60, 40, BufferedImage.TYPE_INT_RGB );
    // The left half is white and the right half black, so after scaling down to 20 columns the
    // first columns should be light and the last ones dark.
    for ( int x = 0; x < 60; x++ )
      for ( int y = 0; y < 40; y++ )
        image.setRGB( x, y, x < 30 ? 0xffffff : 0 );
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write( image, "jpg", jpeg );
    byte[][] grey = new ImageDecoder( 20, 20 ).getGreyBytes( jpeg.toByteArray() );
    assertEquals( 20, grey.length );
    assertEquals( 20, grey[ 0 ].length );
    // Java bytes are signed, so & 0xff recovers 0 to 255 before comparing. The first index is x:
    // column 2 lies in the white half and column 17 in the black half.
    assertTrue( ( grey[ 2 ][ 10 ] & 0xff ) > 200 );
    assertTrue( ( grey[ 17 ][ 10 ] & 0xff ) < 50 );
  }

  @Test
  public void greyLevelsAverageTheColours() {
    // The expected grey is the plain mean of red, green and blue, ignoring alpha: pure blue gives
    // 255 / 3 = 85, white gives 255, and 0x303030 stays 0x30.
    int[] pixels = { 0xff0000ff, 0xffffffff, 0xff303030, 0xff000000 };
    byte[][] grey = RectangleGrabber.getBytes( pixels, 2, 2 );
    assertEquals( 85, grey[ 0 ][ 0 ] & 0xff );
    assertEquals( 255, grey[ 1 ][ 0 ] & 0xff );
    assertEquals( 0x30, grey[ 0 ][ 1 ] & 0xff );
  }

  @Test
  public void greyLevelsShowAsOpaqueGreyAndComeBack() {
    byte[][] grey = { { (byte) 200, 0 }, { 7, (byte) 255 } };
    Array2dComponent component = new Array2dComponent( grey );
    // The byte array is indexed [x][y] while pixels run row by row, so grey[1][0] = 7 comes
    // second. Each grey g becomes 0xff followed by g three times, so 200 = 0xc8 gives 0xffc8c8c8.
    assertArrayEquals( new int[] { 0xffc8c8c8, 0xff070707, 0xff000000, 0xffffffff },
        component.getPixels() );
    // getBytes flattens the grid in the same row-by-row order as getPixels.
    assertArrayEquals( new byte[] { (byte) 200, 7, 0, (byte) 255 }, component.getBytes() );
    assertArrayEquals( grey[ 0 ], component.getByteArray()[ 0 ] );
    component.redraw(); // not displayable yet: nothing to draw on
  }

  @Test
  public void theImageShowsPixelsSetLater() throws Exception {
    Array2dComponent component = new Array2dComponent( new int[] { 0xff000000, 0xff000000 }, 2, 1, 1 );
    // The shown image must reflect pixels replaced after construction, not only the initial black
    // ones.
    component.setPixels( new int[] { 0xff112233, 0xff445566 } );
    int[] shown = new int[ 2 ];
    // PixelGrabber copies the image's pixels into shown and waits at most 5000 ms; it returns
    // false on timeout or error.
    assertTrue( new PixelGrabber( component.getImage(), 0, 0, 2, 1, shown, 0, 2 ).grabPixels( 5000 ) );
    assertArrayEquals( new int[] { 0xff112233, 0xff445566 }, shown );
  }

  @Test
  public void aMissingImageFileGivesNoBytes() {
    // A missing file must give null instead of throwing.
    assertNull( FileGrabber.getByteArray( "no/such/image.jpg" ) );
  }
}
