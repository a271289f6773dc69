package problems.simplebot;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** View on Simplebot. A frame contains
 *  - a Canvas doing the actual drawing
 *  - optionally a container with controls. This currently contains
 *  buttons for turning left, advancing, and turning right, as well as
 *  labels showing light sensor readings.
 */

class SimplebotView extends Frame {

	// Global data for display
	final int CONTROLSHEIGHT = 100; // Extra height for sensor display etc,
	//  probably really the panel height
	final int YMARGINAL = 30; // Allow some vertical space for window top rim
	/**
	 * The margins and controls height are declared here but the frame size below is fixed.
	 */
	final int XMARGINAL = 10; // Also horizontal space for left and right

	// Display components
	SimplebotCanvas canvas;
	SimplebotControls controls;

	public SimplebotView (final int canvasWidth, final int canvasHeight,
                          final boolean showControls, final SimplebotModel model) {

		// Close when clicking the window control at top right
		addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				// Only this frame is disposed; the program is not exited here.
				dispose();
			}
		});

		// NB. Not taking specified frame size above into account ...
		setSize(500, 400);

		// Set a BorderLayout
		setLayout(new BorderLayout());

		// Initialize canvas
		canvas = new SimplebotCanvas(canvasWidth, canvasHeight, model);
		add(canvas, BorderLayout.CENTER);

		// If required, add controls panel
		if (showControls) {
			// Controls refer to the same model as the canvas, so button presses update the shared
			// state.
			controls = new SimplebotControls(model);
			add(controls, BorderLayout.SOUTH);
		}

		// Make visible
		setVisible(true);
	}

	/**
	 * Refresh display for the canvas and possibly controls panel. Note: this
	 * method should be called whenever the model has changed state.
	 */
	public void refresh(){
		// Controls refresh also repaints their own labels, after the canvas repaint request.
		canvas.repaint();
		if (controls!=null) {
			controls.refresh();
		}
	}
}
