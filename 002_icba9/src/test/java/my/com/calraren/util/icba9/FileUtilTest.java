/*
 * Drives FileUtil through its property interface. set() registers a property ID by name and calls
 * setProperty, which runs the matching job and must report the name as handled. get() calls
 * getProperty, which runs a query job and returns its answer. Some tests write LOCAL_SETTINGS
 * before constructing the bean to change directPrinting, SSL or encoding, and it is deleted after
 * every test. Some tests also need keytool and openssl, a display, or cmd and reg commands that
 * answer as expected.
 */
package my.com.calraren.util.icba9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.BackingStoreException;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpServer;

import oracle.forms.properties.ID;
import stubs.FileServer;

public class FileUtilTest {

  /** The local settings file, c:\ICBA\TMP\PrintUtil.properties, in the working directory here. */
  static final File LOCAL_SETTINGS = new File("c:\\ICBA\\TMP\\PrintUtil.properties");

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @After
  public void removeLocalSettings() {
    // Deleting after each test stops one test's directPrinting or SSL settings from reaching the
    // next.
    LOCAL_SETTINGS.delete();
  }

  /**
   * FileUtil's own setProperty is used when the bean is one, and any other VBean goes through the
   * VBean method. A false return fails the test with the property's name.
   */
  static void set(Object bean, String name, Object value) {
    boolean handled = bean instanceof FileUtil ? ((FileUtil) bean).setProperty(ID.registerProperty(name), value)
        : ((oracle.forms.ui.VBean) bean).setProperty(ID.registerProperty(name), value);
    assertTrue(name, handled);
  }

  static Object get(Object bean, String name) {
    return ((oracle.forms.ui.VBean) bean).getProperty(ID.registerProperty(name));
  }

  /**
   * ISO-8859-1 writes each character of these ASCII settings as one byte.
   */
  static void writeLocalSettings(String settings) throws IOException {
    Files.write(LOCAL_SETTINGS.toPath(), settings.getBytes(StandardCharsets.ISO_8859_1));
  }

  private String path(String name) {
    return new File(temp.getRoot(), name).getPath();
  }

  @Test
  public void fileJobs() throws Exception {
    FileUtil bean = new FileUtil();
    String name = path("micr.txt");
    set(bean, "checkfilename", name);
    // filecreate answers TRUE when it makes the file and FALSE on a second call, once the file
    // exists.
    assertEquals(Boolean.TRUE, get(bean, "filecreate"));
    assertEquals(Boolean.FALSE, get(bean, "filecreate"));
    Files.write(new File(name).toPath(), "0123 4567\nsecond\n".getBytes("US-ASCII"));
    assertEquals(Boolean.TRUE, get(bean, "fileexist"));
    // The size comes back as a String: "0123 4567\nsecond\n" is 9 + 1 + 6 + 1 = 17 bytes.
    assertEquals("17", get(bean, "filesize"));
    // readmicr returns the first line without its line break.
    assertEquals("0123 4567", get(bean, "readmicr"));
    set(bean, "filedelete", name);
    assertEquals(Boolean.FALSE, get(bean, "fileexist"));
    // After filedelete, filesize reads "0" and readmicr returns null instead of failing.
    assertEquals("0", get(bean, "filesize"));
    assertNull(get(bean, "readmicr"));
  }

