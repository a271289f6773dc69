/*
 * Loads controllers s-evolvedfor1 to s-evolvedfor8 from results and tests each one on track files
 * 1.xml to 8.xml. For each pair it prints the mean and standard deviation of 50 evaluations.
 */
package tallera;

import tallera.tasks.CarRacing2BasicTask;

import utilities.StatisticalSummary;

public class CrossStats {

	public static void main(String [] args){
		int evaluations = 50;
		for(int i=0;i<args.length;i++)
			Global.parseParameter(args[i]);
		for(int evolvedFor=1;evolvedFor<9;evolvedFor++){
		try {
			Evolvable evolvable = (Evolvable)DoStats.load("results/s-evolvedfor"+evolvedFor+".xml");
			for (int testedOn = 1 ; testedOn < 9; testedOn++){
				// The track is set before the task for that track is constructed.
				Global.carRace2TrackToLoad = testedOn+".xml";
				Task task = new CarRacing2BasicTask();
				StatisticalSummary ss = DoStats.doStats(evolvable.copy(),task,evaluations);
				System.out.println("Controller " + evolvedFor+ " on track " + testedOn + " : " + ss.mean() + " , " + ss.sd() );
			}
		} catch (Exception e){
			// A failure abandons that controller's remaining tracks, and the outer loop moves on
			// to the next controller.
			e.printStackTrace();
		}
		}
	}
}
