// Stand-in for oracle.jdbc.driver.OraclePreparedStatement.
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.CustomDatum;

public interface OraclePreparedStatement extends PreparedStatement
{
  /** Binds the value that the object's toDatum gives. */
  void setCustomDatum(int index, CustomDatum value) throws SQLException;
}
