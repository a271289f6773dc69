package utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A frame that closes when its window is closed, running cleanup() first, and ends the program
 * when asked to.
 */
public class CloseableFrame extends Frame {
  public CloseableFrame( String title, boolean exitOnClose ) {
    super( title );
    final boolean exit = exitOnClose;
    addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e ) {
        // cleanup runs while the frame still exists. The program exits only after dispose.
        cleanup();
        dispose();
        if ( exit )
          System.exit( 0 );
      }
    } );
  }

  /** Adds the component, packs and shows the frame. */
  public CloseableFrame( Component component, String title, boolean exitOnClose ) {
    this( title, exitOnClose );
    add( component );
    // Packed before it is shown, so the frame takes its size from the component.
    pack();
    setVisible( true );
  }

  public void center() {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Uses the current size, so call it after pack.
    setLocation( ( screen.width - getWidth() ) / 2, ( screen.height - getHeight() ) / 2 );
  }

  public void cleanup() {
  }
}
