/*
 * Finds resource bundles and properties files by turning class or package names into classpath
 * paths, and prepares native libraries for loading. loadAppConfig prefers a file on disk and falls
 * back to a classpath resource. loadJarDll copies a classpath resource into the working directory
 * and loads it from there. getWorkingDirectory reads the shared RESOURCE_BUNDLE, which holds the
 * env key and one working.dir entry per known environment. Most failures are logged and swallowed,
 * so callers get empty Properties or a skipped load rather than an exception.
 */
package my.com.calraren.util.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import my.com.calraren.util.logging.Logger;

public class AppUtil {

  private static final Logger logger = Logger.getLogger(AppUtil.class);

  /**
   * Resolved during class initialization; if the bundle cannot be found, getBundle throws and
   * AppUtil fails to initialize.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = getPropertyResourceBundle(AppUtil.class);

  /**
   * Always true, so loadJarDll rewrites the library file on every call, even when it already
   * exists.
   */
  private static final boolean OVERWRITE = Boolean.TRUE;

  public static ResourceBundle getResourceBundle(final Class<?> clazz) {
    // e.g. my.com.calraren.util.common.AppUtil becomes my/com/calraren/util/common/AppUtil.
    String baseName = clazz.getName().replaceAll(AppConstant.REGEX_DOT, "/");
    return ResourceBundle.getBundle(baseName);
  }

  public static ResourceBundle getPropertyResourceBundle(final Class<?> clazz) {
    String baseName = clazz.getName().replaceAll(AppConstant.REGEX_DOT, "/");
    // getBundle here is the static method inherited from ResourceBundle, so lookup matches
    // getResourceBundle.
    return PropertyResourceBundle.getBundle(baseName);
  }

  /**
   * Log system information and JVM related configuration.
   * 
   */
  public static void logSystemInfo() {
    logger.debug(">:logSystemInfo:");

    logger.info(System.getProperties());

    logger.debug("<:logSystemInfo:");
  }

  /**
   * Extract a native library from the jar and load it.
   * 
   * @param name
   */
  public static void loadJarDll(String name) {
    logger.debug(">:loadJarDll:" + name);

    // A missing resource yields null here and is logged below as a FileNotFoundException.
    InputStream in = FileUtils.class.getClassLoader().getResourceAsStream(name);
    byte[] buffer = new byte[1024];
    int read = -1;
    try (in) {
      if (null == in) {
        throw new FileNotFoundException(name);
      }
      // Parent directories are not created; if name contains a folder missing under the working
      // directory, opening the output fails with a logged IOException and System.load is skipped.
      File temp = new File(getWorkingDirectory(), name);
      boolean write = (!temp.exists()) | OVERWRITE;
      logger.debug("write:" + write);

      if (write) {
        try (FileOutputStream fos = new FileOutputStream(temp)) {
          while ((read = in.read(buffer)) != -1) {
            fos.write(buffer, 0, read);
          }
          fos.flush();
        }
      }
      // Loading needs an absolute path; an UnsatisfiedLinkError here is not an IOException and
      // propagates to the caller.
      System.load(temp.getAbsolutePath());
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }
    logger.debug("<:loadJarDll:" + name);

  }

  public static void addJavaLibPaths(String path) {
    logger.debug(">:addJavaLibPaths:" + path);
    try {
      File filepath = new File(path);
      // Prepends the directory so it is searched before existing entries. Example: root R holding
      // subdirectory a, with old value P, ends as a, a, R, P, since the recursive call prepends a
      // and the statement after it prepends a again.
      System.setProperty(AppConstant.JAVA_LIB_PATH, filepath.getAbsolutePath() + File.pathSeparator +
          System.getProperty(AppConstant.JAVA_LIB_PATH));

      // listFiles returns null when path is not a readable directory; the loop then throws, and
      // the Throwable handler logs it after java.library.path has already been changed.
      File[] faFiles = filepath.listFiles();
      for (File file : faFiles) {
        // The lazy group must still cover the whole name for matches to succeed, so every entry is
        // printed to standard output.
        if (file.getName().matches("^(.*?)")) {
          System.out.println(file.getAbsolutePath());
        }
        if (file.isDirectory()) {
          logger.debug("Append path: " + file.getAbsolutePath());
          addJavaLibPaths(file.getAbsolutePath());
          System.setProperty(AppConstant.JAVA_LIB_PATH, file.getAbsolutePath() +
              File.pathSeparator + System.getProperty(AppConstant.JAVA_LIB_PATH));
        }
      }

      // Reset the cached library paths so the new java.library.path is picked up
      Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
      // If the running JDK has no such field or denies access, the exception lands in the
      // Throwable handler and the cached paths stay as they were.
      fieldSysPath.setAccessible(true);
      fieldSysPath.set(null, null);
    } catch (Throwable throwable) {
      logger.error("Error in addJavaLibPaths.", throwable);
    }

    logger.debug("<:addJavaLibPaths:" + path);
  }

