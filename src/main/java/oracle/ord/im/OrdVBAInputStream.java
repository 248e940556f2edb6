package oracle.ord.im;

import java.io.InputStream;

// An input stream wrapped around a vectored byte array. Allows the vectored
// byte array to be read byte-at-a-time and without caching.
//
class OrdVBAInputStream extends InputStream
{  
  private OrdVBASegment[] segments;      // our segments
  /**
   * A one-byte buffer reused by every single-byte read.
   */
  private byte[]          aByte;         // the one byte we read
  private int             currentSegment;// segment now reading from
  private int             currentOffset; // offset in current segment

  // Creates an OrdVBAInputStream to read the given vectored byte array.
  OrdVBAInputStream(OrdVBASegment[] segments)
  {
    this.segments = segments;
    aByte = new byte[1];
    currentSegment = 0;
    currentOffset = 0;
  }
  
  // Reads a single byte. -1 is returned when end of stream is reached.
  public int read()
  {
    int len, result;
    
    len = read(aByte, 0, 1);
    if (len > 0) {
      // Java bytes are signed; the mask turns 0xFF into 255 instead of -1, which would look like
      // end of stream.
      result = aByte[0];        // byte is signed, so mask off high bits
      result &= 0xFF;
      return result;
    }

    return -1;
  }

  // Reads as much data as can be read, up to the length specified. The
  // current read location is advanced by the amount of data read. -1 is
  // returned if the end of the stream is reached before any data is read
  // (otherwise, as much as can be read is, and the number of bytes read
  // is returned)
  public int read(byte[] buf, int offset, int bufLen)
  {
    int startBufLen, dataLen, numBytes;
    byte[] data;

    startBufLen = bufLen;
    // Once every segment is consumed, every read returns -1.
    if (currentSegment >= segments.length) {
      return (-1);
    }

    // Copies across segment boundaries. With two 8-byte segments, offset 6 and a request of 5, 2
    // bytes come from the first segment and 3 from the second.
    while (bufLen > 0) {

      data = segments[currentSegment].getData();
      dataLen = segments[currentSegment].getDataLength();
      numBytes = dataLen - currentOffset;
      if (numBytes > bufLen) {
        numBytes = bufLen;
      }

      System.arraycopy(data, currentOffset,
                       buf, offset,
                       numBytes);

      offset += numBytes;
      bufLen -= numBytes;
      currentOffset += numBytes;

      // Move to the next segment if done with this one.
      if (currentOffset >= dataLen) {
        currentOffset = 0;
        currentSegment++;
        if (currentSegment >= segments.length) {
          break;
        }
      }
    }

    // The result is the number of bytes copied, which may be fewer than requested when the
    // segments run out; a request of 0 returns 0.
    return (startBufLen - bufLen);
  }

}
