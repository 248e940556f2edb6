package oracle.ord.im;

//
// Class used to hold headers within a multipart header.  This class does
// lots of parsing and basically offers substring functions.  It doesn't
// know what kind of headers it is parsing, and it has a fixed limit on the
// number of header entities it will parse.
//
class OrdMultipartHeader
{
  //
  // Name of the header.
  //
  private String              headerName;

  //
  // Value of the header.
  //
  private String              headerValue;
  
  //
  // The unparsed entire header (for reporting purposes).
  //
  private String              header;

  //
  // The headerValue is a series of entities separated by semi-colons.
  // This counts the number of entities.
  //
  private int                 entityCount;
  
  //
  // The names of these entities are stored in headerEntities, and the
  // values of these entities are stored in headerEntityValues.
  //
  private String[]            headerEntities;
  private String[]            headerEntityValues;
  
  //
  // The maximum number of entities we'll parse.  This is a fixed limit, as
  // arbitrary as it is.
  //
  private final static int    MAX_HEADER_ENTITIES = 4;
  
  //
  // A few characters that are of interest to the parser.
  //
  private final static int    SPACE = 32,
                              QUOTES = 34,
                              EQUALS = 61,
                              COLON = 58,
                              SEMI_COLON = 59;
  
  //
  // Constructors.
  //
  // Construct a header from a byte array (the buf points to the first
  // character of the header).  The parseEntities parameter is whether to parse
  // for header entities and values or not.  When this parameter is false,
  // this object only contains the headerName and headerValue.
  //
  OrdMultipartHeader( byte[]           buf,
                      int              len,
                      boolean          parseEntities )
    throws OrdHttpUploadException
  {
    // The raw line is kept before parsing so that the exception thrown when no colon is found can
    // report the whole header.
    header = OrdMultipartUtil.byteArrayToString(buf, 0, len);
    parseNameValue(buf, len, parseEntities);
  }

  //
  // Construct a header from a string.  See comments above for description
  // of parseEntities parameter.
  //
  OrdMultipartHeader( String           headerStr,
                      boolean          parseEntities )
    throws OrdHttpUploadException
  {
    header = headerStr;
    
    // Each char becomes its low byte, so a string of N chars gives a buffer of exactly N bytes for
    // the byte parser.
    byte[] buf = OrdMultipartUtil.stringToByteArray(header);
    parseNameValue(buf, buf.length, parseEntities);
  }

  // Construct a header from a given name and value.
  OrdMultipartHeader(String headerName, String headerValue, boolean parseEntities)
  {
    // The reporting text is built in the same "name: value" form that parseNameValue accepts.
    header = headerName + ": " + headerValue;
    this.headerName = headerName;
    this.headerValue = headerValue;
    
    if (parseEntities)
    {
      // Only the value is split into entities, so for "multipart/form-data; boundary=xyz" entity 0
      // is "multipart/form-data" and entity 1 is "boundary" with value "xyz".
      byte[] buf = OrdMultipartUtil.stringToByteArray(headerValue);
      parseHeaderEntities(buf, 0, buf.length);
    }
  }
  
  //
  // Sets the headerName and headerValue from the given raw header.  The buf
  // should point to the first character of the header.
  //
  private void parseNameValue(byte[] buf, int len, boolean parseEntities)
    throws OrdHttpUploadException
  {
    // After the loop, i is the index of the first colon, or len when the line has none.
    int i;
 
    // Parse the name, mark it, and store it in headerName.
    for (i = 0; i < len; i++)
    {
      if (buf[i] == COLON)
      {
        headerName = OrdMultipartUtil.byteArrayToString(buf, 0, i);
        break;
      }
    }

    // A line with no colon has no name and is rejected.
    if (headerName == null)
      throw new OrdHttpUploadException(OrdHttpMessage.INVALID_HEADER, header);

    // Skip any spaces, then parse the value, mark it, and store it in
    // headerValue.  If nothing follows the spaces, there is no value.
    i++;
    // The i++ above steps past the colon; if only spaces follow, headerValue stays null and no
    // entities are parsed.
    while (i < len)
    {
      if (buf[i] == SPACE)
        i++;
      else
      {
        headerValue =
            OrdMultipartUtil.byteArrayToString(buf, i, len - i);
        // Entities are parsed from the start of the value, not from the start of the line, so
        // entity 0 is the first token of the value.
        if (parseEntities)
          parseHeaderEntities(buf, i, len);
        break;
      }
    }
  }

