// Stand-in for oracle.sql.STRUCT: an object value with its SQL type name, its attribute values
// and the connection it came from.
package oracle.sql;

import java.sql.Connection;

public class STRUCT extends Datum
{
  private final String sqlTypeName;
  private final Object[] attributes;
  private final Connection connection;

  public STRUCT(String sqlTypeName, Object[] attributes, Connection connection)
  {
    this.sqlTypeName = sqlTypeName;
    this.attributes = attributes;
    this.connection = connection;
  }

  public String getSQLTypeName()
  {
    return sqlTypeName;
  }

  /** The live attribute array: the database changes an object through it. */
  public Object[] getAttributes()
  {
    return attributes;
  }

  public Connection getConnection()
  {
    return connection;
  }

  /**
   * A copy of this value as bound on the given connection: nested objects are copied too, while
   * LOBs stay shared, as locators are.
   */
  public STRUCT copy(Connection connection)
  {
    Object[] values = attributes.clone();
    for (int i = 0; i < values.length; i++)
      if (values[i] instanceof STRUCT)
        values[i] = ((STRUCT) values[i]).copy(connection);
    return new STRUCT(sqlTypeName, values, connection);
  }
}
