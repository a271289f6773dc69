/*
 * Contract for objects that return a mutated Mutable from mutate().
 */
package ec.algorithm;

public interface Mutable {
	Mutable mutate();
}
