/*
 * Scores a DAG read from the file named by the first argument, averaging 1000 time steps over 10
 * runs through FitnessEvaluator, and records the result. save first writes a submission file
 * holding header lines and the DAG text, then appends one line to a shared log. Each step catches
 * and prints its own exceptions, so a failed submission write does not stop the log line.
 */
package games.cellz;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import utilities.ElapsedTimer;
import utilities.File2String;
import utilities.StatisticalSummary;

public class SaveResults {

	static String fileRoot="c:/data/cellz/submissions/";
	static String logFile=fileRoot+"log.txt";
	static String ext=".txt";
	static String prefix="sub-";
	/**
	 * Prefixes each header line of a submission file, ahead of the DAG text.
	 */
	static String comment="// ";
	
	public static void main( String[] args ) throws Exception {
		String dagFile=args[0];
		
		String dag=File2String.get(dagFile);
		int timeSteps=1000;
		int nRuns=10;
		ElapsedTimer timer=new ElapsedTimer();
		StatisticalSummary results=FitnessEvaluator.evaluateDAG(dag, timeSteps, nRuns);
		String name="saveTest";
		String email="tester@mail.example";
		save(dag,results, email, name);
	}
	public static void save( String dag, StatisticalSummary results, String email, String name ) {
		saveSubmission( dag, results, email, name );
		saveLog( results, email, name );
	}
	
	private static void saveSubmission( String dag, StatisticalSummary results, String email, String name ) {
		try {
			// The millisecond timestamp separates repeated saves under one name, giving names such
			// as sub-saveTest followed by the digits.
			String fileName=fileRoot+
				prefix+name+System.currentTimeMillis()+ext;
			PrintWriter out=new PrintWriter(new FileWriter(fileName));
			out.println(comment+"name: \t"+name);
			out.println(comment+"email: \t"+email);
			out.println(comment+"date: \t"+(new Date()));
			out.println(comment+"ave: \t"+results.mean());
			out.println(comment+"s.e.: \t"+results.stdErr());
			out.println(dag);
			out.flush();out.close();
			System.out.println("Saved the details");
		}catch(Exception e) {
			System.out.println(e);
		}		
	}
	private static void saveLog( StatisticalSummary results, String email, String name ) {
		try {
			// The true flag opens the log for appending, so earlier lines stay.
			FileWriter fw=new FileWriter(logFile,true);
			PrintWriter pw=new PrintWriter(fw);
			pw.println(results.mean()+"\t "+results.stdErr()+"\t "+email+"\t "+name+"\t "+(new Date()) );
			pw.flush();pw.close();
		}catch(Exception e) {
			System.out.println(e);
		}		
	}

}
