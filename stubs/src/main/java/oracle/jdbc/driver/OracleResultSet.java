/*
 * Stand-in for the Oracle JDBC driver's result set (see OracleDriver): every result set the
 * stand-in connection returns is one.
 */
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;

public interface OracleResultSet extends ResultSet {

  BLOB getBLOB(String columnName) throws SQLException;
}
