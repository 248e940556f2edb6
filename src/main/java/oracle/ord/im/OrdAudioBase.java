/*
 * Maps the ORDSYS.ORDAUDIO SQL object to Java and calls its member functions. A fetched value
 * enters through the shared factory's create, which wraps the STRUCT and binds a SQLJ context to
 * that STRUCT's own connection. toDatum turns the attribute slots back into a STRUCT and rebinds
 * the context to the writing connection. Each underscore wrapper sends this object to one numbered
 * entry of the SQLJ profile. The reply comes back as a fresh OrdAudioBase, either as the return
 * value or through a one-element holder, and the calling instance keeps its old values. Wrappers
 * that share an execution context run one at a time, because each one locks it.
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
 * Java mapping of the ORDSYS.ORDAUDIO object type, laid out like OrdImageBase. Attribute values
 * live in a MutableStruct. The underscore-prefixed member-function wrappers run the entries of
 * OrdAudioBase_SJProfile0 through _ctx. The class is also its own factory.
 */
public class OrdAudioBase implements CustomDatum, CustomDatumFactory {
	/**
	 * toDatum repeats this name as a literal string, so the two must change together.
	 */
	public static final String _SQL_NAME = "ORDSYS.ORDAUDIO";
	public static final int _SQL_TYPECODE = Types.STRUCT;

	/**
	 * Set by the constructors and by create, and replaced by toDatum. It is null only when the
	 * no-argument constructor could not build a default context.
	 */
	protected _Ctx _ctx;

	/**
	 * Attribute values in SQL order. create swaps in a struct over the fetched STRUCT, and the
	 * accessors below read and write it by index.
	 */
	protected MutableStruct _struct;

	/**
	 * JDBC type of each attribute, in attribute order; slot 1 is the source and slot 4 the
	 * comments. The length 11 must match the Object[11] and _factory arrays and the accessor
	 * indices.
	 */
	static int[] _sqlType = { Types.VARCHAR, Types.STRUCT, Types.VARCHAR, Types.VARCHAR, Types.CLOB,
			Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR,
			Types.INTEGER };
	/**
	 * Only slot 1, the source, gets a factory, in the static block below; the others stay null.
	 */
	static CustomDatumFactory[] _factory = new CustomDatumFactory[11];

	// the second attribute is the ORDSource object
	static {
		// MutableStruct receives this factory for attribute 1, the nested source object; every
		// other slot has a null factory.
		_factory[1] = Ordsource.getFactory();
	}

	/**
	 * Declared after the static block, so _factory[1] is already set when this shared instance
	 * builds its MutableStruct.
	 */
	static final OrdAudioBase _OrdAudioBaseFactory = new OrdAudioBase();

	/**
	 * Resolved lazily through classForName and cached, as in OrdImageBase.
	 */
	static Class ordAudioBaseClass;
	/**
	 * Class used by _getAllAttributes to read back the CLOB at position 3; it is resolved on first
	 * use.
	 */
	static Class clobClass;
	/**
	 * Class used by _getContentInLob to read back the BLOB at position 3.
	 */
	static Class blobClass;

	/**
	 * Every call returns the same shared instance. create reads no state of this instance beyond
	 * the static arrays.
	 */
	public static CustomDatumFactory getFactory() {
		return _OrdAudioBaseFactory;
	}

	/**
	 * All attributes start null. If no default context can be built, _ctx stays null and every
	 * member-function wrapper reports a null connection context when called.
	 */
	public OrdAudioBase() {
		// Eleven nulls, one per attribute.
		_struct = new MutableStruct(new Object[11], _sqlType, _factory);
		try {
			// Catching here keeps this constructor free of checked exceptions, which the static
			// _OrdAudioBaseFactory initializer needs.
			_ctx = new _Ctx(DefaultContext.getDefaultContext());
		} catch (Exception e) {
			_ctx = null;
		}
	}

	public OrdAudioBase(ConnectionContext ctx)
			throws SQLException {
		_struct = new MutableStruct(new Object[11], _sqlType, _factory);
		// A null context argument falls back to the default context.
		_ctx = new _Ctx(ctx == null ? DefaultContext
				.getDefaultContext() : ctx);
	}

	public OrdAudioBase(Connection conn) throws SQLException {
		_struct = new MutableStruct(new Object[11], _sqlType, _factory);
		// Wraps a plain JDBC connection in a new SQLJ context. Unlike the no-argument constructor,
		// this one lets a SQLException from the wrapping reach the caller.
		_ctx = new _Ctx(conn);
	}

	public Datum toDatum(OracleConnection conn) throws SQLException {
		// Rebinds _ctx to the connection the object is written through, so later member-function
		// calls use that same connection.
		_ctx = new _Ctx(conn);
		// MutableStruct builds a STRUCT of the named type from the eleven slots through conn.
		return _struct.toDatum(conn, "ORDSYS.ORDAUDIO");
	}

