// Stand-in for oracle.sql.CustomDatumFactory: builds a Java object from a SQL value.
package oracle.sql;

import java.sql.SQLException;

public interface CustomDatumFactory
{
  CustomDatum create(Datum datum, int sqlType) throws SQLException;
}
