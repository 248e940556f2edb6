// Stand-in for sqlj.runtime.error.RuntimeRefErrors: the errors a wrapper raises for a missing
// context.
package sqlj.runtime.error;

import java.sql.SQLException;

public class RuntimeRefErrors
{
  public static void raise_NULL_CONN_CTX() throws SQLException
  {
    throw new SQLException("connection context is null");
  }

  public static void raise_NULL_EXEC_CTX() throws SQLException
  {
    throw new SQLException("execution context is null");
  }
}