  //
  // Parse the given header entitites and store results in headerEntities
  // and headerEntityValues.
  //
  private void parseHeaderEntities(byte[] buf, int start, int end)
  {
    // Local variables ...
    //
    // name/ValueStartPos are the starting position (inclusive) of the
    // name/value of the given header entity.
    //
    // name/ValueEndPos are the ending position (exclusive)...
    //
    // i represents the current position on the given line.
    //
    // endingChar is the character that ends this entity value (quote for
    // a quoted value, semicolon otherwise).
    //
    
    int c,
        endingChar,
        nameStartPos,
        valueStartPos,
        nameEndPos,
        valueEndPos;
    
    int i;
    
    // Prepare all class variables ...
    headerEntities = new String[MAX_HEADER_ENTITIES];
    // New arrays on every call; slots that are never filled stay null, and the getters return that
    // null.
    headerEntityValues = new String[MAX_HEADER_ENTITIES];

    i = start;
    entityCount = 0;
    
    // Parse away ...
    while (entityCount < MAX_HEADER_ENTITIES)
    {
      // -1 means "not found", so the checks below can tell a bare name such as "form-data" from a
      // name=value pair.
      nameStartPos = -1;
      nameEndPos = -1;
      valueStartPos = -1;
      valueEndPos = -1;
      
      // Read the entity name, starting from the beginning of line.
      
      // Keep reading until there is an EQUALS or SEMI_COLON.
      nameStartPos = i;
      while (i < end)
      {
        // We want a character that is either an EQUALS or SEMI_COLON.
        c = buf[i];
        // For `form-data; name="f"; filename="a.txt"` this gives entities [form-data, name,
        // filename] and values [null, f, a.txt].
        if (c == SEMI_COLON || c == EQUALS)
        {
          nameEndPos = i; // End position of the name.
          i++; // Skip over this non-space char.

          // If there weren't any equal signs ...
          if (c == SEMI_COLON)
            break;
          
          // If a quoted value -- else if we need to look for a semi-colon.
          endingChar = (i < end) ? buf[i] : SEMI_COLON;
          // A quoted value ends at the next quote; an unquoted one ends at the next semicolon.
          // After a closing quote, one extra byte is skipped, taken to be the separating
          // semicolon.
          if (endingChar == QUOTES)
          {
            // Skip over the quote char and change ending char to quote char.
            i++;
          }
          else
            // Unquoted value -- ends at the next semi-colon.
            endingChar = SEMI_COLON;

          valueStartPos = i; // Starting position of the value.
          
          // Get next semicolon or quote char.
          while (i < end)
          {
            c = buf[i];
            // If the ending char never appears, valueEndPos stays -1 and the value is taken to run
            // to the end of the buffer.
            if (c == endingChar)
            {
              valueEndPos = i;
              i++;   // skip over the last quote char
              
              // If quotes, then advance past the semicolon (after the quote)
              if (endingChar == QUOTES)
                i++;
              break;
            }
            else
              i++;
          }
          // Only parse name/value once per line.
          break;
        }
        else
          i++;
      }
      
      if (nameStartPos >= 0)
      {   
        if (nameEndPos < 0)
          nameEndPos = end;   // if no semi-colon, assume we're at end of buffer
        headerEntities[entityCount] = 
            OrdMultipartUtil.byteArrayToString(
                buf, nameStartPos, nameEndPos-nameStartPos);
      }
        
      // valueStartPos stays -1 for a bare name, so its value slot stays null.
      if (valueStartPos >= 0)
      {   
        if (valueEndPos < 0)
          valueEndPos = end;
        headerEntityValues[entityCount] = 
            OrdMultipartUtil.byteArrayToString(
                buf, valueStartPos, valueEndPos-valueStartPos);
      }

      // Spaces after a separator are skipped here so that the next name does not start with a
      // space.
      while ( i < end )
      {
        if ( buf[i] == SPACE)
          i++;
        else
          break;
      }

      // If we're at the end of buffer then we're done
      if (i >= end)
        break;

      // The count only advances when input remains, so at most MAX_HEADER_ENTITIES entities are
      // stored and anything after the fourth is ignored.
      entityCount++;
    }
    return;
  }

  //
  // Methods to return each part of the header.
  //
  String getHeaderName()
  {
    return headerName;
  }
  
  String getHeaderValue()
  {
    return headerValue;
  }
  
  String getHeader()
  {
    return header;
  }
  
  //
  // Returns the name of the given header entity, or null if the index is
  // past the entity limit.
  //
  String getHeaderEntity(int index)
  {
    // An index at or beyond the fixed limit returns null instead of indexing past the arrays.
    if (index < MAX_HEADER_ENTITIES)
      return headerEntities[index];
    else
      return null;
  }

  //
  // Returns the value of the given header entity, or null if the index is
  // past the entity limit.
  //
  String getHeaderEntityValue (int index)
  {
    if (index < MAX_HEADER_ENTITIES)
      return headerEntityValues[index];
    else
      return null;
  }
}
