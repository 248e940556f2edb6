/*
 * Maps the ORDSYS.ORDIMAGE SQL object type to a Java object. The type's eight attributes are held
 * in a MutableStruct, and a SQLJ connection context (_Ctx) is kept for database calls. The getters
 * and setters only read and write struct slots locally. Each underscore-prefixed method, plus
 * getBFILE and getSource, binds this object into a registered profile statement, executes it
 * through the context's execution context, and reads the result back. Instances come from the
 * constructors or from the shared factory's create(Datum, int), and are turned back into a Datum
 * by toDatum.
 */
package oracle.ord.im;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Dictionary;
import java.util.Properties;

import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BFILE;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.RuntimeContext;
import sqlj.runtime.error.RuntimeRefErrors;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;
import sqlj.runtime.profile.RTStatement;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.ProfileGroup;

/**
 * One class serves as both the value type and its own factory; the driver calls create on the
 * shared instance returned by getFactory to build each value.
 */
public class OrdImageBase implements CustomDatum, CustomDatumFactory {
	public static final String _SQL_NAME = "ORDSYS.ORDIMAGE";
	public static final int _SQL_TYPECODE = Types.STRUCT;

	/**
	 * Connection context used by every database method. It stays null when the no-arg constructor
	 * cannot get a default context, and those methods then stop at their null-context check.
	 */
	protected _Ctx _ctx;

	/**
	 * Slot 0 holds the ORDSource object, slots 1–3 hold the Integer height, width and content
	 * length, and slots 4–7 hold the String format, content format, compression format and MIME
	 * type.
	 */
	protected MutableStruct _struct;

