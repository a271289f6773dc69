/*
 * Prints 8 >>> 2, which is 2, and 8 >>> -2; Java masks that shift to 30, giving 0.
 */
package problems.race;

public class BitTest {

	public static void main(String args[]){
		int x = 8;
		System.out.println(">> 2 : "+(x >>> 2));
		System.out.println(">>-2 : "+(x >>> -2));
	}
}
