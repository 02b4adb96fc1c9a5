/*
 * Prints a fixed greeting to standard output when run as a program.
 */
package my.com.calraren.util.common;

public class App {

  public static void main(String[] args) {
    System.out.println("Hello World!");
  }

}
