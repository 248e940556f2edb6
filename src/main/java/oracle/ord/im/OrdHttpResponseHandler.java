package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.BFILE;
import oracle.sql.BLOB;

/**
 * This class implements methods to stream the contents of an image
 * or media object to an HTTP output stream using a Java Servlet.
 *
 * <p>An image or media object in the database can be streamed to
 * a servlet's output stream through the following steps:
 *
 * <pre>
 *    OrdHttpResponseHandler httpHandler = new OrdHttpResponseHandler();
 *
 *    OrdImage imgObj;   // image retrieved from the database
 *
 *    httpHandler.setServletRequest( request);   // request is a HttpServletRequest object
 *                                               // but this must first be set up by the
 *                                               // Java servlet callback routine
 *
 *    httpHandler.setServletResponse( response); // response is a HttpServletResponse object
 *                                               // but this must first be set up by the
 *                                               // Java servlet callback routine
 *
 *    httpHandler.sendImage( imgObj);            // the image object will be sent to the client

 *  </pre>
 */
public class OrdHttpResponseHandler
{
  /**
   * The size of the buffer used to write out a file or LOB.
   */
  public static final int  DEFAULT_BUFFER_SIZE = 32768;

  /**
   * Needed only for the If-Modified-Since check. It may stay null as long as every caller passes a
   * null lastModified; otherwise cacheIsUpToDate throws IllegalStateException.
   */
  private HttpServletRequest  request;

  /**
   * Every send method checks this first and throws IllegalStateException when it is null, before
   * any header or byte is written.
   */
  private HttpServletResponse response;

  /**
   * Upper bound for the copy buffer in sendResponseBody. It is always positive, because the
   * constructor sets the default and setBufferSize rejects values below 1.
   */
  private int bufferSize;

  private boolean multiBuffering;

  private static final String  HTTP_IF_MODIFIED_SINCE = "If-Modified-Since";

  private static final String  HTTP_LAST_MODIFIED = "Last-Modified";

  private static final String  SOURCE_TYPE_FILE = "FILE";

  private static final String  SOURCE_TYPE_HTTP = "HTTP";

  private static final String  APPLICATION_OCTET_STREAM = "application/octet-stream";

  /**
   * Bind positions follow the order of the '?' markers in the PL/SQL blocks. Position 1 is the
   * media object passed in. Positions 2 to 8 are the seven outputs, in the same order as the "?
   * :=" assignments at the end of each block. Reordering those assignments means renumbering these
   * constants.
   */
  private static final int  ORD_OBJECT_POS = 1;

  private static final int  CONTENT_DISPOSITION_POS = 2;

  private static final int  CONTENT_TYPE_POS = 3;

  private static final int  CONTENT_LENGTH_POS = 4;

  private static final int  CONTENT_LAST_MODIFIED_POS = 5;

  private static final int  CONTENT_BLOB_POS = 6;

  private static final int  CONTENT_BFILE_POS = 7;

  private static final int  CONTENT_URL_POS = 8;

  /**
   * These codes must equal the literals 1, 2 and 3 that the PL/SQL blocks assign to
   * content_disposition. The switch in sendMediaFromStatement depends on that match.
   */
  private static final int  CONTENT_DISPOSITION_BLOB = 1;

  private static final int  CONTENT_DISPOSITION_BFILE = 2;

  private static final int  CONTENT_DISPOSITION_URL = 3;

  private static final String  GET_ATTRIBUTES =
    "  content_disposition  number           := null;"
    + "   content_type         varchar2(4000)   := null;"
    + "   content_length       number           := null;"
    + "   content_blob         blob             := null;"
    + "   content_bfile        bfile            := null;"
    + "   content_last_modified date            := null;"
    + "   content_url          varchar2(4000)   := null; "
    + "begin"
    + "   localObject := ?;"
    + "   if localObject.isLocal() then"
    + "     content_disposition   := 1;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_blob          := localObject.getContent();"
    + "   elsif upper( localObject.getSourceType() ) = 'FILE' then"
    + "     content_disposition   := 2;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_bfile         := localObject.getBFILE();"
    + "   elsif upper( localObject.getSourceType() ) = 'HTTP' then"
    + "     content_disposition   := 3;"
    + "     content_url           := localObject.getSource();"
    + "   else"
    + "     null;"
    + "   end if;"
    + "   ? := content_disposition;"
    + "   ? := content_type;"
    + "   ? := content_length;"
    + "   ? := content_last_modified;"
    + "   ? := content_blob;"
    + "   ? := content_bfile;"
    + "   ? := content_url;"
    + " end; ";

