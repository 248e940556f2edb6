package oracle.ord.im;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

//
// Allows the incoming request object stream to be read as a byte array.
// This buffered stream is very simple. It does not have mark/reset or the
// other things that one might expect from a buffered stream. Thus this is
// intended to act as a simple input stream for multi-part reading.
//
class OrdMultipartInputStream extends InputStream
{
  //
  // This is the underlying buffered request stream that will give us
  // data.
  //
  private BufferedInputStream postData;

  //
  // This is the amount of data left to read in the request's content.
  //
  private int                 lengthRemaining;
  
  //
  // This is the size of the local buffer/cache.
  //
  private static final int    DEFAULT_BUF_SIZE = 32768; // 32 KB
  
  //
  // Constructor.
  //
  // Wraps a buffered input stream around the given input stream and sets
  // the contentLength equal to lengthRemaining.  The buffer is never
  // larger than the content length.
  //
  OrdMultipartInputStream( InputStream  in,
                           int          contentLength )
  {
    int bufSize = DEFAULT_BUF_SIZE;
    
    // The buffer is capped at the body size, so a 500-byte body gets a 500-byte buffer instead of
    // 32 KB.
    if (bufSize > contentLength)
      bufSize = contentLength;
    postData = new BufferedInputStream(in, bufSize);
    lengthRemaining = contentLength;
  }
  
  //
  // Over-ride of InputStream's one-byte read.  This basically calls the
  // BufferedInputStream's one-byte read unless we've already read the
  // entire specified length of content or the stream ends early (in which
  // case it throws an OrdHttpUploadException).
  //
  public int read()
    throws IOException
  {
    int byteRead;

    // The count is decremented even when the read returns -1. A read past contentLength, or an
    // early end of the stream, throws instead of returning -1, so callers never see end-of-stream.
    if (lengthRemaining > 0)
    {
      byteRead = postData.read();
      lengthRemaining--;
      if (byteRead >= 0)
        return byteRead;
    }
    throw new OrdHttpUploadException(OrdHttpMessage.END_OF_STREAM);
  }

  //
  // Returns the lengthRemaining parameter -- the amount of the request
  // body left to be read.
  //
  int getLengthRemaining()
  {
    return lengthRemaining;
  }

  //
  // Once the multipart reader has read the multipart form data, it should
  // call close.  We remove pointers to any large objects, so they may
  // be released to the garbage collector.
  //
  public void close()
  {
    // Any later read fails; the parser calls this only in its finally block.
    postData = null;
  }
}
