/*
 * Holds a packed-int image with its size, where (x,y) sits at index x+width*y, and reads single
 * pixels or a whole grey map from it.
 */
package images;

import java.awt.Rectangle;

public class PixelArray {
  public int width, height;
  public int []pixels;
  public int [][]image;
  public PixelArray( int []pixels, int width, int height ) {
    this.pixels=pixels;
    this.height=height;
    this.width=width;
    image=null;
  }
  public int r( int x, int y ) {
    try {
      // An index outside the array yields 0.
      return (0xff&(pixels[x+width*y]));
    } catch( Exception e ) {
      return 0;
    }
  }
  public static int r( int p  ) {
      return (0xff&(p));
  }
  public int grey( int x, int y ) {
    try {
      int p=pixels[x+width*y];
      // Averages the three low bytes: 0xFF306090 gives (144+96+48)/3 = 96.
      int tot=(0xff&(p));p=p>>8;
      tot=tot+(0xff&(p));p=p>>8;
      tot=tot+(0xff&(p));
      return tot/3;
    } catch( Exception e ) {
          System.out.println(e);
      return 0;
    }      
  }
  public byte [][] greyBytes() {
    // Grey levels over 127 turn negative as Java bytes, so 200 is stored as -56.
    byte [][] ba=new byte[width][height];
    for( int x=0; x<width; x++ )
      for( int y=0; y<height; y++ ) ba[x][y]=(byte)grey(x,y);
    return ba;
  }
  public Rectangle getRect() {
    return new Rectangle(0,0,width,height);
  }
}