	public CustomDatum create(Datum data, int sqlType)
			throws SQLException {
		// A SQL NULL maps to a Java null. sqlType is not used.
		if (data == null)
			return null;
		// The no-argument constructor only allocates the result here; its struct and its context
		// are both replaced right after.
		OrdAudioBase result = new OrdAudioBase();
		// The cast expects a STRUCT, so any other Datum kind fails here with a ClassCastException.
		result._struct = new MutableStruct((STRUCT) data,
				_sqlType, _factory);
		// Wrappers called on the result run on the connection the value was fetched through.
		result._ctx = new _Ctx(((STRUCT) data).getConnection());
		return result;
	}

	/**
	 * Attribute indices in these accessors must stay aligned with _sqlType. Only the attributes
	 * the subclass reads or writes through the base class have accessors here.
	 */
	public Integer get_NumberOfChannels() throws SQLException {
		// Slot 6 is typed INTEGER in _sqlType. The VARCHAR slots 5 and 9 have no accessor here.
		return (Integer) _struct.getAttribute(6);
	}

	public void set_NumberOfChannels(Integer value) throws SQLException {
		// Only the Java-side slot changes; the new value reaches the database with the next
		// toDatum.
		_struct.setAttribute(6, value);
	}

	public Integer get_SamplingRate() throws SQLException {
		return (Integer) _struct.getAttribute(7);
	}

	public void set_SamplingRate(Integer value) throws SQLException {
		_struct.setAttribute(7, value);
	}

	public Integer get_SampleSize() throws SQLException {
		return (Integer) _struct.getAttribute(8);
	}

	public void set_SampleSize(Integer value) throws SQLException {
		_struct.setAttribute(8, value);
	}

	public Integer get_AudioDuration() throws SQLException {
		// Slot 10 is the last of the eleven.
		return (Integer) _struct.getAttribute(10);
	}

	public void set_AudioDuration(Integer value) throws SQLException {
		_struct.setAttribute(10, value);
	}

