// Stand-in for sqlj.runtime.profile.Profile: the SQL text of each entry of a profile, read from
// a plain resource that holds one text per entry number.
package sqlj.runtime.profile;

import java.sql.SQLException;
import java.util.Properties;

public class Profile
{
  private final String name;
  private final Properties entries;

  public Profile(String name, Properties entries)
  {
    this.name = name;
    this.entries = entries;
  }

  public String getEntrySQL(int entry) throws SQLException
  {
    String sql = entries.getProperty(Integer.toString(entry));
    if (sql == null)
      throw new SQLException("profile " + name + " has no entry " + entry);
    return sql;
  }
}
