package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;

//
// Parses the POST data of a multipart form data request.  This does the
// actual reading of the body of the multi-part request.
//
class OrdMultipartParser
{
  /**
   * These are set only for the duration of parseFormData and cleared afterwards, so doParse
   * depends on being called from there.
   */
  private OrdMultipartInputStream    mpIn;
  private OrdMultipartBodyInputStream mpBodyIn;
  private OrdMultipartReader         mpReader;
  private String                     characterEncoding;
  
  //
  // Useful constants
  //
  private final static String FORM_DATA_ENTITY = "form-data",
                              NAME_ENTITY = "name",
                              FILENAME_ENTITY = "filename",
                              CONTENT_TYPE_HEADER = "Content-Type",
                              CONTENT_DISP_HEADER = "Content-Disposition";

  private final static int    CR                  = 13,
                              LF                  = 10,
                              DASH                = 45;

  //
  // Extract all form data from our POST data and store it in the form.
  //
  // postData is the raw incoming InputStream that has POST data
  // contentLength is the value of the CONTENT_LENGTH variable from CGI
  // contentType is the raw CONTENT_TYPE variable from CGI (that will have
  //   boundary information)
  // maxMemory is the number of bytes of memory we can put towards storing
  //   uploaded data
  // tempFileDir is the name of the temporary file directory on the server
  // form is the OrdHttpUploadForm to store files/strings information in
  //
  void parseFormData(InputStream       postData,
                     int               contentLength,
                     String            contentType,
                     int               maxMemory,
                     String            tempFileDir,
                     String            characterEncoding,
                     OrdHttpUploadForm form)
    throws IOException
  {
    // Prepare the InputStream for reading.
    mpIn = new OrdMultipartInputStream(postData, contentLength);

    // Prepare the MultipartBodyInputStream for reading.
    mpBodyIn = new OrdMultipartBodyInputStream(mpIn, contentType);
    
    // Prepare the MultipartReader for reading.
    mpReader = new OrdMultipartReader(mpIn, mpBodyIn);
    
    // Store the character encoding (if changed).
    this.characterEncoding = characterEncoding;
    
    // success becomes true only after doParse returns, so the finally block releases the form's
    // data on any exception, including runtime ones.
    boolean success = false;
    try
    {
      // Parse the request.
      doParse(contentType, maxMemory, tempFileDir,
              form);
      success = true;
    }
    finally
    {
      // If there was an error, be sure to release the temporary files.
      if (!success)
        form.release();
      
      // We don't want any references lying around (even if an exception
      // is thrown)
      mpIn.close();
      mpIn = null;
      mpBodyIn = null;
      mpReader = null;
    }
  }

