package oracle.ord.im;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import oracle.sql.BLOB;

/**
 * This class contains all attributes and methods of an uploaded file.
 *
 * An instance of this class is returned from <code>OrdHttpUploadFormData.getFileParameter()</code>
 * and <code>OrdHttpUploadFormData.getFileParameterValues()</code>
 * when an HTTP request contains form data file parameters submitted by a browser
 * via an enctype="multipart/form-data" form.
 *
 * This class is part of the Oracle Multimedia HTTP upload API.
 * The methods used by most applications handling HTTP uploads
 * are <code>getOriginalFileName()</code>, <code>getSimpleFileName</code>,
 * <code>getMimeType()</code>, <code>loadBlob()</code>, and <code>release()</code>.
 */
public class OrdHttpUploadFile
{
  /**
   * Each file is built from one part of the form data; all three descriptive fields are fixed here
   * and never change afterwards.
   */
  private String originalFileName;
  private String simpleFileName;
  private String contentType;
  private int contentLength;
  /**
   * Where the contents come from: the post stream until readFromPostData runs, then either
   * contentsInMem or contentsTempFile. getInputStream checks them in that order: memory, temp
   * file, stream.
   */
  private InputStream contentsInputStream;
  private OrdVectoredByteArray contentsInMem;
  private File contentsTempFile;
  /**
   * Streams opened on the temp file by getInputStream are recorded here so release() can close
   * them before deleting the file.
   */
  private Vector fileInputStreams;
  
  /**
   * 64 * 1024 = 65536 bytes per read while copying the post stream into a temp file.
   */
  private static final int FILE_BUF_SIZE = 64 * 1024; // buf size for temp files
  private static final int LOB_BUF_SIZE = 32000;      // buf size for LOBs

  /**
   * Every one of these characters counts as a path separator. Only the text after the last one of
   * any kind survives.
   */
  private static final char[] SEPARATORS =
  {
    '\\',
    '/',
    ':',
    ']'
  };

  /*************************** Package Methods *****************************/

  // constructs a new upload file that reads its contents from the given stream
  OrdHttpUploadFile(String originalFileName,
                    String contentType,
                    InputStream contentsInputStream)
  {
    this.originalFileName = originalFileName;
    this.contentType = contentType;

    // Stays 0 until readFromPostData stores the contents.
    contentLength = 0;

    // isolate simple file name, throw away browser generated directory paths
    simpleFileName = originalFileName;

    // Each pass keeps the text after the last occurrence of one separator. The earlier passes only
    // cut prefixes, so the order of SEPARATORS does not change the result. Example:
    // "C:\dir\sub/a.gif" becomes "dir\sub/a.gif", then "a.gif"; the later passes find nothing.
    for (int i = 0; i < SEPARATORS.length; i++)
    {
      int sepOffset = simpleFileName.lastIndexOf(SEPARATORS[i]);
      if (sepOffset >= 0)
      {
        simpleFileName = simpleFileName.substring(sepOffset + 1);
      }
    }

    this.contentsInputStream = contentsInputStream;
    contentsInMem = null;
    contentsTempFile = null;
  }

  /**
   * Read file data from a Post inputStream to correct temporay storage
   *
   * @param lengthHint The initial size of the memory buffer
   * @param maxMemory The max length the file can use in memory.
   * @param tempFileDir The directory to store the file should the file be
   * more than maxMemory bytes.
   * @return  The number of bytes used from maxMemory
   * @exception IOException IO Stream read error
   */
  int readFromPostData(int lengthHint,
                       int maxMemory,
                       String tempFileDir)
    throws IOException
  {
    // Stays 0 when the file ends up on disk, so the caller's memory total counts only files held
    // in memory.
    int memUsed = 0;
    try
    {
      // maxMemory == 0 means always saving as temp file
      if (maxMemory == 0)
      {
        // contentsInMem is null here, so saveAsTempFile copies the whole part from the stream.
        saveAsTempFile(tempFileDir);
      }
      else
      {
        // readFromInputStream returns false when the part would exceed maxMemory. The bytes
        // already buffered stay in contentsInMem, and saveAsTempFile writes them before copying
        // the rest of the stream.
        contentsInMem = new OrdVectoredByteArray();
        // See if this is a small enough file that maxMemory would not be exceeded
        if (contentsInMem.readFromInputStream(contentsInputStream,
                                              lengthHint,maxMemory))
        {
          contentLength = contentsInMem.getLength();
          memUsed = contentLength;
        }
        else
          saveAsTempFile(tempFileDir);
      }
    }
    finally
    {
      // Cleared even when reading fails, so getInputStream never returns the request stream once a
      // read has been attempted.
      contentsInputStream = null;
    }
    return memUsed;
  }

