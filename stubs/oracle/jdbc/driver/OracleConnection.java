// Stand-in for oracle.jdbc.driver.OracleConnection: a connection to the in-memory database of
// stubs/memorydb, made by OracleDriver.
package oracle.jdbc.driver;

import java.sql.Connection;

public interface OracleConnection extends Connection
{
}
