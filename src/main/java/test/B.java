/*
 * Holds a reference back to the EasyTest that creates it.
 */
package test;

public class B {
  EasyTest e;
  public B(EasyTest e) { this.e=e; } 
  
  
}