  @Test
  public void downloadSkipsAnUnchangedFileAndUploadStoresTheBytes() throws Exception {
    HttpServer server = FileServer.start(new File("../stubs/files"), 0);
    try {
      String base = "http://localhost:" + server.getAddress().getPort();
      FileUtil bean = new FileUtil();
      File local = new File(path("utf8.txt"));
      set(bean, "downloadfilename", base + "/examples/icba9/utf8.txt");
      // connecturl must answer TRUE for the served URL before savedownload writes the body to the
      // given path.
      assertEquals(Boolean.TRUE, get(bean, "connecturl"));
      set(bean, "savedownload", local.getPath());
      byte[] served = Files.readAllBytes(new File("../stubs/files/examples/icba9/utf8.txt").toPath());
      assertArrayEquals(served, Files.readAllBytes(local.toPath()));
      // Overwrites the copy with "kept" and gives it back its old timestamp. The next download
      // sees an unchanged stamp and must leave the file alone.
      long stamp = local.lastModified();
      Files.write(local.toPath(), "kept".getBytes("US-ASCII"));
      local.setLastModified(stamp);
      get(bean, "connecturl");
      set(bean, "savedownload", local.getPath());
      assertEquals("kept", new String(Files.readAllBytes(local.toPath()), "US-ASCII"));

      // The bean takes the name after the last backslash; a plain name here.
      File upload = new File("upload.txt");
      // The upload source sits in the working directory under a plain name and is deleted in the
      // finally block.
      Files.write(upload.toPath(), served);
      set(bean, "uploadurl", base + "/upload");
      set(bean, "uploadfilename", upload.getName());
      set(bean, "sfpath", path("received"));
      set(bean, "upload", "");
      // The upload is expected to land in the sfpath folder under the same file name, with
      // identical bytes.
      assertArrayEquals(served, Files.readAllBytes(new File(path("received"), "upload.txt").toPath()));
    } finally {
      server.stop(0);
      new File("upload.txt").delete();
    }
  }

  @Test
  public void localSettingsWinAndDirectPrintingDownloadsNothing() throws Exception {
    // directPrinting=true must make savedownload write nothing. encodingCode=UTF-16 sets how
    // writefile encodes text.
    writeLocalSettings("directPrinting=true\nsslEnable=false\nsslCertLocation=\nencodingCode=UTF-16\n");
    FileUtil bean = new FileUtil();
    set(bean, "downloadfilename", "http://localhost:1/never.txt");
    // Nothing is expected to listen on port 1, yet connecturl still answers TRUE.
    assertEquals(Boolean.TRUE, get(bean, "connecturl"));
    set(bean, "savedownload", path("never.txt"));
    assertFalse(new File(path("never.txt")).exists());
    set(bean, "contenttowrite", "caf\u00e9");
    set(bean, "writefile", path("utf16.txt"));
    // Java's "UTF-16" encoder writes a big-endian byte-order mark first. The file must therefore
    // be FE FF followed by two bytes per character: 2 + 4×2 = 10 bytes.
    assertArrayEquals("caf\u00e9".getBytes("UTF-16"), Files.readAllBytes(new File(path("utf16.txt")).toPath()));
  }