  // saves contents as temp file. in case contents are already in memory,
  // then save them into the temp file first and release the memory
  private void saveAsTempFile(String tempFileDir)
    throws IOException
  {
    // create uniquely named temp file
    for (int i = 0; i < 10; i++)
    {
      // The name is "ord_temp_", then hashCode, then the try index, then the simple name. Example:
      // hash 12345, try 0, "a.gif" gives "ord_temp_12345_0_a.gif". Tries 0 to 9 are made.
      String tempFileName = "ord_temp_" + hashCode() + "_" + i + "_" + simpleFileName;

      contentsTempFile = new File(tempFileDir, tempFileName);

      if (!contentsTempFile.exists())
        break;

      contentsTempFile = null;
    }

    // All ten candidate names already exist.
    if (contentsTempFile == null)
    {
      throw new OrdHttpUploadException(OrdHttpMessage.UNABLE_TO_CREATE_UNIQUE_TEMP_FILE);
    }

    FileOutputStream out = null;
    // Set only after every byte is written. The finally block deletes the partial file on any
    // exception from open, write or read.
    boolean success = false;
    try
    {
      out = new FileOutputStream(contentsTempFile);

      // contents in memory? write them now
      if (contentsInMem != null)
      {
        // Seeds the count with the buffered bytes, so the loop below adds the rest and leaves the
        // total. Without memory contents it stays at 0 from the constructor.
        contentLength = contentsInMem.getLength();
        contentsInMem.writeToOutputStream(out);
        contentsInMem.release();
        contentsInMem = null;
      }

      // still reading from http input stream (contents were too large for memory)?
      byte[] buf = new byte[FILE_BUF_SIZE];
      int len;
      // read returns -1 at end of stream. The loop ends there and writes nothing more.
      while ((len = contentsInputStream.read(buf, 0, FILE_BUF_SIZE)) > 0)
      {
        out.write(buf, 0, len);
        contentLength += len;
      }

      success = true;
    }
    finally
    {
      if (out != null)
        out.close();

      // cleanup the temp file if I/O failure
      if (!success)
      {
        // Nulled so getInputStream and release() no longer see the deleted file.
        contentsTempFile.delete();
        contentsTempFile = null;
      }
    }
  }

  /***************************** Public Methods ****************************/

  /**
   * Returns the full pathname of the selected file on the user's machine.
   *
   * Compare this method to <code>getSimpleFileName()</code>, which returns
   * the simple file name without browser-generated path information.
   *
   * @return
   *  The full file name prior to transmission to the server
   */
  public String getOriginalFileName()
  {
    return originalFileName;
  }

  /**
   * Returns the simple file name without a browser-generated pathname.
   *
   * Some browsers submit to the server the full pathname of the selected file
   * on the user's machine.
   * Use this method to isolate the simple file name.
   *
   * <b>Note</b>: Some browsers do not submit the directory path.
   * In this case, <code>getOriginalFileName()</code> and <code>getSimpleFileName()</code>
   * return the same value.
   *
   * @return
   *  The simple file name
   */
  public String getSimpleFileName()
  {
    return simpleFileName;
  }

  /**
   * Returns the MIME type of the uploaded file, as specified in the POST data.
   *
   * @return
   *  The Internet media (MIME) type of the uploaded file
   */
  public String getMimeType()
  {
    return contentType;
  }

  /**
   * Returns the size of the uploaded file, in bytes.
   *
   * @return
   *  The size of the uploaded file, in bytes
   */
  public int getContentLength()
  {
    return contentLength;
  }

