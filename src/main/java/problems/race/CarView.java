/*
 * Paints the car world onto a 400×300 panel. It draws a white background and optional red debug
 * points in screen coordinates. Then, after optional rotation and translation that keep the car at
 * the centre, it draws either a loaded track image or the model's track shapes. Last come the car
 * body and sensor rays in the car's own frame. Mouse presses only print the clicked point.
 */
package problems.race;

import games.math.Vector2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class CarView extends JPanel{

	CarModel model;
	
	static final int width = 400;
	static final int height = 300;
	
	static int radius =  5; 	
	
	static Dimension d =new Dimension(width,height);
	
	private boolean rotateView;
	
	private boolean translateView;
	
	private boolean useTrackImage;
	
	BufferedImage trackImage = null;
	
	AimChain aims;
	
	/**
	 * Ray i is drawn at angle sensorAngles[i] with length sensorReaches[i] × 10, so sensorReaches
	 * must be at least as long as sensorAngles.
	 */
	public double[] sensorAngles = new double[0]; //set me if you want but tch tch
	public double[] sensorReaches = new double[0];
	
	public Vector2d nextTarget = new Vector2d(0,0);
	
	private int[][] additionalPointsToVisualise;
	
	public void setRotateView(boolean rotateView) {
		this.rotateView = rotateView;
	}
	
	public void setTranslateView(boolean translateView) {
		this.translateView = translateView;
	}
	
	/**
	 * If reading fails the flag stays false, and the track shapes are drawn instead.
	 */
	public void useTrackImage(String fileName){
		try {
			trackImage = ImageIO.read(new File(fileName));
			useTrackImage = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public CarView(CarModel model, AimChain aims){
		this.model = model;
		this.aims = aims;
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				setAim(e.getX(),e.getY());
			}		
		});
		setFocusable(true);
	}
	
	public void setAim(int x, int y){
		System.out.println("New Aimpoint: "+x+" "+y);
	}
	
	
	public void setAdditionalPointsToVisualise(int[][] aptv){
		additionalPointsToVisualise = aptv;
	}
	
	public void paintComponent(Graphics go){
        // Adding a quarter turn and then rotating by its negative makes the car's heading point
        // straight up on screen.
        double heading = model.getHeading()+Math.PI/2;

		Graphics2D g = (Graphics2D)go;

    	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    	
    	g.setColor(Color.white);
    	
    	
    	g.fillRect(0,0,width,height);

    	
    	// These points are drawn before any transform, so they stay in panel pixels however the
    	// view turns.
    	if(additionalPointsToVisualise != null){
    		g.setColor(Color.red);
    		for(int i=0;i<additionalPointsToVisualise.length;i++){
    			g.fillRect(additionalPointsToVisualise[i][0], additionalPointsToVisualise[i][1], 1, 1);
    		}
    	}
    	
    	if(rotateView)
    		g.rotate(-heading,width/2,height/2);
    	
    	if(translateView)
            g.translate(width/2-model.getPosition().x,height/2-model.getPosition().y);    	
    	
    	g.setColor(Color.yellow);
    	
    	if(aims != null){
    	}
    	
    	if(useTrackImage){
    		g.drawImage(trackImage,0,0,null);
    	}
    	else{
	    	Track track = model.getTrack();
	    	g.setColor(Color.black);
	    	
	    	if(track != null){
	    		Iterator i = model.getTrack().r.iterator();
	    		while(i.hasNext()){
	    		    g.fill((Shape)i.next());
	    		}
	    	}
    	}
    	
        
    	// From here the origin is the car's position and x points along its heading, so the body
    	// is centred on the position and the light rectangle sits just ahead of the centre.
    	g.translate(model.getPosition().x,model.getPosition().y);

        g.rotate(model.getHeading());
        // car body: length 20, width 10
        g.setColor(Color.gray);
        g.fillRect(-CarModel.length/2,-CarModel.width/2,
        		CarModel.length,CarModel.width);
        g.setColor(Color.lightGray);
        g.fillRect(0,-10/2,10/2,20/2);

        for(int i=0;i<sensorAngles.length;i++){
        	g.drawLine(0,0,(int)(Math.cos(sensorAngles[i])*sensorReaches[i]*10),(int)(Math.sin(sensorAngles[i])*sensorReaches[i]*10));
        }
        
	}
	
	public Dimension getPreferredSize(){
		return d;
	}
	
}