  //
  // parseFormData is only a stub that sets up the necessary references
  // for doParse and releases the form on failure.  This is where the
  // parsing actually takes place.
  //
  void doParse(String            contentType,
               int               maxMemory,
               String            tempFileDir,
               OrdHttpUploadForm form)
    throws IOException
  {
    // Skip over the initial boundary string.
    if (mpReader.readCheckDelimiter() == false)
    {
      // We want to ignore the case when the delimiter is actually EOF!
      try
      {
        // A preamble is skipped line by line up to the first boundary. Any exception here, such
        // as the end of the content, is replaced by error 102, and its cause is dropped.
        while (mpReader.readCheckDelimiter() == false)
          ;
      }
      catch (Exception e)
      {
        // We haven't started writing data, so we can just throw the
        // exception.
        throw new OrdHttpUploadException(OrdHttpMessage.OPENING_BOUNDARY_NOT_FOUND);
      }
    }
    
    // For each sub-part until the EOF delimiter, place the body in a
    // file (or String), and add it to the form.
    while (mpIn.getLengthRemaining() > 0)
    {     
      // Check header information of the sub-part.
      OrdMultipartHeader header = mpReader.readHeader(true);
      String headerName, headerValue;
      // readHeader returns null on an empty line, so a part whose first line is blank has no
      // Content-Disposition and is rejected.
      if (header == null)
        throw new OrdHttpUploadException(OrdHttpMessage.MISSING_CONTENT_DISPOSITION_HEADER);
        
      headerName = header.getHeaderName();
      headerValue = header.getHeaderValue();
      // Entities are read by position: 0 must be form-data, 1 must be name, and 2 may be filename.
      // A part with the order "form-data; filename=..; name=.." is rejected.
      if (!headerName.equalsIgnoreCase(CONTENT_DISP_HEADER))
        throw new OrdHttpUploadException(OrdHttpMessage.EXPECTED_CONTENT_DISPOSITION_HEADER, header.getHeader());
        
      // Grab the form-data, name, and filename entities.
      String formDataEntity = header.getHeaderEntity(0),
             paramNameEntity = header.getHeaderEntity(1),
             paramName = header.getHeaderEntityValue(1),
             fileNameEntity = header.getHeaderEntity(2),
             fileName = header.getHeaderEntityValue(2);
          
      // Ensure that we have the "form-data; name=" at least.
      if (formDataEntity == null ||
           !formDataEntity.equalsIgnoreCase(FORM_DATA_ENTITY) ||
          paramNameEntity == null || !paramNameEntity.equalsIgnoreCase(
              NAME_ENTITY))
        throw new OrdHttpUploadException(OrdHttpMessage.INVALID_CONTENT_DISPOSITION_HEADER, header.getHeader());

      // Set the parameter name to "" if no value -- else -- convert byte
      // using proper character encoding.
      if (paramName == null)
        paramName = "";
      else
      {
        // paramName was built one char per byte. Re-decoding those bytes with the request encoding
        // turns a multi-byte name back into its real chars, e.g. the two UTF-8 bytes of "é" become
        // one char.
        if (characterEncoding != null) 
        {
          paramName = new String(OrdMultipartUtil.stringToByteArray(
              paramName), characterEncoding);
        }
      }

      // Ready the MultipartBodyInputStream for reading data.
      mpBodyIn.open();

      // With no third entity the part is a plain field. A third entity that is not "filename"
      // falls through to the rejection below.
      if (fileNameEntity == null && fileName == null)   // string
      {
        // A plain field may carry no header besides Content-Disposition; the next line must be the
        // blank line that ends the headers.
        header = mpReader.readHeader(false);
        if (header != null) 
        {
          throw new OrdHttpUploadException(OrdHttpMessage.EXPECTED_END_OF_HEADERS, header.getHeader());
        }

        String paramValue = mpReader.readBody(characterEncoding);
        form.addString(paramName, paramValue);
      }
      else if (fileNameEntity != null && fileNameEntity.equalsIgnoreCase(
                FILENAME_ENTITY))    // file
      {
        // Stays "" when the part has no Content-Type header; if there are several, the last one
        // wins.
        String partContentType = "";

        // Scan the headers, looking for Content-Type.  Ignore other headers.
        while ((header = mpReader.readHeader(false)) != null)
        {
          headerName = header.getHeaderName();
          headerValue = header.getHeaderValue();
          if (headerName.equalsIgnoreCase(CONTENT_TYPE_HEADER))
            partContentType = headerValue;
        }

        // Set the filename to "" if no value -- else -- convert byte
        // using proper character encoding.
        if (fileName == null)
          fileName = "";
        else 
        {
          if (characterEncoding != null) 
          {
            fileName = new String(OrdMultipartUtil.stringToByteArray(
                fileName), characterEncoding);
          }
        }       

        OrdHttpUploadFile uploadFile = new OrdHttpUploadFile(fileName,
                                            partContentType,
                                            mpBodyIn);

        // Read the file data, keeping track of the memory left for
        // later files.
        int memUsed = uploadFile.readFromPostData(mpIn.getLengthRemaining(),
                                                  maxMemory,
                                                  tempFileDir);
        // The memory budget shrinks across files, e.g. 100000 minus 60000 used leaves 40000 for
        // the next file. It never drops below zero.
        maxMemory = maxMemory - memUsed;
        if (maxMemory < 0)
          maxMemory = 0;

        form.addFile(paramName, uploadFile);
      }
      else
      {
        throw new OrdHttpUploadException(OrdHttpMessage.INVALID_CONTENT_DISPOSITION_HEADER, header.getHeader());
      }

      // Each part's body stream is closed before the next part's headers are read.
      mpBodyIn.close();
    }
  }
}
