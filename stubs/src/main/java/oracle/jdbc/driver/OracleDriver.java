/*
 * Stand-in for the Oracle JDBC driver and server, which can't run here: it accepts
 * jdbc:oracle:thin:@NAME URLs and hands the SQL to an H2 database in Oracle mode, one database per
 * NAME in the folder named by the system property oracle.h2.dir (default: the temp folder's
 * oracle-h2). The connection runs the Oracle-only statements itself: dbms_session.set_role is
 * accepted (H2 has no session roles), sys.dbms_assert.qualified_sql_name checks its argument as
 * Oracle does, and empty_blob() gives an empty BLOB. All else goes to H2 as it is.
 */
package oracle.jdbc.driver;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.sql.BLOB;

public class OracleDriver implements Driver {

  private static final String PREFIX = "jdbc:oracle:thin:@";
  /** A simple SQL name, quoted or not, or several joined by dots. */
  private static final Pattern QUALIFIED_SQL_NAME = Pattern.compile(
      "(\"[^\"\\x00]+\"|[A-Za-z][A-Za-z0-9_$#]*)(\\.(\"[^\"\\x00]+\"|[A-Za-z][A-Za-z0-9_$#]*))*");
  private static final Pattern SET_ROLE =
      Pattern.compile("(?is)\\s*begin\\s+dbms_session\\.set_role\\s*\\(.*\\)\\s*;\\s*end\\s*;\\s*");
  private static final Pattern FOR_UPDATE = Pattern.compile("(?is)\\s*select\\s+(.*\\s+for\\s+update\\s*)");
  private static final String ROW_ID = "ORACLE_ROWID_";

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    String folder = System.getProperty("oracle.h2.dir",
        new File(System.getProperty("java.io.tmpdir"), "oracle-h2").getPath());
    String name = url.substring(PREFIX.length()).replaceAll("[^A-Za-z0-9_.-]", "_");
    Connection h2 = DriverManager.getConnection("jdbc:h2:file:" + new File(folder, name).getAbsolutePath()
        + ";MODE=Oracle", info);
    return (Connection) wrap(Connection.class, new Handler(h2, h2));
  }

  private static Object wrap(Class<?> type, InvocationHandler handler) {
    return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
  }

  /** Hands every call on to the H2 object, but for the Oracle-only statements. */
  private static class Handler implements InvocationHandler {
    private final Object target;
    private final Connection h2;
    private String assertedName;

    Handler(Object target, Connection h2) {
      this.target = target;
      this.h2 = h2;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      String sql = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
      if (target instanceof Statement && sql != null && name.startsWith("execute")
          && SET_ROLE.matcher(sql).matches()) {
        return name.equals("executeUpdate") ? Integer.valueOf(0) : Boolean.FALSE;
      }
      if (target instanceof Connection && name.equals("prepareStatement")
          && sql.toLowerCase().contains("dbms_assert.qualified_sql_name")) {
        Handler handler = new Handler(h2.prepareStatement("select cast(? as varchar) from dual"), h2);
        handler.assertedName = "";
        return wrap(PreparedStatement.class, handler);
      }
      if (target instanceof ResultSet && name.equals("getBLOB")) {
        return getBLOB((ResultSet) target, sql);
      }
      if (assertedName != null && name.equals("setString")) {
        assertedName = (String) args[1];
      }
      if (assertedName != null && name.equals("executeQuery")
          && !QUALIFIED_SQL_NAME.matcher(assertedName).matches()) {
        throw new SQLException("ORA-44004: invalid qualified SQL name", "42000", 44004);
      }
      if (sql != null && (name.startsWith("execute") || name.equals("prepareStatement"))) {
        sql = sql.replaceAll("(?i)empty_blob\\s*\\(\\s*\\)", "X''");
        // A row locked for update is written through its BLOB locator, found by H2's row id.
        java.util.regex.Matcher forUpdate = FOR_UPDATE.matcher(sql);
        if (forUpdate.matches()) {
          sql = "select _ROWID_ as " + ROW_ID + ", " + forUpdate.group(1);
        }
        args[0] = sql;
      }
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (result instanceof PreparedStatement) {
        return wrap(PreparedStatement.class, new Handler(result, h2));
      } else if (result instanceof Statement) {
        return wrap(Statement.class, new Handler(result, h2));
      } else if (result instanceof ResultSet) {
        return wrap(OracleResultSet.class, new Handler(result, h2));
      }
      return result;
    }

    private BLOB getBLOB(ResultSet rs, String column) throws SQLException {
      ResultSetMetaData meta = rs.getMetaData();
      if (!ROW_ID.equals(meta.getColumnLabel(1))) {
        return new BLOB(rs.getBytes(column), h2, null, 0);
      }
      int index = rs.findColumn(column);
      String update = "update " + quote(meta.getSchemaName(index)) + "." + quote(meta.getTableName(index))
          + " set " + quote(meta.getColumnName(index)) + " = ? where _ROWID_ = ?";
      return new BLOB(rs.getBytes(column), h2, update, rs.getLong(ROW_ID));
    }
  }

  private static String quote(String identifier) {
    return "\"" + identifier.replace("\"", "\"\"") + "\"";
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
