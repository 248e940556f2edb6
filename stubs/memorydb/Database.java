// Stand-in for the database server with its ORDSYS media types (not to be had here).
package memorydb;

import java.sql.Connection;
import java.sql.SQLException;

public class Database
{
  public static void execute(String sql, Object[] p, Connection connection) throws SQLException
  {
    throw new SQLException("unknown statement: " + sql);
  }
}
