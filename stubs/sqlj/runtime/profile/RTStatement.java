// Stand-in for sqlj.runtime.profile.RTStatement: binds and reads the values of one profile entry
// on its callable statement.
package sqlj.runtime.profile;

import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;

/**
 * Passes each call on to its callable statement; this stub makes it a class, while in SQLJ
 * RTStatement is an interface that each runtime implements.
 */
public class RTStatement
{
  private final OracleCallableStatement statement;

  public RTStatement(OracleCallableStatement statement)
  {
    this.statement = statement;
  }

  public void setObject(int index, Object value) throws SQLException
  {
    if (value instanceof CustomDatum)
      statement.setCustomDatum(index, (CustomDatum) value);
    else
      statement.setObject(index, value);
  }

  public void setBytes(int index, byte[] value) throws SQLException
  {
    statement.setBytes(index, value);
  }

  public void setString(int index, String value) throws SQLException
  {
    statement.setString(index, value);
  }

  public void setTimestamp(int index, Timestamp value) throws SQLException
  {
    statement.setTimestamp(index, value);
  }

  /**
   * The value at index as the given class: an object value is built through that class's static
   * getFactory().
   */
  public Object getObject(int index, Class<?> type) throws SQLException
  {
    Object value = statement.getObject(index);
    if (value == null || type.isInstance(value))
      return value;
    try
    {
      CustomDatumFactory factory = (CustomDatumFactory) type.getMethod("getFactory").invoke(null);
      return factory.create((Datum) value, java.sql.Types.STRUCT);
    }
    catch (ReflectiveOperationException e)
    {
      throw new SQLException("cannot build " + type.getName(), e);
    }
  }

  public byte[] getBytes(int index) throws SQLException
  {
    return statement.getBytes(index);
  }

  public String getString(int index) throws SQLException
  {
    return statement.getString(index);
  }

  public Integer getIntWrapper(int index) throws SQLException
  {
    int value = statement.getInt(index);
    return statement.wasNull() ? null : value;
  }
}