  public static Properties convertResourceBundleToProperties(ResourceBundle resource) {
    Properties properties = new Properties();
    // getKeys also returns keys inherited from parent bundles, so those are copied too; getString
    // throws if a value is not a String.
    Enumeration<String> keys = resource.getKeys();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement();
      properties.put(key, resource.getString(key));
    }
    return properties;
  }

  /**
   * Loading a custom application properties from local directory. If it not found, use properties
   * from Jar instead.
   * 
   * 
   * @param filename
   * @param filepath
   * @param clazzPackage
   * @return
   */
  public static Properties loadAppConfig(final String filename, String filepath,
      Package clazzPackage) {
    if (logger.isDebugEnabled()) {
      logger.debug(">:loadAppConfig:" + filename + ":" + filepath + ":" + clazzPackage);
    }
    Properties properties = null;

    // The local file replaces the classpath one entirely; no keys are merged. Both branches return
    // a non-null Properties object.
    File file = new File(filepath, filename);
    if (file.exists()) {
      properties = loadLocalProperties(filepath, filename);
    } else {
      properties = loadJarProperties(clazzPackage, filename);
    }

    return properties;
  }

  /**
   * Load properties from local.
   * 
   * @param filepath
   * @param filename
   * @return
   */
  public static Properties loadLocalProperties(String filepath, String filename) {
    if (logger.isDebugEnabled()) {
      logger.debug(">:loadLocalProperties:" + filepath + ":" + filename);
    }
    Properties properties = new Properties();
    // On a read error the returned object holds only what was loaded before the failure.
    try (InputStream inputStream = new FileInputStream(new File(filepath, filename))) {
      properties.load(inputStream);
    } catch (FileNotFoundException e) {
      logger.error(e.getMessage(), e);
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }
    return properties;
  }

  /**
   * Load properties from jar.
   * 
   * @param configPackage
   * @param filename
   * @return
   */
  public static Properties loadJarProperties(Package configPackage, String filename) {
    // A null package puts the file at the classpath root.
    String packageName = null == configPackage ? AppConstant.EMPTY_STRING : configPackage.getName();
    if (logger.isDebugEnabled()) {
      logger.debug(">:loadJarProperties:" + packageName + ":" + filename);
    }
    Properties properties = new Properties();
    try {
      String filepath;
      if (!packageName.isEmpty()) {
        packageName = packageName.replaceAll(AppConstant.REGEX_DOT, AppConstant.BACKSLASH);
        // e.g. package my.com.calraren and app.properties give my/com/calraren/app.properties.
        filepath = packageName + "/" + filename;
      } else {
        filepath = filename;
      }

      logger.info("filepath:" + filepath);
      try (InputStream inputStream = AppUtil.class.getClassLoader().getResourceAsStream(filepath)) {
        // A missing resource gives a null stream and leaves the properties empty.
        if (null != inputStream) {
          properties.load(inputStream);
        }
      }
    } catch (IOException e) {
      logger.error("Error loadJarProperties:" + configPackage + ":" + filename, e);
    }
    return properties;
  }

  public final static String getWorkingDirectory() {
    // getString throws MissingResourceException when env is absent, so the bundle must define it.
    String env = RESOURCE_BUNDLE.getString(AppConstantKey.ENV);
    String workingDirectory;
    if (AppConstant.ICBA9.equals(env)) {
      // Example: env ICBA9 reads the key working.dir.icba9.
      workingDirectory =
          RESOURCE_BUNDLE.getString(AppConstantKey.WORKING_DIRECTORY + "." + AppConstant.ICBA9
              .toLowerCase());
    } else if (AppConstant.ICBA10.equals(env)) {
      workingDirectory =
          RESOURCE_BUNDLE.getString(AppConstantKey.WORKING_DIRECTORY + "." + AppConstant.ICBA10
              .toLowerCase());
    } else {
      // Any other env value falls back to the user's home directory, including a known name
      // written in a different case.
      workingDirectory = System.getProperty(AppConstant.USER_HOME);
    }
    return workingDirectory;
  }

  public static void main(String[] args) {
    AppUtil.logSystemInfo();

  }
}
