package problems.simplebot;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simplebot controls. Simple actions to be added as buttons.
 */

class SimplebotControls extends Container {

	final SimplebotModel model;

	// You could add more information fields here
	final Label label1 = new Label();
	final Label label2 = new Label();

	public SimplebotControls(SimplebotModel botModel) {
		super();
		model = botModel;

		// Set background colour
		setBackground(Color.LIGHT_GRAY);

		// Define controls. This is an example for turning and moving
		// the robot. Add other controls as necessary for your simulation.

		setLayout(new FlowLayout());

		// Buttons to turn left, advance and turn right
		Button left = new Button("Left");
		left.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Positive angles turn left, matching the model's counter-clockwise radians.
				model.turnRobot(+0.2);  // Tune as necessary
			}
		});
		Button forward = new Button("Forward");
		forward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Advance may be refused near an obstacle; the button ignores the result, so
				// nothing changes then.
				model.advance(10); // Tune as necessary
			}
		});
		Button right = new Button("Right");
		right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.turnRobot(-0.2);	// Tune as necessary
			}
		});

		this.add(left);
		this.add(forward);
		this.add(right);

		// Add 'sensor display' ...
		refresh();

		// Labels are filled by refresh before being added, so they show readings from the start.
		this.add(label1);
		this.add(label2);
	}

	/**
	 * Refresh display of extended information. Call this whenever there has
	 * been a change in the model.
	 */
	public void refresh(){
		// Light sensor readings for light sources 0 and 1
		label1.setText("S0: " + (int)(model.lightSensor(0, 0.0)*100)/100.0);
		// Readings are truncated to two decimals, e.g. 0.2378 becomes 0.23. Both are taken with
		// sensor angle 0, straight ahead.
		label2.setText("S1: " + (int)(model.lightSensor(1, 0.0)*100)/100.0);
		repaint();
	}
}
