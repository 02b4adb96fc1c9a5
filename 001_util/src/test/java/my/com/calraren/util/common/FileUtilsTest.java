/*
 * Checks FileUtils: creating folders with missing parents, writing bytes, recursive deletion, and
 * copying text from the classpath or a stream while keeping its encoding. Every file lives in a
 * TemporaryFolder.
 */
package my.com.calraren.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void writesCreatesAndDeletesRecursively() throws Exception {
    File nested = new File(temp.getRoot(), "a/b/c");
    // One call must create all three missing levels a, b and c.
    assertTrue(FileUtils.createFolder(nested));
    assertTrue(nested.isDirectory());
    File file = new File(nested, "data.bin");
    assertTrue(FileUtils.writeBytesToFile(file.getPath(), new byte[] {1, 2, 3}));
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
    File top = new File(temp.getRoot(), "a");
    assertTrue(FileUtils.deleteRecursive(top));
    assertFalse(top.exists());
    // A second delete of a folder that is already gone returns false rather than throwing.
    assertFalse(FileUtils.deleteRecursive(top));
  }

  @Test
  public void extractFileFromJarKeepsTheEncodedText() throws Exception {
    File byName = new File(temp.getRoot(), "byName.txt");
    // root.properties is found on the classpath. The output must equal the UTF-8 bytes of
    // greeting=café, so reading and writing with the same charset leaves the bytes unchanged.
    assertTrue(FileUtils.extractFileFromJar(byName.getPath(), "root.properties", "UTF-8"));
    assertArrayEquals("greeting=caf\u00e9\n".getBytes("UTF-8"), Files.readAllBytes(byName.toPath()));
    File byStream = new File(temp.getRoot(), "byStream.txt");
    // The stream form takes the bytes directly. ï (two bytes) and the euro sign (three bytes) must
    // come through unchanged.
    assertTrue(FileUtils.extractFileFromJar(byStream.getPath(),
        new ByteArrayInputStream("na\u00efve \u20ac".getBytes("UTF-8")), "UTF-8"));
    assertArrayEquals("na\u00efve \u20ac".getBytes("UTF-8"), Files.readAllBytes(byStream.toPath()));
  }
}
