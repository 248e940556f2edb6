// Stand-in for sqlj.runtime.RuntimeContext: the client-side runtime. A client JVM has no
// server-side default connection, so getDefaultConnection() gives null.
package sqlj.runtime;

import java.sql.Connection;

import sqlj.runtime.profile.Loader;

public class RuntimeContext
{
  private static final RuntimeContext RUNTIME = new RuntimeContext();

  public static RuntimeContext getRuntime()
  {
    return RUNTIME;
  }

  public Connection getDefaultConnection()
  {
    return null;
  }

  /** A loader for the profiles that lie beside the given class. */
  public Loader getLoaderForClass(Class<?> type)
  {
    return new Loader(type.getClassLoader());
  }
}
