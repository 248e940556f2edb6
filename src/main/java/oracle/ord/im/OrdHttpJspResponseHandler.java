package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import oracle.sql.BFILE;
import oracle.sql.BLOB;

/**
 * The class OrdHttpJspResponseHandler processes HTTP responses in JSP
 * applications.
 */
public class OrdHttpJspResponseHandler extends OrdHttpResponseHandler
                                       
{

   /*------------------------------------------------------------------------*/
   /* NON-PUBLIC INSTANCE DATA                                               */
   /*------------------------------------------------------------------------*/

   /**
    * JSP page context for current response.
    */
   private PageContext pageContext;

   
   /*------------------------------------------------------------------------*/
   /* CONSTRUCTOR                                                            */
   /*------------------------------------------------------------------------*/

   /**
    * Creates an empty response handler object. When used, a JSP page
    * context should be assigned using the {@link #setPageContext} method.
    *
    */
   public OrdHttpJspResponseHandler()
   {
      // With no page context, every send method throws IllegalStateException from clearOutput
      // before anything is written. setPageContext must be called before the first send.
      pageContext = null;
   }

   /**
    * Creates a response handler for a given JSP page context.
    *
    * @param pageContext JSP page context
    */
   public OrdHttpJspResponseHandler(PageContext pageContext)
   {
      // Both casts assume an HTTP request and response. Any other type throws ClassCastException,
      // and a null pageContext throws NullPointerException before the superclass constructor runs.
      super((HttpServletRequest)pageContext.getRequest(),
            (HttpServletResponse)pageContext.getResponse());

      this.pageContext = pageContext;
   }

   
   /*------------------------------------------------------------------------*/
   /* PUBLIC METHODS                                                         */
   /*------------------------------------------------------------------------*/

   /**
    * Sets the JSP page context for the current response, along with the
    * servlet request and response taken from it.
    *
    * @param pageContext JSP page context
    */
   public void setPageContext(PageContext pageContext)
   {
      // Request, response and page context are replaced in this order. If the second cast fails,
      // the request has already changed but pageContext keeps its previous value.
      setServletRequest((HttpServletRequest)pageContext.getRequest());

      setServletResponse((HttpServletResponse)pageContext.getResponse());

      this.pageContext = pageContext;
   }

   /*------------------------------------------------------------------------*/
   /* PUBLIC INSTANCE METHODS                                                */
   /*------------------------------------------------------------------------*/

   /**
    * Sends an HTTP response for an {@link OrdImage} object.
    *
    * @param image Response image
    */
   public void sendImage(OrdImage image)
      throws IOException, SQLException, ServletException
   {
      // Text the JSP page has buffered so far must be discarded before the binary body is written,
      // or it would be sent in front of the media data. JspWriter.clear() throws IOException if
      // the buffer has already been flushed, so this must run before anything commits output.
      clearOutput();
      
      super.sendImage(image);
   }

   /**
    * Sends an HTTP response for an {@link OrdVir} object.
    *
    * @param virImage Response VIR image
    */
   public void sendVir(OrdVir virImage)
      throws IOException, SQLException, ServletException
   {
      // Clears buffered JSP output first, for the same reason as in sendImage.
      clearOutput();
      
      super.sendVir(virImage);   
   }

   /**
    * Sends an HTTP response for an {@link OrdAudio} object.
    *
    * @param audio Response audio
    */
   public void sendAudio(OrdAudio audio)
      throws IOException, SQLException, ServletException
   {
      // Clears buffered JSP output first, for the same reason as in sendImage.
      clearOutput();
      
      super.sendAudio(audio);   
   }

   /**
    * Sends an HTTP response for an {@link OrdVideo} object.
    *
    * @param video Response video
    */
   public void sendVideo(OrdVideo video)
      throws IOException, SQLException, ServletException
   {
      // Clears buffered JSP output first, for the same reason as in sendImage.
      clearOutput();
      
      super.sendVideo(video);   
   }

   /**
    * Sends an HTTP response for a binary (BLOB) object.
    *
    * @param contentType MIME type or <code>null</code>
    * @param length Length of response or -1
    * @param blob BLOB source or <code>null</code>
    * @param lastModified Last modified timestamp or <code>null</code>
    */
   public void sendResponse(final String    contentType,
                                  final int length,
                                  final BLOB    blob,
                                  final Timestamp lastModified)
      throws IOException, SQLException, ServletException
   {
      // Clears buffered JSP output first, for the same reason as in sendImage.
      clearOutput();
      
      super.sendResponse(contentType, length, blob, lastModified); 
   }

   /**
    * Sends an HTTP response for a binary (BFILE) object.
    *
    * @param contentType MIME type or <code>null</code>
    * @param length Length of response or -1
    * @param bfile BFILE source or <code>null</code>
    * @param lastModified Last modified timestamp or <code>null</code>
    */
   public void sendResponse(final String    contentType,
                                  final int length,
                                   final BFILE   bfile,
                                  final Timestamp lastModified)
      throws IOException, SQLException, ServletException
   {
      // Clears buffered JSP output first, for the same reason as in sendImage.
      clearOutput();
      
      super.sendResponse(contentType, length, bfile, lastModified); 
   }

   /**
    * Sends an HTTP response for a binary (input stream) object.
    *
    * @param contentType MIME type or <code>null</code>
    * @param length Length of response or -1
    * @param in Input stream for response or <code>null</code>
    * @param lastModified Last modified timestamp or <code>null</code>
    */
   public void sendResponse(String      contentType,
                                  int   length,
                                  InputStream   in,
                                  Timestamp lastModified)
      throws IOException, ServletException
   {
      // Clears buffered JSP output first, for the same reason as in sendImage.
      clearOutput();
      
      super.sendResponse(contentType, length, in, lastModified); 
   }

   
   /*------------------------------------------------------------------------*/
   /* NON-PUBLIC INSTANCE METHODS                                            */
   /*------------------------------------------------------------------------*/
   
   /**
    * Clears the current output.
    *
    * The method discards any buffered data of the JSP output. It fails if
    * no JSP page context has been set.
    */
   private void clearOutput( ) throws IOException, OrdHttpResponseException {
      // A missing context is reported as unchecked IllegalStateException, not
      // OrdHttpResponseException. It therefore passes through the send methods' throws clauses
      // without being declared.
      if (pageContext != null)
         pageContext.getOut().clear();
      else
         throw new IllegalStateException(
                      OrdHttpMessage.getMessage(OrdHttpMessage.NO_PAGE_CONTEXT));
   }
}
