/*
 * Stand-in for the Jacob COM bridge's com.jacob.com.ComThread: InitMTA and Release only record.
 */
package com.jacob.com;

public class ComThread {

  public static synchronized void InitMTA() {
    System.out.println("ComThread.InitMTA()");
  }

  public static synchronized void Release() {
    System.out.println("ComThread.Release()");
  }
}