  /**
   * Returns a new InputStream for reading the content of uploaded file.
   *
   * This method allows the caller to read the uploaded file with the
   * <code>java.io</code> classes.
   * Files that did not fit into the memory cache are read from temporary files.
   *
   * This method is especially useful for interfacing with methods
   * that require <code>InputStream</code> input, including:
   * <ul>
   * <li><code>OrdImage.loadDataFromInputStream()</code>
   * <li><code>OrdVir.loadDataFromInputStream()</code>
   * <li><code>OrdAudio.loadDataFromInputStream()</code>
   * <li><code>OrdVideo.loadDataFromInputStream()</code>
   * </ul>
   *
   * Consider using the <code>loadBlob()</code> method
   * to load the uploaded file directly into a <code>BLOB</code>.
   *
   * For media objects that also require property extraction,
   * consider using the <code>loadImage()</code>, <code>loadVir()</code>,
   * <code>loadAudio()</code> and <code>loadVideo()</code> methods,
   * which perform <code>setProperties()</code> operations.
   *
   * @return The new InputStream.
   */
  public InputStream getInputStream() throws IOException
  {
    // Each call on a temp-file-backed upload opens a new FileInputStream, which stays recorded
    // until release().
    if (contentsInMem != null)
    {
      return contentsInMem.getInputStream();
    }
    else if (contentsTempFile != null)
    {
      FileInputStream fileIn = new FileInputStream(contentsTempFile);
      if (fileInputStreams == null)
      {
        fileInputStreams = new Vector(4);
      }
      fileInputStreams.addElement(fileIn);
      return fileIn;
    }
    else if (contentsInputStream != null)
    {
      return contentsInputStream;
    }
    else
    {
      // No source is left, for example after release() or after a failed readFromPostData.
      throw new IllegalStateException(OrdHttpMessage.getMessage(OrdHttpMessage.INPUT_STREAM_NOT_AVAILABLE));
    }
  }

  /**
   * Loads an OrdImage column with the contents of the uploaded image.
   *
   * This method performs the following operations, in order:
   * <ul>
   * <li><code>OrdImage.loadDataFromInputStream()</code> to load the image
   * <li><code>OrdImage.setProperties()</code> to set properties and validate the image
   * </ul>
   *
   * If <code>setProperties()</code> fails, the MIME type, content length and
   * update time are set from the upload information instead.
   *
   * @param image The OrdImage object whose contents are loaded from the uploaded file
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error
   *
   * @see OrdHttpUploadFile#loadVir
   */
  public void loadImage(OrdImage image)
    throws IOException, SQLException
  {
    // The stream is closed in finally whether loading succeeds or fails.
    InputStream inputStream = getInputStream();
    try
    {
      image.loadDataFromInputStream(inputStream);
      try
      {
        // A failure here is swallowed and the fallback values are used. Only failures from
        // loadDataFromInputStream reach the caller.
        image.setProperties();
      }
      catch (SQLException e)
      {
        // if the property extraction fails then at least set some of
        // the properties based on info gleaned from input: mime type, length
        image.setMimeType(getMimeType());
        image.setContentLength(getContentLength());
        image.setUpdateTime(new Timestamp(System.currentTimeMillis()));
      }
    }
    finally
    {
      inputStream.close();
    }
  }

  /**
   * Loads an OrdImage column with the contents of the uploaded image.
   *
   * <p>This is a variation of loadImage(OrdImage) in which the caller specifies
   * the processing string passed to <code>OrdImage.setProperties(String)</code>.
   *
   * @param image The OrdImage object whose contents are loaded from the uploaded file
   * @param processingString The processing to perform on the OrdImage.setProperties call.
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load or property extraction error
   *
   * @see OrdImage#setProperties(String)
   */
  public void loadImage(OrdImage image, String processingString)
    throws IOException, SQLException
  {
    InputStream inputStream = getInputStream();
    try
    {
      image.loadDataFromInputStream(inputStream);
      // There is no fallback in this variant; exceptions from setProperties(processingString)
      // reach the caller.
      image.setProperties(processingString);
    }
    finally
    {
      inputStream.close();
    }
  }

