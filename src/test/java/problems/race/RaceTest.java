/*
 * Tests for both car models, OldCarModel and NewCarModel, through the CarModel interface: driving
 * into a wall must stop the car outside it, steering left must raise the heading, and wall sensors
 * and target angles must match hand-worked geometry. AimChain is checked for wrap-around indexing
 * and progress along a segment, and AimLogic for steering a car toward its next aim.
 */
package problems.race;

import static org.junit.Assert.*;

import games.math.Vector2d;

import org.junit.Test;

public class RaceTest {
  @Test
  public void bothModelsStopAtTheWallsAndStayOutOfThem() {
    CarModel[] models = { new OldCarModel(), new NewCarModel() };
    for ( CarModel car : models ) {
      // The fixed start (50, 150) heads down the left straight towards the bottom wall at y 230.
      for ( int i = 0; i < 300; i++ ) {
        car.drive( HardControl.FORWARD, HardControl.CENTRE );
        car.next();
        // Checked after every step, not just at the end, so the car may never be inside a wall
        // even for one update.
        assertFalse( car.hitsWall( car.getPosition().x, car.getPosition().y, car.getHeading() ) );
      }
      // After 300 steps the car must have stopped on the straight: x still 50, and y past 200 but
      // short of the wall at 230.
      assertEquals( 50, car.getPosition().x, 1e-6 );
      assertTrue( car.getPosition().y > 200 && car.getPosition().y < 230 );
      assertEquals( 0, car.getSpeed(), 1e-9 );
    }
  }

  @Test
  public void steeringLeftTurnsTheHeadingUp() {
    CarModel[] models = { new OldCarModel(), new NewCarModel() };
    for ( CarModel car : models ) {
      double start = car.getHeading();
      for ( int i = 0; i < 5; i++ ) {
        car.drive( HardControl.FORWARD, HardControl.LEFT );
        car.next();
      }
      // In both models a left turn must increase the heading angle.
      assertTrue( car.getHeading() > start );
      assertTrue( car.getSpeed() > 0 );
    }
  }

  @Test
  public void wallSensorsReadHowNearTheFirstWallIs() {
    CarModel car = new OldCarModel();
    // From (50, 150) heading down: the outer wall at x 10..20 lies 30 px to the right of the
    // heading (angle +PI/2 turns towards smaller x).
    assertEquals( 1 - 3 / 11.0, car.wallSensor( Math.PI / 2, 11, 8 ), 1e-9 );
    // The reading drops from 1 as the wall gets farther, here 3 out of 11; with the second
    // argument 3 instead of 11 the wall is not found and the reading is 0.
    assertEquals( 0, car.wallSensor( Math.PI / 2, 3, 8 ), 0 );
    assertEquals( 0, car.targetAngleDifference( new Vector2d( 50, 200 ) ), 1e-9 );
    // A target at larger x, square to a car heading down, is expected at -PI/2; the target
    // straight ahead gave 0.
    assertEquals( -Math.PI / 2, car.targetAngleDifference( new Vector2d( 100, 150 ) ), 1e-9 );
  }

  @Test
  public void randomStartsStayWithinTheTracksRange() {
    CarModel car = new NewCarModel();
    for ( int i = 0; i < 50; i++ ) {
      car.randomizeCarStartingPosition();
      assertTrue( car.getPosition().x >= 40 && car.getPosition().x <= 60 );
      assertTrue( car.getPosition().y >= 120 && car.getPosition().y <= 180 );
      // Random starts must lie in a 20 by 60 box around (50, 150), with the heading within 30
      // degrees of PI/2 either way.
      assertTrue( car.getHeading() >= Math.PI / 3 && car.getHeading() <= 2 * Math.PI / 3 );
    }
  }

  @Test
  public void anAimChainWrapsAndMeasuresProgress() {
    AimChain chain = new AimChain( new Vector2d[] { new Vector2d( 0, 0 ), new Vector2d( 100, 0 ),
        new Vector2d( 100, 100 ) } );
    // Index 3 on a 3-point chain wraps to point 0 and returns the very same object.
    assertSame( chain.getPoint( 0 ), chain.getPoint( 3 ) );
    // (90, 20) is about 22 from (100, 0), 81 from (100, 100) and 92 from (0, 0), so the closest
    // index is 1 and the next aim is point 2.
    assertEquals( 1, chain.getClosestIndex( new Vector2d( 90, 20 ) ) );
    assertSame( chain.getPoint( 2 ), chain.getNext( new Vector2d( 90, 20 ) ) );
    // (25, 0) is a quarter of the way along the 100-unit segment from point 0 to point 1, giving
    // 0.25; a point behind the start, (-50, 0), is clamped to 0 instead of going negative.
    assertEquals( 0.25, chain.progressTowardsNextPoint( 0, new Vector2d( 25, 0 ) ), 1e-9 );
    assertEquals( 0, chain.progressTowardsNextPoint( 0, new Vector2d( -50, 0 ) ), 0 );
    AimChain circle = new AimChain( 4, 10, 10, 5 );
    // The expected coordinates, x 15 for the first point and y 5 for the next, fit 4 points a
    // quarter turn apart on a circle of radius 5 around (10, 10).
    assertEquals( 15, circle.getPoint( 0 ).x, 1e-9 );
    assertEquals( 5, circle.getPoint( 1 ).y, 1e-9 );
  }

  @Test
  public void aimLogicDrivesForwardTowardTheAim() {
    CarModel car = new OldCarModel();
    car.getPosition().set( 50, 100 );
    AimLogic logic = new AimLogic( car, car );
    // Heading down the left straight, the next aim (100, 224) lies 0.38 rad to the left.
    Vector2d aim = logic.aims.getNext( car.getPosition() );
    // The distance is measured before driving so that ten control steps can be shown to close at
    // least 10 units of it.
    double before = car.getPosition().dist( aim );
    for ( int i = 0; i < 10; i++ ) {
      logic.control();
      car.next();
    }
    assertTrue( car.getSpeed() > 0 );
    assertTrue( car.getPosition().dist( aim ) < before - 10 );
    assertTrue( Math.abs( car.targetAngleDifference( aim ) ) < 0.2 );
  }
}
