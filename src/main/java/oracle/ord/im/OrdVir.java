package oracle.ord.im;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * This class is used to manipulate ER image data for content-based retrieval. It has the
 * attributes and methods of OrdImage and maps the ORDSYS.ORDVIR object type.
 */
public class OrdVir extends OrdImage
{
  public static final String _SQL_NAME = "ORDSYS.ORDVIR";

  /**
   * This shared instance serves only as the factory that getFactory() hands out.
   */
  static final OrdVir _OrdVirFactory = new OrdVir();

  /**
   * Gets a factory for creating <code>OrdVir</code> objects
   *
   * @return <code>OrdVir</code> object factory
   */
  public static CustomDatumFactory getFactory()
  {
    return _OrdVirFactory;
  }

  /**
   * Constructor for OrdVir objects
   *
   * @param data  the descriptor of the <code>OrdVir</code> object
   * @param sqlType  the SQL type code of the datum
   *
   * @return a <code>CustomDatum</code> that is an instance of <code>OrdVir</code>
   *
   * @exception SQLException  SQL exception
   */
  public CustomDatum create(Datum data, int sqlType) throws SQLException
  {
    if (data == null) return null;

    OrdVir result = new OrdVir();
    result._struct = new MutableStruct((STRUCT) data, _sqlType, OrdImageBase._factory);
    result._ctx = new _Ctx(((STRUCT)data).getConnection());
    result.conn = (OracleConnection)result._ctx.getConnection();

    return result;
  }

  public Datum toDatum(OracleConnection conn) throws SQLException
  {
    _ctx = new _Ctx(conn);
    return _struct.toDatum(conn, _SQL_NAME);
  }
}
