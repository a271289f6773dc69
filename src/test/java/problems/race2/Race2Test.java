package problems.race2;

import static org.junit.Assert.*;

import games.math.Vector2d;

import org.junit.After;
import org.junit.Test;

import tallera.Global;
import tallera.evolvables.RecurrentCCNetwork;

public class Race2Test {
  /**
   * JUnit makes a new instance for each test, so every test gets a fresh track.
   */
  final LoadableLineBufferTrack track = new LoadableLineBufferTrack( "tracks/1.xml" );

  @After
  public void ordinaryWaypoints() {
    // The flag is static and would otherwise carry over into later tests.
    Global.useRandomWaypoints = false;
  }

  RCCar carOnTrack() {
    RCCar car = new RCCar();
    // addVehicle gives the car its waypoint chain and the next start pose.
    car.setTrack( track, track.addVehicle( car ) );
    return car;
  }

  @Test
  public void wallPixelsHoldTheirWallsDirection() {
    // Track 1's outer wall runs along y = 20 from x = 20 to 380, its right side down x = 380;
    // walls are 16 px thick.
    assertEquals( 0, track.wallAngle( 200, 27 ), 1e-9 );
    assertEquals( Math.PI / 2, track.wallAngle( 373, 150 ), 1e-9 );
    // y 27 lies inside the wall, whose edge is at y 28. Open track at y 29 gives negative
    // infinity, as does a negative x.
    assertEquals( Double.NEGATIVE_INFINITY, track.wallAngle( 200, 29 ), 0 );
    assertEquals( Double.NEGATIVE_INFINITY, track.wallAngle( -5, 20 ), 0 );
  }

  @Test
  public void aCarDrivingIntoAWallCollidesAndStaysInside() {
    RCCar car = carOnTrack();
    car.setPosition( 200, 60 );
    car.setOrientation( -Math.PI / 2 ); // straight up, towards the wall at y = 20
    boolean collided = false;
    for ( int i = 0; i < 100; i++ ) {
      car.drive( 1, -1 );
      // The |= keeps the result true once any step collides.
      collided |= car.update( 1 );
      // Reaching y 28 would mean the car had entered the wall.
      assertTrue( car.getPosition().y > 28 );
    }
    assertTrue( collided );
  }

  @Test
  public void wallSensorsReadTheDistanceToTheFirstWall() {
    RCCar car = carOnTrack();
    car.setPosition( 200, 50 );
    car.setOrientation( 0 );
    // Range 1 reaches 100 px and range 0.2 reaches 20 px. The reading is 1 minus distance over
    // reach.
    WallSensorModelImpl sensors = (WallSensorModelImpl) car.getSensorModel();
    // Up: the outer wall's edge at y = 28 is 22 px away, within the 100 px reach of range 1.
    assertEquals( 1 - 22 / 100.0, sensors.getWallSensorReading( -Math.PI / 2, 1 ), 1e-9 );
    // The same wall lies beyond a reach of 20 px.
    assertEquals( 0, sensors.getWallSensorReading( -Math.PI / 2, 0.2 ), 0 );
    // Down: the inner wall's edge at y = 84 is 34 px away.
    assertEquals( 1 - 34 / 100.0, sensors.getWallSensorReading( Math.PI / 2, 1 ), 1e-9 );
  }

  @Test
  public void theNextWaypointIsSeenRelativeToTheHeading() {
    RCCar car = carOnTrack();
    WallSensorModelImpl sensors = (WallSensorModelImpl) car.getSensorModel();
    // From the first start pose (96, 43) heading along x, the next waypoint is (171, 56).
    assertEquals( Math.atan2( 13, 75 ), sensors.angleToNextWaypoint(), 1e-9 );
    car.setOrientation( Math.PI );
    // Turning the heading by PI lowers the relative angle by PI, with no wrap back into (-PI, PI].
    assertEquals( Math.atan2( 13, 75 ) - Math.PI, sensors.angleToNextWaypoint(), 1e-9 );
  }

  @Test
  public void progressGrowsAsTheCarPassesWaypoints() {
    RCCar car = carOnTrack();
    // This is a second chain, started at (100, 56) directly, so the car's own pose plays no part.
    WaypointChain chain = track.addVehicle( new RCCar() );
    chain.start( new Vector2d( 100, 56 ) );
    // The tolerance of 1/32 is half of one waypoint's share of 1/16.
    double before = chain.progress();
    for ( int x = 100; x <= 300; x += 5 )
      chain.update( new Vector2d( x, 56 ) );
    // Four of the sixteen waypoints are passed on the way.
    assertEquals( 4.0 / 16, chain.progress() - before, 1.0 / 32 );
  }

  @Test
  public void carsAddedTogetherStartSideBySide() {
    MultiRCCar a = new MultiRCCar( 0 ), b = new MultiRCCar( 1 );
    a.setTrack( track, track.addVehicle( a ) );
    b.setTrack( track, track.addVehicle( b ) );
    assertEquals( 96, a.getPosition().x, 0 );
    assertEquals( 43, a.getPosition().y, 0 );
    // The second car starts 26 px below the first, far enough apart not to collide.
    assertEquals( 69, b.getPosition().y, 0 );
    assertNull( a.collisionWith( b ) );
    // After a reset the next car takes the first pose again.
    track.reset();
    RCCar c = carOnTrack();
    assertEquals( 43, c.getPosition().y, 0 );
  }

  @Test
  public void randomWaypointsWhenAsked() {
    Global.useRandomWaypoints = true;
    WaypointChain chain = track.addVehicle( new RCCar() );
    assertTrue( chain instanceof RandomizedWaypointChain );
    Waypoint next = chain.nextWaypoint();
    // The first random waypoint lies 200 px from the start (96, 43), within 2 px.
    assertEquals( 200, Math.hypot( next.x - 96, next.y - 43 ), 2 );
  }

  @Test
  public void theRecurrentNetworkRemembersAfterMutation() {
    RecurrentCCNetwork net = new RecurrentCCNetwork();
    // Two evaluations of the same sensors differ only if the network keeps state between calls.
    for ( int i = 0; i < 30; i++ )
      net.mutate();
    RCCar car = carOnTrack();
    double[] first = net.evaluate( car.getSensorModel() );
    double[] second = net.evaluate( car.getSensorModel() );
    assertNotEquals( first[ 0 ] + first[ 1 ], second[ 0 ] + second[ 1 ], 1e-12 );
  }

  @Test
  public void tyreGripOnAReversingCarIsCappedAtTheTraction() {
    Vehicle[] cars = { carOnTrack(), new MultiRCCar( 0 ) };
    cars[ 1 ].setTrack( track, track.addVehicle( cars[ 1 ] ) );
    for ( Vehicle car : cars ) {
      car.setPosition( 200, 56 );
      car.setOrientation( 0 );
      // Backwards at speed 5, sliding sideways at 2: drag takes 0.2 and grip at most 2 of mass 10.
      car.getVelocity().x = -5;
      car.getVelocity().y = 2;
      car.update( 1 );
      // 2 − (0.2 + 2) / 10 = 1.78, and both car classes must apply the same cap.
      assertEquals( 2 - ( 0.2 + 2 ) / 10, car.getVelocity().y, 1e-9 );
    }
  }
}
