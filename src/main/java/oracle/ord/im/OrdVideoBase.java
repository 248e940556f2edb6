/*
 * Maps the ORDSYS.ORDVIDEO SQL object to Java and calls its member functions. A value fetched from
 * the database enters through the shared factory's create, which wraps the STRUCT in a 14-slot
 * MutableStruct and binds a SQLJ context to the connection it came from. toDatum turns the slots
 * back into a STRUCT and moves the context to the writing connection. Each underscore wrapper
 * binds this object to one numbered profile entry, runs it, and returns the database's reply as a
 * new OrdVideoBase, directly or through a one-element holder. The calling instance is left as it
 * was. Wrappers on a shared execution context are serialised by locking it.
 */
package oracle.ord.im;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.error.RuntimeRefErrors;
import sqlj.runtime.profile.RTStatement;
import sqlj.runtime.ref.DefaultContext;

/**
 * Java mapping of the ORDSYS.ORDVIDEO object type, laid out like OrdImageBase. Attribute values
 * live in a MutableStruct. The underscore-prefixed member-function wrappers run the entries of
 * OrdVideoBase_SJProfile0 through _ctx. The class is also its own factory.
 */
public class OrdVideoBase implements CustomDatum, CustomDatumFactory {
	/**
	 * The same type name appears as a literal in toDatum, so the two must stay equal.
	 */
	public static final String _SQL_NAME = "ORDSYS.ORDVIDEO";
	public static final int _SQL_TYPECODE = Types.STRUCT;

	/**
	 * Set by the constructors and by create, and replaced by toDatum. It is null only after the
	 * no-argument constructor failed to get a default context.
	 */
	protected _Ctx _ctx;

	/**
	 * Attribute values in SQL order. create replaces it with a struct over the fetched STRUCT, and
	 * the accessors index into it.
	 */
	protected MutableStruct _struct;

	/**
	 * JDBC type of each attribute, in attribute order; slot 1 is the source and slot 4 the
	 * comments. The length 14 must match the Object[14] and _factory arrays and the accessor
	 * indices.
	 */
	static int[] _sqlType = { Types.VARCHAR, Types.STRUCT, Types.VARCHAR, Types.VARCHAR, Types.CLOB,
			Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER,
			Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.INTEGER };
	/**
	 * Only slot 1, the source, gets a factory, in the static block below; the others stay null.
	 */
	static CustomDatumFactory[] _factory = new CustomDatumFactory[14];

	// the second attribute is the ORDSource object
	static {
		// MutableStruct receives this factory for attribute 1, the nested source object; the other
		// thirteen slots have none.
		_factory[1] = Ordsource.getFactory();
	}

	/**
	 * Declared after the static block, so _factory[1] is already set when this shared instance
	 * builds its MutableStruct.
	 */
	static final OrdVideoBase _OrdVideoBaseFactory = new OrdVideoBase();

	/**
	 * Resolved lazily through classForName and cached, as in OrdImageBase.
	 */
	static Class ordVideoBaseClass;
	/**
	 * Used by _getAllAttributes for the CLOB at position 3; it is resolved on first use and kept.
	 */
	static Class clobClass;
	/**
	 * Used by _getContentInLob for the BLOB at position 3.
	 */
	static Class blobClass;

	public static CustomDatumFactory getFactory() {
		// Every call returns the one shared instance. create uses only the static arrays, never
		// this instance's own struct or context.
		return _OrdVideoBaseFactory;
	}

	/**
	 * All attributes start null. If no default context can be built, _ctx stays null and every
	 * member-function wrapper reports a null connection context when called.
	 */
	public OrdVideoBase() {
		// Fourteen nulls, one per attribute.
		_struct = new MutableStruct(new Object[14], _sqlType, _factory);
		try {
			// Catching here keeps the constructor free of checked exceptions, which the static
			// _OrdVideoBaseFactory initializer needs.
			_ctx = new _Ctx(DefaultContext.getDefaultContext());
		} catch (Exception e) {
			_ctx = null;
		}
	}

	public OrdVideoBase(ConnectionContext ctx)
			throws SQLException {
		_struct = new MutableStruct(new Object[14], _sqlType, _factory);
		// A null context argument falls back to the default context.
		_ctx = new _Ctx(ctx == null ? DefaultContext
				.getDefaultContext() : ctx);
	}

	public OrdVideoBase(Connection conn) throws SQLException {
		_struct = new MutableStruct(new Object[14], _sqlType, _factory);
		// Wraps a plain JDBC connection in a new SQLJ context. A SQLException from that reaches
		// the caller, unlike in the no-argument constructor.
		_ctx = new _Ctx(conn);
	}

