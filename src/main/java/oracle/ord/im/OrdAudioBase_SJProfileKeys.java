package oracle.ord.im;

import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;

/**
 * Keys of the SQLJ profiles of OrdAudioBase. The one profile, OrdAudioBase_SJProfile0, lies beside
 * this class as a resource and holds the SQL of each member-function wrapper by entry number.
 */
public class OrdAudioBase_SJProfileKeys
{
	private static Object[] keys;

	public static synchronized Object getKey(int keyNum) throws SQLException
	{
		if (keys == null)
			keys = new Object[] { OrdAudioBase._Ctx.getProfileKey(
					RuntimeContext.getRuntime().getLoaderForClass(OrdAudioBase_SJProfileKeys.class),
					"oracle.ord.im.OrdAudioBase_SJProfile0") };
		return keys[keyNum];
	}
}
