/*
 * Drives FileUtil's office jobs through a real LibreOffice and checks what they leave on disk.
 * Each step is started by setting one bean property through FileUtilTest.set, so the order of the
 * set calls is the order of the steps. One test loads a text letter, replaces its key word, saves
 * it as ODT and checks inside the zip, then prints it and closes it. The other test converts the
 * letter to PDF and reads the text back with pdftotext.
 */
package my.com.calraren.util.icba9;

import static my.com.calraren.util.icba9.FileUtilTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Document and PDF conversion jobs against the real office, LibreOffice. */
public class OpenOfficeJobsTest {

  /**
   * Folder where each print job lands as a PDF; PrintUtilTest reads it too.
   */
  static final File PRINTED = new File(System.getProperty("user.home"), "PDF");

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  /** Ends the office that the jobs started, by its process id. */
  @After
  public void endOffice() {
    // An office process whose command line can't be read gives an empty string, which never
    // matches.
    ProcessHandle.allProcesses()
        .filter(p -> p.info().commandLine().orElse("").matches(".*soffice\\.bin.*port=8100.*"))
        .forEach(ProcessHandle::destroyForcibly);
  }

  private File letter() throws Exception {
    File letter = new File(temp.getRoot(), "letter.txt");
    Files.write(letter.toPath(), "Dear KEYNAME, your statement is ready.\n".getBytes(StandardCharsets.UTF_8));
    return letter;
  }

  static String pdftotext(File pdf, String option) throws Exception {
    Process process = new ProcessBuilder("pdftotext", option, pdf.getPath(), "-").start();
    // The output is read fully before waitFor, and an exit code other than 0 fails the test.
    String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.waitFor());
    return text;
  }

  /** The timeout fails the test, rather than hanging the build, if documentdisplay waits again. */
  @Test(timeout = 120000)
  public void documentIsLoadedReplacedSavedPrintedAndClosed() throws Exception {
    // list() gives null while the folder doesn't exist; the names already present are kept so that
    // only a new file counts as this job.
    List<String> before = Arrays.asList(PRINTED.list() == null ? new String[0] : PRINTED.list());
    FileUtil bean = new FileUtil();
    set(bean, "documenthidden", "true");
    set(bean, "documentloader", letter().getPath());
    set(bean, "documentdisplay", "true");
    set(bean, "key", "KEYNAME");
    set(bean, "searchandreplace", "Aminah");
    File saved = new File(temp.getRoot(), "saved.odt");
    set(bean, "documentsaver", saved.getPath());
    // An ODT file is a zip, and its body text is in the content.xml entry.
    try (ZipFile odt = new ZipFile(saved)) {
      String content = new String(odt.getInputStream(odt.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(content.contains("Dear Aminah, your statement is ready."));
      assertFalse(content.contains("KEYNAME"));
    }
    set(bean, "documentprinter", "");
    File printed = null;
    // Polls for at most 300 × 100 ms = 30 s; if no new file appears, printed stays null and the
    // getName call below fails the test.
    for (int i = 0; i < 300 && printed == null; i++) {
      Thread.sleep(100);
      for (File pdf : PRINTED.listFiles()) {
        // Of the new files, the last one in listing order is kept.
        printed = before.contains(pdf.getName()) ? printed : pdf;
      }
    }
    // The office prints its text as drawings, so only the job, named after the document, is read.
    assertTrue(printed.getName(), printed.getName().startsWith("saved.odt"));
    set(bean, "documentcloser", "");
  }

  @Test
  public void convertPdfWritesTheDocumentsText() throws Exception {
    FileUtil bean = new FileUtil();
    set(bean, "closeooconnection", "");
    File pdf = new File(temp.getRoot(), "letter.pdf");
    set(bean, "destinationpdf", pdf.getPath());
    set(bean, "convertpdf", letter().getPath());
    set(bean, "closeooconnection", "");
    assertTrue(pdftotext(pdf, "-raw").contains("Dear KEYNAME, your statement is ready."));
  }
}
