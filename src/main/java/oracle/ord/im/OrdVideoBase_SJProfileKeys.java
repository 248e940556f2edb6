package oracle.ord.im;

import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;

/**
 * Keys of the SQLJ profiles of OrdVideoBase. The one profile, OrdVideoBase_SJProfile0, lies beside
 * this class as a resource and holds the SQL of each member-function wrapper by entry number.
 */
public class OrdVideoBase_SJProfileKeys
{
	private static Object[] keys;

	public static synchronized Object getKey(int keyNum) throws SQLException
	{
		if (keys == null)
			keys = new Object[] { OrdVideoBase._Ctx.getProfileKey(
					RuntimeContext.getRuntime().getLoaderForClass(OrdVideoBase_SJProfileKeys.class),
					"oracle.ord.im.OrdVideoBase_SJProfile0") };
		return keys[keyNum];
	}
}
