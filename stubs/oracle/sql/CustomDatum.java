// Stand-in for oracle.sql.CustomDatum: a Java object that turns itself into a SQL value.
package oracle.sql;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;

public interface CustomDatum
{
  Datum toDatum(OracleConnection connection) throws SQLException;
}
