/*
 * Reads an image file's bytes, decodes them through ImageDecoder into a grey array indexed by x
 * then y, prints its two dimensions and shows it in a window; the readImageBytes helpers do the
 * same decode without scaling.
 */
package problems.wordrec;

import images.Array2dComponent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import utilities.CloseableFrame;

public class ImageDecoderTest { 
  
  public static void main(String[] args) throws Exception {
    String path="icdar/datasets/sample/char/1/74.jpg";
    byte[] encoded=readBytes(path);
    // Scaling to 20 by 20 makes the grey array 20 by 20, so a good decode prints 20 : 20.
    ImageDecoder id=new ImageDecoder(20,20);
  
    byte[][] grey=id.getGreyBytes(encoded);
    System.out.println(grey.length+" : "+grey[0].length);
    Array2dComponent a=new Array2dComponent(grey);
    new CloseableFrame(a, "Decoder", true);
  }
  
  public static byte[] readBytes(String path) throws Exception {
    File f=new File(path);
    return readBytes(f);
  }
  
  public static byte[] readBytes(File f) throws Exception {
    // The buffer is sized from the file length, so the whole file is expected in one read.
    byte[] ba=new byte[(int)f.length()];
    BufferedInputStream bis=new BufferedInputStream(new FileInputStream(f));
    try {
      bis.read(ba);
    } finally {
      bis.close();
    }

    return ba;    
  }
  
  public static byte[][] readImageBytes(String path) throws Exception { 
    File f=new File(path);
    return readImageBytes(f);  
  }
  public static byte[][] readImageBytes(File f) throws Exception { 
    ImageDecoder id=new ImageDecoder();
    return id.getGreyBytes(readBytes(f));
  }
}
