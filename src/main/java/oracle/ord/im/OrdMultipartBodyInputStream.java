package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * This class is an internal-use class used by the Oracle HTTP upload classes
 * to read one body part of the multipart upload data, up to its delimiter.
 */
class OrdMultipartBodyInputStream extends InputStream
{

  /**
   * A body part ends at CR LF "--" followed by the boundary, and this stream returns the part's
   * bytes up to that point.
   */
  private OrdMultipartInputStream mpIn; // http post data stream
  private byte[] delimiter;           // delimiter of this body part
  private int delimiterLen;           // byte len of the delimiter
  /**
   * Where replaying the matched delimiter bytes starts, and how many bytes are still to replay.
   */
  private int delimiterOffset;        // offset of remaining delim to produce
  private int delimiterMatched;       // how many chars matched of delimiter
  /**
   * Holds a byte read ahead but not yet returned, such as the byte that broke a delimiter match.
   */
  private int lastByteRead;           // byte read, or -1 if none pending
  private byte[] singleByte;          // buffer for single byte reads
  private boolean endOfData;          // true if no more data

  private static final int CR = 0x0D;
  private static final int LF = 0x0A;
  private static final int DASH= 0x2D;
  
  private static final String CONTENT_TYPE_HEADER = "Content-Type";
  private static final String BOUNDARY_ENTITY = "boundary";

  /********************************* Contructors *****************************/

  // Given the multipart data stream and a "Content-Type" header, return a
  // special stream that reads the uploaded file from the mutipart stream
  OrdMultipartBodyInputStream(OrdMultipartInputStream mpIn, String contentType)
    throws OrdHttpUploadException
  {
    this.mpIn = mpIn;
    this.singleByte = new byte[1];

    OrdMultipartHeader header =
      new OrdMultipartHeader(CONTENT_TYPE_HEADER, contentType, true);

    // The entity at index 1 must be named "boundary" (case-insensitive) and must have a value;
    // otherwise exception 101.
    String boundaryEntity = header.getHeaderEntity(1);
    String boundaryEntityValue = header.getHeaderEntityValue(1);
    
    if ((boundaryEntity == null)
        ||
        !boundaryEntity.equalsIgnoreCase(BOUNDARY_ENTITY)
        ||
        (boundaryEntityValue == null))
    {
      throw new OrdHttpUploadException(OrdHttpMessage.MISSING_BOUNDARY_IN_HEADER,
                                       header.getHeader());
    }
    
    // the actual delimiter is one CRLF sequence followed by two dash
    // characters, immediately followed by the boundaryEntityValue
    
    delimiterLen = 2 + 2 + boundaryEntityValue.length();
    // Example: boundary "abc" gives CR LF '-' '-' 'a' 'b' 'c', so delimiterLen is 7.
    delimiter = new byte[delimiterLen];
    delimiter[0] = CR;
    delimiter[1] = LF;
    delimiter[2] = DASH;
    delimiter[3] = DASH;
    OrdMultipartUtil.copyStringToByteArray(boundaryEntityValue,
                                     delimiter,
                                     4);
  }

  // called when initially positioned before or just after the delimiter
  void open()
  {
    // Resets all match state so the same object can read the next body part.
    delimiterOffset = 0;
    delimiterMatched = 0;
    lastByteRead = -1;
    endOfData = false;
  }

  /************************* Other InputStream Method Overrides **************/

  // called directly by processing logic
  public int read()
    throws IOException
  {
    int len = read(singleByte, 0, 1);
    if (len > 0)
    {
      // Masked so bytes 0x80 to 0xFF come back as 128 to 255, leaving -1 to mean end of part.
      return singleByte[0] & 0xFF;
    }
    else
    {
      return -1;
    }
  }

