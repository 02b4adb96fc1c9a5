/*
 * Keys read from AppUtil's resource bundle to pick the working directory.
 */
package my.com.calraren.util.common;

public class AppConstantKey {
  
  public static final String ENV = "env";
  public static final String WORKING_DIRECTORY = "working.dir";

}