  /**
   * Anonymous block with one input bind and seven output binds. Only the outputs for the chosen
   * branch are filled; the rest stay null. The source type is upper-cased before comparing, so
   * 'file' and 'File' also match. A source that is neither local, FILE nor HTTP leaves
   * content_disposition null.
   */
  private static final String  GET_IMAGE_ATTRIBUTES =
    "declare "
    + "localObject " + "ORDSYS.ORDImage;"
    + "   content_disposition  number           := null;"
    + "   content_type         varchar2(4000)   := null;"
    + "   content_length       number           := null;"
    + "   content_blob         blob             := null;"
    + "   content_bfile        bfile            := null;"
    + "   content_last_modified date            := null;"
    + "   content_url          varchar2(4000)   := null; "
    + "begin"
    + "   localObject := ?;"
    + "   if localObject.isLocal() then"
    + "     content_disposition   := 1;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_blob          := localObject.getContent();"
    + "   elsif upper( localObject.getSourceType() ) = 'FILE' then"
    + "     content_disposition   := 2;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_bfile         := localObject.getBFILE();"
    + "   elsif upper( localObject.getSourceType() ) = 'HTTP' then"
    + "     content_disposition   := 3;"
    + "     content_url           := localObject.getSource();"
    + "   else"
    + "     null;"
    + "   end if;"
    + "   ? := content_disposition;"
    + "   ? := content_type;"
    + "   ? := content_length;"
    + "   ? := content_last_modified;"
    + "   ? := content_blob;"
    + "   ? := content_bfile;"
    + "   ? := content_url;"
    + " end; ";

  /**
   * Same block as for images, except for the declared object type. That type must match the Java
   * object bound at position 1 in sendVir.
   */
  private static final String  GET_VIR_ATTRIBUTES =
    "declare "
    + "localObject " + "ORDSYS.ORDVir;"
    + "   content_disposition  number           := null;"
    + "   content_type         varchar2(4000)   := null;"
    + "   content_length       number           := null;"
    + "   content_blob         blob             := null;"
    + "   content_bfile        bfile            := null;"
    + "   content_last_modified date            := null;"
    + "   content_url          varchar2(4000)   := null; "
    + "begin"
    + "   localObject := ?;"
    + "   if localObject.isLocal() then"
    + "     content_disposition   := 1;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_blob          := localObject.getContent();"
    + "   elsif upper( localObject.getSourceType() ) = 'FILE' then"
    + "     content_disposition   := 2;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_bfile         := localObject.getBFILE();"
    + "   elsif upper( localObject.getSourceType() ) = 'HTTP' then"
    + "     content_disposition   := 3;"
    + "     content_url           := localObject.getSource();"
    + "   else"
    + "     null;"
    + "   end if;"
    + "   ? := content_disposition;"
    + "   ? := content_type;"
    + "   ? := content_length;"
    + "   ? := content_last_modified;"
    + "   ? := content_blob;"
    + "   ? := content_bfile;"
    + "   ? := content_url;"
    + " end; ";

  /**
   * Same block as for images, except for the declared object type. That type must match the object
   * bound in sendAudio.
   */
  private static final String  GET_AUDIO_ATTRIBUTES =
    "declare "
    + "localObject " + "ORDSYS.ORDAudio;"
    + "   content_disposition  number           := null;"
    + "   content_type         varchar2(4000)   := null;"
    + "   content_length       number           := null;"
    + "   content_blob         blob             := null;"
    + "   content_bfile        bfile            := null;"
    + "   content_last_modified date            := null;"
    + "   content_url          varchar2(4000)   := null; "
    + "begin"
    + "   localObject := ?;"
    + "   if localObject.isLocal() then"
    + "     content_disposition   := 1;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_blob          := localObject.getContent();"
    + "   elsif upper( localObject.getSourceType() ) = 'FILE' then"
    + "     content_disposition   := 2;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_bfile         := localObject.getBFILE();"
    + "   elsif upper( localObject.getSourceType() ) = 'HTTP' then"
    + "     content_disposition   := 3;"
    + "     content_url           := localObject.getSource();"
    + "   else"
    + "     null;"
    + "   end if;"
    + "   ? := content_disposition;"
    + "   ? := content_type;"
    + "   ? := content_length;"
    + "   ? := content_last_modified;"
    + "   ? := content_blob;"
    + "   ? := content_bfile;"
    + "   ? := content_url;"
    + " end; ";

