// Stand-in for oracle.jdbc.driver.OracleTypes: the type codes the project uses.
package oracle.jdbc.driver;

import java.sql.Types;

public class OracleTypes
{
  public static final int NUMBER = Types.NUMERIC;
  public static final int VARBINARY = Types.VARBINARY;
  public static final int BLOB = Types.BLOB;
  public static final int CLOB = Types.CLOB;
  public static final int STRUCT = Types.STRUCT;
}
