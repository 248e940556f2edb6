package oracle.ord.im;

// Contains static methods used by OrdMultipartHeader to help parse the
// line.  This class is also used to store static data that is useful
// during headers and multipart form data parsing.

class OrdMultipartUtil
{
  //
  // Header names of interest.
  //
  private static final String CONTENT_TYPE_HEADER = "Content-Type";

  //
  // Header value for multi-part form data.
  //
  private static final String MP_FORM_DATA_ENTITY = "multipart/form-data";

    //
    // Converts bytes to equivalent characters from byte buffer.
    //
    static String byteArrayToString( byte[] byteBuf, int offset, int len)
    {
      char[]  charBuf = new char[len];

      for (int i = 0; i < len; i++) {
        // Masking maps bytes 0x80-0xFF to chars U+0080-U+00FF instead of negative values, e.g.
        // byte 0xE9 becomes 'é'.
        charBuf[i] = (char) (byteBuf[offset++] & 0xff);
      }

      return new String(charBuf);
    }

    //
    // Converts string to byte array (takes first byte of char).  Does
    // not do anything about character encoding.
    //
    static byte[] stringToByteArray(String s)
    {
        byte[] buf;

        buf = new byte[s.length()];
        copyStringToByteArray(s, buf, 0);
        return buf;
    }

    //
    // Copies characters to the given byte array.
    //
    static void copyStringToByteArray(String s, byte[] buf, int offset)
    {
      int len;
      int i;

      len = s.length();
      for (i = 0; i < len; i++) {
        // Only the low 8 bits are kept, so chars 0-255 round-trip with byteArrayToString, while
        // chars above U+00FF lose their high bits.
        buf[offset++] = (byte) s.charAt(i);
      }
    }

  //
  // Examines the CONTENT_TYPE value passed as a CGI variable and
  // figures out if it indicates that mulit-part form data is being
  // sent by the CGI.
  //
  static boolean checkMultipartFormData(String contentType)
  {
    // The CGI value is parsed as a header value. For "multipart/form-data; boundary=xyz", entity 0
    // is the text before the first semicolon.
    OrdMultipartHeader contentTypeHeader =
      new OrdMultipartHeader(CONTENT_TYPE_HEADER, contentType, true);
    String formDataEntity = contentTypeHeader.getHeaderEntity(0);

    if (formDataEntity != null &&
        formDataEntity.equalsIgnoreCase(MP_FORM_DATA_ENTITY) )
      return true;
        
    return false;
  }
}
