package oracle.ord.im;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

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
	public static final String _SQL_NAME = "ORDSYS.ORDAUDIO";
	/**
	 * 2002 is java.sql.Types.STRUCT.
	 */
	public static final int _SQL_TYPECODE = 2002;

	protected _Ctx _ctx;

	protected MutableStruct _struct;

	/**
	 * JDBC type of each attribute, in attribute order. Slot 1 is the source STRUCT (2002), slot
	 * 4 the comments CLOB (2005), slots 6-8 and 10 are INTEGER (4) and slots 0, 2, 3, 5 and 9
	 * are VARCHAR (12). The length 11 must match the Object[11] and _factory arrays and the
	 * accessor indices.
	 */
	static int[] _sqlType = { 12, 2002, 12, 12, 2005, 12, 4, 4, 4, 12, 4 };
	/**
	 * Only slot 1, the source, gets a factory, in the static block below; the others stay null.
	 */
	static CustomDatumFactory[] _factory = new CustomDatumFactory[11];

	// the second attribute is the ORDSource object
	static {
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
	static Class clobClass;
	static Class blobClass;

	public static CustomDatumFactory getFactory() {
		return _OrdAudioBaseFactory;
	}

	/**
	 * All attributes start null. If no default context can be built, _ctx stays null and every
	 * member-function wrapper reports a null connection context when called.
	 */
	public OrdAudioBase() {
		_struct = new MutableStruct(new Object[11], _sqlType, _factory);
		try {
			_ctx = new _Ctx(DefaultContext.getDefaultContext());
		} catch (Exception e) {
			_ctx = null;
		}
	}

	public OrdAudioBase(ConnectionContext paramConnectionContext)
			throws SQLException {
		_struct = new MutableStruct(new Object[11], _sqlType, _factory);
		// A null context argument falls back to the default context.
		_ctx = new _Ctx(paramConnectionContext == null ? DefaultContext
				.getDefaultContext() : paramConnectionContext);
	}

	public OrdAudioBase(Connection paramConnection) throws SQLException {
		_struct = new MutableStruct(new Object[11], _sqlType, _factory);
		_ctx = new _Ctx(paramConnection);
	}

	public Datum toDatum(OracleConnection paramConnection) throws SQLException {
		// Rebinds _ctx to the connection the object is written through, so later member-function
		// calls use that same connection.
		_ctx = new _Ctx(paramConnection);
		return _struct.toDatum(paramConnection, "ORDSYS.ORDAUDIO");
	}

	public CustomDatum create(Datum paramDatum, int paramInt)
			throws SQLException {
		// A SQL NULL maps to a Java null. paramInt is not used.
		if (paramDatum == null)
			return null;
		OrdAudioBase localOrdAudioBase = new OrdAudioBase();
		localOrdAudioBase._struct = new MutableStruct((STRUCT) paramDatum,
				_sqlType, _factory);
		localOrdAudioBase._ctx = new _Ctx(((STRUCT) paramDatum).getConnection());
		return localOrdAudioBase;
	}

	/**
	 * Attribute indices in these accessors must stay aligned with _sqlType. Only the attributes
	 * the subclass reads or writes through the base class have accessors here.
	 */
	public Integer get_NumberOfChannels() throws SQLException {
		return (Integer) _struct.getAttribute(6);
	}

	public void set_NumberOfChannels(Integer paramInteger) throws SQLException {
		_struct.setAttribute(6, paramInteger);
	}

	public Integer get_SamplingRate() throws SQLException {
		return (Integer) _struct.getAttribute(7);
	}

	public void set_SamplingRate(Integer paramInteger) throws SQLException {
		_struct.setAttribute(7, paramInteger);
	}

	public Integer get_SampleSize() throws SQLException {
		return (Integer) _struct.getAttribute(8);
	}

	public void set_SampleSize(Integer paramInteger) throws SQLException {
		_struct.setAttribute(8, paramInteger);
	}

	public Integer get_AudioDuration() throws SQLException {
		return (Integer) _struct.getAttribute(10);
	}

	public void set_AudioDuration(Integer paramInteger) throws SQLException {
		_struct.setAttribute(10, paramInteger);
	}

	public String getMimeType() throws SQLException {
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
	public OrdAudioBase _setUpdateTime(Timestamp paramTimestamp)
			throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		Timestamp _timeInStmt = paramTimestamp;

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 0);
			try {
				_stmt.setObject(1, _this);
				_stmt.setTimestamp(2, _timeInStmt);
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

	public OrdAudioBase _setProperties(byte[][] paramArrayOfByte)
			throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 1);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _deleteContent() throws SQLException {
		OrdAudioBase _this = this;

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
					OrdAudioBase_SJProfileKeys.getKey(0), 2);
			try {
				_stmt.setObject(1, _this);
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

	public OrdAudioBase _export(byte[][] paramArrayOfByte, String paramString1,
			String paramString2, String paramString3) throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];
		String _typeInStmt = paramString1;
		String _locationInStmt = paramString2;
		String _nameInStmt = paramString3;

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 3);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_stmt.setString(3, _typeInStmt);
				_stmt.setString(4, _locationInStmt);
				_stmt.setString(5, _nameInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _getAllAttributes(byte[][] paramArrayOfByte,
			CLOB[] paramArrayOfCLOB) throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];
		CLOB _attributesInStmt = paramArrayOfCLOB[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 4);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_stmt.setObject(3, _attributesInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(2);
				paramArrayOfCLOB[0] = (CLOB) _stmt
						.getObject(3, clobClass != null ? clobClass
								: (clobClass = classForName("oracle.sql.CLOB")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _getContentInLob(byte[][] paramArrayOfByte,
			BLOB[] paramArrayOfBLOB, String[] paramArrayOfString1,
			String[] paramArrayOfString2) throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];
		BLOB _destInStmt = paramArrayOfBLOB[0];
		String _mimeTypeInStmt = paramArrayOfString1[0];
		String _formatInStmt = paramArrayOfString2[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 5);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_stmt.setObject(3, _destInStmt);
				_stmt.setString(4, _mimeTypeInStmt);
				_stmt.setString(5, _formatInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(2);
				paramArrayOfBLOB[0] = (BLOB) _stmt
						.getObject(3, blobClass != null ? blobClass
								: (blobClass = classForName("oracle.sql.BLOB")));
				paramArrayOfString1[0] = _stmt.getString(4);
				paramArrayOfString2[0] = _stmt.getString(5);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _importData(byte[][] paramArrayOfByte)
			throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 6);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _importFrom(byte[][] paramArrayOfByte,
			String paramString1, String paramString2, String paramString3)
			throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];
		String _typeInStmt = paramString1;
		String _locationInStmt = paramString2;
		String _nameInStmt = paramString3;

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 7);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_stmt.setString(3, _typeInStmt);
				_stmt.setString(4, _locationInStmt);
				_stmt.setString(5, _nameInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(2);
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
		OrdAudioBase _this = this;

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
				_stmt.setObject(2, _this);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _getContentLength(byte[][] paramArrayOfByte)
			throws SQLException {
		OrdAudioBase _this = this;

		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 9);
			try {
				_stmt.setObject(2, _this);
				_stmt.setBytes(3, _ctxInStmt);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				paramArrayOfByte[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _setKnownAttributes(String paramFormat,
			String paramEncoding, Integer paramNumberOfChannels,
			Integer paramSamplingRate, Integer paramSampleSize,
			String paramCompressionType, Integer paramAudioDuration)
			throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		String _formatInStmt = paramFormat;
		String _encodingInStmt = paramEncoding;
		Integer _numberOfChannelsInStmt = paramNumberOfChannels;
		Integer _samplingRateInStmt = paramSamplingRate;
		Integer _sampleSizeInStmt = paramSampleSize;
		String _compressionTypeInStmt = paramCompressionType;
		Integer _audioDurationInStmt = paramAudioDuration;

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 10);
			try {
				_stmt.setObject(1, _this);
				_stmt.setString(2, _formatInStmt);
				_stmt.setString(3, _encodingInStmt);
				_stmt.setObject(4, _numberOfChannelsInStmt);
				_stmt.setObject(5, _samplingRateInStmt);
				_stmt.setObject(6, _sampleSizeInStmt);
				_stmt.setString(7, _compressionTypeInStmt);
				_stmt.setObject(8, _audioDurationInStmt);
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

	public OrdAudioBase _readFromSource(byte[][] paramArrayOfByte1,
			Integer paramInteger, Integer[] paramArrayOfInteger,
			byte[][] paramArrayOfByte2) throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte1[0];
		Integer _offsetInStmt = paramInteger;
		Integer _numBytesInStmt = paramArrayOfInteger[0];
		byte[] _bufferInStmt = paramArrayOfByte2[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 11);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_stmt.setObject(3, _offsetInStmt);
				_stmt.setObject(4, _numBytesInStmt);
				_stmt.setBytes(5, _bufferInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte1[0] = _stmt.getBytes(2);
				paramArrayOfInteger[0] = _stmt.getIntWrapper(4);
				paramArrayOfByte2[0] = _stmt.getBytes(5);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdAudioBase _writeToSource(byte[][] paramArrayOfByte1,
			Integer paramInteger, Integer[] paramArrayOfInteger,
			byte[] paramArrayOfByte2) throws SQLException {
		OrdAudioBase _this = this;

		OrdAudioBase _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte1[0];
		Integer _offsetInStmt = paramInteger;
		Integer _numBytesInStmt = paramArrayOfInteger[0];
		byte[] _bufferInStmt = paramArrayOfByte2;

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 12);
			try {
				_stmt.setObject(1, _this);
				_stmt.setBytes(2, _ctxInStmt);
				_stmt.setObject(3, _offsetInStmt);
				_stmt.setObject(4, _numBytesInStmt);
				_stmt.setBytes(5, _bufferInStmt);
				_execCtx.executeUpdate();
				_result = (OrdAudioBase) _stmt
						.getObject(1, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte1[0] = _stmt.getBytes(2);
				paramArrayOfInteger[0] = _stmt.getIntWrapper(4);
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
	public Integer _trimSource(byte[][] paramArrayOfByte, Integer paramInteger,
			OrdAudioBase[] paramArrayOfOrdAudioBase) throws SQLException {
		OrdAudioBase _this = this;

		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];
		Integer _newLengthInStmt = paramInteger;

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 13);
			try {
				_stmt.setObject(2, _this);
				_stmt.setBytes(3, _ctxInStmt);
				_stmt.setObject(4, _newLengthInStmt);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				paramArrayOfOrdAudioBase[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _openSource(byte[] paramArrayOfByte1,
			byte[][] paramArrayOfByte2, OrdAudioBase[] paramArrayOfOrdAudioBase)
			throws SQLException {
		OrdAudioBase _this = this;

		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _userArgInStmt = paramArrayOfByte1;
		byte[] _ctxInStmt = paramArrayOfByte2[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 14);
			try {
				_stmt.setObject(2, _this);
				_stmt.setBytes(3, _userArgInStmt);
				_stmt.setBytes(4, _ctxInStmt);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				paramArrayOfOrdAudioBase[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte2[0] = _stmt.getBytes(4);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public Integer _closeSource(byte[][] paramArrayOfByte,
			OrdAudioBase[] paramArrayOfOrdAudioBase) throws SQLException {
		OrdAudioBase _this = this;

		Integer _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 15);
			try {
				_stmt.setObject(2, _this);
				_stmt.setBytes(3, _ctxInStmt);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
				paramArrayOfOrdAudioBase[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte[0] = _stmt.getBytes(3);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public byte[] _processSourceCommand(byte[][] paramArrayOfByte1,
			String paramString1, String paramString2,
			byte[][] paramArrayOfByte2, OrdAudioBase[] paramArrayOfOrdAudioBase)
			throws SQLException {
		OrdAudioBase _this = this;

		byte[] _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte1[0];
		String _commandInStmt = paramString1;
		String _argumentsInStmt = paramString2;
		byte[] _resultInStmt = paramArrayOfByte2[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 16);
			try {
				_stmt.setObject(2, _this);
				_stmt.setBytes(3, _ctxInStmt);
				_stmt.setString(4, _commandInStmt);
				_stmt.setString(5, _argumentsInStmt);
				_stmt.setBytes(6, _resultInStmt);
				_execCtx.executeUpdate();
				_result = _stmt.getBytes(1);
				paramArrayOfOrdAudioBase[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte1[0] = _stmt.getBytes(3);
				paramArrayOfByte2[0] = _stmt.getBytes(6);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public byte[] _processAudioCommand(byte[][] paramArrayOfByte1,
			String paramString1, String paramString2,
			byte[][] paramArrayOfByte2, OrdAudioBase[] paramArrayOfOrdAudioBase)
			throws SQLException {
		OrdAudioBase _this = this;

		byte[] _result = null;

		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		byte[] _ctxInStmt = paramArrayOfByte1[0];
		String _commandInStmt = paramString1;
		String _argumentsInStmt = paramString2;
		byte[] _resultInStmt = paramArrayOfByte2[0];

		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdAudioBase_SJProfileKeys.getKey(0), 17);
			try {
				_stmt.setObject(2, _this);
				_stmt.setBytes(3, _ctxInStmt);
				_stmt.setString(4, _commandInStmt);
				_stmt.setString(5, _argumentsInStmt);
				_stmt.setBytes(6, _resultInStmt);
				_execCtx.executeUpdate();
				_result = _stmt.getBytes(1);
				paramArrayOfOrdAudioBase[0] = (OrdAudioBase) _stmt
						.getObject(2, ordAudioBaseClass != null ? ordAudioBaseClass
								: (ordAudioBaseClass = classForName("oracle.ord.im.OrdAudioBase")));
				paramArrayOfByte1[0] = _stmt.getBytes(3);
				paramArrayOfByte2[0] = _stmt.getBytes(6);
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
	static Class classForName(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException
					.getMessage());
		}
	}

	/**
	 * SQLJ connection context. It shares OrdImageBase._Ctx and so its ProfileGroup, which keeps
	 * each profile under its own name.
	 */
	static class _Ctx extends OrdImageBase._Ctx {
		public _Ctx(Connection paramConnection) throws SQLException {
			super(paramConnection);
		}

		public _Ctx(ConnectionContext paramConnectionContext)
				throws SQLException {
			super(paramConnectionContext);
		}
	}
}
