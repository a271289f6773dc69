/*
 * Loads images by file name or URL through the AWT toolkit and converts them to a PixelArray of
 * ARGB ints or to a [x][y] grey byte array. The getImage forms without a Component return once the
 * toolkit hands back an Image, which may still be loading. The forms taking a Component wait on a
 * MediaTracker until loading ends. getPixels(Image) blocks in PixelGrabber until the pixels arrive
 * and returns null on failure or interruption. The byte-array forms pass that null on.
 */
package images;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.net.URL;

import utilities.ElapsedTimer;

public class FileGrabber implements ImageObserver {
   /**
    * Returning true tells the image producer that further updates are still wanted.
    */
   public boolean imageUpdate( Image im, int flags, int x, int y, int w, int h ) {
    System.out.println("Called updateImage: "+im);
    return true;
  }

  static MediaTracker tracker=null;
  static int tracked=0;

 public static PixelArray getPixels( String filename ) {
	  return getPixels(getImage(filename));
  }
  
  public static PixelArray getPixels( URL url ) {
	  return getPixels(getImage(url));
  }
  
  public static byte [][] getByteArray( URL url ) {
	  PixelArray pa=getPixels(url);
	  return pa==null ? null : pa.greyBytes();
  }
  
  /**
   * Null when the file cannot be read, as from getPixels.
   */
  public static byte [][] getByteArray( String filename ) {
	  PixelArray pa=getPixels(filename);
	  return pa==null ? null : pa.greyBytes();
  }

  public static Image getImage( String filename ) {
      ElapsedTimer et=new ElapsedTimer();
	  Image image=Toolkit.getDefaultToolkit().getImage(filename);
	  System.out.println("Image read: "+et);
	  return image;
  }  
  public static Image getImage( String filename, Component c ) {
	  Image image=Toolkit.getDefaultToolkit().getImage(filename);
	  MediaTracker mt=new MediaTracker(c);	
	  mt.addImage(image,0);
	  try {
	  	// On interruption the exception is printed and the image is returned, possibly not fully
	  	// loaded.
	  	mt.waitForID(0);
	  } catch( InterruptedException e ) {
	  	System.out.println(e);
	  }	   
	  return image;
  }
  public static Image getImage( URL url ) {
	  return Toolkit.getDefaultToolkit().getImage(url);
  }
  public static Image getImage( URL url, Component c ) {
	  Image image=getImage(url);
	  MediaTracker mt=new MediaTracker(c);	
	  mt.addImage(image,0);
	  try {
	  	mt.waitForID(0);
	  } catch( InterruptedException e ) {
	  	System.out.println(e);
	  }	   
	  return image;
  }
  public static PixelArray getPixels( Image image ) {
	  // Width and height of -1 grab the whole image, and true forces the default RGB model so the
	  // int[] cast below holds.
	  PixelGrabber grabber=new PixelGrabber( image, 0, 0, -1, -1, true );
	  try {
		  // grabPixels returns false when loading failed or was aborted.
		  if ( !grabber.grabPixels() ) return null;	  
		  int width=grabber.getWidth();
		  int height=grabber.getHeight();
		  int []pixels=(int [])(grabber.getPixels());
		  return new PixelArray(pixels,width,height);
	  } catch( Exception e ) {
		  System.out.println("Grab was interrupted");
		  return null;
	  }	  
  }
}