  // called directly by processing logic
  public int read(byte[] buf, int offset, int bufLen)
    throws IOException
  {
    int startBufLen = bufLen;

    if (endOfData)
      return -1;
    
    while (bufLen > 0)
    {
      int writeLen;
    
      // copy any partially matched delimiter bytes that are pending
      if (delimiterMatched > 0)
      {
        // A partial match turned out to be data, so its bytes are replayed into the caller's
        // buffer, possibly across several calls.
        if (delimiterMatched > bufLen)
          writeLen = bufLen;
        else
          writeLen = delimiterMatched;

        System.arraycopy(delimiter, delimiterOffset, buf, offset, writeLen);

        bufLen -= writeLen;
        offset += writeLen;
        delimiterMatched -= writeLen;
        delimiterOffset += writeLen;
      }
      else
      {

        // -1 means no byte is pending, so a fresh one is read.
        if (lastByteRead == -1)
          lastByteRead = mpIn.read();
      
        // loop until we hit EOB or CR
      
        while (bufLen > 0 && lastByteRead != CR)
        {
          buf[offset] = (byte) lastByteRead;
          
          offset++;
          bufLen--;
          lastByteRead = mpIn.read();
        }

        // we hit EOB
        if (bufLen == 0)
          break;

        // last byte read must have been the CR, the first delimiter byte
        
        delimiterOffset = 0;
        // A CR might start the delimiter. It is counted as matched but not copied yet.
        delimiterMatched = 1;
    
        // read up to the first delimiter length bytes from the post data,
        // comparing to next bytes

        while (delimiterMatched < delimiterLen)
        {
          lastByteRead = mpIn.read();
          // On a mismatch the byte stays in lastByteRead and is tested again on the next pass,
          // because it may itself be a CR that starts the real delimiter.
          if (lastByteRead != delimiter[delimiterMatched])
          {
            // doesn't match, so the matched bytes get copied into the
            // submitted buffer on the next pass

            break;
          }
          
          // we read next chars that match the delimiter. if they
          // completely match, then we end the loop

          delimiterMatched++;
        }

        // Partial match only: the next pass replays the matched bytes as data.
        if (delimiterMatched < delimiterLen)
          continue;

        // we've read enough characters to match the delimiter
    
        // if this is the end delimiter, the next byte we read must be a dash
        
        lastByteRead = mpIn.read();
        // A full match followed by "--" marks the final boundary. Either way CR LF must follow;
        // otherwise exception 110 reports the bad byte in hex, or 109 reports a missing LF.
        if (lastByteRead == DASH)
        {
          // if this is an end delimiter, we accept two consecutive
          // dash chars after the delimiter
          lastByteRead = mpIn.read();
           if (lastByteRead != DASH)
           {
             throw new OrdHttpUploadException(OrdHttpMessage.INVALID_CHARACTER_IN_BOUNDARY,
                                              "0x" + Integer.toHexString(lastByteRead));
           }
           lastByteRead = mpIn.read();
        }

        if (lastByteRead != CR)
          throw new OrdHttpUploadException(OrdHttpMessage.INVALID_CHARACTER_IN_BOUNDARY,
                                           "0x" + Integer.toHexString(lastByteRead));

        lastByteRead = mpIn.read();
        if (lastByteRead != LF)
          throw new OrdHttpUploadException(OrdHttpMessage.MISSING_LF_AFTER_CR);

        // reset last read byte so it does not get copied
        
        lastByteRead = -1;
        // Every later read returns -1 until open() is called.
        endOfData = true;
        break;
      }
    }

    // Bytes delivered by this call. If the delimiter comes before any byte is copied, this is 0
    // and the next call returns -1.
    return startBufLen - bufLen;
  }

  // reads any unread bytes left in this body part
  public void close()
    throws IOException
  {
    // the underlying multipart stream is not closed
    if (!endOfData)
    {
      // Draining the rest of the part leaves the shared stream just after the delimiter, ready for
      // the next part.
      byte[] dummy = new byte[512];
      while (!endOfData)
        read(dummy, 0, dummy.length);
    }
  }

  /*********************************** Package Methods **********************/

  // checks whether buf starts with the delimiter without its leading CRLF
  boolean checkDelimiter(byte[] buf, int len)
  {
    // first 2 chars of delimiter don't count, so -2
    int matchLen = delimiterLen - 2;
    // Compares buf with "--" plus the boundary, without the leading CR LF. Example: boundary "abc"
    // needs at least 5 bytes equal to "--abc".
    if (len < matchLen)
    {
      return false;
    }
    for (int i = 0, j = 2; i < matchLen; i++, j++)
    {
      if (buf[i] != delimiter[j])
      {
        return false;
      }
    }
    return true;
  }
}
