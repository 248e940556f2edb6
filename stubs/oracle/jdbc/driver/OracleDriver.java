// Stand-in for the database maker's JDBC driver: answers jdbc:oracle: URLs with a connection to
// the in-memory database of stubs/memorydb. It is registered through
// META-INF/services/java.sql.Driver, so DriverManager.getConnection finds it.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info)
  {
    if (!acceptsURL(url))
      return null;
    return (Connection) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
        new Class[] { OracleConnection.class }, new InvocationHandler()
        {
          private boolean closed;

          public Object invoke(Object connection, Method method, Object[] args)
          {
            switch (method.getName())
            {
              case "prepareCall":
              case "prepareStatement":
                return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                    new Class[] { OracleCallableStatement.class },
                    new OracleStatementHandler((OracleConnection) connection, (String) args[0]));
              case "close":
                closed = true;
                return null;
              case "isClosed":
                return closed;
              // setAutoCommit, commit and rollback are ignored, and getAutoCommit stays true even
              // after setAutoCommit(false), unlike a JDBC connection; statements can also still be
              // prepared after close, where a real connection throws SQLException.
              case "getAutoCommit":
                return true;
              case "setAutoCommit":
              case "commit":
              case "rollback":
                return null;
              case "hashCode":
                return System.identityHashCode(connection);
              case "equals":
                return connection == args[0];
              case "toString":
                return "in-memory connection " + url;
              default:
                throw new UnsupportedOperationException(method.getName());
            }
          }
        });
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith("jdbc:oracle:");
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    // A fixed version 1.0, not that of the driver it imitates.
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
