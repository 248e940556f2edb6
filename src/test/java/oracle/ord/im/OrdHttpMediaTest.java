/*
 * Runs uploads and downloads of media objects through the shared embedded server. Each upload
 * posts a multipart body with one file part, and the servlet parses it and loads the file into an
 * OrdImage, OrdVir, OrdAudio, OrdVideo or BLOB; the test then asserts that object's properties and
 * bytes. Sending goes the other way: a response handler is built in the servlet, or in the JSP
 * page from its page context, and the response's headers and body are checked. A second request
 * that carries the returned Last-Modified value must get a 304. Each send replaces TestServer's
 * one static handler, so requests go out one after another, and whatever a handler throws, failed
 * assertions included, is rethrown in the test.
 */
package oracle.ord.im;

import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.jsp.PageContext;

import oracle.sql.BLOB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Uploads loaded into media objects, and media objects sent back, through real requests. */
class OrdHttpMediaTest
{
  /**
   * Lets a lambda that loads the parsed upload file into a media object throw checked exceptions.
   */
  interface Load
  {
    void load(OrdHttpUploadFile file) throws Exception;
  }

  /**
   * Lets a lambda that sends a media object through a response handler throw checked exceptions.
   */
  interface Send
  {
    void send(OrdHttpResponseHandler handler) throws Exception;
  }

  /**
   * Started on first use and shared with the other test classes.
   */
  static final TestServer server = TestServer.shared();

  /**
   * Only the external-source test uses it, as the directory of a FILE source.
   */
  @TempDir
  Path dir;


  /** Posts the data as one file and loads it in the servlet. */
  private static void upload(String type, byte[] data, Load load) throws Throwable
  {
    // The part name "f" must match the getFileParameter call below; the file name "x" is never
    // checked.
    server.send(new TestServer.Multipart().file("f", "x", type, data).post(server.request("/")),
        (request, response) -> {
          OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
          // Parsing has to come first, because the form's getters throw IMW-00007 before
          // parseFormData.
          form.parseFormData();
          load.load(form.getFileParameter("f"));
          // After release the file getters throw IMW-00008, so loading must finish before this
          // call.
          form.release();
        });
  }

  /** Sends from the servlet ("/"), or from the JSP page ("/page.jsp") with its handler. */
  private static HttpResponse<byte[]> send(String path, String ifModifiedSince, Send send)
      throws Throwable
  {
    // The If-Modified-Since header is added only when a value is given. A path ending in ".jsp"
    // builds the JSP handler from the page context that page.jsp stores in the "pageContext"
    // request attribute.
    return server.send(ifModifiedSince == null ? server.request(path)
        : server.request(path).header("If-Modified-Since", ifModifiedSince), (request, response) ->
          send.send(path.endsWith(".jsp")
              ? new OrdHttpJspResponseHandler((PageContext) request.getAttribute("pageContext"))
              : new OrdHttpResponseHandler(request, response)));
  }

  private static OrdImage image(byte[] png) throws Throwable
  {
    OrdImage image = Media.init("ORDImage", OrdImage.getFactory());
    upload("image/png", png, file -> file.loadImage(image));
    return image;
  }

  @Test
  void uploadedImagesGetTheirPropertiesOrTheUploadsOwn() throws Throwable
  {
    byte[] png = Media.png(7, 5);
    OrdImage image = image(png);
    assertEquals(7, image.getWidth());
    assertEquals("image/png", image.getMimeType());
    assertArrayEquals(png, image.getDataInByteArray());

    OrdImage text = Media.init("ORDImage", OrdImage.getFactory());
    // A text upload loaded as an image keeps the upload's type and its 8 bytes of "no image", but
    // gets width 0, since no image properties are read.
    upload("text/plain", "no image".getBytes(), file -> file.loadImage(text));
    assertEquals("text/plain", text.getMimeType());
    assertEquals(8, text.getContentLength());
    assertEquals(0, text.getWidth());
    assertNotNull(text.getUpdateTime());
    // The Last-Modified value of the first send, returned as If-Modified-Since, must produce a 304
    // even for this non-image content.
    String lastModified = send("/", null, handler -> handler.sendImage(text)).headers().firstValue("Last-Modified").get();
    assertEquals(304, send("/", lastModified, handler -> handler.sendImage(text)).statusCode());

    OrdImage described = Media.init("ORDImage", OrdImage.getFactory());
    // The property string overrides what the 7×5 PNG would give: width 3, height 4 and type
    // image/x-test.
    upload("image/png", png, file -> file.loadImage(described, "width=3 height=4 mimeType=image/x-test"));
    assertEquals(3, described.getWidth());
    assertEquals(4, described.getHeight());
    assertEquals("image/x-test", described.getMimeType());

    OrdVir vir = Media.init("ORDVir", OrdVir.getFactory());
    upload("image/png", png, file -> file.loadVir(vir));
    // The OrdVir is loaded from the same 7×5 PNG, so its height is 5.
    assertEquals(5, vir.getHeight());
  }

