/*
 * Turns a numeric message id into a key such as IMW-00101 and returns that key joined to its text
 * from a resource bundle. The bundle is loaded on first use and kept in a static field. When the
 * bundle or the key cannot be found, a message made only of the key and a short note is returned,
 * so callers always get a string.
 */
package oracle.ord.im;

import java.util.ResourceBundle;

/**
 * OrdHttpMessage contains message definitions and means of retrieving them
 * from a message file.
 *
 */
public class OrdHttpMessage
{
   /*------------------------------------------------------------------------*/
   /* PACKAGE-SCOPED CLASS DATA                                              */
   /*------------------------------------------------------------------------*/

/*---Application Error Messages----*/

   private final static int APP_ERR_BASE = 0;

   static final int NO_HTTP_SERVLET_REQUEST = APP_ERR_BASE + 1,
                    NO_HTTP_SERVLET_RESPONSE = APP_ERR_BASE + 2,
                    INPUT_STREAM_NOT_AVAILABLE = APP_ERR_BASE + 3,
                    UNRECOGNIZED_SOURCE_TYPE = APP_ERR_BASE + 4,
                    END_OF_STREAM = APP_ERR_BASE + 5,
                    NO_PAGE_CONTEXT = APP_ERR_BASE + 6;

/*---Request parser Messages---*/

   private final static int PRS_ERR_BASE = 100;

   /**
    * These ids continue the application range after NO_PAGE_CONTEXT (6), giving keys IMW-00007 and
    * IMW-00008, not values based on PRS_ERR_BASE.
    */
   static final int REQUEST_NOT_PARSED = 7,
                    REQUEST_RELEASED = 8;
   static final int MISSING_BOUNDARY_IN_HEADER = PRS_ERR_BASE + 1,
                    OPENING_BOUNDARY_NOT_FOUND = PRS_ERR_BASE + 2,
                    MISSING_CONTENT_DISPOSITION_HEADER = PRS_ERR_BASE + 3,
                    EXPECTED_CONTENT_DISPOSITION_HEADER = PRS_ERR_BASE + 4,
                    INVALID_CONTENT_DISPOSITION_HEADER = PRS_ERR_BASE + 5,
                    EXPECTED_END_OF_HEADERS = PRS_ERR_BASE + 6,
                    EXPECTED_HEADER_GOT_BOUNDARY = PRS_ERR_BASE + 7,
                    INVALID_HEADER = PRS_ERR_BASE + 8,
                    MISSING_LF_AFTER_CR = PRS_ERR_BASE + 9,
                    INVALID_CHARACTER_IN_BOUNDARY = PRS_ERR_BASE + 10,
                    UNABLE_TO_CREATE_UNIQUE_TEMP_FILE = PRS_ERR_BASE + 11,
                    ERROR_INFORMATION = PRS_ERR_BASE + 12;


   /*------------------------------------------------------------------------*/
   /* NON-PUBLIC CONSTANT DATA                                               */
   /*------------------------------------------------------------------------*/

   private static final String MESSAGE_FILE = "oracle.ord.im.OrdHttpMsgs";

   private static final String MESSAGE_PREFIX = "IMW-";

   /*------------------------------------------------------------------------*/
   /* PRIVATE CLASS DATA                                                     */
   /*------------------------------------------------------------------------*/

   /**
    * The resource bundle of error messages.
    */
   private static ResourceBundle bundle;

   /**
    * Zero padding for the numeric part of a message key.
    */
   private static final String FILLER = "00000";

   /**
    * Ids must have at most five digits, because the filler is taken as the part of FILLER left
    * after the id's length.
    */
   static String getMessage(final int messageId)
   {
      String messageKey;

      // The padding fills the id out to five digits: for id 6, "6" takes the filler "0000", and
      // for id 103 it takes "00".
      String idString = Integer.toString(messageId),
             fillerString = FILLER.substring(idString.length());

      messageKey = MESSAGE_PREFIX + fillerString + idString;

      // If loading fails, the bundle stays null, so the next call tries to load it again.
      if (bundle == null)
      {
         try
         {
            bundle = ResourceBundle.getBundle(MESSAGE_FILE);
         }
         catch (Exception e)
         {
            return messageKey + ": message file '" + MESSAGE_FILE +
                   "' is missing";
         }
      }

      try
      {
         // A missing key makes getString throw, and the catch below turns that into a message, so
         // no exception reaches the caller.
         return messageKey + ": " + bundle.getString(messageKey);
      }
      catch (Exception e)
      {
         return messageKey + ": message not found in '" + MESSAGE_FILE + "'";
      }
   }
} // class OrdHttpMessage
