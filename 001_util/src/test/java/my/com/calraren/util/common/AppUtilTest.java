/*
 * Exercises AppUtil's static helpers, checking each one's observable result. The helpers covered
 * are system-property logging, loading resource bundles and converting them to Properties, config
 * lookup that prefers a file in a given folder over the classpath copy, the working directory,
 * native library extraction and edits to java.library.path. Files written by a test go into a
 * TemporaryFolder. The one exception is the native test, which compiles a shared library with gcc
 * against the JDK's Linux headers into the classpath root. That test therefore needs gcc and a
 * Linux JDK.
 */
package my.com.calraren.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppUtilTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  /**
   * Linked through the JNI symbol Java_my_com_calraren_util_common_AppUtilTest_answer that the
   * native test compiles. Calling it before that library is loaded throws UnsatisfiedLinkError.
   */
  private static native int answer();

  @Test
  public void mainLogsTheSystemProperties() {
    final List<String> messages = new ArrayList<String>();
    // Keeps only the raw message text, unformatted. The assertion then searches the list's
    // toString for a key=value pair.
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        messages.add(record.getMessage());
      }
      public void flush() {
      }
      public void close() {
      }
    };
    Logger.getLogger(AppUtil.class.getName()).addHandler(handler);
    try {
      AppUtil.main(new String[0]);
    } finally {
      // The named java.util.logging logger lives for the whole JVM, so the handler is removed even
      // when main throws. Otherwise it would keep collecting in later tests.
      Logger.getLogger(AppUtil.class.getName()).removeHandler(handler);
    }
    // Passes only if main logs the java.version property in the same key=value form.
    assertTrue(messages.toString().contains("java.version=" + System.getProperty("java.version")));
  }

  @Test
  public void bundlesLoadAndConvertToProperties() {
    ResourceBundle bundle = AppUtil.getResourceBundle(AppUtil.class);
    // The AppUtil bundle on the test classpath has env=LOCAL, and the property-bundle loader must
    // find the same file.
    assertEquals("LOCAL", AppUtil.getPropertyResourceBundle(AppUtil.class).getString("env"));
    Properties properties = AppUtil.convertResourceBundleToProperties(bundle);
    // Equal key sets show the conversion neither drops nor adds keys.
    assertEquals(bundle.keySet(), properties.stringPropertyNames());
    assertEquals(bundle.getString("working.dir.icba9"), properties.getProperty("working.dir.icba9"));
  }

  @Test
  public void localConfigWinsOverTheClasspath() throws Exception {
    String folder = temp.getRoot().getPath();
    Package pkg = AppUtil.class.getPackage();
    // The temp folder starts empty, so this value comes from the classpath copy found through
    // AppUtil's package.
    assertEquals("LOCAL", AppUtil.loadAppConfig("AppUtil.properties", folder, pkg).getProperty("env"));
    // A null package means the classpath root. root.properties holds UTF-8 bytes (FileUtilsTest
    // checks them). The expected value keeps the two UTF-8 bytes of é as two separate characters,
    // so no UTF-8 decoding is expected here.
    assertEquals("caf\u00c3\u00a9", AppUtil.loadAppConfig("root.properties", folder, null).getProperty("greeting"));
    FileWriter writer = new FileWriter(new File(folder, "AppUtil.properties"));
    writer.write("env=ICBA9\n");
    writer.close();
    // With its own AppUtil.properties in the folder, the loader must read that file instead of the
    // classpath one.
    Properties local = AppUtil.loadAppConfig("AppUtil.properties", folder, pkg);
    assertEquals("ICBA9", local.getProperty("env"));
    // A size of 1 shows no classpath keys are merged into the folder's file.
    assertEquals(1, local.size());
  }

  @Test
  public void workingDirectoryFollowsEnv() {
    // With env LOCAL from the classpath bundle, the working directory is expected to be user.home.
    assertEquals(System.getProperty("user.home"), AppUtil.getWorkingDirectory());
  }

  @Test
  public void loadJarDllExtractsAndLoadsANativeLibrary() throws Exception {
    File source = temp.newFile("answer.c");
    Files.write(source.toPath(), ("#include <jni.h>\nJNIEXPORT jint JNICALL "
        + "Java_my_com_calraren_util_common_AppUtilTest_answer(JNIEnv *e, jclass c) { return 42; }\n")
        .getBytes("US-ASCII"));
    String javaHome = System.getProperty("java.home");
    // Building libanswer.so next to root.properties makes it a classpath resource, which
    // loadJarDll looks up by name.
    File classpathRoot = new File(AppUtilTest.class.getResource("/root.properties").toURI()).getParentFile();
    Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + javaHome + "/include",
        "-I" + javaHome + "/include/linux", "-o", new File(classpathRoot, "libanswer.so").getPath(),
        source.getPath()).inheritIO().start();
    assertEquals(0, gcc.waitFor());
    // loadJarDll is expected to copy the library into the working directory before loading it. The
    // finally block deletes that copy from the user's home.
    File extracted = new File(AppUtil.getWorkingDirectory(), "libanswer.so");
    try {
      AppUtil.loadJarDll("libanswer.so");
      assertTrue(extracted.isFile());
      // 42 is the C function's return value, so this proves the JNI binding resolved to the
      // extracted library.
      assertEquals(42, answer());
    } finally {
      extracted.delete();
    }
  }

  @Test
  public void addJavaLibPathsPutsFoldersInFront() throws Exception {
    String before = System.getProperty("java.library.path");
    // Creates temp/lib/x64, so sub.getParent() is temp/lib. The assertions expect x64 first, then
    // temp/lib, then the old path, joined by the path separator.
    File sub = temp.newFolder("lib", "x64");
    try {
      AppUtil.addJavaLibPaths(sub.getParent());
      String after = System.getProperty("java.library.path");
      assertTrue(after.startsWith(sub.getPath() + File.pathSeparator));
      assertTrue(after.contains(sub.getParent() + File.pathSeparator + before));
    } finally {
      // java.library.path is JVM-wide, so it is restored for the tests that run after this one.
      System.setProperty("java.library.path", before);
    }
  }
}
