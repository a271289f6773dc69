/*
 * Opens a centred, packed window holding one Array2dComponent for trying it out.
 */
package images;

import java.awt.BorderLayout;

import utilities.CloseableFrame;

class Array2dTestFrame extends CloseableFrame {
	public Array2dTestFrame( Array2dComponent a ) {
		super("Array test",true);
		setLayout(new BorderLayout());
		add("Center",a);
		center();pack();
		setVisible(true);
	}
}
