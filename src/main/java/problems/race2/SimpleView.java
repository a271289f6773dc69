/*
 * Swing panel that paints the track and then lets the task, or failing that the competition, draw
 * on top of it. Each constructor sets only one of the two, leaving the other null. The preferred
 * size starts at 400 by 300 and follows the track dimensions once setTrack is called.
 */
package problems.race2;

import tallera.competitions.CarRacing2Competition;
import tallera.tasks.CarRacing2Task;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

@SuppressWarnings("serial")
public class SimpleView extends View {

  private Dimension preferredSize = new Dimension(400, 300);
  private Track track = null;
  private CarRacing2Task task;
  private CarRacing2Competition competition;
  
  public SimpleView(CarRacing2Competition competition) {
    this.competition = competition;
  }
  
  public SimpleView(CarRacing2Task task) {
    this.task = task;

    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
         // Prints the wall angle the track reports at the clicked pixel.
         double angle = ((LineBasedTrack)track).wallAngle(e.getX(),e.getY());
         System.out.println("Angle: " + angle);
      }
    });

    this.setFocusable(true);
  }
  
  
  public void paintComponent(Graphics g) {
    if (track != null) {
      track.paint((Graphics2D)g);
    }
    if (task != null) {
      task.doAdditionalDrawing((Graphics2D)g);
    } else if (competition != null) {
      competition.doAdditionalDrawing((Graphics2D)g);
    }
  }
  
  @Override
  public void setTrack(Track track) {
    this.track = track;
    // The track's first dimension becomes the panel width and its second the height.
    preferredSize = new Dimension(track.getDimensions()[0],track.getDimensions()[1]);
  }

  @Override
  public Dimension getPreferredSize() {
    return preferredSize;
  } 
}
