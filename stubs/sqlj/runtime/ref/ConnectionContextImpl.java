// Stand-in for sqlj.runtime.ref.ConnectionContextImpl: a connection context over a JDBC
// connection, given or opened through DriverManager.
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;

/**
 * Keeps the given connection and one execution context; each constructor ignores the profile group
 * in this stub, unlike SQLJ, where the context binds its profiles to the connection.
 */
public class ConnectionContextImpl implements ConnectionContext
{
  private final Connection connection;
  private final ExecutionContext executionContext = new ExecutionContext();

  public ConnectionContextImpl(ProfileGroup profiles, Connection connection)
  {
    if (connection == null)
      throw new NullPointerException("connection is null");
    this.connection = connection;
  }

  public ConnectionContextImpl(ProfileGroup profiles, String url, String user, String password,
      boolean autoCommit) throws SQLException
  {
    this(profiles, DriverManager.getConnection(url, user, password));
    connection.setAutoCommit(autoCommit);
  }

  public ConnectionContextImpl(ProfileGroup profiles, String url, Properties info,
      boolean autoCommit) throws SQLException
  {
    this(profiles, DriverManager.getConnection(url, info));
    connection.setAutoCommit(autoCommit);
  }

  public ConnectionContextImpl(ProfileGroup profiles, String url, boolean autoCommit)
      throws SQLException
  {
    this(profiles, DriverManager.getConnection(url));
    connection.setAutoCommit(autoCommit);
  }

  public ConnectionContextImpl(ProfileGroup profiles, ConnectionContext other)
  {
    this(profiles, other.getConnection());
  }

  public Connection getConnection()
  {
    return connection;
  }

  public ExecutionContext getExecutionContext()
  {
    return executionContext;
  }
}
