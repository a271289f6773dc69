package problems.simplebot;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/** Canvas. Draws an environment with a set of light sources and obstacles
 * and a robot. An integral part of the MVC scheme as the last step(s) of
 * a control cycle should trigger a repaint of the canvas to update the
 * display.
 */

class SimplebotCanvas extends Canvas {

    /**
     * Both light sources and robot are drawn centred on their position, so half of this diameter
     * is subtracted.
     */
    final int LSDIAM = 4;       // Diameter of Light sources

    private int height;
    private int width;

    SimplebotModel model;

    public SimplebotCanvas ( int width, int height, SimplebotModel model) {
        // Initialize display particulars and link to the model
        setBackground( Color.WHITE);
        setSize (width, height);
        this.model = model;
        this.height = height;
        this.width = width;
    }

    @Override
    public void paint ( Graphics g ) {
        // Draw an environment with a set of light sources and obstacles
        // and a robot.

        // Draw environment

        // Foreground color
        g.setColor (Color.LIGHT_GRAY);
        // Model y grows upward while screen y grows downward, so every y below is drawn as height
        // minus the model value.
        g.drawRect(0, 0, width, height);

        // Draw obstacles
        g.setColor (Color.LIGHT_GRAY);
        int numberOfObstacles = model.getNumberOfObstacles();
        for (int i=0; i < numberOfObstacles; i++) {
            // The top edge on screen is height minus y2, since y2 is the upper corner in model
            // terms. Width is x2-x1, height y2-y1.
            g.fillRect (model.getObstacleCoordinate(i, 0),
                        height-model.getObstacleCoordinate(i, 3),
                        model.getObstacleCoordinate(i, 2) -
                        model.getObstacleCoordinate(i, 0),
                        model.getObstacleCoordinate(i, 3) -
                        model.getObstacleCoordinate(i, 1));
        }

        // Draw light sources
        int sources = model.getNumberOfLightSources();
        for ( int i=0; i<sources; i++) {
            // Only the first four sources get their own colour; further ones reuse whatever colour
            // was set last.
            switch (i) {
                case 0: g.setColor (Color.RED); break;
                case 1: g.setColor (Color.GREEN); break;
                case 2: g.setColor (Color.BLUE); break;
                case 3: g.setColor (Color.YELLOW); break;
				default: break;
            }
            g.fillOval( model.getLightSourceX(i) - LSDIAM/2,
                        height -( model.getLightSourceY(i) + LSDIAM/2),
                        LSDIAM, LSDIAM);
            // The source index is printed at the source position so sensor labels S0 and S1 can be
            // matched to dots.
            g.drawString (""+i,
                          model.getLightSourceX(i), height-model.getLightSourceY(i));
        }

        // Draw the robot
        // Get all the 'moving' info ...
        int rd = model.getRobotWidth();
        // ... and draw
        g.setColor(Color.CYAN);
        g.fillOval( model.getRobotX()-rd/2, height-(model.getRobotY()+rd/2),
                    rd, rd);
        // Also mark direction
        g.setColor(Color.BLACK);
        // The direction line runs one robot diameter from the centre; sine is added before
        // flipping y, so counter-clockwise angles point up on screen.
        g.drawLine( model.getRobotX(), height - model.getRobotY(),
                    (int)(model.getRobotX()+Math.cos(model.getRobotDirection())*rd),
                    height -(int)(model.getRobotY()+Math.sin(model.getRobotDirection())*rd));
    }
}
