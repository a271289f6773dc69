/*
 * Checks two Vector2d operations: contraRotate, which expresses a vector in a frame whose x axis
 * points from the second argument toward the first, and setMag and limit, which rescale a vector
 * without changing its direction.
 */
package games.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class Vector2dTest {
  @Test
  public void contraRotateTurnsIntoTheFrameFacingTheAim() {
    // The aim lies straight up from pos, so a vector pointing up becomes the frame's x axis.
    Vector2d v = new Vector2d( 0, 5 );
    v.contraRotate( new Vector2d( 3, 10 ), new Vector2d( 3, 1 ) );
    assertEquals( 5, v.x, 1e-9 );
    assertEquals( 0, v.y, 1e-9 );
    v = new Vector2d( 1, 0 );
    v.contraRotate( new Vector2d( 3, 10 ), new Vector2d( 3, 1 ) );
    // Turning by -90 degrees maps (1, 0) to (0, -1), just as it mapped (0, 5) to (5, 0).
    assertEquals( 0, v.x, 1e-9 );
    assertEquals( -1, v.y, 1e-9 );
  }

  @Test
  public void magnitudeIsSetAndCappedButZeroStaysZero() {
    Vector2d v = new Vector2d( 3, 4 );
    // (3, 4) has magnitude 5, so scaling it to 10 doubles each component to (6, 8).
    v.setMag( 10 );
    assertEquals( 6, v.x, 1e-9 );
    assertEquals( 8, v.y, 1e-9 );
    v.limit( 5 );
    assertEquals( 5, v.mag(), 1e-9 );
    // limit only shrinks; a cap above the current magnitude leaves the vector unchanged.
    v.limit( 50 );
    assertEquals( 5, v.mag(), 1e-9 );
    Vector2d zero = new Vector2d();
    // A zero vector has no direction to scale, so setMag is expected to leave it at zero instead
    // of producing NaN.
    zero.setMag( 3 );
    assertEquals( 0, zero.mag(), 0 );
  }
}
