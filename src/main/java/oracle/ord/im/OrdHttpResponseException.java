package oracle.ord.im;

import javax.servlet.ServletException;

/**
 * OrdHttpResponseException is a specialized exception class used for reporting
 * errors that are specific to the OrdHttpResponseHandler class.
 *
 */
public class OrdHttpResponseException
   extends ServletException
{
   /*------------------------------------------------------------------------*/
   /* NON-PUBLIC CLASS DATA                                                  */
   /*------------------------------------------------------------------------*/

   /**
    * Message provider for text messages used by exceptions.
    */
   private static OrdHttpMessage httpMessage = new OrdHttpMessage();

   /*------------------------------------------------------------------------*/
   /* CONSTRUCTOR                                                            */
   /*------------------------------------------------------------------------*/

   /**
    * Creates a response handler exception for a given integer message code.
    */
   OrdHttpResponseException(int messageCode)
   {
      // The text is resolved when the exception is created, so it always starts with its "IMW-"
      // key.
      super(OrdHttpMessage.getMessage(messageCode));
   }

   /**
    * Creates a response handler exception for the given message code and a
    * message argument.
    *
    * @param messageCode Numeric code for the error message
    * @param messageArg Message argument
    */
   OrdHttpResponseException(int messageCode,
                                   String messageArg)
   {
      // Produces two CRLF-separated lines, for example "IMW-00101: ...\r\nIMW-00112: ...: arg". A
      // null argument appears as "null".
      super(OrdHttpMessage.getMessage(messageCode) + "\r\n" +
                  OrdHttpMessage.getMessage(OrdHttpMessage.ERROR_INFORMATION) +
              ": " + messageArg);
   }
}
