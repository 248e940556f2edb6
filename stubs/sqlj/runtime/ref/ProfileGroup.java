// Stand-in for sqlj.runtime.ref.ProfileGroup: the profiles of one context class, each loaded
// once by name; the key of a profile is the loaded profile.
package sqlj.runtime.ref;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;

public class ProfileGroup
{
  private final Map<String, Profile> profiles = new HashMap<>();

  public synchronized Object getProfileKey(Loader loader, String name) throws SQLException
  {
    Profile profile = profiles.get(name);
    if (profile == null)
    {
      Properties entries = new Properties();
      try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".properties"))
      {
        if (in == null)
          throw new SQLException("profile not found: " + name);
        entries.load(in);
      }
      catch (IOException e)
      {
        throw new SQLException("cannot read profile " + name, e);
      }
      profile = new Profile(name, entries);
      profiles.put(name, profile);
    }
    return profile;
  }

  public Profile getProfile(Object key)
  {
    return (Profile) key;
  }
}
