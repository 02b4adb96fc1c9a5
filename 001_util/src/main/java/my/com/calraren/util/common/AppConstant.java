/*
 * Shared constants: system property names, environment names that AppUtil.getWorkingDirectory
 * compares against, regex and replacement fragments, and integer result codes.
 */
package my.com.calraren.util.common;

public class AppConstant {

  /**
   * Platform line separator, read once when the class initializes.
   */
  public static final String NEWLINE = System.getProperty("line.separator");

  public static final String ENV = "env";
  public static final String ICBA9 = "ICBA9";
  public static final String ICBA10 = "ICBA10";

  public static final String JAVA_LIB_PATH = "java.library.path";
  public static final String USER_HOME = "user.home";
  public static final String USER_DIR = "user.dir";

  public static final String JVM_32BIT = "32";
  public static final String JVM_64BIT = "64";
  public static final String JVM_32BIT_PATH = "X86";
  public static final String JVM_64BIT_PATH = "X64";
  public static final String NATIVE_PATH = "native";

  public static final String EMPTY_STRING = "";
  /**
   * A regex, so the dot is escaped; a bare dot would match any character.
   */
  public static final String REGEX_DOT = "\\.";
  /**
   * Meant as a replaceAll replacement string, where the backslash escapes the slash and yields a
   * single '/'.
   */
  public static final String BACKSLASH = "\\/";

  public static final int SUCCESS = 1;
  public static final int FAILED = 0;

  public static final String PROPERTY_FILE_EXTENSION = ".properties";
  public static final String COMMA = ",";

}