  /**
   * Same block as for images, except for the declared object type. That type must match the object
   * bound in sendVideo.
   */
  private static final String  GET_VIDEO_ATTRIBUTES =
    "declare "
    + "localObject " + "ORDSYS.ORDVideo;"
    + "   content_disposition  number           := null;"
    + "   content_type         varchar2(4000)   := null;"
    + "   content_length       number           := null;"
    + "   content_blob         blob             := null;"
    + "   content_bfile        bfile            := null;"
    + "   content_last_modified date            := null;"
    + "   content_url          varchar2(4000)   := null; "
    + "begin"
    + "   localObject := ?;"
    + "   if localObject.isLocal() then"
    + "     content_disposition   := 1;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_blob          := localObject.getContent();"
    + "   elsif upper( localObject.getSourceType() ) = 'FILE' then"
    + "     content_disposition   := 2;"
    + "     content_type          := localObject.getMimeType();"
    + "     content_length        := localObject.getContentLength();"
    + "     content_last_modified := localObject.getUpdateTime();"
    + "     content_bfile         := localObject.getBFILE();"
    + "   elsif upper( localObject.getSourceType() ) = 'HTTP' then"
    + "     content_disposition   := 3;"
    + "     content_url           := localObject.getSource();"
    + "   else"
    + "     null;"
    + "   end if;"
    + "   ? := content_disposition;"
    + "   ? := content_type;"
    + "   ? := content_length;"
    + "   ? := content_last_modified;"
    + "   ? := content_blob;"
    + "   ? := content_bfile;"
    + "   ? := content_url;"
    + " end; ";

  /**
   * The default constructor instantiates a response handler without
   * any connection to an HTTP request or response. To provide these
   * values, please call the various "set" methods documented below.
   */
  public OrdHttpResponseHandler()
  {
    // Both servlet objects start as null, so the setters must be called before any send method.
    this( null, null);
  }

  /**
   * Constructs a response handler with values for the HTTP
   * request and response objects. This <code>OrdHttpResponseHandler</code>
   * instantiation can then be used to stream multiple image or media
   * contents to the <code>HttpServletResponse</code> output stream.
   *
   * @param request
   * The HTTP request object from the servlet framework.
   *
   * @param response
   * The HTTP response object from the servlet framework.
   */
  public OrdHttpResponseHandler(
    HttpServletRequest  request,
    HttpServletResponse response)
  {
    this.request  = request;
    this.response  = response;
    // Every new handler starts with the default copy buffer, which ensures bufferSize is never
    // zero.
    bufferSize     = DEFAULT_BUFFER_SIZE;
    multiBuffering = false;
  }

  /**
   * Sets the request object for this instance of
   * <code>OrdHttpResponseHandler</code>.
   *
   * @param request
   * The <code>HttpServletRequest</code> object from the servlet framework.
   */
  public void setServletRequest(
    HttpServletRequest request)
  {
    this.request = request;
  }

  /**
   * Sets the response object for this instance of
   * <code>OrdHttpResponseHandler</code>.
   *
   * @param response
   * The <code>HttpServletResponse</code> object from the servlet framework.
   */
  public void setServletResponse(
    HttpServletResponse response)
  {
    this.response = response;
  }

  /**
   * Sends the contents of an <code>image</code> object as an HTTP
   * response, or redirects the client if the image source is an HTTP URL.
   *
   * <p>
   * No session initialization calls are issued by the HTTP response handler,
   * so the <code>image</code> object should have been retrieved from the
   * database using an active session.
   *
   * @param image
   * The <code>image</code> object to be sent to the HTTP client.
   *
   * @throws OrdHttpResponseException
   * An anomaly occurred within the ORD framework.
   *
   * @throws IOException
   * An I/O exception occurred in a JDBC method call.
   *
   * @throws SQLException
   * An error occurred in a JDBC method call.
   */
  public void
  sendImage(
    OrdImage            image )
      throws IOException, SQLException, ServletException
  {
    OracleCallableStatement  stmt = null;

    try
    {
      // The call is prepared on the object's own connection, so the object must come from a
      // session that is still open. No session setup is done here.
      stmt = (OracleCallableStatement)image.conn.prepareCall (
        OrdHttpResponseHandler.GET_IMAGE_ATTRIBUTES );
      stmt.setCustomDatum(ORD_OBJECT_POS, image );
      // Streaming happens inside the try block, so the statement stays open while the BLOB or
      // BFILE from its out parameters is read.
      sendMediaFromStatement( stmt );
    }
    finally
    {
      // The statement is closed even when execution or streaming throws. It stays null only if
      // prepareCall itself failed.
      if( stmt != null)
      { stmt.close(); }
    }
  }