  /**
   * Loads an OrdVir column with the contents of the uploaded image.
   *
   * <p>This method performs the following operations, in order:
   * <ul>
   * <li><code>OrdVir.loadDataFromInputStream()</code> to load the image
   * <li><code>OrdVir.setProperties()</code> to set the properties and validate the image
   * </ul>
   *
   * If <code>setProperties()</code> fails, the MIME type, content length and
   * update time are set from the upload information instead.
   *
   * @param virImage The OrdVir object whose contents are loaded from the uploaded file
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error
   *
   * @see OrdHttpUploadFile#loadImage
   */
  public void loadVir(OrdVir virImage)
    throws IOException, SQLException
  {
    InputStream inputStream = getInputStream();
    try
    {
      virImage.loadDataFromInputStream(inputStream);
      try
      {
        // A failure here is swallowed and the upload's MIME type, length and current time are used
        // instead.
        virImage.setProperties();
      }
      catch (SQLException e)
      {
        // if the property extraction fails then at least set some of
        // the properties based on info gleaned from input: mime type, length
        virImage.setMimeType(getMimeType());
        virImage.setContentLength(getContentLength());
        virImage.setUpdateTime(new Timestamp(System.currentTimeMillis()));
      }
    }
    finally
    {
      inputStream.close();
    }
  }

  /**
   * Loads an OrdVir column with the contents of the uploaded image.
   *
   * <p>This is a variation of loadVir(OrdVir) in which the caller specifies
   * the processing string passed to <code>OrdVir.setProperties(String)</code>.
   *
   * @param virImage The OrdVir object whose contents are loaded from the uploaded file
   * @param processingString The processing to perform on the OrdVir.setProperties call.
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load or property extraction error
   *
   * @see OrdHttpUploadFile#loadImage
   * @see OrdVir#setProperties(String)
   */
  public void loadVir(OrdVir virImage, String processingString)
    throws IOException, SQLException
  {
    InputStream inputStream = getInputStream();
    try
    {
      virImage.loadDataFromInputStream(inputStream);
      virImage.setProperties(processingString);
    }
    finally
    {
      inputStream.close();
    }
  }

  /**
   * Loads an OrdAudio column with the contents of the uploaded audio file.
   *
   * This is a convenience method for invoking <code>loadAudio(OrdAudio audio, byte[][] ctx, boolean setComments)</code>
   * with the ctx argument set to a new zero-filled 1 x 64 byte array and setComments set to false.
   *
   * @param audio The OrdAudio object whose contents are loaded from the uploaded file
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error
   *
   * @see OrdHttpUploadFile#loadVideo(OrdVideo)
   */
  public void loadAudio(OrdAudio audio)
    throws IOException, SQLException
  {
    // Passes a zero-filled 1 x 64 context and ignores comments.
    this.loadAudio(audio, new byte[1][64], false);
  }

  /**
   * Loads an OrdAudio column with the contents of the uploaded audio file
   * and sets its properties.
   *
   * If <code>setProperties()</code> fails, the MIME type and update time
   * are set from the upload information instead.
   *
   * @param audio The OrdAudio object whose contents are loaded from the uploaded file
   * @param ctx The context passed to <code>OrdAudio.setProperties()</code>
   * @param setComments True to set the comments of the OrdAudio instance
   *   or false to ignore all comments
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error
   *
   * @see OrdAudio
   */
  public void loadAudio(OrdAudio audio,
                        byte[][] ctx,
                        boolean setComments)
    throws IOException, SQLException
  {
    InputStream inputStream = getInputStream();
    try
    {
      audio.loadDataFromInputStream(inputStream);
      try
      {
        // The audio fallback sets only the MIME type and update time, not the content length.
        audio.setProperties(ctx, setComments);
      }
      catch (SQLException e)
      {
        // if the property extraction fails then at least set some of
        // the properties based on info gleaned from input: mime type
        audio.setMimeType(getMimeType());
        audio.setUpdateTime(new Timestamp(System.currentTimeMillis()));
      }
    }
    finally
    {
      inputStream.close();
    }
  }