	public Datum toDatum(OracleConnection conn) throws SQLException {
		// Rebinds _ctx to the connection the object is written through, so later member-function
		// calls use that same connection.
		_ctx = new _Ctx(conn);
		// MutableStruct builds a STRUCT of the named type from the fourteen slots through conn.
		return _struct.toDatum(conn, "ORDSYS.ORDVIDEO");
	}

	public CustomDatum create(Datum data, int sqlType)
			throws SQLException {
		// A SQL NULL maps to a Java null. sqlType is not used.
		if (data == null)
			return null;
		// Only allocates the result; the default-context setup done by this constructor is
		// overwritten two lines down.
		OrdVideoBase result = new OrdVideoBase();
		// The cast expects a STRUCT, so any other Datum kind fails with a ClassCastException.
		result._struct = new MutableStruct((STRUCT) data,
				_sqlType, _factory);
		// Later wrapper calls on the result use the connection the value was read through.
		result._ctx = new _Ctx(((STRUCT) data).getConnection());
		return result;
	}

	/**
	 * Attribute indices in these accessors must stay aligned with _sqlType. Only the attributes
	 * the subclass reads or writes through the base class have accessors here.
	 */
	public Integer get_Width() throws SQLException {
		// Slot 5 is the first of the INTEGER slots 5 to 10. The VARCHAR slot 11 has no accessor
		// here.
		return (Integer) _struct.getAttribute(5);
	}

	public void set_Width(Integer value) throws SQLException {
		// Only the Java-side slot changes; the database sees the value with the next toDatum.
		_struct.setAttribute(5, value);
	}

	public Integer get_Height() throws SQLException {
		return (Integer) _struct.getAttribute(6);
	}

	public void set_Height(Integer value) throws SQLException {
		_struct.setAttribute(6, value);
	}

	public Integer get_FrameResolution() throws SQLException {
		return (Integer) _struct.getAttribute(7);
	}

	public void set_FrameResolution(Integer value) throws SQLException {
		_struct.setAttribute(7, value);
	}

	public Integer get_FrameRate() throws SQLException {
		return (Integer) _struct.getAttribute(8);
	}

	public void set_FrameRate(Integer value) throws SQLException {
		_struct.setAttribute(8, value);
	}

	public Integer get_VideoDuration() throws SQLException {
		// Slot 9.
		return (Integer) _struct.getAttribute(9);
	}

	public void set_VideoDuration(Integer value) throws SQLException {
		_struct.setAttribute(9, value);
	}

	public Integer get_NumberOfFrames() throws SQLException {
		return (Integer) _struct.getAttribute(10);
	}

	public void set_NumberOfFrames(Integer value) throws SQLException {
		_struct.setAttribute(10, value);
	}

	public Integer get_NumberOfColors() throws SQLException {
		// Slot 12; slot 11 just before it has no accessor.
		return (Integer) _struct.getAttribute(12);
	}

	public void set_NumberOfColors(Integer value) throws SQLException {
		_struct.setAttribute(12, value);
	}

	public Integer get_BitRate() throws SQLException {
		// Slot 13 is the last of the fourteen.
		return (Integer) _struct.getAttribute(13);
	}

	public void set_BitRate(Integer value) throws SQLException {
		_struct.setAttribute(13, value);
	}

	public String getMimeType() throws SQLException {
		// Slot 3, a VARCHAR. It stays null until set here or read from a fetched value.
		return (String) _struct.getAttribute(3);
	}

	public void setMimeType(String value) throws SQLException {
		_struct.setAttribute(3, value);
	}

