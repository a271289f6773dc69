/*
 * Demo runner that gets two Evolvables, each loaded from a wox XML file or, if loading throws,
 * built from a class name. It then builds a Competition by class name, runs it in demo mode and
 * prints both fitnesses.
 */
package tallera;

public class CoDemoDuo {

	public static void main(String [] args) throws Exception {
		// Options start at the fourth argument and are passed on to Global.
		if (args.length < 3){
			System.out.println("Usage: CoDemoDuo evolvable1.xml evolvable2.xml competition <options>");
			return;
		}
		// There should have been either a wox serialised name provided or
		// a raw classname which can be instantiated
		for(int i=3;i<args.length;i++)
			Global.parseParameter(args[i]);
		Evolvable evolvable1 = null;
		Evolvable evolvable2 = null;
		try {
			evolvable1 = (Evolvable)DoStats.load(args[0]);
		} catch (Exception e){
			System.out.println("Argument 0 is not a wox filename, trying to create a new object");
			evolvable1 = (Evolvable) (Class.forName(args[0])).newInstance();
		}
		try {
			evolvable2 = (Evolvable)DoStats.load(args[1]);
		} catch (Exception e){
			System.out.println("Argument 1 is not a wox filename, trying to create a new object");
			evolvable2 = (Evolvable) (Class.forName(args[1])).newInstance();
		}

		Competition competition = (Competition) (Class.forName(args[2])).newInstance();			
		// fitnesses[0] and fitnesses[1] follow the order of the array passed in.
		double [] fitnesses = competition.evaluate( new Evolvable [] { evolvable1, evolvable2 }, true );
		System.out.println("Final fitnesses: "+fitnesses[0]+", "+fitnesses[1]);
		
	}	
}
