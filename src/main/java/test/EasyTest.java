/*
 * Saves an object that refers to itself through its B field.
 */
package test;

import wox.serial.Easy;

public class EasyTest {
  B b=new B(this);
  public static void main(String[] args) {
    EasyTest ob=new EasyTest();
    Easy.save(ob,"funny.xml");
   
  }
}
