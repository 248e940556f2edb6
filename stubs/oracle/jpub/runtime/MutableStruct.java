// Stand-in for oracle.jpub.runtime.MutableStruct: the attribute values of a mapped object type.
// A nested object is turned into its Java class on first read and kept, so that changes made on
// it are in the next toDatum.
package oracle.jpub.runtime;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

public class MutableStruct
{
  private final Object[] attributes;
  private final int[] sqlTypes;
  private final CustomDatumFactory[] factories;

  public MutableStruct(Object[] attributes, int[] sqlTypes, CustomDatumFactory[] factories)
  {
    this.attributes = attributes;
    this.sqlTypes = sqlTypes;
    this.factories = factories;
  }

  public MutableStruct(STRUCT struct, int[] sqlTypes, CustomDatumFactory[] factories)
  {
    this(struct.getAttributes().clone(), sqlTypes, factories);
  }

  public Object getAttribute(int index) throws SQLException
  {
    if (factories[index] != null && attributes[index] instanceof STRUCT)
      attributes[index] = factories[index].create((STRUCT) attributes[index], sqlTypes[index]);
    return attributes[index];
  }

  public void setAttribute(int index, Object value)
  {
    attributes[index] = value;
  }

  /** A STRUCT of the current values. */
  public Datum toDatum(OracleConnection connection, String sqlTypeName) throws SQLException
  {
    Object[] values = new Object[attributes.length];
    for (int i = 0; i < values.length; i++)
      values[i] = attributes[i] instanceof CustomDatum
          ? ((CustomDatum) attributes[i]).toDatum(connection) : attributes[i];
    return new STRUCT(sqlTypeName, values, connection);
  }
}
