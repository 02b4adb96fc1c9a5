/*
 * Drives FileUtil's BLOB jobs. bean() sets the connection, table and column, then numbered key
 * columns with their values. Setting blobinsertdb, blobupdatedb or blobreaddb runs that job at
 * once with the current settings. Each test gets a fresh DOCS table in a database file under its
 * own temp folder. rows() reads the whole table back as ID|TYPE|DOC strings so one assertion
 * compares every row.
 */
package my.com.calraren.util.icba9;

import static my.com.calraren.util.icba9.FileUtilTest.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BLOB jobs against the Oracle stand-in, an H2 database in Oracle mode. */
public class BlobJobsTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private Connection h2;

  @Before
  public void createTable() throws Exception {
    // The bean's blobdburl is XE, and this property names the folder holding the XE database
    // created on the next line, so the test and the bean open the same file.
    System.setProperty("oracle.h2.dir", temp.getRoot().getPath());
    h2 = DriverManager.getConnection("jdbc:h2:file:" + temp.getRoot() + "/XE;MODE=Oracle", "scott", "tiger");
    h2.createStatement().execute("create table DOCS(ID varchar(10), TYPE varchar(10), DOC blob)");
  }

  @After
  public void close() throws Exception {
    h2.close();
  }

  /**
   * Keys come in triples of slot, column and value. For example ("1", "ID", "7'x") sets
   * blobprimarykey_1=ID and blobprimarykeyval_1=7'x.
   */
  private FileUtil bean(String... keys) {
    FileUtil bean = new FileUtil();
    set(bean, "blobdburl", "XE");
    set(bean, "blobdbuser", "scott");
    set(bean, "blobdbpwd", "tiger");
    set(bean, "blobdbrole", "CLERK");
    set(bean, "blobdbtable", "DOCS");
    set(bean, "blobdbcolumn", "DOC");
    for (int i = 0; i < keys.length; i += 3) {
      set(bean, "blobprimarykey_" + keys[i], keys[i + 1]);
      set(bean, "blobprimarykeyval_" + keys[i], keys[i + 2]);
    }
    return bean;
  }

  private File file(String name, String content) throws Exception {
    File file = new File(temp.getRoot(), name);
    Files.write(file.toPath(), content.getBytes("UTF-8"));
    return file;
  }

  private List<String> rows() throws Exception {
    List<String> rows = new ArrayList<String>();
    Statement statement = h2.createStatement();
    // _ROWID_ keeps insertion order, so rows appear in the order the jobs inserted them.
    ResultSet rs = statement.executeQuery("select ID, TYPE, DOC from DOCS order by _ROWID_");
    while (rs.next()) {
      rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + new String(rs.getBytes(3), "UTF-8"));
    }
    statement.close();
    return rows;
  }

  @Test
  public void insertUpdateAndReadBack() throws Exception {
    // The quote in 7'x must be stored exactly as typed in the ID column.
    FileUtil first = bean("1", "ID", "7'x", "7", "TYPE", "A");
    set(first, "blobinputfile", file("cheque.tif", "first scan").getPath());
    set(first, "blobinsertdb", "");
    FileUtil second = bean("2", "ID", "8", "9", "TYPE", "B");
    set(second, "blobinputfile", file("other.tif", "other scan").getPath());
    set(second, "blobinsertdb", "");
    // Each insert fills the columns named by its keys and puts the input file's bytes in DOC.
    assertEquals("[7'x|A|first scan, 8|B|other scan]", rows().toString());

    set(first, "blobinputfile", file("rescan.tif", "second scan").getPath());
    set(first, "blobupdatedb", "");
    // The update matches only first's keys, ID=7'x and TYPE=A, so the second row keeps "other
    // scan".
    assertEquals("[7'x|A|second scan, 8|B|other scan]", rows().toString());
    File out = new File(temp.getRoot(), "out.tif");
    set(first, "bloboutputfile", out.getPath());
    set(first, "blobreaddb", "");
    // The read writes the matched row's DOC bytes to bloboutputfile.
    assertArrayEquals("second scan".getBytes("UTF-8"), Files.readAllBytes(out.toPath()));
  }

  @Test
  public void noMatchingRowChangesAndWritesNothing() throws Exception {
    FileUtil owner = bean("1", "ID", "1");
    set(owner, "blobinputfile", file("a.tif", "kept").getPath());
    set(owner, "blobinsertdb", "");
    // Slot 1 matches the stored row, but slot 8 asks for TYPE=Z while that row's TYPE is null. The
    // update and the read therefore match nothing.
    FileUtil stranger = bean("1", "ID", "1", "8", "TYPE", "Z");
    set(stranger, "blobinputfile", file("b.tif", "lost").getPath());
    set(stranger, "blobupdatedb", "");
    File out = new File(temp.getRoot(), "none.tif");
    set(stranger, "bloboutputfile", out.getPath());
    set(stranger, "blobreaddb", "");
    // The row keeps its original bytes, and TYPE stays null.
    assertEquals("[1|null|kept]", rows().toString());
    // No row matched, so the read creates no output file.
    assertFalse(out.exists());
  }

  @Test
  public void keysSixToNineAloneMakeNoWhereClause() throws Exception {
    FileUtil owner = bean("1", "ID", "1");
    set(owner, "blobinputfile", file("a.tif", "one").getPath());
    set(owner, "blobinsertdb", "");
    // Only slot 6 is set, so the key triple names TYPE and nothing in slots 1 to 5.
    FileUtil typeOnly = bean("6", "TYPE", "B");
    set(typeOnly, "blobinputfile", file("b.tif", "two").getPath());
    set(typeOnly, "blobinsertdb", "");
    // The expected table has a new row with TYPE B and an empty DOC. Meanwhile "two" replaces the
    // bytes of the existing ID 1 row.
    assertEquals("[1|null|two, null|B|]", rows().toString());
  }

  @Test
  public void invalidNamesStopTheJob() throws Exception {
    // Each of the three beans puts SQL syntax into a name: the table, a key column or the BLOB
    // column.
    FileUtil badTable = bean("1", "ID", "1");
    set(badTable, "blobdbtable", "DOCS; drop table DOCS");
    set(badTable, "blobinputfile", file("a.tif", "x").getPath());
    set(badTable, "blobinsertdb", "");
    // badKey tries both an insert and an update, and neither may add a row.
    FileUtil badKey = bean("1", "ID = ID or 1", "1");
    set(badKey, "blobinputfile", file("b.tif", "y").getPath());
    set(badKey, "blobinsertdb", "");
    set(badKey, "blobupdatedb", "");
    FileUtil badColumn = bean("1", "ID", "1");
    set(badColumn, "blobdbcolumn", "DOC)--");
    set(badColumn, "blobinputfile", file("c.tif", "z").getPath());
    set(badColumn, "blobinsertdb", "");
    // DOCS still exists, which rows() needs, and it is empty, so none of the jobs ran.
    assertEquals("[]", rows().toString());
  }
}
