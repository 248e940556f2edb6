package oracle.ord.im;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * Java mapping of the ORDSYS.ORDSOURCE object type, the source of the data of every media object.
 * Attribute values live in a MutableStruct. The class is also its own factory, so create() returns
 * new instances built from a STRUCT.
 */
public class Ordsource implements CustomDatum, CustomDatumFactory {
	public static final String _SQL_NAME = "ORDSYS.ORDSOURCE";
	public static final int _SQL_TYPECODE = Types.STRUCT;

	protected MutableStruct _struct;

	/**
	 * JDBC type of each attribute, in attribute order: localData BLOB, srcType, srcLocation
	 * and srcName VARCHAR, updateTime DATE and local NUMERIC.
	 */
	static int[] _sqlType = { Types.BLOB, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.DATE,
			Types.NUMERIC };
	static CustomDatumFactory[] _factory = new CustomDatumFactory[6];

	static final Ordsource _OrdsourceFactory = new Ordsource();

	public static CustomDatumFactory getFactory() {
		return _OrdsourceFactory;
	}

	public Ordsource() {
		_struct = new MutableStruct(new Object[6], _sqlType, _factory);
	}

	public Datum toDatum(OracleConnection conn) throws SQLException {
		return _struct.toDatum(conn, _SQL_NAME);
	}

	public CustomDatum create(Datum data, int sqlType)
			throws SQLException {
		if (data == null)
			return null;
		Ordsource result = new Ordsource();
		result._struct = new MutableStruct((STRUCT) data,
				_sqlType, _factory);
		return result;
	}

	public BLOB getLocaldata() throws SQLException {
		return (BLOB) _struct.getAttribute(0);
	}

	public String getSrctype() throws SQLException {
		return (String) _struct.getAttribute(1);
	}

	public void setSrctype(String value) throws SQLException {
		_struct.setAttribute(1, value);
	}

	public String getSrclocation() throws SQLException {
		return (String) _struct.getAttribute(2);
	}

	public void setSrclocation(String value) throws SQLException {
		_struct.setAttribute(2, value);
	}

	public String getSrcname() throws SQLException {
		return (String) _struct.getAttribute(3);
	}

	public void setSrcname(String value) throws SQLException {
		_struct.setAttribute(3, value);
	}

	public Timestamp getUpdatetime() throws SQLException {
		return (Timestamp) _struct.getAttribute(4);
	}

	public BigDecimal getLocal() throws SQLException {
		return (BigDecimal) _struct.getAttribute(5);
	}

	public void setLocal(BigDecimal value) throws SQLException {
		_struct.setAttribute(5, value);
	}
}
