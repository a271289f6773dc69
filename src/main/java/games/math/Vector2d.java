package games.math;

/**
 * A mutable two-dimensional vector: the operations change this vector in place.
 */
public class Vector2d {
  public double x, y;

  public Vector2d() {
    this( 0, 0 );
  }

  public Vector2d( double x, double y ) {
    this.x = x;
    this.y = y;
  }

  public void set( Vector2d v ) {
    set( v.x, v.y );
  }

  public void set( double x, double y ) {
    this.x = x;
    this.y = y;
  }

  public void add( Vector2d v ) {
    x += v.x;
    y += v.y;
  }

  public void subtract( Vector2d v ) {
    x -= v.x;
    y -= v.y;
  }

  public void mul( double factor ) {
    x *= factor;
    y *= factor;
  }

  public void div( double divisor ) {
    x /= divisor;
    y /= divisor;
  }

  public double mag() {
    return Math.sqrt( x * x + y * y );
  }

  /** A zero vector has no direction and stays zero. */
  public void setMag( double magnitude ) {
    double current = mag();
    // Without this check, a zero vector would be scaled by magnitude / 0.
    if ( current > 0 )
      mul( magnitude / current );
  }

  /** Caps the magnitude at max. */
  public void limit( double max ) {
    if ( mag() > max )
      setMag( max );
  }

  public double dist( Vector2d v ) {
    // Math.hypot avoids overflow in the squares.
    return Math.hypot( x - v.x, y - v.y );
  }

  /**
   * Rotates this vector into the frame whose x axis points from pos to aim.
   */
  public void contraRotate( Vector2d aim, Vector2d pos ) {
    // The vector is turned by minus this angle. With aim straight along +y from pos, (0, 1)
    // becomes (1, 0).
    double angle = Math.atan2( aim.y - pos.y, aim.x - pos.x );
    double cos = Math.cos( angle ), sin = Math.sin( angle );
    set( x * cos + y * sin, -x * sin + y * cos );
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