  /**
   * Sends the contents of a <code>vir</code> object as an HTTP
   * response.
   *
   * @param virImage
   * The <code>vir image</code> object to be sent to the HTTP client.
   *
   * @throws OrdHttpResponseException
   * An anomaly occurred within the ORD framework.
   *
   * @throws IOException
   * An I/O exception occurred in a JDBC method call.
   *
   * @throws SQLException
   * An error occurred in a JDBC method call.
   */
  public void
  sendVir(
    OrdVir             virImage )
      throws IOException, SQLException, ServletException
  {
    OracleCallableStatement  stmt = null;

    try
    {
      // Same sequence as sendImage, using the ORDVir block. The connection comes from the object
      // itself.
      stmt = (OracleCallableStatement)virImage.conn.prepareCall (
        OrdHttpResponseHandler.GET_VIR_ATTRIBUTES );
      stmt.setCustomDatum(ORD_OBJECT_POS, virImage );
      // The statement stays open until the content has been streamed.
      sendMediaFromStatement( stmt );
    }
    finally
    {
      if( stmt != null)
      { stmt.close(); }
    }
  }

  /**
   * Sends the contents of an <code>audio</code> object as an HTTP
   * response.
   *
   * @param audio
   * The <code>audio</code> object to be sent to the HTTP client.
   *
   * @throws OrdHttpResponseException
   * An anomaly occurred within the ORD framework.
   *
   * @throws IOException
   * An I/O exception occurred in a JDBC method call.
   *
   * @throws SQLException
   * An error occurred in a JDBC method call.
   */
  public void
  sendAudio(
    OrdAudio           audio )
      throws IOException, SQLException, ServletException
  {
    OracleCallableStatement  stmt = null;

    try
    {
      // Same sequence as sendImage, using the ORDAudio block.
      stmt = (OracleCallableStatement)audio.conn.prepareCall (
        OrdHttpResponseHandler.GET_AUDIO_ATTRIBUTES );
      stmt.setCustomDatum(ORD_OBJECT_POS, audio );
      // The statement stays open until the content has been streamed.
      sendMediaFromStatement( stmt );
    }
    finally
    {
      if( stmt != null)
      { stmt.close(); }
    }
  }

  /**
   * Sends the contents of a <code>video</code> object as an HTTP
   * response.
   *
   * @param video
   * The <code>video</code> object to be sent to the HTTP client.
   *
   * @throws OrdHttpResponseException
   * An anomaly occurred within the ORD framework.
   *
   * @throws IOException
   * An I/O exception occurred in a JDBC method call.
   *
   * @throws SQLException
   * An error occurred in a JDBC method call.
   */
  public void
  sendVideo(
    OrdVideo           video )
      throws IOException, SQLException, ServletException
  {
    OracleCallableStatement  stmt = null;

    try
    {
      // Same sequence as sendImage, using the ORDVideo block.
      stmt = (OracleCallableStatement)video.conn.prepareCall (
        OrdHttpResponseHandler.GET_VIDEO_ATTRIBUTES );
      stmt.setCustomDatum(ORD_OBJECT_POS, video );
      // The statement stays open until the content has been streamed.
      sendMediaFromStatement( stmt );
    }
    finally
    {
      if( stmt != null)
      { stmt.close(); }
    }
  }