  @Test
  void uploadedAudioVideoAndBlobsHoldTheFile() throws Throwable
  {
    byte[] wav = Media.wav(1), avi = Media.avi(64, 48, 10);
    OrdAudio audio = Media.init("ORDAudio", OrdAudio.getFactory());
    upload("audio/x-wav", wav, file -> file.loadAudio(audio));
    assertEquals(8000, audio.getSamplingRate());
    assertArrayEquals(wav, audio.getDataInByteArray());

    OrdVideo video = Media.init("ORDVideo", OrdVideo.getFactory());
    upload("video/x-msvideo", avi, file -> file.loadVideo(video));
    assertEquals(64, video.getWidth());
    assertArrayEquals(avi, video.getDataInByteArray());

    BLOB blob = Media.temporaryBlob();
    upload("application/octet-stream", avi, file -> file.loadBlob(blob));
    // BLOB positions start at 1, so the bytes are read from position 1 for the whole length.
    assertArrayEquals(avi, blob.getBytes(1, (int) blob.length()));
  }

  @Test
  void localMediaIsSentWithItsHeadersAndCached() throws Throwable
  {
    byte[] png = Media.png(7, 5), wav = Media.wav(1), avi = Media.avi(64, 48, 10);
    OrdImage image = image(png);
    OrdVir vir = Media.init("ORDVir", OrdVir.getFactory());
    upload("image/png", png, file -> file.loadVir(vir));
    OrdAudio audio = Media.init("ORDAudio", OrdAudio.getFactory());
    upload("audio/x-wav", wav, file -> file.loadAudio(audio));
    OrdVideo video = Media.init("ORDVideo", OrdVideo.getFactory());
    upload("video/x-msvideo", avi, file -> file.loadVideo(video));

    // Every check runs once through the servlet handler and once through the JSP handler.
    for (String path : new String[] { "/", "/page.jsp" })
    {
      HttpResponse<byte[]> sent = send(path, null, handler -> handler.sendImage(image));
      assertEquals(200, sent.statusCode());
      assertEquals("image/png", sent.headers().firstValue("Content-Type").get());
      assertEquals(png.length, sent.headers().firstValueAsLong("Content-Length").getAsLong());
      assertArrayEquals(png, sent.body());
      String lastModified = sent.headers().firstValue("Last-Modified").get();
      HttpResponse<byte[]> cached = send(path, lastModified, handler -> handler.sendImage(image));
      assertEquals(304, cached.statusCode());
      // The 304 answer carries no body.
      assertEquals(0, cached.body().length);

      // An OrdVir is sent as its unchanged PNG bytes.
      assertArrayEquals(png, send(path, null, handler -> handler.sendVir(vir)).body());
      sent = send(path, null, handler -> handler.sendAudio(audio));
      assertEquals("audio/x-wav", sent.headers().firstValue("Content-Type").get());
      assertArrayEquals(wav, sent.body());
      sent = send(path, null, handler -> handler.sendVideo(video));
      assertEquals("video/x-msvideo", sent.headers().firstValue("Content-Type").get());
      assertArrayEquals(avi, sent.body());
    }
  }

  @Test
  void externalSourcesAreSentFromTheFileRedirectedOrRefused() throws Throwable
  {
    byte[] png = Media.png(2, 2);
    Files.write(dir.resolve("a.png"), png);
    OrdImage image = Media.init("ORDImage", OrdImage.getFactory());
    // clearLocal makes the image depend on its source, here the file a.png in dir, rather than
    // stored content, so the bytes come from the file.
    image.clearLocal();
    image.setSource("file", dir.toString(), "a.png");
    image.setMimeType("image/png");
    for (String path : new String[] { "/", "/page.jsp" })
    {
      HttpResponse<byte[]> sent = send(path, null, handler -> handler.sendImage(image));
      assertEquals("image/png", sent.headers().firstValue("Content-Type").get());
      assertArrayEquals(png, sent.body());
    }

    image.setSource("HTTP", "media.example/images", "a.png");
    HttpResponse<byte[]> redirect = send("/", null, handler -> handler.sendImage(image));
    assertEquals(302, redirect.statusCode());
    assertEquals("http://media.example/images/a.png", redirect.headers().firstValue("Location").get());

    // An FTP source is neither read nor redirected. The handler throws an OrdHttpResponseException
    // with code IMW-00004, which TestServer.send rethrows here.
    image.setSource("FTP", "media.example", "a.png");
    OrdHttpResponseException refused = assertThrows(OrdHttpResponseException.class,
        () -> send("/", null, handler -> handler.sendImage(image)));
    assertTrue(refused.getMessage().startsWith("IMW-00004: "), refused.getMessage());
  }
}
