// Example: a servlet in embedded Tomcat 9 that takes media uploads and sends them back with the
// library. POST a multipart form with one file: it is loaded into a new OrdImage, OrdAudio or
// OrdVideo, chosen by its MIME type, kept in memory under a number, and the answer is that number
// with the object's mime type and content length. GET /<number> sends the object back.
// The database behind the connection is the in-memory stand-in of stubs/.
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleTypes;
import oracle.ord.im.OrdAudio;
import oracle.ord.im.OrdHttpResponseHandler;
import oracle.ord.im.OrdHttpUploadFile;
import oracle.ord.im.OrdHttpUploadFormData;
import oracle.ord.im.OrdImage;
import oracle.ord.im.OrdVideo;
import oracle.sql.CustomDatumFactory;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

public class MediaServer extends HttpServlet
{
  /**
   * Only init uses this connection, to run each type's init function, and every request the
   * servlet serves shares it.
   */
  private final Connection connection;
  /**
   * Requests run on several container threads, so a concurrent map lets doPost add while doGet
   * reads. Entries are only ever added.
   */
  private final Map<Integer, Object> media = new ConcurrentHashMap<>();
  /**
   * Starts at 0, so incrementAndGet hands out 1, 2, 3 and so on, with no repeats across concurrent
   * uploads.
   */
  private final AtomicInteger lastNumber = new AtomicInteger();

  MediaServer(Connection connection)
  {
    this.connection = connection;
  }

  /** A new object of the type, e.g. ORDImage, from its init() function. */
  private Object init(String type, CustomDatumFactory factory) throws Exception
  {
    // For type ORDImage this prepares "begin ? := ORDSYS.ORDImage.init(); end;", whose one
    // placeholder receives the new object.
    OracleCallableStatement call = (OracleCallableStatement) connection.prepareCall(
        "begin ? := ORDSYS." + type + ".init(); end;");
    // The out parameter uses the upper-cased SQL name, e.g. ORDSYS.ORDIMAGE.
    call.registerOutParameter(1, OracleTypes.STRUCT, "ORDSYS." + type.toUpperCase());
    call.execute();
    // The factory turns the returned STRUCT into its Java class, so the caller's cast holds when
    // it passes the matching factory.
    Object object = call.getCustomDatum(1, factory);
    call.close();
    return object;
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
    try
    {
      // Parsing comes first, because the parameter lookups below read the parsed form.
      form.parseFormData();
      // A form without a file part gets 400 and takes no number.
      if (!form.getFileParameterNames().hasMoreElements())
      {
        response.sendError(HttpServletResponse.SC_BAD_REQUEST, "post one file as multipart/form-data");
        return;
      }
      // Only the first file parameter is used.
      OrdHttpUploadFile file = form.getFileParameter((String) form.getFileParameterNames().nextElement());
      String type = file.getMimeType(), mimeType;
      int length;
      Object object;
      // The MIME type picks the object: "audio/mpeg" goes to audio, "video/mp4" to video, and
      // anything else, image or not, is loaded as an image.
      if (type.startsWith("audio/"))
      {
        OrdAudio audio = (OrdAudio) (object = init("ORDAudio", OrdAudio.getFactory()));
        file.loadAudio(audio);
        mimeType = audio.getMimeType();
        length = audio.getContentLength();
      }
      else if (type.startsWith("video/"))
      {
        OrdVideo video = (OrdVideo) (object = init("ORDVideo", OrdVideo.getFactory()));
        file.loadVideo(video);
        mimeType = video.getMimeType();
        length = video.getContentLength();
      }
      else
      {
        OrdImage image = (OrdImage) (object = init("ORDImage", OrdImage.getFactory()));
        file.loadImage(image);
        mimeType = image.getMimeType();
        length = image.getContentLength();
      }
      // The number is taken only after the load succeeded, so a failed upload uses none.
      int number = lastNumber.incrementAndGet();
      media.put(number, object);
      response.setContentType("text/plain");
      // The reply is one line, e.g. "3 image/png 51200".
      response.getWriter().println(number + " " + mimeType + " " + length);
    }
    catch (Exception e)
    {
      throw new ServletException(e);
    }
    finally
    {
      // Runs on success, on failure and after the 400 return.
      form.release();
    }
  }

  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    Object object = null;
    try
    {
      // For the path "/7" the key is 7. A missing path, "/" or "/abc" throws here, and the catch
      // leaves object null, which leads to a 404.
      object = media.get(Integer.valueOf(request.getPathInfo().substring(1)));
    }
    catch (RuntimeException e)
    {
      // not a number
    }
    OrdHttpResponseHandler handler = new OrdHttpResponseHandler(request, response);
    try
    {
      if (object instanceof OrdAudio)
        handler.sendAudio((OrdAudio) object);
      else if (object instanceof OrdVideo)
        handler.sendVideo((OrdVideo) object);
      else if (object instanceof OrdImage)
        handler.sendImage((OrdImage) object);
      else
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
    catch (java.sql.SQLException e)
    {
      throw new ServletException(e);
    }
  }

  public static void main(String[] args) throws Exception
  {
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(System.getProperty("java.io.tmpdir") + "/media-server");
    // The port comes from -Dport, with 8080 as the default. With 0, a free port is picked and
    // reported below.
    tomcat.setPort(Integer.getInteger("port", 8080));
    // In Tomcat 9 this call creates the default HTTP connector; without it, no port would be
    // opened.
    tomcat.getConnector();
    // Root context with no document base; the servlet serves all content.
    Context context = tomcat.addContext("", null);
    Tomcat.addServlet(context, "media",
        new MediaServer(DriverManager.getConnection("jdbc:oracle:memory:media")));
    // Every path reaches the servlet, so GET /7 arrives with the path info "/7".
    context.addServletMappingDecoded("/*", "media");
    tomcat.start();
    System.out.println("Media server on http://localhost:" + tomcat.getConnector().getLocalPort() + "/");
    // Blocks the main thread until the server shuts down.
    tomcat.getServer().await();
  }
}
