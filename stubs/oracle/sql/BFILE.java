// Stand-in for oracle.sql.BFILE: a read-only file on this machine, named by a directory path and
// a file name.
package oracle.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class BFILE extends Datum
{
  private final File file;
  private boolean open;

  public BFILE(String directory, String name)
  {
    file = new File(directory, name);
  }

  public void openFile() throws SQLException
  {
    if (!file.isFile())
      throw new SQLException("cannot open file " + file);
    open = true;
  }

  public void closeFile()
  {
    open = false;
  }

  public long length()
  {
    return file.length();
  }

  public InputStream getBinaryStream() throws SQLException
  {
    if (!open)
      throw new SQLException("file is not open: " + file);
    try
    {
      return new FileInputStream(file);
    }
    catch (IOException e)
    {
      throw new SQLException(e);
    }
  }
}
