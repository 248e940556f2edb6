// Stand-in for sqlj.runtime.ref.DefaultContext: the context over the runtime's default
// connection, or null where there is none (always, in a client JVM).
package sqlj.runtime.ref;

import java.sql.Connection;

import sqlj.runtime.RuntimeContext;

public class DefaultContext extends ConnectionContextImpl
{
  public DefaultContext(Connection connection)
  {
    super(null, connection);
  }

  public static DefaultContext getDefaultContext()
  {
    Connection connection = RuntimeContext.getRuntime().getDefaultConnection();
    return connection == null ? null : new DefaultContext(connection);
  }
}
