/*
 * Reads ground-truth car positions from an XML frame list and decodes the matching frame images;
 * it can also show one image with a marked point. readImages walks the FRAME elements in document
 * order. For each it prints the frame number with the first car's X and Y data, then decodes the
 * image whose name is built from that number.
 */
package problems.race;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

import problems.wordrec.ImageDecoder;
import problems.wordrec.ImageDecoderTest;

import utilities.CloseableFrame;

public class FredReader {

	static String xmlfile = "/apps/FredTracker/DATASETS/FRAMESET3/groundTruth.xml";
	static String imagePath = "/apps/FredTracker/FRAMESETS/FRAMESET3/";
	static String xpathFrame = "//FRAME";
	static String imagePrefix = "frame";
	
	static int w = 320, h = 240;
	

	static class CarFrame {
		int x, y;
		String image;
	}
	

	public static void main(String[] args)throws Exception {
		
		
	}
	
	public static ArrayList readImages(int limit)throws Exception {
		ArrayList images = new ArrayList();
		
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(xmlfile);
		
		XPath xp = XPath.newInstance(xpathFrame);
		
		List selected = xp.selectNodes(doc);
		
		int count = 0;
		// The post-increment is tested only after hasNext, so min(limit, frames) elements are
		// read, and a limit of 0 or less reads none.
		for(Iterator i = selected.iterator();i.hasNext() && count++<limit;){
			Element el = (Element)i.next();
			System.out.println(el);
			String frame = el.getAttribute("FRAME_NO").getValue();
			
			// Each FRAME must hold CAR_LOCS/CAR0 with X_LOC and Y_LOC children that carry a DATA
			// attribute. If one is missing, the null from JDOM causes a NullPointerException, and
			// non-integer data throws NumberFormatException.
			Element car = el.getChild("CAR_LOCS").getChild("CAR0");
				String xs = car.getChild("X_LOC").getAttribute("DATA").getValue();
				String ys = car.getChild("Y_LOC").getAttribute("DATA").getValue();
			System.out.println(frame+" : "+xs+" : "+ys);
			Integer.parseInt(xs);
			Integer.parseInt(ys);
			
			// Frame number 12 gives imagePath followed by frame12.jpg.
			readImagePixels(imagePath+imagePrefix+frame+".jpg");
		}
		return images;
	}
	
	private static int[] readImagePixels(String path)throws Exception{
		byte[] encoded = ImageDecoderTest.readBytes(path);
		ImageDecoder id = new ImageDecoder();
		id.getImage(encoded);
		
		return null;
	}
	
	public static void viewImage(String path, int x, int y)throws Exception{
		byte[]encoded = ImageDecoderTest.readBytes(path);
		ImageDecoder id = new ImageDecoder();
		Image image = id.getImage(encoded);
	
		ImagePane ip = new ImagePane(image,x,y);
	
		String label = x+" : "+y;
	
		new CloseableFrame(ip,label,false).center();
	}
	
	static class ImagePane extends JComponent{
		Image image;
		int x, y;
		
		/**
		 * The dot is centred on (x, y): its bounding box starts at x-5, y-5 and is 10 pixels wide.
		 */
		static int r = 5;
		
		public ImagePane(Image image, int x, int y){
			this.image = image;
			this.x = x;
			this.y = y;
		}
		
		public void paintComponent(Graphics g){
			g.drawImage(image,0,0,null);
			g.setColor(Color.red);
			g.fillOval(x-r,y-r,2*r,2*r);
		}
		
		public Dimension getPreferredSize(){
			// getWidth and getHeight return -1 while the image's size is still unknown.
			return new Dimension(image.getWidth(this),image.getHeight(this));
		}
		
	}
	
}
