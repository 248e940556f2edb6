package oracle.ord.im;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletRequest;

/**
 * This class represents a set of initialization and processing methods
 * for general-purpose HTTP upload processing.
 *
 * Before using the public methods of a OrdHttpUploadFormData object,
 * the application must call <code>OrdHttpUploadFormData.setServletRequest()</code>
 * to provide a valid ServletRequest instance, then call each <code>setXxx()</code>
 * method except <code>setServletRequest()</code> as necessary.
 *
 * The methods used by most applications are:
 * <dl>
 * <dt><b>Initialization</b>
 * <dd><code>setServletRequest()</code>
 * <dd><code>setMaxMemory()</code>
 * <dd><code>enableParameterTranslation()</code>
 * <dt><b>Processing</b>
 * <dd><code>parseFormData()</code>
 * <dd><code>getFileParameter()</code>
 * <dd><code>getParameter()</code>
 * <dd><code>release()</code>
 * </dl>
 */
public class OrdHttpUploadFormData {

  /************************ Private Instance Variables **********************/

  private ServletRequest request;
  private int contentLength;
  private String contentType;          // content type of request
  /**
   * Set only for a non-empty request whose content type is multipart/form-data. When false, the
   * getters delegate to the ServletRequest.
   */
  private boolean isUpload;            // true: request is multipart/form-data
  /**
   * Guards parseFormData, because the request body can be parsed only once.
   */
  private boolean isParsed;

  private OrdHttpUploadForm form;      // abstract representation of the data

  /**
   * Passed unchanged to the parser. 0 sends every uploaded file to disk.
   */
  private int maxMemory;               // max mem cache allowable for uploads
  private String tempFileDir;          // directory for file backing store

  private String characterEncoding;    // null if disabled, character encoding
                                       // to use when converting parameter values

  // default limit on main memory consumption (256 megabytes)
  private static final int MAX_MEMORY = 268435455;

  /**
   * Name of the system property used for the temp directory when setMaxMemory gets a null
   * directory.
   */
  private static final String JAVA_IO_TMPDIR = "java.io.tmpdir";

  /********************** Public Constructors and Methods *********************/
  
  /**
   * Constructs a new OrdHttpUploadFormData object
   * without associating it with a ServletRequest.
   *
   * Use <code>setServletRequest()</code> to associate the object
   * with a ServletRequest.
   */
  public OrdHttpUploadFormData()
  {
    init();
  }

  /**
   * Constructs a new OrdHttpUploadFormData and associates the object
   * with the specified ServletRequest.
   *
   * @param request The ServletRequest object whose input data must be read
   */
  public OrdHttpUploadFormData(ServletRequest request)
  {
    init();
    setServletRequest(request);
  }

  /**
   * Resets the OrdHttpUploadFormData object and associates it
   * with the specified ServletRequest object.
   *
   * If the object was associated with a previous request, it is released
   * and reinitialized first. Then this method checks whether the
   * ServletRequest is a multipart/form-data upload request.
   *
   * @param request The ServletRequest object whose input data must be read.
   */
  public void setServletRequest(ServletRequest request)
  {
    // setting again to same request is a nop
    if (request == this.request)
    {
      // Setting the same request again keeps the parsed form and its files untouched.
      return;
    }

    // already initialized (set) to a previous request? Cleanup first
    if (this.request != null)
    {
      // init() also restores maxMemory, tempFileDir and characterEncoding to their defaults. After
      // switching requests, setMaxMemory and enableParameterTranslation must be called again.
      release();
      init();
    }

    // this can be done to allow later setting of request
    if (request == null)
    {
      // Passing null after a request releases it and leaves the object unset; the getters then
      // throw IllegalStateException.
      return;
    }

    this.request = request;
    // Only a length of exactly 0 stops here. The servlet API's -1 for an unknown length carries
    // on.
    contentLength = request.getContentLength();

    // no content, so nothing to upload
    if (contentLength == 0) return;
    
    // get the content type, now that contentLength is not 0
    contentType = request.getContentType();
    if (contentType != null)
    {
      // check whether the content type is multipart/form-data
      if (OrdMultipartUtil.checkMultipartFormData(contentType))
      {
        isUpload = true;
        // The form is created now and filled with the servlet parameters; file parts are added
        // later by parseFormData.
        form = new OrdHttpUploadForm(request);
        return;
      }
    }
  }

