// Stand-in part of the driver: the callable statement of an in-memory connection. Every bind
// position holds one value; the in-memory database reads the in values and writes the out values
// into the same positions, where the getters find them.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.SQLException;

import memorydb.Database;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

class OracleStatementHandler implements InvocationHandler
{
  private final OracleConnection connection;
  private final String sql;
  private final Object[] values;
  private boolean wasNull;

  OracleStatementHandler(OracleConnection connection, String sql)
  {
    this.connection = connection;
    this.sql = sql;
    values = new Object[sql.length() - sql.replace("?", "").length() + 1];
  }

  public Object invoke(Object statement, Method method, Object[] args) throws SQLException
  {
    String name = method.getName();
    if (name.startsWith("set") && args.length == 2)
    {
      Object value = args[1];
      if (value instanceof CustomDatum)
        value = ((CustomDatum) value).toDatum(connection);
      // an object is bound by value, as it would cross the wire; LOBs stay shared locators
      values[(Integer) args[0]] = value instanceof STRUCT ? ((STRUCT) value).copy(connection) : value;
      return null;
    }
    if (name.startsWith("get") && args != null && args[0] instanceof Integer)
    {
      Object value = values[(Integer) args[0]];
      wasNull = value == null;
      switch (name)
      {
        case "getInt":
          return value == null ? 0 : ((Number) value).intValue();
        case "getBoolean":
          return value != null && ((Number) value).intValue() != 0;
        case "getCustomDatum":
          return ((CustomDatumFactory) args[1]).create((Datum) value, java.sql.Types.STRUCT);
        default:
          return value;
      }
    }
    switch (name)
    {
      case "registerOutParameter":
      case "close":
        return null;
      case "execute":
        Database.execute(sql, values, connection);
        return false;
      case "executeUpdate":
        Database.execute(sql, values, connection);
        return 0;
      case "wasNull":
        return wasNull;
      case "getConnection":
        return connection;
      case "hashCode":
        return System.identityHashCode(statement);
      case "equals":
        return statement == args[0];
      case "toString":
        return sql;
      default:
        throw new UnsupportedOperationException(name);
    }
  }
}
