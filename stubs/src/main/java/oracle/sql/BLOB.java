/*
 * Stand-in for the Oracle JDBC driver's oracle.sql.BLOB (see oracle.jdbc.driver.OracleDriver).
 * It holds the bytes read; a BLOB read from a "select ... for update" is a locator of that row, so
 * closing its output stream writes the bytes through to the row's column, inside the connection's
 * transaction.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BLOB {

  private final byte[] bytes;
  private final Connection connection;
  private final String update;
  private final long rowId;

  /** update is null for a BLOB that is only read. */
  public BLOB(byte[] bytes, Connection connection, String update, long rowId) {
    this.bytes = bytes == null ? new byte[0] : bytes;
    this.connection = connection;
    this.update = update;
    this.rowId = rowId;
  }

  public InputStream getBinaryStream() {
    return new ByteArrayInputStream(bytes);
  }

  public long length() {
    return bytes.length;
  }

  public int getChunkSize() {
    return 8132;
  }

  public OutputStream getBinaryOutputStream() throws SQLException {
    if (update == null) {
      throw new SQLException("ORA-22920: row containing the LOB value is not locked");
    }
    return new ByteArrayOutputStream() {
      private boolean closed;

      @Override
      public void close() throws IOException {
        if (closed) {
          return;
        }
        closed = true;
        try (PreparedStatement statement = connection.prepareStatement(update)) {
          statement.setBytes(1, toByteArray());
          statement.setLong(2, rowId);
          statement.executeUpdate();
        } catch (SQLException e) {
          throw new IOException(e);
        }
      }
    };
  }
}