  /**
   * Sets the maximum size of the cache allocated in memory,
   * before overflow to the file system.
   *
   * If the amount of buffered data exceeds the specified limit,
   * uploaded files are stored in temporary files in the specified directory.
   *
   * This method is optional.
   * If the application does not call it, a default limit of 256 megabytes is applied
   * and no temporary file directory is set.
   *
   * The application can set maxMemory to zero. In this case, all uploads are stored to disk.
   *
   * <p><b>Note:</b>The application must call this method,
   * if at all, before calling <code>parseFormData()</code>.
   *
   * @param maxMemory The size of the buffer in memory before overflow to the file system,
   *   or 0 to store all uploaded files on disk
   * @param tempFileDir The directory for the overflow files, or null for
   *   <code>System.getProperty("java.io.tmpdir")</code>
   *
   * @exception IllegalArgumentException Illegal maxMemory value or tempFileDir
   */
  public void setMaxMemory(int maxMemory, String tempFileDir)
  {
    // 0 is allowed and means every upload goes to disk.
    if (maxMemory < 0)
    {
      throw new IllegalArgumentException();
    }

    // if no directory specified then use tmpdir system property
    if (tempFileDir == null)
    {
      tempFileDir = System.getProperty(JAVA_IO_TMPDIR);
    }

    if (tempFileDir == null)
    {
      throw new IllegalArgumentException();
    }

    // Both fields are assigned only after the checks, so a rejected call keeps the previous
    // settings.
    this.tempFileDir = tempFileDir;
    this.maxMemory = maxMemory;
  }

  /**
   * Enables translation of input parameters using the specified character encoding.
   *
   * Use of this method is optional.
   *
   * <p><b>Note:</b>
   * The application must call this method,
   * if at all, before calling <code>parseFormData()</code>.
   *
   * @param characterEncoding The character encoding to use when converting parameter values
   */
  public void enableParameterTranslation(String characterEncoding)
  {
    this.characterEncoding = characterEncoding;
  }

  /**
   * Indicates whether the servlet request is a multipart/form-data HTTP upload.
   *
   * @return true if the servlet request is an upload request, false otherwise
   *
   * @exception IllegalStateException Request was not set
   */
  public boolean isUploadRequest()
  {
    // called before set request? give warning
    if (request == null)
    {
      // Throws instead of returning false, so an unset request is never mistaken for a plain
      // request.
      throw new IllegalStateException(OrdHttpMessage.getMessage(OrdHttpMessage.NO_HTTP_SERVLET_REQUEST));
    }

    return isUpload;
  }

  /**
   * Tokenizes the upload data, extracts the form parameters and file attributes,
   * and populates this instance of OrdHttpUploadFormData.
   *
   * Before calling this method, the application must perform the following steps, in order:
   *
   * <ol>
   * <li>Call <code>OrdHttpUploadFormData()</code> constructor or <code>OrdHttpUploadFormData.setServletRequest()</code>
   * to associate the OrdHttpUploadFormData object with a specific instance of ServletRequest.
   * <li>Call <code>setMaxMemory()</code> (optional) to set the maximum amount of memory to allocate and the directory for file backing store.
   * <li>Call <code>enableParameterTranslation()</code> (optional) to enable parameter translation.
   * </ol>
   *
   * If the request is not an upload request, or was already parsed, this method does nothing.
   *
   * After processing, release the upload data:
   * 
   * <pre>
   * if (uploadFormData != null)
   * {
   *   uploadFormData.release();
   * }
   * </pre>
   *
   * @exception IllegalStateException Request was not set
   * @exception IOException I/O exception on the servlet or disk reading/writing (check error text)
   */
  public void parseFormData()
    throws IOException
  {
    // parse only if request is an http upload request
    if (isUploadRequest() && !isParsed)
    {
      // isParsed is set only after the parser returns. If parsing throws, the flag stays false.
      OrdMultipartParser parser = new OrdMultipartParser();
      parser.parseFormData(request.getInputStream(),
                           contentLength,
                           contentType,
                           maxMemory,
                           tempFileDir,
                           characterEncoding,
                           form);

      isParsed = true;
    }
  }

  /**
   * Returns the String parameter with the specified name.
   *
   * This method replaces the <code>ServletRequest.getParameter</code> method:
   * <ul>
   * <li>If the HTTP request is an upload request, this method retrieves
   * a String value from the parsed form data.
   * <li>Otherwise, this method returns the value from
   * <code>ServletRequest.getParameter</code>.
   * </ul>
   *
   * @param parameterName Name of the HTML form element
   *
   * @return
   *   First submitted string value of the named parameter,
   *   or null if no string value exists for the named parameter
   * 
   * @exception IllegalStateException POST data not yet parsed
   */
  public String getParameter(String parameterName)
  {
    // Non-upload requests need no parse; the getters go straight to the servlet API.
    checkState();

    if (isUpload)
    {
      // get param value from form
      return form.getParameter(parameterName);
    }
    else
    {
      // get param value from servlet API
      return request.getParameter(parameterName);
    }
  }

