package my.com.calraren.util.icba9;

import static my.com.calraren.util.icba9.FileUtilTest.LOCAL_SETTINGS;
import static my.com.calraren.util.icba9.FileUtilTest.get;
import static my.com.calraren.util.icba9.FileUtilTest.pressSoon;
import static my.com.calraren.util.icba9.OpenOfficeJobsTest.PRINTED;
import static my.com.calraren.util.icba9.OpenOfficeJobsTest.pdftotext;
import static my.com.calraren.util.icba9.FileUtilTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stubs.FileServer;

/**
 * PrintUtil's jobs against the cups-pdf printer, the machine's default; each job lands as a PDF in
 * ~/PDF, read back with pdftotext.
 */
public class PrintUtilTest {

  static final String NORM = "\u001bP\u0012";
  static final String COMP = "\u001bP\u001b\u000f";
  static final String A4 = "\u001bM\u0012";
  static final String REPORT = NORM + "Page one line 1\nPage one line 2\fPage two line 1\nPage two line 2\n"
      + "\fPage three line 1\nPage three last\n";

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private List<String> before;

  @Before
  public void rememberPrinted() {
    before = printedFiles();
  }

  @After
  public void removeLocalSettings() {
    LOCAL_SETTINGS.delete();
  }

  private static List<String> printedFiles() {
    String[] names = PRINTED.list();
    return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
  }

  /** Waits for the next jobs to land and gives each one's text, a string per page. */
  private List<List<String>> printed(int jobs) throws Exception {
    List<String> fresh = new ArrayList<String>();
    for (int i = 0; i < 300 && fresh.size() < jobs; i++) {
      Thread.sleep(100);
      fresh = printedFiles();
      fresh.removeAll(before);
    }
    Thread.sleep(1500);
    fresh = printedFiles();
    fresh.removeAll(before);
    before.addAll(fresh);
    assertEquals(fresh.toString(), jobs, fresh.size());
    fresh.sort((a, b) -> Integer.compare(jobNumber(a), jobNumber(b)));
    List<List<String>> texts = new ArrayList<List<String>>();
    for (String name : fresh) {
      texts.add(pdfText(new File(PRINTED, name), "-layout"));
    }
    return texts;
  }

  private static int jobNumber(String name) {
    return Integer.parseInt(name.replaceAll(".*job_(\\d+).*", "$1"));
  }

  /** pdftotext's output, a string per page. */
  static List<String> pdfText(File pdf, String option) throws Exception {
    List<String> pages = new ArrayList<String>(Arrays.asList(pdftotext(pdf, option).split("\f", -1)));
    pages.remove(pages.size() - 1);
    return pages;
  }