	/**
	 * Every member-function wrapper follows the order of OrdImageBase. It checks both contexts,
	 * locks the execution context, registers profile entry n, binds, executes, reads back and
	 * releases in finally. The entry numbers 0-17 follow the order of the wrappers in this class.
	 * One-element array arguments are in/out holders: element 0 is bound and, after
	 * executeUpdate, replaced with the value read back from the same position.
	 */
	public OrdVideoBase _setUpdateTime(Timestamp updateTime)
			throws SQLException {
		OrdVideoBase _result = null;

		// The field is read once into a local, so the check and the call use one context even if
		// toDatum replaces the field during the call.
		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			// Raises the SQLJ runtime's error for a missing connection context before any
			// statement is registered.
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		// The execution context holds one registered statement from registerStatement to
		// releaseStatement, so this lock runs the wrappers that share it one after another.
		synchronized (_execCtx) {
			// getKey(0) selects the one profile, and entry 0 holds the SQL behind this wrapper.
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 0);
			try {
				// Position 1 is in/out: this object goes in, and the updated object comes back
				// there.
				_stmt.setObject(1, this);
				// The timestamp is in-only.
				_stmt.setTimestamp(2, updateTime);
				_execCtx.executeUpdate();
				// The reply is a new object built through the factory. This instance keeps its old
				// slots, so the caller must continue with the returned object.
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
			} finally {
				// Runs even when executeUpdate throws, so the next call on this execution context
				// can register its statement.
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _setProperties(byte[][] ctx)
			throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 1);
			try {
				_stmt.setObject(1, this);
				// ctx needs at least one element. Its bytes go in at position 2 and are read back
				// into ctx[0].
				_stmt.setBytes(2, ctx[0]);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				// ctx[0] is overwritten with whatever the database returned at position 2.
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _deleteContent() throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			// Entry 2 binds only the object, so the object is all that comes back.
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 2);
			try {
				_stmt.setObject(1, this);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _export(byte[][] ctx, String type,
			String location, String name) throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 3);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// type, location and name are in-only at positions 3 to 5. Besides the object,
				// only ctx is read back.
				_stmt.setString(3, type);
				_stmt.setString(4, location);
				_stmt.setString(5, name);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _getAllAttributes(byte[][] ctx,
			CLOB[] attributes) throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 4);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// attributes[0] goes in at position 3 and is replaced with the CLOB read back from
				// the same position.
				_stmt.setObject(3, attributes[0]);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
				attributes[0] = (CLOB) _stmt
						.getObject(3, clobClass != null ? clobClass
								: (clobClass = classForName("oracle.sql.CLOB")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _getContentInLob(byte[][] ctx,
			BLOB[] dest, String[] mimeType,
			String[] format) throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 5);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// The holders ctx, dest, mimeType and format sit at positions 2 to 5. All four are
				// overwritten after the call, so each needs an element 0.
				_stmt.setObject(3, dest[0]);
				_stmt.setString(4, mimeType[0]);
				_stmt.setString(5, format[0]);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
				dest[0] = (BLOB) _stmt
						.getObject(3, blobClass != null ? blobClass
								: (blobClass = classForName("oracle.sql.BLOB")));
				mimeType[0] = _stmt.getString(4);
				format[0] = _stmt.getString(5);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _importData(byte[][] ctx)
			throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			// Same layout as _setProperties, on entry 6.
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 6);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _importFrom(byte[][] ctx,
			String type, String location, String name)
			throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			// Same layout as _export, on entry 7.
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 7);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_stmt.setString(3, type);
				_stmt.setString(4, location);
				_stmt.setString(5, name);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Function wrappers put the result at position 1 and this object at position 2. A SQL
	 * NULL result comes back as null.
	 */
	public Integer _getContentLength() throws SQLException {
		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 8);
			try {
				// Entry 8 is a function. Position 1 is out-only, and this object at position 2 is
				// in-only and not read back.
				_stmt.setObject(2, this);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _getContentLength(byte[][] ctx)
			throws SQLException {
		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 9);
			try {
				_stmt.setObject(2, this);
				// The overload adds ctx at position 3, read back after the call.
				_stmt.setBytes(3, ctx[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				ctx[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _setKnownAttributes(String format,
			Integer width, Integer height,
			Integer frameResolution, Integer frameRate,
			Integer videoDuration, Integer numberOfFrames,
			String compressionType, Integer numberOfColors,
			Integer bitRate) throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 10);
			try {
				// Eleven positions: the object at 1, then the ten attributes in parameter order at
				// 2 to 11.
				_stmt.setObject(1, this);
				_stmt.setString(2, format);
				// The Integer arguments go through setObject without unboxing; only format and
				// compressionType use setString.
				_stmt.setObject(3, width);
				_stmt.setObject(4, height);
				_stmt.setObject(5, frameResolution);
				_stmt.setObject(6, frameRate);
				_stmt.setObject(7, videoDuration);
				_stmt.setObject(8, numberOfFrames);
				_stmt.setString(9, compressionType);
				_stmt.setObject(10, numberOfColors);
				_stmt.setObject(11, bitRate);
				_execCtx.executeUpdate();
				// Only the object is read back; all ten attributes are in-only.
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _readFromSource(byte[][] ctx,
			Integer offset, Integer[] numBytes,
			byte[][] buffer) throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 11);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// offset is in-only. numBytes[0] and buffer[0] go in at positions 4 and 5 and are
				// replaced by what the database returns there.
				_stmt.setObject(3, offset);
				_stmt.setObject(4, numBytes[0]);
				_stmt.setBytes(5, buffer[0]);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
				numBytes[0] = _stmt.getIntWrapper(4);
				buffer[0] = _stmt.getBytes(5);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdVideoBase _writeToSource(byte[][] ctx,
			Integer offset, Integer[] numBytes,
			byte[] buffer) throws SQLException {
		OrdVideoBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 12);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_stmt.setObject(3, offset);
				_stmt.setObject(4, numBytes[0]);
				// buffer is a plain array here and in-only. Only the count at position 4 and ctx
				// are read back.
				_stmt.setBytes(5, buffer);
				_execCtx.executeUpdate();
				_result = (OrdVideoBase) _stmt
						.getObject(1, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(2);
				numBytes[0] = _stmt.getIntWrapper(4);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * The source wrappers return the function result from position 1 and hand the updated
	 * object, read back from position 2, out through the one-element holder. This instance's
	 * struct is not touched, so callers adopt the holder's struct.
	 */
	public Integer _trimSource(byte[][] ctx, Integer newLength,
			OrdVideoBase[] updated) throws SQLException {
		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 13);
			try {
				// Positions shift by one against the procedure wrappers: 1 is the Integer result,
				// 2 the object in/out, 3 ctx and 4 the in-only new length.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_stmt.setObject(4, newLength);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				// updated needs an element 0 to receive the reply object; this instance is not
				// changed.
				updated[0] = (OrdVideoBase) _stmt
						.getObject(2, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _openSource(byte[] userArg,
			byte[][] ctx, OrdVideoBase[] updated)
			throws SQLException {
		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 14);
			try {
				_stmt.setObject(2, this);
				// userArg at 3 is in-only and comes before ctx at 4, which is the one read back.
				_stmt.setBytes(3, userArg);
				_stmt.setBytes(4, ctx[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				updated[0] = (OrdVideoBase) _stmt
						.getObject(2, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(4);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _closeSource(byte[][] ctx,
			OrdVideoBase[] updated) throws SQLException {
		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 15);
			try {
				// Entry 15 binds only the object and ctx.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				updated[0] = (OrdVideoBase) _stmt
						.getObject(2, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public byte[] _processSourceCommand(byte[][] ctx,
			String command, String arguments,
			byte[][] commandResult, OrdVideoBase[] updated)
			throws SQLException {
		byte[] _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 16);
			try {
				// Position 1 returns bytes, 2 is the object, 3 is ctx, 4 and 5 are the in-only
				// command and arguments, and 6 is the commandResult holder, read back after the
				// call.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_stmt.setString(4, command);
				_stmt.setString(5, arguments);
				_stmt.setBytes(6, commandResult[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getBytes(1);
				updated[0] = (OrdVideoBase) _stmt
						.getObject(2, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(3);
				commandResult[0] = _stmt.getBytes(6);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public byte[] _processVideoCommand(byte[][] ctx,
			String command, String arguments,
			byte[][] commandResult, OrdVideoBase[] updated)
			throws SQLException {
		byte[] _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdVideoBase_SJProfileKeys.getKey(0), 17);
			try {
				// Same layout as _processSourceCommand, on entry 17.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_stmt.setString(4, command);
				_stmt.setString(5, arguments);
				_stmt.setBytes(6, commandResult[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getBytes(1);
				updated[0] = (OrdVideoBase) _stmt
						.getObject(2, ordVideoBaseClass != null ? ordVideoBaseClass
								: (ordVideoBaseClass = classForName("oracle.ord.im.OrdVideoBase")));
				ctx[0] = _stmt.getBytes(3);
				commandResult[0] = _stmt.getBytes(6);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the call can sit inside the
	 * getObject argument expressions.
	 */
	static Class classForName(String className) {
		try {
			// Class.forName resolves through the loader of this class. The Error keeps only the
			// message, not the exception as its cause.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e
					.getMessage());
		}
	}

	/**
	 * SQLJ connection context. It shares OrdImageBase._Ctx and so its ProfileGroup, which keeps
	 * each profile under its own name.
	 */
	static class _Ctx extends OrdImageBase._Ctx {
		public _Ctx(Connection conn) throws SQLException {
			// Both constructors hand the connection or context straight to OrdImageBase._Ctx.
			super(conn);
		}

		public _Ctx(ConnectionContext ctx)
				throws SQLException {
			super(ctx);
		}
	}
}
