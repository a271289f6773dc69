/*
 * A Java 3D behavior that turns a TransformGroup about the Y axis by 10 degrees each time an AWT
 * action fires. actionPerformed posts id 500. That wakes processStimulus through the
 * WakeupOnBehaviorPost set in initialize, and each wakeup rotates the group and re-arms the same
 * criterion.
 */
package pelmemex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnBehaviorPost;

public class AWTInteractionBehavior
  extends Behavior
  implements ActionListener
{
   private TransformGroup transformGroup;
   private Transform3D trans = new Transform3D();
   private WakeupCriterion criterion;

   private float angle = 0.0f;

   public AWTInteractionBehavior(TransformGroup tg)
   {
      transformGroup = tg;
   }

   public void initialize()
   {
      criterion = new WakeupOnBehaviorPost(this, 500);
      wakeupOn(criterion);
   }

   public void processStimulus(Enumeration criteria)
   {
      // angle keeps growing, and rotY replaces the whole transform with that absolute angle. After
      // three clicks it is 30 degrees.
      angle += Math.toRadians(10);
      trans.rotY(angle);
      transformGroup.setTransform(trans);

      // reset criterion
      wakeupOn(criterion);
   }

   public void actionPerformed(ActionEvent e)
   {
      postId(500);
   }
}
