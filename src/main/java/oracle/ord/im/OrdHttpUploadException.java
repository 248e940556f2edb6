package oracle.ord.im;

import java.io.IOException;

/** Contains errors that can occur during file upload.
 */
public class OrdHttpUploadException extends IOException
{
  /** The instance of the message handler for the Servlet exceptions.
   */
  private static OrdHttpMessage httpMessage = new OrdHttpMessage();

  /** Constructs a new exception object with a message.
   *
   * @parameters
   * <ul>
   * <li><code>messageId</code>
   * <br> - The ID of the text message.
   * </ul>
   */
  OrdHttpUploadException(
    int     messageId )
  {
    // The message text is looked up by its ID in OrdHttpMessage.
    super( OrdHttpMessage.getMessage( messageId) );
  }

  /** Constructs a new exception object with a message and
   *  a following parameter.
   *
   * @parameters
   * <ul>
   * <li><code>messageId</code>
   * <br> - The ID of the text message.
   * <li><code>messageArg</code>
   * <br> - The text of the message argument.
   * </ul>
   */
  OrdHttpUploadException(
    int     messageId,
    String  messageArg )
  {
    // The message is built as the base text, then CRLF, then message 112, then ": ", then the
    // argument. The argument is appended as given.
    super( OrdHttpMessage.getMessage(messageId)
           + "\r\n" + OrdHttpMessage.getMessage(OrdHttpMessage.ERROR_INFORMATION) + ": " + messageArg  );
  }
}