  /**
   * Executes the statement that retrieves the media attributes from the
   * object, then sends the content or redirects the client to its URL.
   *
   * @throws SQLException
   * An error occurred in a JDBC method call.
   */
  private void
  sendMediaFromStatement(
    OracleCallableStatement stmt )
      throws SQLException, IOException, ServletException
  {
    // All seven outputs must be registered before execute, whichever branch the block takes.
    // Unfilled ones come back as SQL null.
    stmt.registerOutParameter( CONTENT_DISPOSITION_POS, Types.INTEGER );
    stmt.registerOutParameter( CONTENT_TYPE_POS,        Types.CHAR    );
    // A null length comes back from getInt as 0. The sendResponse overloads treat 0 as "use the
    // LOB or file length".
    stmt.registerOutParameter( CONTENT_LENGTH_POS,      Types.INTEGER );
    stmt.registerOutParameter( CONTENT_LAST_MODIFIED_POS, Types.TIMESTAMP );
    stmt.registerOutParameter( CONTENT_BLOB_POS,        Types.BLOB    );
    stmt.registerOutParameter( CONTENT_BFILE_POS,       -13           );  // Oracle BFILE type code
    stmt.registerOutParameter( CONTENT_URL_POS,         Types.CHAR    );

    stmt.execute();

    // A null disposition reads as 0 through getInt. Since 0 matches no case, an unrecognised
    // source type ends in the default branch.
    switch( stmt.getInt(CONTENT_DISPOSITION_POS) )
    {
      case CONTENT_DISPOSITION_BLOB:
        // The local branch returns the content as a BLOB. The type, length and update time come
        // from the same call.
        sendResponse( stmt.getString( CONTENT_TYPE_POS ),
                      stmt.getInt( CONTENT_LENGTH_POS ),
                      stmt.getBLOB( CONTENT_BLOB_POS ),
                      stmt.getTimestamp( CONTENT_LAST_MODIFIED_POS ));
        break;

      case CONTENT_DISPOSITION_BFILE:
        // The FILE branch returns a BFILE locator instead of a BLOB. The rest of the values are
        // read the same way.
        sendResponse( stmt.getString( CONTENT_TYPE_POS ),
                      stmt.getInt( CONTENT_LENGTH_POS ),
                      stmt.getBFILE( CONTENT_BFILE_POS ),
                      stmt.getTimestamp( CONTENT_LAST_MODIFIED_POS ));
        break;

      case CONTENT_DISPOSITION_URL:
        // For an HTTP source no body is sent, and the client is redirected to the stored URL. No
        // type, length or If-Modified-Since handling takes place on this path.
        response.sendRedirect( stmt.getString( CONTENT_URL_POS ));
        break;

      default:
        // Reached when the object is neither local nor sourced from FILE or HTTP.
        throw new OrdHttpResponseException( OrdHttpMessage.UNRECOGNIZED_SOURCE_TYPE );
    }
  }