	public String getMimeType() throws SQLException {
		// Slot 3, a VARCHAR. It stays null until it is set here or read from a fetched value.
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
	public OrdAudioBase _setUpdateTime(Timestamp updateTime)
			throws SQLException {
		OrdAudioBase _result = null;

		// The field is read once into a local, so the null check and the call use the same context
		// even if toDatum replaces the field meanwhile.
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

		// The execution context carries one registered statement between registerStatement and
		// releaseStatement, so this lock makes the wrappers that share it run one after another.
		synchronized (_execCtx) {
			// getKey(0) selects the single profile, and the third argument selects entry 0, the
			// SQL behind this wrapper.
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 0);
			try {
				// Position 1 is in/out: this object goes in, and the updated object comes back at
				// the same place.
				_stmt.setObject(1, this);
				// The timestamp is in-only and is not read back.
				_stmt.setTimestamp(2, updateTime);
				_execCtx.executeUpdate();
				// The reply is a new object built through the factory. This instance's struct
				// keeps its old values, so callers must use the returned object.
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
			} finally {
				// Runs even when executeUpdate throws, so the execution context is free for the
				// next registerStatement.
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _setProperties(byte[][] ctx)
			throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 1);
			try {
				_stmt.setObject(1, this);
				// ctx must hold at least one element. Its bytes go in at position 2 and are read
				// back into ctx[0] after the call.
				_stmt.setBytes(2, ctx[0]);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				// ctx[0] now holds whatever the database returned at position 2.
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _deleteContent() throws SQLException {
		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		synchronized (_execCtx) {
			// Entry 2 binds only the object, so the object is the only value read back.
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 2);
			try {
				_stmt.setObject(1, this);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _export(byte[][] ctx, String type,
			String location, String name) throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 3);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// type, location and name are in-only strings at positions 3 to 5. Besides the
				// object, only ctx is read back.
				_stmt.setString(3, type);
				_stmt.setString(4, location);
				_stmt.setString(5, name);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _getAllAttributes(byte[][] ctx,
			CLOB[] attributes) throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 4);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// attributes[0] goes in at position 3 and is replaced after the call by the CLOB
				// read back from there.
				_stmt.setObject(3, attributes[0]);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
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

	public OrdAudioBase _getContentInLob(byte[][] ctx,
			BLOB[] dest, String[] mimeType,
			String[] format) throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 5);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// Four holders are bound: ctx at 2, dest at 3, mimeType at 4 and format at 5. All
				// four are overwritten after the call, so each needs at least one element.
				_stmt.setObject(3, dest[0]);
				_stmt.setString(4, mimeType[0]);
				_stmt.setString(5, format[0]);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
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

	public OrdAudioBase _importData(byte[][] ctx)
			throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 6);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _importFrom(byte[][] ctx,
			String type, String location, String name)
			throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 7);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// Same layout as _export, on entry 7.
				_stmt.setString(3, type);
				_stmt.setString(4, location);
				_stmt.setString(5, name);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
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
					OrdAudioBase_SJProfileKeys.getKey(0), 8);
			try {
				// Entry 8 is a function. Position 1 is out-only, and this object at position 2 is
				// in-only and never read back.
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
					OrdAudioBase_SJProfileKeys.getKey(0), 9);
			try {
				_stmt.setObject(2, this);
				// This overload adds ctx at position 3, which is read back after the call.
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

	public OrdAudioBase _setKnownAttributes(String format,
			String encoding, Integer numberOfChannels,
			Integer samplingRate, Integer sampleSize,
			String compressionType, Integer audioDuration)
			throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 10);
			try {
				_stmt.setObject(1, this);
				_stmt.setString(2, format);
				_stmt.setString(3, encoding);
				// The Integer arguments go through setObject, so nothing is unboxed here and a
				// null argument needs no special case in this code.
				_stmt.setObject(4, numberOfChannels);
				_stmt.setObject(5, samplingRate);
				_stmt.setObject(6, sampleSize);
				_stmt.setString(7, compressionType);
				_stmt.setObject(8, audioDuration);
				_execCtx.executeUpdate();
				// Unlike the other procedure wrappers, only the object is read back; all seven
				// attributes are in-only.
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _readFromSource(byte[][] ctx,
			Integer offset, Integer[] numBytes,
			byte[][] buffer) throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 11);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				// offset is in-only. numBytes[0] and buffer[0] go in at positions 4 and 5 and are
				// replaced by the values returned there.
				_stmt.setObject(3, offset);
				_stmt.setObject(4, numBytes[0]);
				_stmt.setBytes(5, buffer[0]);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(2);
				numBytes[0] = _stmt.getIntWrapper(4);
				buffer[0] = _stmt.getBytes(5);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _writeToSource(byte[][] ctx,
			Integer offset, Integer[] numBytes,
			byte[] buffer) throws SQLException {
		OrdAudioBase _result = null;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 12);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_stmt.setObject(3, offset);
				_stmt.setObject(4, numBytes[0]);
				// Here buffer is a plain array and in-only. Only the count at position 4 and ctx
				// come back.
				_stmt.setBytes(5, buffer);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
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
			OrdAudioBase[] updated) throws SQLException {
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
					OrdAudioBase_SJProfileKeys.getKey(0), 13);
			try {
				// Positions shift by one against the procedure wrappers: 1 is the Integer result,
				// 2 this object in/out, 3 ctx and 4 the in-only new length.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_stmt.setObject(4, newLength);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				// updated needs at least one element to receive the reply object.
				updated[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _openSource(byte[] userArg,
			byte[][] ctx, OrdAudioBase[] updated)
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
					OrdAudioBase_SJProfileKeys.getKey(0), 14);
			try {
				_stmt.setObject(2, this);
				// userArg comes before ctx here. userArg at 3 is in-only, and ctx at 4 is read
				// back.
				_stmt.setBytes(3, userArg);
				_stmt.setBytes(4, ctx[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				updated[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(4);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _closeSource(byte[][] ctx,
			OrdAudioBase[] updated) throws SQLException {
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
					OrdAudioBase_SJProfileKeys.getKey(0), 15);
			try {
				// Entry 15 binds only the object and ctx.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				updated[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public byte[] _processSourceCommand(byte[][] ctx,
			String command, String arguments,
			byte[][] commandResult, OrdAudioBase[] updated)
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
					OrdAudioBase_SJProfileKeys.getKey(0), 16);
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
				updated[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				ctx[0] = _stmt.getBytes(3);
				commandResult[0] = _stmt.getBytes(6);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public byte[] _processAudioCommand(byte[][] ctx,
			String command, String arguments,
			byte[][] commandResult, OrdAudioBase[] updated)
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
					OrdAudioBase_SJProfileKeys.getKey(0), 17);
			try {
				// Same layout as _processSourceCommand, on entry 17, the last one.
				_stmt.setObject(2, this);
				_stmt.setBytes(3, ctx[0]);
				_stmt.setString(4, command);
				_stmt.setString(5, arguments);
				_stmt.setBytes(6, commandResult[0]);
				_execCtx.executeUpdate();
				_result = _stmt.getBytes(1);
				updated[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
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
			// Class.forName resolves through the loader of this class. The Error carries only the
			// message, not the original exception as its cause.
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
