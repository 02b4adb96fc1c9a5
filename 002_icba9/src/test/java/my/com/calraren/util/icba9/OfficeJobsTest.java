/*
 * Drives FileUtil's Excel, Word and browser jobs. It checks both the calls printed to System.out,
 * captured per test, and the text record that each saved file holds. Properties are set in working
 * order: create or open, pick a cell or key, write, save, then print or close. Later steps rely on
 * state the bean kept from earlier ones, such as the current cell and the Word password.
 */
package my.com.calraren.util.icba9;

import static my.com.calraren.util.icba9.FileUtilTest.get;
import static my.com.calraren.util.icba9.FileUtilTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Excel, Word and Internet Explorer through the COM stand-in, which prints what it was asked. */
public class OfficeJobsTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  /**
   * Autoflush pushes every printed line into out before the assertions read it.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private PrintStream console;

  @Before
  public void captureOutput() {
    // Keeps the real System.out so restoreOutput can put it back for later tests.
    console = System.out;
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void restoreOutput() {
    System.setOut(console);
  }

  private String path(String name) {
    return new File(temp.getRoot(), name).getPath();
  }

  private String saved(String name) throws Exception {
    return new String(Files.readAllBytes(new File(path(name)).toPath()), "UTF-8");
  }

  @Test
  public void excelWritesSavesAndReadsBack() throws Exception {
    // Writes an old file first, so the test can check that excelcreatenew removes it.
    Files.write(new File(path("book.xls")).toPath(), "an old file".getBytes("US-ASCII"));
    FileUtil bean = new FileUtil();
    set(bean, "exceldisplay", "false");
    set(bean, "excelcreatenew", path("book.xls"));
    // excelcreatenew deletes an existing file at the path before starting a new workbook.
    assertFalse(new File(path("book.xls")).exists());
    set(bean, "excelcell", "A1");
    set(bean, "excelinsertvalue", "hello");
    set(bean, "excelinsertformula", "=1+2");
    set(bean, "excelinsertformat", "0.00");
    set(bean, "excelsetwidth", "20");
    set(bean, "excelsave", path("book.xls"));
    set(bean, "excelprint", "");
    set(bean, "excelclose", "");
    // The saved record shows the format landing on Sheet1's A1, the cell excelcell selected.
    assertTrue(saved("book.xls").contains("Sheets.Item(Sheet1).Range(A1).NumberFormatLocal = 0.00"));
    // Calls print as a dotted chain from Excel.Application, and excelprint prints the sheet.
    assertTrue(out.toString().contains("Excel.Application.Workbooks.Add.Sheets.Item(Sheet1).PrintOut()"));

    set(bean, "excelopen", path("book.xls"));
    set(bean, "excelcell", "B2");
    set(bean, "excelinsertvalue", "world");
    set(bean, "excelsave", path("copy.xls"));
    set(bean, "filename", path("copy.xls"));
    set(bean, "excelsheet", "Sheet1");
    // excelreadvalue reads filename and excelsheet at the current cell, B2, which holds "world" in
    // copy.xls.
    assertEquals("world", get(bean, "excelreadvalue"));
    assertEquals("hello", bean.excelReadValue(path("copy.xls"), "Sheet1", "A1"));
    // A missing sheet, or on the next line a missing file, gives null instead of throwing.
    assertNull(bean.excelReadValue(path("copy.xls"), "Sheet9", "A1"));
    assertNull(bean.excelReadValue(path("missing.xls"), "Sheet1", "A1"));
  }

  @Test
  public void wordWritesProtectsAndSaves() throws Exception {
    FileUtil bean = new FileUtil();
    set(bean, "worddisplay", "false");
    set(bean, "createnew", path("letter.doc"));
    // createnew makes the file on disk at once.
    assertTrue(new File(path("letter.doc")).exists());
    set(bean, "key", "NAME");
    set(bean, "inserttext", "Dear NAME");
    set(bean, "replacetext", "Aminah");
    set(bean, "saveword", path("plain.doc"));
    // The replace call uses the text set by key and replacetext, after inserttext put the key in
    // the document.
    assertTrue(saved("plain.doc").contains("Selection.Find().Execute(NAME, true, false, false, false, false, true, 1, false, Aminah, 2)"));
    assertTrue(out.toString().contains("Documents.Add().SaveAs(" + path("plain.doc") + ")\n"));
    // Without a password the save is a plain SaveAs, with no protection recorded.
    assertFalse(saved("plain.doc").contains("ProtectionType"));

    set(bean, "wordsetpass", "pw");
    set(bean, "saveword", path("locked.doc"));
    // After wordsetpass, the document is protected with pw before the SaveAs that also passes pw.
    String record = saved("locked.doc");
    assertTrue(record.indexOf("Protect(2, false, pw)") < record.indexOf("SaveAs(" + path("locked.doc") + ", 0, false, pw)"));
    assertTrue(record.startsWith("ProtectionType = 2"));
    set(bean, "wordunprotect", "");
    set(bean, "wordprotect", "");
    set(bean, "print", "");
    set(bean, "wordprintdialog", "");
    set(bean, "closeword", "");
    String calls = out.toString();
    // Unprotect with pw must come before the last Protect call.
    assertTrue(calls.indexOf("Documents.Add().Unprotect(pw)") < calls.lastIndexOf("Documents.Add().Protect(2, false, pw)"));
    // Printing happens before Word is made visible for the print dialog.
    assertTrue(calls.indexOf("Documents.Add().PrintOut()") < calls.lastIndexOf("Word.Application.Visible = true"));
    // closeword closes without saving changes and then quits Word.
    assertTrue(calls.contains("Documents.Add().Close(false)\nWord.Application.Quit()"));

    // Clears earlier output so only calls from the reopen are checked.
    out.reset();
    set(bean, "openword", path("locked.doc"));
    set(bean, "closeword", "");
    // On the reopened file, closeword saves with the pw kept from earlier, logs saveWordFile, and
    // then unprotects the document.
    assertTrue(out.toString().contains(".SaveAs(" + path("locked.doc") + ", 0, false, pw)\nFileUtil - saveWordFile()\n"
        + "Word.Application.Documents.Open(" + path("locked.doc") + ").Unprotect(pw)"));
  }

  @Test
  public void filesOpenByExtensionAndHtmlPrints() throws Exception {
    FileUtil bean = new FileUtil();
    set(bean, "openie", "ab");
    // openie with "ab" makes no browser call.
    assertFalse(out.toString().contains("InternetExplorer"));
    // Only the .doc, .txt and .xls files exist, and d.html is never created.
    Files.write(new File(path("a.doc")).toPath(), new byte[0]);
    Files.write(new File(path("b.txt")).toPath(), new byte[0]);
    Files.write(new File(path("c.xls")).toPath(), new byte[0]);
    set(bean, "openall", path("a.doc"));
    set(bean, "openall", path("b.txt"));
    set(bean, "openall", path("c.xls"));
    set(bean, "openall", path("d.html"));
    String calls = out.toString();
    // .doc and .txt open in Word, .xls in Excel, and .html in the browser, even though the file
    // does not exist.
    assertTrue(calls.contains("Word.Application.Documents.Open(" + path("a.doc") + ")"));
    assertTrue(calls.contains("Word.Application.Documents.Open(" + path("b.txt") + ")"));
    assertTrue(calls.contains("Excel.Application.Workbooks.Open(" + path("c.xls") + ")"));
    assertTrue(calls.contains("InternetExplorer.Application.Navigate(" + path("d.html") + ")"));
    // htmlPrint navigates first and then prints with the ExecWB arguments shown.
    bean.htmlPrint(path("d.html"));
    assertTrue(out.toString().contains("InternetExplorer.Application.Navigate2(" + path("d.html") + ")\n"
        + "InternetExplorer.Application.ExecWB(6, 2, 3, 0)"));
  }
}
