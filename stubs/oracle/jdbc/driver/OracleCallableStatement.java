// Stand-in for oracle.jdbc.driver.OracleCallableStatement.
package oracle.jdbc.driver;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;

public interface OracleCallableStatement extends OraclePreparedStatement, CallableStatement
{
  BLOB getBLOB(int index) throws SQLException;

  CLOB getCLOB(int index) throws SQLException;

  BFILE getBFILE(int index) throws SQLException;

  /** The object value at index, built into a Java object by the factory. */
  CustomDatum getCustomDatum(int index, CustomDatumFactory factory) throws SQLException;
}
