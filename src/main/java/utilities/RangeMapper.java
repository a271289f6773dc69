package utilities;

/**
 * Maps values linearly from one range onto another, keeping the result within the target range.
 */
public class RangeMapper {
  double fromMin = 0, fromMax = 1, toMin = 0, toMax = 1;

  public void setRange( double fromMin, double fromMax, double toMin, double toMax ) {
    this.fromMin = fromMin;
    this.fromMax = fromMax;
    this.toMin = toMin;
    this.toMax = toMax;
  }

  /** A source range of zero width maps everything to toMin. */
  public double map( double x ) {
    if ( fromMax == fromMin )
      return toMin;
    // From 0..10 onto 100..0, map(2.5) gives 75, and map(20) is clamped to 0. The clamp also holds
    // when toMin is greater than toMax.
    double y = toMin + ( x - fromMin ) * ( toMax - toMin ) / ( fromMax - fromMin );
    return Math.max( Math.min( toMin, toMax ), Math.min( Math.max( toMin, toMax ), y ) );
  }
}
