/*
 * Holds process-wide settings as mutable statics that command-line programs set through
 * parseParameter and other classes read. Each parameter string is split on ':' or '=' into a name
 * and a value; known names set typed fields, and any other name is kept as a string in various.
 */
package tallera;

public class Global {
  /**
   * Unrecognized parameters keyed by name; a repeated name replaces the earlier value.
   */
  public static java.util.Hashtable various = new java.util.Hashtable();

  // Track set by the 'track' parameter.
  public static String carRace2TrackToLoad = null;
  /**
   * 0 means unset; Evolve replaces any value below 1 with its own default.
   */
  public static int numberOfGenerations = 0; // number of generations to evolve
  public static boolean useRandomWaypoints = false;
  public static boolean useSelfAdaptiveMutation = false;
  public static String saveHistory = null;
  public static String saveBestEvolvableTo = "results/bestevolvable.xml";
  
  public static boolean parseParameter( String str ) {
    try {
      java.util.StringTokenizer st = new java.util.StringTokenizer( str,
          ":=" );
      // "gen:50" gives name "gen" and value "50"; "a=b=c" gives value "b"; a missing value throws
      // and is caught below.
      String param = st.nextToken();
      String value = st.nextToken();
      if ( param.equals( "track" ) ) {
        System.out.println( "Setting track to " + value );
        carRace2TrackToLoad = new String( value );
      } else if ( param.equals( "gen" ) ) {
        System.out.println( "Setting number of generations to " + value );
        numberOfGenerations = Integer.parseInt( value );
      } else if ( param.equals( "selfadapt" ) ) {
				System.out.println( "Setting self-adaptivity to " + value );
        // true only for "true" in any letter case, otherwise false.
        useSelfAdaptiveMutation = new Boolean ( value ).booleanValue();
			} else if ( param.equals( "savebest" ) ) {
				saveBestEvolvableTo = "results/"+value;
				System.out.println( "Best evolvable will be saved to "+saveBestEvolvableTo );
			} else if ( param.equals( "savehistory" ) ) {
				saveHistory = "results/"+value;
				System.out.println( "Saving history to "+saveHistory );
			} else {
        various.put( param, value );
      }
      return true;
    } catch ( Exception e ) {
      e.printStackTrace();
      return false;
    }
  }

}
