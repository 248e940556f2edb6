// Stand-in for sqlj.runtime.ConnectionContext: a JDBC connection with the execution context
// that runs the profile entries of the mapping classes on it.
package sqlj.runtime;

import java.sql.Connection;

public interface ConnectionContext
{
  Connection getConnection();

  ExecutionContext getExecutionContext();
}
