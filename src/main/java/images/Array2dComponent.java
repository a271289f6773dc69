/*
 * An AWT canvas showing a width by height image, drawn mag times larger. Byte or int input becomes
 * an ARGB int array backing a MemoryImageSource set to animated. Later changes reach the screen
 * through newPixels, then paint or redraw. A 2D byte input is indexed [x][y] and holds unsigned
 * grey levels. A flat byte input holds signed values shifted up by 128. An int array is used as
 * given.
 */
package images;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import utilities.ElapsedTimer;

public class Array2dComponent extends Canvas {
	   private Image memImage;
	   private int[] pixels;
	   private byte []bytes;
	   private int width;
	   private int height;
	   Graphics gstore;
	   MemoryImageSource mis;
	   int mag;
	   static int DEFAULT_MAG=1;
	   public Array2dComponent( byte [][] b ) {
		   this(b,DEFAULT_MAG);
	   }
	   public Array2dComponent( byte [][] b, int mag ) {
	   	this.mag=mag;
	   	setBytes(b);
	   }
	    public Array2dComponent( byte[] b, int width, int height ) {
	    	this(b,width,height,DEFAULT_MAG);
	    }
	    public Array2dComponent( byte [] b, int width, int height, int mag ) {
	       this.mag=mag;
	       this.width=width;
	       this.height=height;
	       // Sizing pixels here lets setBytes reuse it instead of allocating.
	       pixels=new int[b.length];
	       setBytes(b);
		   gstore=null;
	    }
	    public Array2dComponent( int [] pixels, int width, int height, int mag ) {
	    	this.mag=mag;
	    	this.width=width;
	    	this.height=height;
	    	// The caller's array becomes the backing store, so the caller's later writes show once
	    	// the image source is given new pixels.
	    	setPixels( pixels ); 
			gstore=null;
	    }
	    public Array2dComponent( int width, int height, int mag ) {
	      this(new byte[width*height],width,height,mag);
	    }
	    public Array2dComponent( int width, int height ) {
	      this(width,height,DEFAULT_MAG);
	    }
	    public void setPixels( int [] pixels ) {
	     this.pixels=pixels;
	     setImage();
	    }
	    
	    public void setBytes( byte [][] b ) {
	    	// Width comes from the first dimension and height from b[0], so b needs at least one
	    	// column.
	    	width=b.length;height=b[0].length;
		    bytes=new byte[width*height];
		    pixels=new int[width*height];
	        for( int i=0; i<pixels.length; i++ ) {
		      // Row-major index: i%width is x and i/width is y. Bytes are grey levels 0..255, as
		      // greyBytes makes them.
		      bytes[i]=b[i%width][i/width];
		      int x=0xff&bytes[i];
		      // -(1<<24) is 0xFF000000, a full alpha byte; grey 0x80 gives 0xFF808080.
		      pixels[i]=-(1<<24)+x+(x<<8)+(x<<16); // opaque grey
	        }	    	
	        setImage();
	    }
	    public byte [][] getByteArray() {
	    	// Rebuilds a [x][y] byte array from the current pixels through RectangleGrabber.
	    	return RectangleGrabber.getBytes(pixels,width,height);
	    }
	    public void setBytes( byte [] b ) {
	      System.out.println("Setting bytes: "+b[0]);
	      bytes=b;
	      // The pixel array is reused when lengths match, so the image source keeps its array.
	      if( pixels==null || b.length != pixels.length ) pixels=new int[b.length];
	        for( int i=0; i<b.length; i++ ) {
		      // Shifts signed bytes to 0..255: -128 gives black and 127 gives white.
		      int x=b[i]+128; 
		      pixels[i]=-(1<<24)+x+(x<<8)+(x<<16); // opaque grey
	        }
	      setImage();
	    }
	    private void setImage() {
	      // The source is built only once; later updates hand it the current pixels array, which
	      // may have been replaced since.
	      if( mis==null || memImage==null ) {
            // Offset 0 and scan width equal to width read pixels as rows laid end to end.
            mis=new MemoryImageSource( width, height, pixels, 0, width );
	        mis.setAnimated( true );
	        memImage=createImage(mis);	        
	      } else mis.newPixels( pixels, ColorModel.getRGBdefault(), 0, width );
	    }
	    public Image getImage() {
	      if( memImage==null ) setImage();
	      return memImage;
	    }
	    public byte[] getBytes() { return bytes; }
	    public int[] getPixels() { return pixels; }

	    public void paint( Graphics g ) { 
	    	if( memImage!=null )       
	    		g.drawImage( memImage, 0, 0, width*mag, height*mag, null );
	    }
	    /**
	     * Calling paint directly skips the default background clear that update does first.
	     */
	    public void update( Graphics g ) {
	    	paint(g);
	    }
	    public void redraw() {
				// The Graphics from getGraphics is cached; before the canvas is displayable it is
				// null, and nothing is drawn.
				if( gstore==null ) gstore=getGraphics();
				if( memImage!=null && gstore!=null )
				  gstore.drawImage(memImage,0,0,width*mag,height*mag,null);
	      }	    
	    public Dimension getPreferredSize() {
	      // Reports the magnified size so layouts allot room for the scaled image.
	      return new Dimension( width*mag, height*mag );
	    }
	    public static void main( String [] args ) {
	        System.out.println(-1);
	        byte bt=-1;
	        // Prints 254, since the byte -1 adds as a signed value.
	        System.out.println(255+bt);
	        int w=100,h=50;
	        String file="C:/data/images/blue.jpg";
	        ElapsedTimer et=new ElapsedTimer();
	        PixelArray pa=FileGrabber.getPixels(file);
	        System.out.println(et);et.reset();
	        pa.greyBytes();
	        System.out.println(et);
	        Array2dComponent ac=new Array2dComponent(pa.pixels,pa.width,pa.height, 1);
	        new Array2dTestFrame( ac );
	    }
	}
