package problems.wordrec;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

/**
 * Utility class, a component which can decode
 * a byte array into a image, or if wanted
 * into a grayscale array.
 */
public class ImageDecoder extends Component {

  /**
   * Both stay -1 unless the two-argument constructor sets them, and getImage scales only when both
   * differ from -1.
   */
  int w=-1; int h=-1; // scale image

  public ImageDecoder() {
  }

  /** Create a decoder which scales all images to
   * the given width and height.
   */
  public ImageDecoder(int w, int h) {
    this.w=w; this.h=h;
  }


  /** Read an array of encoded image bytes, and
    * return it as a greyscale image of bytes (0-255)
    */
  public byte[][] getGreyBytes(byte[] encodedBytes) {
    Image image = getImage(encodedBytes);
    return getGrey(image);
  }

  /** Create an image from the encoded bytes*/
  public Image getImage(byte[] encodedBytes) {
    Toolkit t = Toolkit.getDefaultToolkit();
    Image image = t.createImage(encodedBytes);
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(image,0);
    try{
      // The decode is asynchronous, so scaling or grabbing before the load finishes would see an
      // incomplete image.
      mt.waitForID(0); // wait for it to load.
    } catch (InterruptedException e) {
      System.out.println(e);
    }
    if(w!=-1&&h!=-1) {
       image=image.getScaledInstance(w,h,Image.SCALE_SMOOTH);    
    } 
    return image;
  }
  
  /**Return a grayscale array based on the grey method*/
  public byte[][] getGrey(Image image) {
    return getGrey(image, w, h);
  }

  /**Return a grey scale array of the image.*/
  public static byte[][] getGrey(Image image, int w, int h) {
    // With w and h of -1 the grabber takes the image's own size, so an unscaled decoder still
    // grabs the whole image.
    PixelGrabber grabber =
           new PixelGrabber(image, 0, 0, w, h, true);
    try {
     if(grabber.grabPixels()) {
        final int width = grabber.getWidth();
        final int height = grabber.getHeight();
        int pixels[] = (int[]) grabber.getPixels();
        byte[][] ba=new byte[width][height];
        for(int i=0; i<pixels.length; i++) {
           // Pixels arrive row by row, so index i maps to column i%width and row i/width; for
           // example with width 20, i=45 gives ba[5][2].
           ba[i%width][i/width]=grey(pixels[i]);
        }
        return ba;
     }
    } catch(Exception e) { System.out.println("Grab was interrupted"); }
    // Null is returned when the grab fails or throws, so callers that index the result will fail
    // on a bad image.
    return null;
  }

  /**Simple method to find grey level of a color value*/
  public static byte grey(int p) {
     int tot=0;
     int r = 0xff & p;
     tot+=r;
     p = p>>8;
     int g = 0xff & p;
     tot+=g;
     p = p>>8;
     int b = 0xff & p;
     tot+=b;
     // The average of three 0-255 values stays in 0-255, but casting to byte makes values above
     // 127 negative, for example 200 becomes -56.
     return (byte)(tot/3); //find average value of the three colors as a byte.
  }


}
