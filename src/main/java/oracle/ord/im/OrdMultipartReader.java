package oracle.ord.im;

import java.io.IOException;

//
// This does the bulk of the reading of the body of multipart request.
// It is used by the OrdMultipartParser.
//
class OrdMultipartReader
{

  //
  // This is the underlying buffered request stream that will give us
  // data.
  //
  private OrdMultipartInputStream     mpIn;
  
  //
  // This reads the high-level multiparts (the body between boundary delimiters,
  // not the individual lines as OrdMultipartReader does).
  //
  private OrdMultipartBodyInputStream mpBodyIn;
  
  //
  // This holds bytes read.  The dataBuf starts at INITIAL_DATA_BUF_LEN and
  // expands as needed when the dataBuf fills up.  The dataLen holds the
  // current length of the data read in this buffer.
  //
  private byte[]                      dataBuf;
  /**
   * Only the first dataLen bytes are valid; bytes beyond that are left over from earlier lines.
   */
  private int                         dataLen;
  
  //
  // The initial size of the data buffer.
  //
  private final static int            INITIAL_DATA_BUF_LEN = 128;

  private final static int            CR                  = 13,
                                      LF                  = 10;
  
  //
  // Constructor.
  //
  // The MultipartBodyInputStream is subscribing to the MultipartInputStream
  // for data, so it needs to be passed, too.
  //
  OrdMultipartReader(OrdMultipartInputStream       mpIn,
                     OrdMultipartBodyInputStream   mpBodyIn)
  {
    this.mpIn = mpIn;
    this.mpBodyIn = mpBodyIn;
    dataBuf = new byte[INITIAL_DATA_BUF_LEN];
    dataLen = 0;
  }
 
  //
  // Reads the header for each upload object.
  //
  OrdMultipartHeader readHeader(boolean parseEntities)
    throws IOException
  {
    // Read until a CR-LF and return header line in dataBuf.
    readLine();
    
    // If this is the empty line ending the headers, return null.
    if (dataLen == 0)
      return null;

    // If this is a boundary, throw an exception.
    if (mpBodyIn.checkDelimiter(dataBuf, dataLen))
    {
      // A boundary line inside a header block is rejected.
      throw new OrdHttpUploadException(OrdHttpMessage.EXPECTED_HEADER_GOT_BOUNDARY);
    }

    // The header copies what it keeps into Strings, so dataBuf can be overwritten by the next
    // readLine.
    return new OrdMultipartHeader(dataBuf, dataLen, parseEntities);
  }
  
  //
  // Called right after the delimiter string at the beginning of each
  // sub-part.  This returns true if the delimiter was the EOF delimiter;
  // false otherwise.
  //
  boolean readCheckDelimiter()
    throws IOException
  {
    // Read through the DASH-DASH and transport padding.
    readLine();

    // Return true indicating we've reached the last delimiter.
    return mpBodyIn.checkDelimiter(dataBuf, dataLen);
  }
  
  //
  // Read the next line of whatever is coming from the mpIn
  // (no processing except fill the dataBuf/dataLen variables).
  //
  private void readLine()
    throws IOException
  {
    int c;

    dataLen = 0;
    while (true)
    {
      // mpIn.read never returns -1; it throws at the end of content, so this loop ends only at a
      // CR.
      c = mpIn.read();

      // A CR must be followed by LF. Neither byte is stored, and a lone LF is kept as ordinary
      // data.
      if (c == CR)
      {
        if (mpIn.read() != LF)
          throw new OrdHttpUploadException(OrdHttpMessage.MISSING_LF_AFTER_CR);
          
        return;
      }
        
      // The buffer doubles when full: 128, 256, 512, and so on.
      if (dataLen >= dataBuf.length)
        growDataBuf();
      
      dataBuf[dataLen++] = (byte)c;
    }
  }
  
  //
  // Returns the body of a multi-part entitity.  The body is a series
  // of bytes that ends when the body stream hits a boundary.  The input
  // character encoding will be used to return a String.  If the character
  // encoding is null, then we do the read as bytes.
  //
  String readBody(String characterEncoding)
    throws IOException
  {
    // Read until a boundary and return it in dataBuf.
    dataLen = 0;
    
    while (true)
    {
      // Growing before each read guarantees room for at least one byte; a zero-length request
      // could return 0 and end the body early.
      if (dataLen >= dataBuf.length)
        growDataBuf();

      int numBytes = mpBodyIn.read(
                         dataBuf, dataLen, dataBuf.length - dataLen);

      // The body stream reports 0 or -1 at the boundary, which ends the field.
      if (numBytes <= 0)
        break;

      dataLen += numBytes;
    }
    
    // With no encoding, each byte maps to the char 0-255 of the same value.
    if (characterEncoding == null)
      return OrdMultipartUtil.byteArrayToString(dataBuf, 0, dataLen);
    else
      return new String(dataBuf, 0, dataLen, characterEncoding);
  }
  
  //
  // This double the length of dataBuf when necessary.
  //
  private void growDataBuf()
  {
    int newLen = dataBuf.length * 2;
    byte[] newDataBuf = new byte[newLen];
    
    // Only the dataLen valid bytes are copied.
    System.arraycopy(dataBuf, 0, newDataBuf, 0, dataLen);
    dataBuf = newDataBuf;
  }
}
