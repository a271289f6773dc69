/*
 * Prints the angle from the stored origin (0,0) to one point in each quadrant.
 */
package test;

import games.math.Vector2d;

public class Test {
  static int x;
  static int y;
  
  public static void main(String[] args) {
    System.out.println("Hi worldie!"); 
    x=0;
    y=0;
    System.out.println(angleToTarget(new Vector2d(10,10)));
System.out.println(angleToTarget(new Vector2d(-10,10)));
System.out.println(angleToTarget(new Vector2d(-10,-10)));
System.out.println(angleToTarget(new Vector2d(10,-10)));


  }
  
  public static double angleToTarget(Vector2d target) {
    double xDiff=target.x-x;
    double yDiff=target.y-y;
    System.out.print("Diff: "+xDiff+" "+yDiff+", angle: ");
    // atan alone gives (-pi/2, pi/2); adding pi covers points to the left, and adding 2pi maps
    // negatives into [0, 2pi), so (10,-10) gives -pi/4 then 7pi/4.
    double angle=Math.atan(yDiff/xDiff);
    if(xDiff<0) {
      angle+=Math.PI;
     
    }
    if(angle<0) angle+=Math.PI*2;
    return angle; 
  }
}