  /**
   * Sends the contents in a <code>BLOB</code> object as an HTTP
   * response.
   *
   * <p>The <code>lastModified</code> is specified as a parameter when
   * this method is called for HTTP caching. When a non-<code>null</code>
   * value is specified for <code>lastModified</code>, it is compared
   * to the request's <code>If-Modified-Since</code> value and the
   * body of the response is sent only if the property has been modified
   * after that request. If the last modified check is not desired,
   * pass a <code>null</code> for <code>lastModified</code> when making
   * arguments to this method.
   *
   * @param contentType
   * The mime type of the artifact in the <code>a_LOB</code> parameter.
   *
   * @param contentLength
   * The number of bytes of data in the <code>LOB</code> parameter.
   * If zero is passed in, the length of the <code>LOB</code> is used.
   *
   * @param a_LOB
   * The Java LOB object from which data should be obtained.
   *
   * @param lastModified
   * The last date and time this object was modified. To skip the
   * <code>If-Modified-Since</code> check, use <code>null</code> for
   * the parameter value.
   *
   * @throws IOException
   * An I/O exception occurred in a JDBC method call.
   *
   * @throws SQLException
   * The method could not read the length of the object or could
   * not read the data from the BLOB.
   */
  public void
  sendResponse(
    String         contentType,
    int            contentLength,
    BLOB           a_LOB,
    Timestamp      lastModified )
      throws IOException, SQLException, ServletException
  {
    // Check arguments
    if ( response == null)
    {
      // Thrown before the cache check, so a missing response object fails even when the client
      // copy would be current.
      throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_RESPONSE ) );
    }

    // The cache check runs before any header is set, so a 304 reply carries no Content-Type or
    // Content-Length. When the check fails, cacheIsUpToDate has already added Last-Modified.
    if ( ( lastModified != null) && cacheIsUpToDate( lastModified))
    {
      // don't run unnecessary code, get straight out of here
      return;
    }

    // Send contentType, contentLength, and data
    if (contentLength == 0)
    {
      // Zero means "send the whole LOB". If the LOB itself is empty the length stays 0, no
      // Content-Length is set, and the body is read until EOF.
      contentLength = (int)a_LOB.length( );  // use the whole LOB
    }

    // Headers must be set before the body is written, because writing to the output stream can
    // commit the response.
    setTypeLengthHeaders( contentType, contentLength );

    // The resolved length is passed on, so the body stops at the same count the header announced.
    sendResponseBody( contentLength, a_LOB );
  }

  /**
   * Sends the contents in a <code>BFILE</code> object as an HTTP
   * response.
   *
   * <p>The <code>lastModified</code> is specified as a parameter when
   * this method is called for HTTP caching. When a non-<code>null</code>
   * value is specified for <code>lastModified</code>, it is compared
   * to the request's <code>If-Modified-Since</code> value and the
   * body of the response is sent only if the property has been modified
   * after that request. If the last modified check is not desired,
   * pass a <code>null</code> for <code>lastModified</code> when making
   * arguments to this method.
   *
   * @param contentType
   * The mime type of the artifact in the <code>bfile</code> parameter.
   *
   * @param contentLength
   * The number of bytes of data in the <code>bfile</code> parameter.
   * If zero is passed in, the length of the <code>bfile</code> is used.
   *
   * @param bfile
   * The Java BFILE object from which data should be obtained.
   *
   * @param lastModified
   * The last date and time this object was modified. To skip the
   * <code>If-Modified-Since</code> check, use <code>null</code> for
   * the parameter value.
   *
   * @throws IOException
   * An I/O exception occurred in a JDBC method call.
   *
   * @throws SQLException
   * The method failed to get the length of the BFILE or could not
   * read the data from the BFILE.
   */
  public void
  sendResponse(
    String         contentType,
    int            contentLength,
    BFILE          bfile,
    Timestamp      lastModified )
      throws IOException, SQLException, ServletException
  {
    // Check arguments
    if ( response == null)
    { throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_RESPONSE )); }

    // Same order as the BLOB overload: the cache check comes first, then the headers, then the
    // body.
    if ((lastModified != null) && cacheIsUpToDate( lastModified))
    {
      // don't do more work if it is unnecessary
      return;
    }

    // Send contentType, contentLength, and data
    if ( contentLength == 0)
    {
      // Zero means "send the whole file". An empty file keeps 0, so no Content-Length header is
      // set.
      contentLength = (int)bfile.length( );  // use the whole file
    }

    // Must come before sendResponseBody, which opens the output stream.
    setTypeLengthHeaders( contentType, contentLength );

    // The BFILE is opened and closed inside sendResponseBody.
    sendResponseBody( contentLength, bfile );
  }

  /**
   * Sends the data in an input stream as an HTTP response.
   *
   * <p>The <code>lastModified</code> is specified as a parameter when
   * this method is called for HTTP caching. When a non-<code>null</code>
   * value is specified for <code>lastModified</code>, it is compared
   * to the request's <code>If-Modified-Since</code> value and the
   * body of the response is sent only if the property has been modified
   * after that request. If the last modified check is not desired,
   * pass a <code>null</code> for <code>lastModified</code> when making
   * arguments to this method.
   *
   * @param contentType
   * The mime type of the data in the <code>is</code> parameter.
   *
   * @param contentLength
   * The number of bytes of data in the <code>is</code> parameter.
   * If zero is passed in, all the data in the stream is
   * read until the EOF is reached.
   *
   * @param is
   * The Java input stream from which data should be obtained.
   *
   * @param lastModified
   * The last date and time this object was modified. To skip the
   * <code>If-Modified-Since</code> check, use <code>null</code> for
   * the parameter value.
   *
   * @throws IOException
   * An I/O exception occurred while sending the data to the
   * HTTP client.
   */
  public void
  sendResponse(
    String         contentType,
    int            contentLength,
    InputStream    is,
    Timestamp      lastModified )
      throws IOException, ServletException
  {
    // Check arguments
    if (response == null)
    { throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_RESPONSE )); }

    // don't do more work if it is unnecessary
    if ((lastModified != null) && cacheIsUpToDate( lastModified))
    { return; }

    // Send contentType, contentLength, and data
    setTypeLengthHeaders( contentType, contentLength );

    // A length of 0 is passed through as is: no Content-Length is set, and the stream is copied
    // until EOF. A negative length is rejected in setTypeLengthHeaders, before this call.
    sendResponseBody( contentLength, is );
  }

  /**
   * Checks the <code>If-Modified-Since</code> HTTP header of the
   * request against <code>lastModified</code>. If the client's copy is
   * current, the response status is set to 304 and <code>true</code> is
   * returned; otherwise a <code>Last-Modified</code> HTTP header is set
   * in the response and <code>false</code> is returned.
   *
   * @param lastModified
   * The last date and time the object was modified.
   *
   * @exceptions
   * <ul>
   * <li><code>IllegalStateException</code> --
   * <br> - If no request object has been set.
   * </ul>
   */
  private boolean
  cacheIsUpToDate(
    Timestamp      lastModified )
      throws OrdHttpResponseException
  {
    // Check if last modified date/time was sent
    if (request == null)
    { throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_REQUEST )); }

    // get If-Modified-Since header from servlet request
    long ifModSince = request.getDateHeader( HTTP_IF_MODIFIED_SINCE );

    // getDateHeader returns -1 when the request has no If-Modified-Since header. In that case the
    // content is always sent.
    if( ifModSince != -1)
    {
      // Both values are milliseconds since the epoch. HTTP dates carry whole seconds only, so an
      // update time of 10:00:00.500 against a header of 10:00:00 counts as modified.
      if( ifModSince >=
          lastModified.getTime() )
      {
        // cache is not stale -- the client's copy is still valid
        response.setStatus( HttpServletResponse.SC_NOT_MODIFIED);
        // The 304 status is set here, and the caller returns without writing headers or a body.
        return true;
      }
    }

    // Send Last-Modified header with value from database
    response.setDateHeader( HTTP_LAST_MODIFIED, lastModified.getTime() );

    // Last-Modified is added only on the path that will send the body.
    return false;
  }

  /**
   * Set headers to servlet response for MIME type and length
   *
   * @param contentType
   * The mime type of the content.
   *
   * @param contentLength
   * The number of bytes of content. Zero sends no length header;
   * a negative value is rejected.
   */
  private void
  setTypeLengthHeaders(
    String         contentType,
    int            contentLength )
  {
    // A null or empty MIME type falls back to application/octet-stream, so a Content-Type header
    // is always set.
    if ( ( contentType == null) || ( contentType.length() == 0))
    { contentType = APPLICATION_OCTET_STREAM; }

    response.setContentType( contentType );

    // Zero leaves out Content-Length, and a negative length throws before any body is sent.
    if ( contentLength > 0)
    { response.setContentLength( contentLength ); }
    else if ( contentLength < 0)
    { throw new IllegalArgumentException( ); }
  }

  /**
   * Streams the blob contents to a servlet client. The caller is
   * responsible for having set the response headers before calling this
   * method.
   *
   * @parameters
   * <ul>
   * <li><code>int contentLength,</code>       Length of content to be sent to client.
   * <li><code>BLOB a_LOB</code>     BLOB object from database.
   * </ul>
   *
   * @exceptions
   * <ul>
   * <li><code>java.io.IOException</code> --
   * <br> - If an error occurred while reading the BLOB data.
   * <li><code>java.sql.SQLException</code> --
   * <br> - If the method could not read the data from the BLOB object.
   * </ul>
   */
  public void
  sendResponseBody(
    int          contentLength,
    BLOB         a_LOB )
      throws IOException, SQLException, ServletException
  {
    // Checked before the stream is fetched, so no LOB read starts without a response to write to.
    if ( response == null)
    {
      throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_RESPONSE ) );
    }

    // Send data
    sendResponseBody( contentLength, a_LOB.getBinaryStream( ));
  }

  /**
   * Streams the file contents to a servlet client. The caller is
   * responsible for having set the response headers before calling this
   * method.
   *
   * @parameters
   * <ul>
   * <li><code>int contentLength,</code>       Length of content to be sent to client.
   * <li><code>BFILE bfile</code>    BFILE object from database.
   * </ul>
   *
   * @exceptions
   * <ul>
   * <li><code>java.io.IOException</code> --
   * <br> - If an error occurred while reading the file data.
   * <li><code>java.sql.SQLException</code> --
   * <br> - If the method could not open, read or close the BFILE object.
   * </ul>
   */
  public void
  sendResponseBody(
    int          contentLength,
    BFILE        bfile )
      throws IOException, SQLException, ServletException
  {
    // The BFILE must be opened before its stream is read. It is closed in the finally block even
    // if streaming throws.
    if (response == null)
    {
      throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_RESPONSE ) );
    }

    // send data
    bfile.openFile();
    // If openFile throws, the try block is never entered and closeFile is not called.
    try
    { sendResponseBody( contentLength, bfile.getBinaryStream() ); }
    finally
    { bfile.closeFile(); }
  }

  /**
   * Streams data to an HTTP client from an input stream. The caller is
   * responsible for having set the response headers before calling this
   * method. The input stream is closed when done. Errors while writing
   * to the client are ignored; errors while reading are rethrown.
   *
   * @parameters
   * <ul>
   * <li><code>int inContentLength,</code>       Length of content to be sent to client,
   * or zero to send everything until EOF.
   * <li><code>InputStream a_in,</code>                Input stream from the database or other source.
   * </ul>
   *
   * @exceptions
   * <ul>
   * <li> <code> java.io.IOException</code> --
   * <br> -If an error occurred while reading the data.
   * <li> <code> java.lang.IllegalArgumentException</code> --
   * <br> -If the content length is negative.
   * </ul>
   */
  public void
  sendResponseBody(
    int          inContentLength,
    InputStream a_in )
      throws IOException, ServletException
  {
    // Records whether an IOException came from reading the source or from writing to the client,
    // because only read failures are rethrown.
    boolean        whileReading = false;

    // Check arguments
    if ( response == null)
    {
      throw new IllegalStateException( OrdHttpMessage.getMessage( OrdHttpMessage.NO_HTTP_SERVLET_RESPONSE ) );
    }

    // Negative lengths are rejected before the output stream is opened, so nothing has been
    // written yet.
    if ( inContentLength < 0)
    {
      throw new IllegalArgumentException( );
    }

    try
    {
      // open the output stream to send data to the client
      OutputStream out = response.getOutputStream();

      int    n;
      // Example: with bufferSize 32768 and a length of 1000, the buffer is 1000 bytes. With a
      // length of 0 the full 32768 is used.
      int    bufLength = bufferSize;

      // use the content length if it is smaller than the buffer size
      if ( ( bufLength > inContentLength) && ( inContentLength > 0))
      {
        bufLength = inContentLength;
      }

      // A new buffer is allocated per call, so a change from setBufferSize applies to the next
      // call.
      byte[] buf = new byte[bufLength];             // temporary buffer for copying

      while( true)
      {
        // reading
        whileReading = true;

        // read may return fewer bytes than the buffer holds, and never asks for more than the
        // length left. Only the n bytes actually read are written.
        n = a_in.read( buf, 0, ( ( inContentLength > 0) && ( inContentLength < bufLength)) ?
                                 inContentLength : bufLength);

        // writing
        whileReading = false;

        // -1 marks EOF, and 0 is treated the same way. A source that ends before the announced
        // length stops the loop early.
        if( n <= 0)   // break out if there is no more data
        { break; }  // to be read

        out.write( buf, 0, n); // write data into the output stream

        // Only a positive length is counted down. With a length of 0 the loop ends only at EOF.
        if ( inContentLength > 0)
        {
          // Example: a length of 1000 with a 1000-byte buffer is reduced to 0 after one full read,
          // which ends the loop.
          inContentLength -= n;
          if ( inContentLength == 0) // break out if data equals to
          { break; }          // the content length
        }
      }
    }
    catch (IOException   ioe)
    {
      // When the client terminates the connection before the server
      // finishes sending data, writing fails with an IOException.
      if ( whileReading)
      {
        // exception occurred while reading data from the input stream
        throw ioe;
      }
      // a write failure means the client closed the connection; ignore it
    }
    finally  // close the InputStream
    { a_in.close( ); }
  }

  /**
   * Method for setting the internal buffer size. The default size used
   * is 32768 bytes. This buffer is used for copying the data.
   *
   * @parameters
   * <ul>
   * <li><code>refBufSize</code> The new size of the internal buffer.
   * </ul>
   *
   * @exceptions
   * <ul>
   * <li><code>java.lang.IllegalArgumentException</code> - If the
   * argument is not greater than 0.
   * </ul>
   */
  public void
  setBufferSize(
    int          refBufSize )
    throws IllegalArgumentException
  {
    // Zero and negative sizes are rejected, which keeps the buffer allocation in sendResponseBody
    // non-empty.
    if ( refBufSize >0)
    { bufferSize = refBufSize; }
    else
    { throw new IllegalArgumentException( ); }
  }
}
