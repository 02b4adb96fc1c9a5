/*
 * Checks DownloadUtils.downloadFile against a local HTTP server that serves ../stubs/files on a
 * free port. The first call must save the file under its own name, with the served bytes and
 * timestamp, and return the absolute path. A repeat call for the unchanged file returns null.
 */
package my.com.calraren.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stubs.FileServer;

public class DownloadUtilsTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void downloadsOnceAndSkipsAnUnchangedFile() throws Exception {
    File served = new File("../stubs/files/examples/icba9/ansi.txt");
    // Port 0 lets the OS pick a free port, which is read back from the server address.
    HttpServer server = FileServer.start(new File("../stubs/files"), 0);
    try {
      String url = "http://localhost:" + server.getAddress().getPort() + "/examples/icba9/ansi.txt";
      String folder = temp.getRoot().getPath();
      File downloaded = new File(folder, "ansi.txt");
      assertEquals(downloaded.getAbsolutePath(), DownloadUtils.downloadFile(url, folder));
      assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(downloaded.toPath()));
      // The expected time is the source time truncated to whole seconds, for example 1234567 ms
      // becomes 1234000. This matches the second precision of an HTTP date.
      assertEquals(served.lastModified() / 1000 * 1000, downloaded.lastModified());
      assertNull(DownloadUtils.downloadFile(url, folder));
      // A bare name with no scheme is not downloaded and also yields null.
      assertNull(DownloadUtils.downloadFile("ansi.txt", folder));
    } finally {
      server.stop(0);
    }
  }
}
