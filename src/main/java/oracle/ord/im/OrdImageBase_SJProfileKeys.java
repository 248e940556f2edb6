package oracle.ord.im;

import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;

/**
 * Keys of the SQLJ profiles of OrdImageBase. The one profile, OrdImageBase_SJProfile0, lies beside
 * this class as a resource and holds the SQL of each member-function wrapper by entry number.
 */
public class OrdImageBase_SJProfileKeys
{
	private static Object[] keys;

	public static synchronized Object getKey(int keyNum) throws SQLException
	{
		if (keys == null)
			keys = new Object[] { OrdImageBase._Ctx.getProfileKey(
					RuntimeContext.getRuntime().getLoaderForClass(OrdImageBase_SJProfileKeys.class),
					"oracle.ord.im.OrdImageBase_SJProfile0") };
		return keys[keyNum];
	}
}
