// Stand-in for oracle.sql.BLOB: binary data held in memory and shared by reference, like a
// locator. What one holder writes, every holder of the same BLOB reads.
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BLOB extends Datum
{
  private byte[] data = new byte[0];

  public synchronized long length()
  {
    return data.length;
  }

  /** Reads the data as it is now. */
  public InputStream getBinaryStream()
  {
    return new ByteArrayInputStream(getBytes(1, data.length));
  }

  /** Writes from the start of the data, overwriting and extending it. */
  public OutputStream getBinaryOutputStream()
  {
    return new OutputStream()
    {
      private long position = 1;

      public void write(int b)
      {
        write(new byte[] { (byte) b }, 0, 1);
      }

      public void write(byte[] b, int off, int len)
      {
        setBytes(position, Arrays.copyOfRange(b, off, off + len));
        position += len;
      }
    };
  }

  /** Up to length bytes from the 1-based position on. */
  public synchronized byte[] getBytes(long position, int length)
  {
    int from = (int) Math.min(Math.max(position - 1, 0), data.length);
    return Arrays.copyOfRange(data, from, (int) Math.min((long) from + length, data.length));
  }

  /** Writes bytes at the 1-based position, extending the data where needed. */
  public synchronized void setBytes(long position, byte[] bytes)
  {
    int from = (int) position - 1;
    if (from + bytes.length > data.length)
      data = Arrays.copyOf(data, from + bytes.length);
    System.arraycopy(bytes, 0, data, from, bytes.length);
  }

  public synchronized void truncate(long length)
  {
    if (length < data.length)
      data = Arrays.copyOf(data, (int) length);
  }
}