  /**
   * Loads an OrdVideo column with the contents of the uploaded video file.
   *
   * This is a convenience method for invoking <code>loadVideo(OrdVideo video, byte[][] ctx, boolean setComments)</code>
   * with the ctx argument set to a new zero-filled 1 x 64 byte array and setComments set to false.
   *
   * @param video The OrdVideo object whose contents are loaded from the uploaded file
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error
   *
   * @see OrdHttpUploadFile#loadAudio(OrdAudio)
   */
  public void loadVideo(OrdVideo video)
    throws IOException, SQLException
  {
    // Same defaults as loadAudio(OrdAudio): a zero-filled 1 x 64 context, comments ignored.
    this.loadVideo(video, new byte[1][64], false);
  }

  /**
   * Loads an OrdVideo column with the contents of the uploaded video file
   * and sets its properties.
   *
   * If <code>setProperties()</code> fails, the MIME type and update time
   * are set from the upload information instead.
   *
   * @param video The OrdVideo object whose contents are loaded from the uploaded file
   * @param ctx The context passed to <code>OrdVideo.setProperties()</code>
   * @param setComments True to set the comments of the OrdVideo instance
   *   or false to ignore all comments
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error
   *
   * @see OrdVideo
   */
  public void loadVideo(OrdVideo video, byte[][] ctx, boolean setComments)
    throws IOException, SQLException
  {
    InputStream inputStream = getInputStream();
    try
    {
      video.loadDataFromInputStream(inputStream);
      try
      {
        video.setProperties(ctx, setComments);
      }
      catch (SQLException e)
      {
        // if the property extraction fails then at least set some of
        // the properties based on info gleaned from input: mime type
        video.setMimeType(getMimeType());
        video.setUpdateTime(new Timestamp(System.currentTimeMillis()));
      }
    }
    finally
    {
      inputStream.close();
    }
  }

  /**
   * Loads a BLOB column with the contents of the uploaded file.
   *
   * @param blob The BLOB whose contents are loaded from the uploaded file
   *
   * @exception IOException Read error on the uploaded file
   * @exception SQLException Load error on the BLOB column
   *
   * @see OrdHttpUploadFile
   */
  public void loadBlob(BLOB blob)
    throws IOException, SQLException
  {
    InputStream in = null;
    OutputStream out = null;

    try
    {
      in = getInputStream();
      out = blob.getBinaryOutputStream();

      // Copies exactly getContentLength() bytes in chunks of at most LOB_BUF_SIZE. Example: 70000
      // bytes are read as 32000, 32000, then 6000. A short read just leaves more for the next
      // pass.
      int bytesRemaining = getContentLength();
      int bufLen = LOB_BUF_SIZE;
      byte[] buf = new byte[bufLen];
      int dataLen = 0;

      while (bytesRemaining > 0)
      {
        if (bufLen > bytesRemaining)
        {
          bufLen = bytesRemaining;
        }

        dataLen = in.read(buf, 0, bufLen);
        out.write(buf, 0, dataLen);
        bytesRemaining -= dataLen;
      }
    }
    finally
    {
      // Both streams are closed even when the copy throws, input first.
      if (in != null)
      {
        in.close();
      }
      if (out != null)
      {
        out.close();
      }
    }
  }

  /**
   * Frees the memory or temp file containing the content of this file.
   *
   * Note: To free all uploaded files of a request,
   * call OrdHttpUploadFormData.release().
   * To release only this file's memory and disk space, call
   * OrdHttpUploadFile.release().
   *
   * @see OrdHttpUploadFormData
   */
  public void release()
  {
    // Safe to call repeatedly: every freed field is nulled, so a second call does nothing.
    if (contentsInMem != null)
    {
      contentsInMem.release();
      contentsInMem = null;
    }

    if (contentsTempFile != null)
    {
      // Open streams on the temp file are closed before the delete. Close errors are ignored so
      // the delete is still attempted.
      if (fileInputStreams != null)
      {
        for (int i = 0; i < fileInputStreams.size(); i++)
        {
          FileInputStream fileIn = (FileInputStream) fileInputStreams.elementAt(i);
          if (fileIn != null)
          {
            try { fileIn.close(); } catch (IOException e) {}
          }
        }
        fileInputStreams.removeAllElements();
        fileInputStreams = null;
      }
      contentsTempFile.delete();
      contentsTempFile = null;
    }
  }
}