  /**
   * Returns an array of String values
   * representing the values of the specified parameter.
   *
   * This method replaces the <code>ServletRequest.getParameterValues</code> method.
   *
   * @param parameterName Name of the HTML form element
   *
   * @return
   *   The values of the form elements,
   *   or null if no string values exist for the specified parameter name
   * 
   * @exception IllegalStateException POST data not yet parsed
   */
  public String[] getParameterValues(String parameterName)
  {
    checkState();

    if (isUpload)
      return form.getParameterValues(parameterName);
    else
      return request.getParameterValues(parameterName);
  }

  /**
   * Returns an Enumeration of String objects that contain the names
   * of the parameters contained in the request.
   *
   * This method replaces the <code>ServletRequest.getParameterNames()</code> method.
   *
   * @return The Enumeration of request parameters
   * 
   * @exception IllegalStateException POST data not yet parsed
   */
  public Enumeration getParameterNames()
  {
    checkState();

    if (isUpload)
      return form.getParameterNames();
    else
      return request.getParameterNames();
  }

  /**
   * Returns the OrdHttpUploadFile object with the specified name.
   *
   * If multiple files have the specified name, the method returns the first submitted file.
   * If the request is not an upload request, this method returns null.
   *
   * @param parameterName Name of the HTML form element
   *
   * @return
   *   The first file with the specified name,
   *   or null if no file exists with the specified name
   * 
   * @exception IllegalStateException POST data not yet parsed
   */
  public OrdHttpUploadFile getFileParameter(String parameterName)
  {
    checkState();

    if (isUpload)
    {
      // get param value from form
      return form.getFileParameter(parameterName);
    }
    else
    {
      // servlet API doesn't support file upload parameters
      return null;
    }
  }

  /**
   * Returns an array of OrdHttpUploadFile objects
   * representing all files with the specified name.
   *
   * This method returns null if no files exist with the specified name.
   * If the request is not an upload request, this method returns null.
   *
   * @param parameterName Name of the HTML form element
   *
   * @return All values of the parameter that were submitted,
   *   or null if no file values exist for the specified parameter name
   *
   * @exception IllegalStateException POST data not yet parsed
   */
  public OrdHttpUploadFile[] getFileParameterValues(String parameterName)
  {
    checkState();

    if (isUpload)
    {
      // get param value from form
      return form.getFileParameterValues(parameterName);
    }
    else
    {
      // servlet API doesn't support file upload parameters
      return null;
    }
  }

  /**
   * Returns an Enumeration of String objects that contain the names
   * of the parameters referencing uploaded files in the request.
   *
   * If no file parameters exist, or the request is not an upload request,
   * the method returns an empty Enumeration.
   *
   * @return The Enumeration of file parameters
   * 
   * @exception IllegalStateException POST data not yet parsed
   */
  public Enumeration getFileParameterNames()
  {
    checkState();

    if (isUpload)
    {
      return form.getFileParameterNames();
    }
    else
    {
      // An empty Enumeration, not null, so callers can iterate without a null check.
      return new Vector(0, 0).elements();
    }
  }

  /**
   * Frees the memory and temporary files containing the contents of all files in the upload request.
   *
   * @see OrdHttpUploadFile
   */
  public void release()
  {
    // The request and isParsed are kept, so after release the getters fail in checkState with
    // message 8 until a different request is set.
    if (form != null)
    {
      form.release();
      form = null;
    }
  }

  /********************************* Private Methods **************************/

  // common object initialization for use in both constructors
  private void init()
  {
    request = null;
    contentLength = 0;
    contentType = null;
    isUpload = false;
    isParsed = false;
    form = null;
    // Default memory limit. tempFileDir stays null until setMaxMemory is called.
    maxMemory = MAX_MEMORY;
    tempFileDir = null;
    characterEncoding = null;
  }

  // check if request and/or parse state is compatible with user action
  private void checkState()
  {
    // called this method before calling setServletRequest ? 
    if (request == null)
    {
      throw new IllegalStateException(OrdHttpMessage.getMessage(OrdHttpMessage.NO_HTTP_SERVLET_REQUEST));
    }

    // if it is a multipart upload request
    if (isUpload)
    {
      // called before parsing the form data ?
      if (!isParsed)
      {
        // Upload request not parsed yet.
        throw new IllegalStateException(OrdHttpMessage.getMessage(OrdHttpMessage.REQUEST_NOT_PARSED));
      }

      // form already released ?
      if (form == null)
      {
        // Parsed, but release() has already freed the form.
        throw new IllegalStateException(OrdHttpMessage.getMessage(OrdHttpMessage.REQUEST_RELEASED));
      }
    }
  }

}
