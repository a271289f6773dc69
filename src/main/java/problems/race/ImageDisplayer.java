/*
 * A panel that draws its public image at the top-left on each paint, and draws nothing while it is
 * null.
 */
package problems.race;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class ImageDisplayer extends JPanel{
	
	public Image image;

	public void paintComponent(Graphics go){
		Graphics2D g = (Graphics2D)go;
    	if(image != null)
    		g.drawImage(image,0,0,null);

        
	}
	
	
	
}
