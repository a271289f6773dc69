package problems.race2;

import games.math.Vector2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import tallera.Global;

/**
 * A track read from an XML file:
 *
 * <pre>
 * &lt;track width="400" height="300"&gt;
 *   &lt;wall x1="20" y1="20" x2="380" y2="20"/&gt;   (any number of line segments)
 *   &lt;waypoint x="60" y="60"/&gt;                  (in driving order)
 *   &lt;start x="100" y="50" orientation="0"/&gt;    (one start pose a car on the track)
 * &lt;/track&gt;
 * </pre>
 *
 * The walls are drawn into a buffer that holds, for each pixel, the direction of the wall on it.
 */
public class LoadableLineBufferTrack implements LineBasedTrack, WaypointFactory {
    /** Pixels closer to a wall's centre line than this are part of the wall. */
    static final double wallHalfWidth = 8;

    private final int width, height;
    private final double[][] wallAngles;
    private final List walls = new ArrayList(); // double[] {x1, y1, x2, y2}
    private final List waypoints = new ArrayList();
    private final List starts = new ArrayList(); // double[] {x, y, orientation}
    private final List vehicles = java.util.Collections.synchronizedList(new ArrayList());
    private final List chains = java.util.Collections.synchronizedList(new ArrayList());

    public LoadableLineBufferTrack(String file) {
        Element root;
        try {
            // Any read or parse failure is rethrown unchecked, with the file name.
            root = new SAXBuilder().build(new java.io.File(file)).getRootElement();
        } catch (Exception e) {
            throw new RuntimeException("Cannot read track " + file, e);
        }
        // A missing attribute makes parseInt throw NumberFormatException, and number() throw
        // NullPointerException.
        width = Integer.parseInt(root.getAttributeValue("width"));
        height = Integer.parseInt(root.getAttributeValue("height"));
        wallAngles = new double[width][height];
        // NEGATIVE_INFINITY marks "no wall". atan2 gives angles in [-PI, PI], so a real wall can
        // never be taken for an empty pixel.
        for (int x = 0; x < width; x++)
            java.util.Arrays.fill(wallAngles[x], Double.NEGATIVE_INFINITY);
        // Children with other names are skipped. Waypoints keep their file order, which is the
        // driving order.
        for (Iterator i = root.getChildren().iterator(); i.hasNext();) {
            Element child = (Element) i.next();
            if (child.getName().equals("wall"))
                addWall(number(child, "x1"), number(child, "y1"), number(child, "x2"), number(child,
                    "y2"));
            else if (child.getName().equals("waypoint"))
                waypoints.add(new Waypoint((int) number(child, "x"), (int) number(child, "y")));
            else if (child.getName().equals("start"))
                starts.add(new double[] { number(child, "x"), number(child, "y"), number(child,
                    "orientation") });
        }
    }

    private static double number(Element element, String attribute) {
        return Double.parseDouble(element.getAttributeValue(attribute));
    }

    private void addWall(double x1, double y1, double x2, double y2) {
        walls.add(new double[] { x1, y1, x2, y2 });
        // The direction runs from (x1, y1) to (x2, y2), so swapping the ends changes the angle by
        // PI.
        double angle = Math.atan2(y2 - y1, x2 - x1);
        double dx = x2 - x1, dy = y2 - y1, lengthSquared = dx * dx + dy * dy;
        // The wall's bounding box is widened by the half width, and pixels outside the buffer are
        // dropped.
        int margin = (int) Math.ceil(wallHalfWidth);
        for (int x = (int) Math.min(x1, x2) - margin; x <= (int) Math.max(x1, x2) + margin; x++)
            for (int y = (int) Math.min(y1, y2) - margin; y <= (int) Math.max(y1, y2) + margin; y++) {
                if (x < 0 || y < 0 || x >= width || y >= height)
                    continue;
                // t is where the pixel projects onto the wall. Clamping it to [0, 1] rounds the
                // ends, and a zero-length wall becomes a disc. For wall (0,0)-(10,0) and pixel
                // (15,3), t = 1 and the distance is 5.83, so the pixel is wall.
                double t = lengthSquared == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
                t = Math.max(0, Math.min(1, t));
                if (Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy)) <= wallHalfWidth)
                    wallAngles[x][y] = angle;
            }
    }

    public double wallAngle(int x, int y) {
        // Outside the buffer counts as no wall.
        if (x < 0 || y < 0 || x >= width || y >= height)
            return Double.NEGATIVE_INFINITY;
        return wallAngles[x][y];
    }

    /**
     * Registers the car and puts it on the next start pose, so that cars added together start side
     * by side; its chain starts at that position.
     */
    public WaypointChain addVehicle(Vehicle v) {
        // Needs at least one start, or % throws ArithmeticException. With two starts, cars 0, 1
        // and 2 take starts 0, 1 and 0.
        double[] start = (double[]) starts.get(vehicles.size() % starts.size());
        v.setPosition(start[0], start[1]);
        v.setOrientation(start[2]);
        WaypointChain chain = Global.useRandomWaypoints ? (WaypointChain) new RandomizedWaypointChain()
                : new SimpleWaypointChain(this);
        // Started after the car is placed, so the chain begins from the start pose.
        chain.start(v.getPosition());
        // Added after the start is chosen, because vehicles.size() picks the start.
        vehicles.add(v);
        chains.add(chain);
        return chain;
    }

    public void paint(Graphics2D g) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        java.awt.Stroke stroke = g.getStroke();
        // The stroke is 16 wide, the same band addWall marks as wall. The old stroke is restored
        // afterwards.
        g.setStroke(new BasicStroke((float) (2 * wallHalfWidth)));
        for (Iterator i = walls.iterator(); i.hasNext();) {
            double[] w = (double[]) i.next();
            g.drawLine((int) w[0], (int) w[1], (int) w[2], (int) w[3]);
        }
        g.setStroke(stroke);
        // The lists are copied since the race thread may add cars while Swing paints.
        Object[] paintedChains = chains.toArray(), paintedVehicles = vehicles.toArray();
        for (int i = 0; i < paintedChains.length; i++)
            ((WaypointChain) paintedChains[i]).paint(g);
        for (int i = 0; i < paintedVehicles.length; i++)
            ((Vehicle) paintedVehicles[i]).paint(g);
    }

    public int[] getDimensions() {
        return new int[] { width, height };
    }

    /** Forgets the cars and chains of the last trial. */
    public void reset() {
        // Clearing vehicles also sends the next trial's first car back to start 0.
        vehicles.clear();
        chains.clear();
    }

    public int numberOfWaypoints() {
        return waypoints.size();
    }

    public Waypoint waypoint(int i) {
        return (Waypoint) waypoints.get(i);
    }

    public double calculateDistance(Vector2d position, Waypoint waypoint) {
        return Math.hypot(waypoint.x - position.x, waypoint.y - position.y);
    }

    public double getDistanceToNextWaypoint(int i) {
        // The last waypoint leads back to the first: with 5 waypoints, i = 4 pairs with 0.
        Waypoint from = waypoint(i), to = waypoint((i + 1) % waypoints.size());
        return Math.hypot(to.x - from.x, to.y - from.y);
    }
}