	/**
	 * JDBC type of each attribute, in attribute order. The length 8 must match the Object[8] and
	 * _factory arrays and the indices used by the accessors.
	 */
	static int[] _sqlType = { Types.STRUCT, Types.INTEGER, Types.INTEGER, Types.INTEGER,
			Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
	/**
	 * Only slot 0 gets a factory in the static block below, so attribute 0 is the only one built
	 * as a custom object.
	 */
	static CustomDatumFactory[] _factory = new CustomDatumFactory[8];

	// the first attribute is the ORDSource object
	static {
		_factory[0] = Ordsource.getFactory();
	}

	/**
	 * This is declared after the static block, so _factory[0] is already set when this instance's
	 * struct is created during class initialization.
	 */
	static final OrdImageBase _OrdImageBaseFactory = new OrdImageBase();

	/**
	 * These are lazily filled caches for classForName. Concurrent first calls may each do the
	 * lookup, and each stores the same Class.
	 */
	static Class ordImageBaseClass;
	static Class bfileClass;

	public static CustomDatumFactory getFactory() {
		return _OrdImageBaseFactory;
	}

	/**
	 * A failure to get the default context is swallowed and leaves _ctx null. create() uses this
	 * constructor and then overwrites both fields.
	 */
	public OrdImageBase() {
		_struct = new MutableStruct(new Object[8], _sqlType, _factory);
		try {
			_ctx = new _Ctx(DefaultContext.getDefaultContext());
		} catch (Exception e) {
			_ctx = null;
		}
	}

	/**
	 * A null ctx falls back to the default context. Unlike the no-arg constructor, failures here
	 * propagate as SQLException.
	 */
	public OrdImageBase(ConnectionContext ctx)
			throws SQLException {
		_struct = new MutableStruct(new Object[8], _sqlType, _factory);
		_ctx = new _Ctx(ctx == null ? DefaultContext
				.getDefaultContext() : ctx);
	}

	public OrdImageBase(Connection conn) throws SQLException {
		_struct = new MutableStruct(new Object[8], _sqlType, _factory);
		_ctx = new _Ctx(conn);
	}

	/**
	 * Besides converting, this rebinds _ctx to conn, so later database methods on this object run
	 * on that connection.
	 */
	public Datum toDatum(OracleConnection conn) throws SQLException {
		_ctx = new _Ctx(conn);
		return _struct.toDatum(conn, "ORDSYS.ORDIMAGE");
	}

	public CustomDatum create(Datum data, int sqlType)
			throws SQLException {
		// A SQL NULL maps to a Java null, not to an object with empty attributes. sqlType is not
		// used.
		if (data == null)
			return null;
		// A non-STRUCT datum fails the cast with ClassCastException. The new object's context is
		// built from the STRUCT's own connection, not this factory's.
		OrdImageBase result = new OrdImageBase();
		result._struct = new MutableStruct((STRUCT) data,
				_sqlType, _factory);
		result._ctx = new _Ctx(((STRUCT) data).getConnection());
		return result;
	}

	/**
	 * Each getter casts its slot's value, so a value of another type set into the slot would fail
	 * here with ClassCastException.
	 */
	public Integer get_Height() throws SQLException {
		return (Integer) _struct.getAttribute(1);
	}

	/**
	 * Setters change only the local struct. The database sees the value only when toDatum runs or
	 * this object is bound as a statement parameter.
	 */
	public void set_Height(Integer value) throws SQLException {
		_struct.setAttribute(1, value);
	}

	public Integer get_Width() throws SQLException {
		return (Integer) _struct.getAttribute(2);
	}

	public void set_Width(Integer value) throws SQLException {
		_struct.setAttribute(2, value);
	}

	public Integer get_ContentLength() throws SQLException {
		return (Integer) _struct.getAttribute(3);
	}

	public void set_ContentLength(Integer value) throws SQLException {
		_struct.setAttribute(3, value);
	}

	public String getFormat() throws SQLException {
		return (String) _struct.getAttribute(4);
	}

	public void setFormat(String value) throws SQLException {
		_struct.setAttribute(4, value);
	}

	public String getContentFormat() throws SQLException {
		return (String) _struct.getAttribute(5);
	}

	public void setContentFormat(String value) throws SQLException {
		_struct.setAttribute(5, value);
	}

	public String getCompressionFormat() throws SQLException {
		return (String) _struct.getAttribute(6);
	}

	public void setCompressionFormat(String value) throws SQLException {
		_struct.setAttribute(6, value);
	}

	public String getMimeType() throws SQLException {
		return (String) _struct.getAttribute(7);
	}

	public void setMimeType(String value) throws SQLException {
		_struct.setAttribute(7, value);
	}

	/**
	 * Runs statement 0 of profile key 0, with parameter 1 as IN/OUT: this object goes in, and the
	 * object read back from parameter 1 is returned.
	 */
	public OrdImageBase _deleteContent() throws SQLException {
		OrdImageBase _result = null;

		// The field is copied into a local once, so the null check and every later use see the
		// same context even if toDatum reassigns the field meanwhile.
		ConnectionContext _ctx = this._ctx;
		if (_ctx == null) {
			RuntimeRefErrors.raise_NULL_CONN_CTX();
		}
		ExecutionContext _execCtx = _ctx.getExecutionContext();
		if (_execCtx == null) {
			RuntimeRefErrors.raise_NULL_EXEC_CTX();
		}

		// Locking the execution context keeps register, execute, read and release together as one
		// unit, so two threads sharing that context cannot interleave their statements.
		synchronized (_execCtx) {
			RTStatement _stmt = _execCtx.registerStatement(_ctx,
					OrdImageBase_SJProfileKeys.getKey(0), 0);
			try {
				_stmt.setObject(1, this);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
			} finally {
				// Release runs in finally, so the registered statement is freed even when
				// executeUpdate or getObject throws.
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * ctx is a one-element holder for an IN/OUT byte value: ctx[0] is sent as parameter 2 and
	 * replaced by the returned bytes. An empty array fails with ArrayIndexOutOfBoundsException.
	 */
	public OrdImageBase _export(byte[][] ctx,
			String type, String location, String name)
			throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 1);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_stmt.setString(3, type);
				_stmt.setString(4, location);
				_stmt.setString(5, name);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
				// ctx[0] is overwritten only after a successful execution; if anything before it
				// throws, the caller's bytes are left unchanged.
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Unlike the IN/OUT methods, parameter 1 here is only the result and this object is bound as
	 * parameter 2. The statement index is 2.
	 */
	public BFILE getBFILE() throws SQLException {
		BFILE _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 2);
			try {
				_stmt.setObject(2, this);
				_execCtx.executeUpdate();
				_result = (BFILE) _stmt
						.getObject(1, bfileClass != null ? bfileClass
								: (bfileClass = classForName("oracle.sql.BFILE")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Makes a database round trip through statement 3, whereas get_ContentLength just reads
	 * attribute 3 locally. The Integer wrapper lets a SQL NULL come back as null.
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
					OrdImageBase_SJProfileKeys.getKey(0), 3);
			try {
				_stmt.setObject(2, this);
				_execCtx.executeUpdate();
				_result = _stmt.getIntWrapper(1);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Uses the same layout as getBFILE (result in 1, this in 2) with statement 4, returning the
	 * string read from parameter 1.
	 */
	public String getSource() throws SQLException {
		String _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 4);
			try {
				_stmt.setObject(2, this);
				_execCtx.executeUpdate();
				_result = _stmt.getString(1);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Statement 5 binds this as IN/OUT parameter 1 and the ctx[0] bytes as IN/OUT parameter 2,
	 * writing the returned bytes back into ctx[0].
	 */
	public OrdImageBase _importData(byte[][] ctx)
			throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 5);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Uses the same five-parameter binding as _export but runs statement 6. type, location and
	 * name are passed as given, nulls included.
	 */
	public OrdImageBase _importFrom(byte[][] ctx,
			String type, String location, String name)
			throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 6);
			try {
				_stmt.setObject(1, this);
				_stmt.setBytes(2, ctx[0]);
				_stmt.setString(3, type);
				_stmt.setString(4, location);
				_stmt.setString(5, name);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
				ctx[0] = _stmt.getBytes(2);
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Statement 7: the command string is bound as parameter 2 after this object.
	 */
	public OrdImageBase _process(String command) throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 7);
			try {
				_stmt.setObject(1, this);
				_stmt.setString(2, command);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * The two _setProperties overloads run different statements, 8 with no arguments and 9 with
	 * comments as parameter 2.
	 */
	public OrdImageBase _setProperties() throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 8);
			try {
				_stmt.setObject(1, this);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	public OrdImageBase _setProperties(String comments)
			throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 9);
			try {
				_stmt.setObject(1, this);
				_stmt.setString(2, comments);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Statement 10 binds updateTime as a Timestamp in parameter 2.
	 */
	public OrdImageBase _setUpdateTime(Timestamp updateTime)
			throws SQLException {
		OrdImageBase _result = null;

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
					OrdImageBase_SJProfileKeys.getKey(0), 10);
			try {
				_stmt.setObject(1, this);
				_stmt.setTimestamp(2, updateTime);
				_execCtx.executeUpdate();
				_result = (OrdImageBase) _stmt
						.getObject(1, ordImageBaseClass != null ? ordImageBaseClass
								: (ordImageBaseClass = classForName("oracle.ord.im.OrdImageBase")));
			} finally {
				_execCtx.releaseStatement();
			}
		}
		return _result;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error, so
	 * the database methods need not declare it. The original message is kept.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e
					.getMessage());
		}
	}

	/**
	 * Every constructor passes the one static profiles group, so all contexts of this class
	 * resolve statements from the same group.
	 */
	static class _Ctx extends ConnectionContextImpl implements
			ConnectionContext {
		public _Ctx(Connection conn) throws SQLException {
			super(profiles, conn);
		}

		public _Ctx(String url, String user,
				String password, boolean autoCommit) throws SQLException {
			super(profiles, url, user, password,
					autoCommit);
		}

		public _Ctx(String url, Properties info,
				boolean autoCommit) throws SQLException {
			super(profiles, url, info, autoCommit);
		}

		public _Ctx(String url, boolean autoCommit)
				throws SQLException {
			super(profiles, url, autoCommit);
		}

		public _Ctx(ConnectionContext ctx)
				throws SQLException {
			super(profiles, ctx);
		}

		public Dictionary getTypeMap() {
			return _Ctx.m_typeMap;
		}

		private static Dictionary m_typeMap = null;

		/**
		 * Built lazily from the runtime's default connection. It returns null when there is none
		 * or construction throws, since the SQLException is swallowed, and a later call then tries
		 * again.
		 */
		public static _Ctx getDefaultContext() {
			if (defaultContext == null) {
				Connection conn = RuntimeContext.getRuntime()
						.getDefaultConnection();
				if (conn != null)
					try {
						defaultContext = new _Ctx(conn);
					} catch (SQLException e) {
					}
			}
			return defaultContext;
		}

		/**
		 * Setting null makes the next getDefaultContext rebuild from the runtime default
		 * connection.
		 */
		public static void setDefaultContext(
				_Ctx ctx) {
			defaultContext = ctx;
		}

		private static _Ctx defaultContext = null;

		public static Object getProfileKey(Loader loader,
				String profileName) throws SQLException {
			return profiles.getProfileKey(loader, profileName);
		}

		/**
		 * This group is shared by every _Ctx; getProfileKey and getProfile both look up in it.
		 */
		private static final ProfileGroup profiles = new ProfileGroup();

		public static Profile getProfile(Object key) {
			return profiles.getProfile(key);
		}
	}
}