  @Test
  public void sslDownloadTrustsTheClientKeystore() throws Exception {
    File folder = temp.getRoot();
    // Makes a self-signed key for CN localhost, with a matching subject alternative name, so host
    // name checks pass.
    run(folder, "keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost",
        "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", "server.p12",
        "-storepass", "changeit");
    // openssl s_server needs PEM, so the key and certificate are converted out of the PKCS12
    // store.
    run(folder, "openssl", "pkcs12", "-in", "server.p12", "-passin", "pass:changeit", "-nodes", "-out", "server.pem");
    run(folder, "keytool", "-exportcert", "-alias", "server", "-keystore", "server.p12", "-storepass", "changeit",
        "-file", "server.crt");
    // client_keystore is the JKS trust store that sslCertLocation points at.
    run(folder, "keytool", "-importcert", "-noprompt", "-file", "server.crt", "-keystore", "client_keystore",
        "-storepass", "changeit", "-storetype", "JKS");
    Files.write(new File(folder, "report.txt").toPath(), "over https".getBytes("US-ASCII"));
    int port;
    // Takes a free port from a ServerSocket and closes it so s_server can bind the same number.
    try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
      port = free.getLocalPort();
    }
    // -WWW serves files relative to the process's directory, so /report.txt returns the file
    // written above.
    Process server = new ProcessBuilder("openssl", "s_server", "-WWW", "-quiet", "-accept", "" + port,
        "-cert", "server.pem").directory(folder).redirectErrorStream(true).start();
    try {
      // sslCertLocation ends with a slash and names the folder that holds client_keystore.
      writeLocalSettings("directPrinting=false\nsslEnable=true\nsslCertLocation=" + folder + "/\nencodingCode=UTF-8\n");
      FileUtil bean = new FileUtil();
      set(bean, "downloadfilename", "https://localhost:" + port + "/report.txt");
      File local = new File(path("downloaded.txt"));
      // s_server needs time to start, so the download is retried every 100 ms, up to 50 times
      // (about 5 seconds), until the file appears.
      for (int i = 0; i < 50 && !local.exists(); i++) {
        Thread.sleep(100);
        assertEquals(Boolean.TRUE, get(bean, "connecturl"));
        set(bean, "savedownload", local.getPath());
      }
      assertEquals("over https", new String(Files.readAllBytes(local.toPath()), "US-ASCII"));
    } finally {
      // Stops s_server whether or not the download succeeded.
      server.destroy();
    }
  }

  /**
   * Output goes to run.log in the folder. A nonzero exit fails the test with the command line as
   * the message.
   */
  private static void run(File folder, String... command) throws Exception {
    assertEquals(String.join(" ", command), 0,
        new ProcessBuilder(command).directory(folder).redirectErrorStream(true)
            .redirectOutput(new File(folder, "run.log")).start().waitFor());
  }

  @Test
  public void writefileNeedsContent() throws Exception {
    FileUtil bean = new FileUtil();
    set(bean, "writefile", path("empty.txt"));
    // With no contenttowrite set yet, writefile creates no file.
    assertFalse(new File(path("empty.txt")).exists());
    set(bean, "contenttowrite", "Stra\u00dfe \u03a9");
    set(bean, "writefile", path("utf8.txt"));
    // No local settings exist, so the text is expected as UTF-8: ß takes two bytes and Ω two.
    assertArrayEquals("Stra\u00dfe \u03a9".getBytes("UTF-8"), Files.readAllBytes(new File(path("utf8.txt")).toPath()));
  }

  @Test
  public void reformatBreaksEvery64Bytes() throws Exception {
    File in = new File(path("cheque.txt"));
    String line = "0123456789012345678901234567890123456789012345678\n";
    // Each line is 49 digits plus \n, 50 bytes, so the input is 150 bytes.
    Files.write(in.toPath(), (line + line + line).getBytes("US-ASCII"));
    set(new FileUtil(), "reformatnoverwrite", in.getPath());
    byte[] out = Files.readAllBytes(new File(path("chequex.txt")).toPath());
    // The output goes to the input name with x before the extension. A CR LF follows each 64 input
    // bytes: 64 + 2 + 64 + 2 + 22 = 154.
    assertEquals(154, out.length);
    assertArrayEquals(new byte[] {13, 10}, new byte[] {out[64], out[65]});
    assertArrayEquals(new byte[] {13, 10}, new byte[] {out[130], out[131]});
  }

  @Test
  public void pageBreaksAroundTablesAndHelveticaEverywhere() throws Exception {
    File html = new File(path("report.html"));
    Files.write(html.toPath(), ("<font face=\"Arial\">a</font> <font face=\"Times\" size=2>b</font>\n"
        + "<table>\n<tr><td>1</td></tr>\n</table>\n<TABLE>\n</TABLE>\n<p>Yours</p>\n").getBytes("US-ASCII"));
    set(new FileUtil(), "addpagebreakinhtml", html.getPath());
    // Every font face becomes helvetica. The lowercase table is wrapped in a paragraph with
    // page-break-after:always, while the uppercase TABLE only gains line breaks around it.
    assertEquals("<font face=\"helvetica\">a</font> <font face=\"helvetica\" size=2>b</font>\n"
        + "<p style=\"page-break-after:always\">\n<table>\n<tr><td>1</td></tr>\n</table>\n</p>\n"
        + "\n<TABLE>\n</TABLE>\n\n<p>Yours</p>\n", new String(Files.readAllBytes(html.toPath()), "US-ASCII"));
  }

  @Test
  public void encryptedPdfOpensOnlyWithThePassword() throws Exception {
    Document document = new Document();
    PdfWriter.getInstance(document, new FileOutputStream(path("plain.pdf")));
    document.open();
    document.add(new Paragraph("Statement of account"));
    document.close();
    FileUtil bean = new FileUtil();
    set(bean, "sourcepdf", path("plain.pdf"));
    set(bean, "destinationpdf", path("locked.pdf"));
    set(bean, "encryptpdf", "s3cret");
    try {
      // Without a password the reader must throw an IOException, which ends the try before fail.
      new PdfReader(path("locked.pdf"));
      fail("opened without the password");
    } catch (IOException expected) {
    }
    // The string given to encryptpdf opens the file, and the text written before encryption reads
    // back.
    PdfReader reader = new PdfReader(path("locked.pdf"), "s3cret".getBytes("US-ASCII"));
    assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Statement of account"));
  }

  @Test
  public void cancelledDialogsGiveTheirOwnAnswers() throws Exception {
    // The dialogs need a display, so the test is skipped without one.
    Assume.assumeTrue("needs a display", System.getenv("DISPLAY") != null);
    FileUtil bean = new FileUtil();
    // Queues an Escape for 2.5 s later, because get blocks until the dialog closes.
    pressSoon(KeyEvent.VK_ESCAPE);
    // A cancelled file dialog gives this fixed text, while a cancelled folder dialog gives an
    // empty string.
    assertEquals("No Directory Selected. No File Selected.", get(bean, "choosefile"));
    pressSoon(KeyEvent.VK_ESCAPE);
    assertEquals("", get(bean, "choosefolder"));
  }

  /** Presses a key on the dialog that the caller is about to open. */
  static void pressSoon(int keyCode) {
    // The press runs on its own thread because the calling thread is blocked inside the dialog.
    Thread presser = new Thread(() -> {
      try {
        Robot robot = new Robot();
        robot.delay(2500);
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    // As a daemon the thread cannot keep the JVM alive. An exception on it fails only that thread,
    // not the test.
    presser.setDaemon(true);
    presser.start();
  }

  @Test
  public void openicba10StartsTheBatchFileThroughCmd() throws Exception {
    File log = new File("cmd.log");
    log.delete();
    try {
      set(new FileUtil(), "openicba10", "");
      // Waits up to 5 seconds for the command to create cmd.log in the working directory.
      for (int i = 0; i < 50 && !log.exists(); i++) {
        Thread.sleep(100);
      }
      // The extra 200 ms lets the writer finish the line before it is read.
      Thread.sleep(200);
      List<String> lines = Files.readAllLines(log.toPath());
      // The first line must be the start command for c:\Client\icba.bat, with c:\Client\ as its
      // argument.
      assertEquals("start c:\\Client\\icba.bat c:\\Client\\", lines.get(0));
    } finally {
      log.delete();
    }
  }

  @Test
  public void officeAvailabilityComesFromTheRegistry() throws Exception {
    // msoavailability answers from registry queries made with reg and is expected to find Office.
    assertEquals(Boolean.TRUE, get(new FileUtil(), "msoavailability"));
    // existence queries only the key, and a key that reg cannot find gives false.
    assertFalse(Registry.getRegistry().existence(0x80000000, "No.Such.Document\\CurVer", ""));
    // An empty value name becomes /ve, so this reads the key's default value.
    assertEquals("/usr/lib/libreoffice/program",
        Registry.getRegistry().get(0x80000002, "SOFTWARE\\OpenOffice.org\\UNO\\InstallPath", ""));
    try {
      // A value that reg cannot find makes get throw BackingStoreException.
      Registry.getRegistry().get(0x80000002, "SOFTWARE\\OpenOffice.org\\UNO\\InstallPath", "Missing");
      fail("a missing value was found");
    } catch (BackingStoreException expected) {
    }
  }
}
