// Stand-in for oracle.sql.CLOB: character data held in memory and shared by reference, like a
// locator.
package oracle.sql;

public class CLOB extends Datum
{
  private String data = "";

  public synchronized long length()
  {
    return data.length();
  }

  /** Up to length characters from the 1-based position on. */
  public synchronized String getSubString(long position, int length)
  {
    int from = (int) Math.min(position - 1, data.length());
    return data.substring(from, (int) Math.min((long) from + length, data.length()));
  }

  /** Replaces the whole text. */
  public synchronized void setString(String text)
  {
    data = text;
  }
}
