/*
 * Tests how OrdHttpUploadFormData parses multipart/form-data posts inside the shared server. The
 * cases cover repeated text fields, file parts with their names, types and exact bytes, files over
 * the memory limit that go to temporary files, charset translation, plain urlencoded posts, a
 * preamble, and error messages for malformed bodies or calls made out of order. Bodies come from
 * TestServer.Multipart, whose boundary is "----b0undary", or from raw strings with boundary "b".
 */
package oracle.ord.im;

import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrdHttpUploadFormDataTest
{
  /** Binary content with CR/LF, 0xFF and a near-miss of the delimiter "\r\n------b0undary". */
  static final byte[] GIF = concat(new byte[] {'G', 'I', 'F', 0, 13, 10, (byte) 0xFF, 13, 13},
      "\r\n------b0und".getBytes(), new byte[] {(byte) 0x80, 13, 10, (byte) 0xFF});
  /**
   * Ends in its own CRLF, which must stay separate from the CRLF before the next delimiter, so its
   * length must come out as 16.
   */
  static final byte[] NOTES = "line 1\r\nline 2\r\n".getBytes();

  static final TestServer server = TestServer.shared();


  @Test
  void parsesFieldsAndFiles() throws Throwable
  {
    // "tag" is sent twice: getParameter gives the first value and getParameterValues gives both,
    // in order.
    TestServer.Multipart body = new TestServer.Multipart().field("title", "Holiday")
        .field("tag", "sea").field("tag", "sun")
        .file("image", "C:\\dir\\a.gif", "image/gif", GIF)
        .file("notes", "notes.txt", "text/plain", NOTES);
    server.send(body.post(server.request("/")), (request, response) -> {
      OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
      assertTrue(form.isUploadRequest());
      form.parseFormData();

      assertEquals("Holiday", form.getParameter("title"));
      assertEquals("sea", form.getParameter("tag"));
      assertArrayEquals(new String[] {"sea", "sun"}, form.getParameterValues("tag"));
      // Names are compared as sets, so their enumeration order is not tested.
      assertEquals(Set.of("title", "tag"), names(form.getParameterNames()));
      assertEquals(Set.of("image", "notes"), names(form.getFileParameterNames()));

      OrdHttpUploadFile image = form.getFileParameter("image");
      assertEquals("C:\\dir\\a.gif", image.getOriginalFileName());
      // The Windows path is cut after its last backslash, leaving "a.gif".
      assertEquals("a.gif", image.getSimpleFileName());
      assertEquals("image/gif", image.getMimeType());
      assertEquals(GIF.length, image.getContentLength());
      assertArrayEquals(GIF, image.getInputStream().readAllBytes());

      OrdHttpUploadFile[] notes = form.getFileParameterValues("notes");
      assertEquals(1, notes.length);
      assertEquals("notes.txt", notes[0].getSimpleFileName());
      assertEquals("text/plain", notes[0].getMimeType());
      assertEquals(NOTES.length, notes[0].getContentLength());
      assertArrayEquals(NOTES, notes[0].getInputStream().readAllBytes());
      form.release();
    });
  }

  @Test
  void filesOverTheMemoryLimitGoToTempFilesThatReleaseDeletes(@TempDir Path dir) throws Throwable
  {
    // GIF is 9 + 13 + 4 = 26 bytes, so both limits, 0 and 13, are below its size and the file goes
    // to a temporary file in dir.
    for (int limit : new int[] {0, GIF.length / 2})
    {
      TestServer.Multipart body = new TestServer.Multipart().file("image", "a.gif", "image/gif", GIF);
      server.send(body.post(server.request("/")), (request, response) -> {
        OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
        form.setMaxMemory(limit, dir.toString());
        form.parseFormData();
        // Exactly one temporary file exists right after parsing, and it holds the whole upload.
        Path[] files = list(dir);
        assertEquals(1, files.length, "temp files with limit " + limit);
        assertArrayEquals(GIF, Files.readAllBytes(files[0]));
        OrdHttpUploadFile image = form.getFileParameter("image");
        assertEquals(GIF.length, image.getContentLength());
        assertArrayEquals(GIF, image.getInputStream().readAllBytes());
        form.release();
        // release has to delete the temporary file, leaving dir empty.
        assertEquals(0, list(dir).length, "temp files after release with limit " + limit);
      });
    }
  }

  @Test
  void translatesNonAsciiNamesAndValues() throws Throwable
  {
    // Multipart writes the headers and values as UTF-8. Translation, turned on before parsing,
    // must give back the same non-ASCII names, values and file name.
    TestServer.Multipart body = new TestServer.Multipart().field("größe", "Grüße €")
        .file("bild", "Bäume €.gif", "image/gif", GIF);
    server.send(body.post(server.request("/")), (request, response) -> {
      OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
      form.enableParameterTranslation("UTF-8");
      form.parseFormData();
      assertEquals("Grüße €", form.getParameter("größe"));
      assertEquals("Bäume €.gif", form.getFileParameter("bild").getOriginalFileName());
      form.release();
    });
  }

  @Test
  void handsAPlainFormPostOnToTheRequest() throws Throwable
  {
    // A urlencoded post is not an upload, yet parseFormData still works: the parameters come from
    // the request and the file getters return nothing.
    HttpRequest.Builder post = server.request("/")
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("a=1&a=2&b=x"));
    server.send(post, (request, response) -> {
      OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
      assertFalse(form.isUploadRequest());
      form.parseFormData();
      assertEquals("1", form.getParameter("a"));
      assertArrayEquals(new String[] {"1", "2"}, form.getParameterValues("a"));
      assertEquals(Set.of("a", "b"), names(form.getParameterNames()));
      assertNull(form.getFileParameter("a"));
      assertFalse(form.getFileParameterNames().hasMoreElements());
    });
  }

  @Test
  void reportsBadBodiesAndMisuse() throws Throwable
  {
    // the body uses the Multipart helper's boundary, the header another one
    assertUploadError(new TestServer.Multipart().field("a", "1").post(server.request("/"))
        .setHeader("Content-Type", "multipart/form-data; boundary=other"),
        "IMW-00102: Opening boundary not found");
    // parts without Content-Disposition: no header at all, and another header only
    assertUploadError(raw("--b\r\n\r\nx\r\n--b--\r\n"), "IMW-00103: Missing Content-Disposition header");
    // The message has two lines joined by CRLF; only its start, up to "Error information: ", is
    // checked.
    assertUploadError(raw("--b\r\nContent-Type: text/plain\r\n\r\nx\r\n--b--\r\n"),
        "IMW-00104: Expected a Content-Disposition header\r\nIMW-00112: Error information: ");

    server.send(new TestServer.Multipart().field("a", "1").post(server.request("/")),
        (request, response) -> {
          OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
          // Getters fail with IMW-00007 before parseFormData and with IMW-00008 after release, so
          // they only work between those two calls.
          assertMessage("IMW-00007", () -> form.getParameter("a"));
          form.parseFormData();
          assertEquals("1", form.getParameter("a"));
          form.release();
          assertMessage("IMW-00008", () -> form.getFileParameter("a"));
        });
  }

  @Test
  void skipsAPreambleBeforeTheFirstBoundary() throws Throwable
  {
    // Text before the first delimiter is skipped, and both the field and the file part after it
    // are read.
    server.send(raw("preamble\r\n--b\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n"
        + "--b\r\nContent-Disposition: form-data; name=\"f\"; filename=\"f\"\r\n\r\nx\r\n--b--\r\n"),
        (request, response) -> {
          OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
          form.parseFormData();
          assertEquals("1", form.getParameter("a"));
          assertArrayEquals("x".getBytes(), form.getFileParameter("f").getInputStream().readAllBytes());
          form.release();
        });
  }

  /**
   * Takes a body written by hand with boundary "b", for bodies that Multipart would not produce.
   */
  static HttpRequest.Builder raw(String body)
  {
    return server.request("/").header("Content-Type", "multipart/form-data; boundary=b")
        .POST(HttpRequest.BodyPublishers.ofString(body));
  }

  /** Expects the upload to fail with a message that starts with the given text. */
  static void assertUploadError(HttpRequest.Builder request, String message)
  {
    // The exception is thrown by parseFormData in the servlet and rethrown by server.send.
    OrdHttpUploadException e = assertThrows(OrdHttpUploadException.class, () ->
        server.send(request, (req, res) -> new OrdHttpUploadFormData(req).parseFormData()));
    assertTrue(e.getMessage().startsWith(message), e.getMessage());
  }

  static void assertMessage(String prefix, org.junit.jupiter.api.function.Executable getter)
  {
    String message = assertThrows(IllegalStateException.class, getter).getMessage();
    assertTrue(message.startsWith(prefix), message);
  }

  static Set<Object> names(Enumeration<?> names)
  {
    return new HashSet<>(Collections.list(names));
  }

  /**
   * The stream from Files.list is closed here, since it keeps the directory open until it is
   * closed.
   */
  static Path[] list(Path dir) throws Exception
  {
    try (Stream<Path> files = Files.list(dir))
    {
      return files.toArray(Path[]::new);
    }
  }

  static byte[] concat(byte[]... parts)
  {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (byte[] part : parts)
      out.writeBytes(part);
    return out.toByteArray();
  }
}
