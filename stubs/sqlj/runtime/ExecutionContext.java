// Stand-in for sqlj.runtime.ExecutionContext: prepares the SQL text of a profile entry on the
// context's connection, runs it and closes it.
package sqlj.runtime;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleCallableStatement;
import sqlj.runtime.profile.Profile;
import sqlj.runtime.profile.RTStatement;

public class ExecutionContext
{
  private OracleCallableStatement statement;

  public RTStatement registerStatement(ConnectionContext context, Object profileKey, int entry)
      throws SQLException
  {
    String sql = ((Profile) profileKey).getEntrySQL(entry);
    statement = (OracleCallableStatement) context.getConnection().prepareCall(sql);
    return new RTStatement(statement);
  }

  public int executeUpdate() throws SQLException
  {
    statement.execute();
    return 0;
  }

  public void releaseStatement() throws SQLException
  {
    statement.close();
    statement = null;
  }
}