  private File report(String name, String text) throws Exception {
    File file = new File(temp.getRoot(), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  static void writeLocalSettings(String... changes) throws Exception {
    String settings = new String(Files.readAllBytes(new File("../002_icba9/src/main/resources/PrintUtil.properties")
        .toPath()), StandardCharsets.ISO_8859_1);
    for (String change : changes) {
      settings = settings.replaceAll("(?m)^" + change.substring(0, change.indexOf('=') + 1) + ".*$", change);
    }
    Files.write(LOCAL_SETTINGS.toPath(), settings.getBytes(StandardCharsets.ISO_8859_1));
  }

  private static void print(PrintUtil bean, File report, int start, int end) {
    set(bean, "printfilename", report.getPath());
    set(bean, "printpagestart", "" + start);
    set(bean, "printpageend", "" + end);
    set(bean, "print", "");
  }

  @Test
  public void printsTheWholeReportAPageRangeAndCopies() throws Exception {
    PrintUtil bean = new PrintUtil();
    File report = report("report.txt", REPORT);
    print(bean, report, 0, 0);
    assertEquals(Arrays.asList("Page one line 1\nPage one line 2\n", "Page two line 1\nPage two line 2\n",
        "Page three line 1\nPage three last\n"), printed(1).get(0));
    print(bean, report, 2, 3);
    assertEquals(Arrays.asList("Page two line 1\nPage two line 2\n", "Page three line 1\nPage three last\n"),
        printed(1).get(0));
    print(bean, report, 1, 1);
    assertEquals(Arrays.asList("Page one line 1\nPage one line 2\n"), printed(1).get(0));
    set(bean, "printcopies", "2");
    print(bean, report, 3, 3);
    List<List<String>> copies = printed(2);
    assertEquals(copies.get(0), copies.get(1));
    set(bean, "printcopies", "0");
    print(bean, report, 3, 3);
    assertEquals(Arrays.asList("Page three line 1\nPage three last\n"), printed(1).get(0));
    assertTrue(report.exists());
  }

  @Test
  public void controlCharactersChooseFontSizeAndOrientation() throws Exception {
    PrintUtil bean = new PrintUtil();
    print(bean, report("a4.txt", A4 + "Portrait letter\n"), 0, 0);
    assertEquals("Portrait letter\n", printed(1).get(0).get(0));
    print(bean, report("wide.txt", COMP + "Compressed line\n"), 0, 0);
    assertEquals("Compressed line\n", printed(1).get(0).get(0));
    File[] pdfs = PRINTED.listFiles((dir, name) -> before.contains(name));
    Arrays.sort(pdfs, (a, b) -> Integer.compare(jobNumber(b.getName()), jobNumber(a.getName())));
    assertTrue("compressed is landscape", pdfinfo(pdfs[0]).contains("Page rot:        90"));
    assertTrue("A4 is portrait", pdfinfo(pdfs[1]).contains("Page rot:        0"));
    // A monospaced character is 0.6 of the font size wide: 7 for compressed, 9 for A4.
    assertEquals(0.6 * 7, firstCharWidth(pdfs[0]), 0.2);
    assertEquals(0.6 * 9, firstCharWidth(pdfs[1]), 0.2);
  }

  private static String pdfinfo(File pdf) throws Exception {
    Process process = new ProcessBuilder("pdfinfo", pdf.getPath()).start();
    return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static double firstCharWidth(File pdf) throws Exception {
    java.util.regex.Matcher word = java.util.regex.Pattern
        .compile("<word xMin=\"([\\d.]+)\" yMin=\"[\\d.]+\" xMax=\"([\\d.]+)\" yMax=\"[\\d.]+\">(\\w+)<")
        .matcher(pdftotext(pdf, "-bbox"));
    assertTrue(word.find());
    return (Double.parseDouble(word.group(2)) - Double.parseDouble(word.group(1))) / word.group(3).length();
  }

  @Test
  public void deleteReportTxtRemovesTheReportAfterPrinting() throws Exception {
    writeLocalSettings("deleteReportTxt=true");
    File report = report("gone.txt", REPORT);
    print(new PrintUtil(), report, 1, 1);
    assertEquals(1, printed(1).get(0).size());
    assertFalse(report.exists());
  }

  @Test
  public void directPrintingReadsTheReportServersCopy() throws Exception {
    File served = new File(temp.getRoot(), "forms90/reports/tmp");
    served.mkdirs();
    Files.write(new File(served, "direct.txt").toPath(), REPORT.getBytes(StandardCharsets.UTF_8));
    HttpServer server = FileServer.start(temp.getRoot(), 0);
    // The report's name is taken after the last backslash, as the form gives it.
    File local = new File("c:\\ICBA\\TMP\\direct.txt");
    try {
      writeLocalSettings("directPrinting=true", "reportServerPort=" + server.getAddress().getPort());
      print(new PrintUtil(), local, 2, 2);
      assertEquals(Arrays.asList("Page two line 1\nPage two line 2\n"), printed(1).get(0));
      assertFalse(local.exists());

      // The size check reads what has arrived: this server sends each answer in one write.
      writeLocalSettings("directPrinting=true", "maxMemorySize=10", "reportServerPort=" + answer(REPORT, NORM + "Tiny\n"));
      PrintUtil bean = new PrintUtil();
      print(bean, local, 0, 0);
      assertEquals(3, printed(1).get(0).size());
      assertFalse("saved locally, deleted after printing", local.exists());
      // The next report fits in memory: the server's copy is printed and the local file stays.
      Files.write(local.toPath(), REPORT.getBytes(StandardCharsets.UTF_8));
      print(bean, local, 0, 0);
      assertEquals(Arrays.asList("Tiny\n"), printed(1).get(0));
      assertTrue(local.exists());
    } finally {
      server.stop(0);
      local.delete();
    }
  }

  /** Answers one request with each body in turn. */
  private static int answer(String... bodies) throws Exception {
    ServerSocket listener = new ServerSocket(0);
    Thread answer = new Thread(() -> {
      try (ServerSocket closing = listener) {
        for (String body : bodies) {
          try (Socket socket = listener.accept()) {
            java.io.BufferedReader request = new java.io.BufferedReader(
                new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            while (!request.readLine().isEmpty()) {
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            java.io.ByteArrayOutputStream response = new java.io.ByteArrayOutputStream();
            response.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + bytes.length + "\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
            response.write(bytes);
            socket.getOutputStream().write(response.toByteArray());
          }
        }
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    answer.setDaemon(true);
    answer.start();
    return listener.getLocalPort();
  }

  @Test
  public void dialogPrintsWhenAccepted() throws Exception {
    Assume.assumeTrue("needs a display", System.getenv("DISPLAY") != null);
    PrintUtil bean = new PrintUtil();
    set(bean, "printshowgui", "true");
    pressSoon(KeyEvent.VK_ENTER);
    print(bean, report("dialog.txt", REPORT), 2, 2);
    assertEquals(Arrays.asList("Page two line 1\nPage two line 2\n"), printed(1).get(0));
  }

  @Test
  public void generatedPdfHoldsEveryLineAndPrintPdfPrintsItsText() throws Exception {
    File report = report("statement.txt", NORM + "Normal first\nsecond\n\fplain\n" + COMP + "Compressed\n" + A4 + "A4 line\nlast line\n");
    new PrintUtil().generatePDF(report.toURI().toString());
    File pdf = new File("c:\\ICBA\\TMP\\statement.pdf");
    try {
      List<String> pages = pdfText(pdf, "-raw");
      assertEquals(2, pages.size());
      assertEquals("Normal first\nsecond\n", pages.get(0).replace("\n\n", "\n").replaceFirst("^\\s+", ""));
      assertTrue(pages.get(1), pages.get(1).matches("(?s)\\s*plain\\s+Compressed\\s+A4 line\\s+last line\\s*"));
    } finally {
      pdf.delete();
    }
  }

  private static int pages(File pdf) throws Exception {
    return Integer.parseInt(pdfinfo(pdf).replaceAll("(?s).*Pages:\\s+(\\d+).*", "$1"));
  }

  private List<File> printedPdfs(int jobs) throws Exception {
    printed(jobs);
    File[] pdfs = PRINTED.listFiles((dir, name) -> before.contains(name));
    Arrays.sort(pdfs, (a, b) -> Integer.compare(jobNumber(b.getName()), jobNumber(a.getName())));
    return Arrays.asList(pdfs).subList(0, jobs);
  }

  private File threePagePdf(String path) throws Exception {
    com.lowagie.text.Document document = new com.lowagie.text.Document();
    com.lowagie.text.pdf.PdfWriter.getInstance(document, new java.io.FileOutputStream(path));
    document.open();
    for (String page : new String[] {"Scanned page one", "Scanned page two", "Scanned page three"}) {
      document.newPage();
      document.add(new com.lowagie.text.Paragraph(page));
    }
    document.close();
    return new File(path);
  }

  @Test
  public void directPrintPdfPrintsAllARangeOrTheDialog() throws Exception {
    PrintUtil bean = new PrintUtil();
    set(bean, "printfilename", threePagePdf(new File(temp.getRoot(), "three.pdf").getPath()).getPath());
    int[][] ranges = {{0, 0, 3}, {2, 3, 2}, {3, 2, 3}};
    for (int[] range : ranges) {
      set(bean, "printpagestart", "" + range[0]);
      set(bean, "printpageend", "" + range[1]);
      set(bean, "directprintpdf", "");
      assertEquals(range[0] + "-" + range[1], range[2], pages(printedPdfs(1).get(0)));
    }
    Assume.assumeTrue("needs a display", System.getenv("DISPLAY") != null);
    set(bean, "printshowgui", "true");
    pressSoon(KeyEvent.VK_ENTER);
    set(bean, "directprintpdf", "");
    assertEquals(3, pages(printedPdfs(1).get(0)));
  }

  @Test
  public void printPdfPrintsTheTextOfThePdf() throws Exception {
    File served = new File(temp.getRoot(), "forms90/reports/tmp");
    served.mkdirs();
    File pdf = threePagePdf("c:\\ICBA\\TMP\\scan.pdf");
    File text = new File("c:\\ICBA\\TMP\\scan.TXT");
    // The report server holds the converted text; here it is the file the converter writes.
    Files.createSymbolicLink(new File(served, "scan.TXT").toPath(), text.getAbsoluteFile().toPath());
    HttpServer server = FileServer.start(temp.getRoot(), 0);
    try {
      // printPDF starts the converter without waiting for it, so a first conversion is made here.
      assertEquals(0, new ProcessBuilder("pdf2txt", pdf.getPath()).start().waitFor());
      writeLocalSettings("reportServerPort=" + server.getAddress().getPort());
      new PrintUtil().printPDF(pdf.getPath(), 2, 2, false);
      assertEquals(Arrays.asList("Scanned page two"), Arrays.asList(printed(1).get(0).get(0).trim()));
    } finally {
      server.stop(0);
      pdf.delete();
      Thread.sleep(500);
      text.delete();
    }
  }

  @Test
  public void socketSendsDataAndReadsTheStatusDigit() throws Exception {
    ServerSocket printer = new ServerSocket(0);
    final StringBuilder received = new StringBuilder();
    Thread answer = new Thread(() -> {
      try (Socket socket = printer.accept()) {
        InputStream in = socket.getInputStream();
        byte[] data = new byte[6];
        int read = 0;
        while (read < data.length) {
          read += in.read(data, read, data.length - read);
        }
        received.append(new String(data, StandardCharsets.UTF_8));
        socket.getOutputStream().write("x2".getBytes(StandardCharsets.US_ASCII));
        socket.getInputStream().read();
      } catch (Exception e) {
        received.append(e);
      }
    });
    answer.start();
    PrintUtil bean = new PrintUtil();
    set(bean, "socketip", "localhost");
    set(bean, "socketport", "" + printer.getLocalPort());
    set(bean, "sockettimeout", "2000");
    assertEquals(Boolean.TRUE, get(bean, "socketinit"));
    assertEquals(Boolean.TRUE, get(bean, "socketopen"));
    set(bean, "socketdata", "caf\u00e9!");
    assertEquals(Boolean.TRUE, get(bean, "socketsend"));
    assertEquals(Integer.valueOf(2), get(bean, "socketread"));
    set(bean, "socketclose", "");
    answer.join(5000);
    printer.close();
    assertEquals("caf\u00e9!", received.toString());
    set(bean, "socketport", "" + printer.getLocalPort());
    assertEquals(Boolean.TRUE, get(bean, "socketinit"));
    assertEquals(Boolean.FALSE, get(bean, "socketopen"));
  }

  @Test
  public void printDocumentPrintsItsFormFeedPages() throws Exception {
    PrintDocument document = new PrintDocument();
    document.setFontType("Monospaced");
    document.setFontSize(10);
    document.setOsLineTerminator("\r\n");
    document.setRptString("first\r\nsecond\r\n\fthird\r\n");
    document.runPrintJob();
    assertEquals(Arrays.asList("first\nsecond\n", "third\n"), printed(1).get(0));
    // The first line is drawn inside the clip, which starts at the imageable top.
    java.awt.image.BufferedImage page = new java.awt.image.BufferedImage(612, 792, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D graphics = page.createGraphics();
    graphics.fillRect(0, 0, 612, 792);
    document.setRptString("XXXX\r\n");
    document.setPageFormat(new java.awt.print.PageFormat());
    document.print(graphics, document.getPageFormat(), 0);
    int inked = 0;
    for (int y = 72; y < 100; y++) {
      for (int x = 72; x < 120; x++) {
        inked += page.getRGB(x, y) == java.awt.Color.WHITE.getRGB() ? 0 : 1;
      }
    }
    assertTrue("inked pixels: " + inked, inked > 40);
  }
}
