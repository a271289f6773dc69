/*
 * Builds a fixed track as a ShapeTrack of eight wall rectangles plus origin settings. Every size
 * comes from the static fields, so changing one moves the walls derived from it.
 */
package problems.race;

import java.awt.Rectangle;

public class CanberraTrack {

	static int xOff = 10; // left top corner
	static int yOff = 10; // left top corner 
	static int thick = 10; // thickness of track in pixels
	static int insetX = 80;
	static int insetY = 90;
	static int trackWidth = 300;
	static int trackHeight = 220;
	/**
	 * With the values above, islandWidth is 140, midX is 160 and islandBot is 180.
	 */
	static int islandWidth = trackWidth - 2*insetX;
	static int midX = xOff + trackWidth/2;
	static int islandBot = yOff + 2*insetY - thick;
	
	public static ShapeTrack canberraTrack(){
		
		
		ShapeTrack track = new ShapeTrack();
		track.add(new Rectangle(xOff,yOff,trackWidth,thick));
		track.add(new Rectangle(xOff,yOff,thick,trackHeight));		
		track.add(new Rectangle(xOff,yOff+trackHeight,trackWidth,thick));		
		// The first four rectangles form the outer border; this right wall is one thickness
		// taller, so it reaches the bottom wall's row and closes that corner.
		track.add(new Rectangle(xOff+trackWidth,yOff,thick,trackHeight+thick));		
		// A divider hangs 90 pixels from the top wall at midX; the next three rectangles are the
		// island's left side at x 90, right side at x 230 and bottom at y 180.
		track.add(new Rectangle(midX,yOff,thick,insetY));
		track.add(new Rectangle(xOff+insetX,yOff+insetY,thick,insetY));		
		track.add(new Rectangle(xOff+insetX+islandWidth,yOff+insetY,thick,insetY));		
		track.add(new Rectangle(xOff+insetX,islandBot,islandWidth,thick));		
		track.setFixedOrigins(50,150,Math.PI/2);
		track.setRandomOriginParameters(40,60,120,180,Math.PI/3,2*Math.PI/3);
		return track;
	}
	
	
}
