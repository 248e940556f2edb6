/*
 * Calls OrdHttpResponseHandler.sendResponse and its JSP subclass with fixed bytes and a fixed
 * timestamp through the shared server. The tests check the headers, the body, the 304 answer to a
 * current If-Modified-Since, the default content type, the length limit on reading and the JSP
 * page-buffer handling.
 */
package oracle.ord.im;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.sql.Timestamp;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.servlet.jsp.PageContext;

import org.junit.jupiter.api.Test;

class OrdHttpResponseHandlerTest
{
  /**
   * Holds NUL, CR, LF and 0xFF, so any text conversion of the body would change it.
   */
  static final byte[] DATA = {'G', 'I', 'F', 0, 13, 10, (byte) 0xFF, 'x'};
  /**
   * The value is a whole number of seconds (1,700,000,000), so it survives the second-precision
   * RFC 1123 Last-Modified header and compares equal after parsing.
   */
  static final Timestamp MODIFIED = new Timestamp(1_700_000_000_000L);

  static final TestServer server = TestServer.shared();


  @Test
  void sendsTheStreamWithHeadersAndAnswersCurrentCachesWith304() throws Throwable
  {
    // The same handler serves both requests, so the second one differs only by its
    // If-Modified-Since header.
    TestServer.Handler send = (request, response) -> new OrdHttpResponseHandler(request, response)
        .sendResponse("image/gif", DATA.length, new ByteArrayInputStream(DATA), MODIFIED);

    HttpResponse<byte[]> sent = server.send(server.request("/"), send);
    assertEquals(200, sent.statusCode());
    assertEquals("image/gif", header(sent, "Content-Type"));
    assertEquals(String.valueOf(DATA.length), header(sent, "Content-Length"));
    assertArrayEquals(DATA, sent.body());
    String lastModified = header(sent, "Last-Modified");
    assertEquals(MODIFIED.toInstant(),
        ZonedDateTime.parse(lastModified, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant());

    HttpResponse<byte[]> cached =
        server.send(server.request("/").header("If-Modified-Since", lastModified), send);
    assertEquals(304, cached.statusCode());
    assertEquals(0, cached.body().length);
  }

  @Test
  void defaultsTheContentTypeAndRejectsAZeroBufferSize() throws Throwable
  {
    // Null and an empty type both fall back to application/octet-stream. With a length of 0 the
    // whole stream is still sent, as the body assertion shows.
    for (String type : new String[] {null, ""})
    {
      HttpResponse<byte[]> sent = server.send(server.request("/"), (request, response) ->
          new OrdHttpResponseHandler(request, response)
              .sendResponse(type, 0, new ByteArrayInputStream(DATA), null));
      assertEquals("application/octet-stream", header(sent, "Content-Type"), "type " + type);
      assertArrayEquals(DATA, sent.body());
    }
    // The no-argument constructor is enough to reach the buffer-size check, which rejects 0.
    assertThrows(IllegalArgumentException.class, () -> new OrdHttpResponseHandler().setBufferSize(0));
  }

  @Test
  void sendsNoMoreThanTheLengthWhenItExceedsTheBuffer() throws Throwable
  {
    ByteArrayInputStream in = new ByteArrayInputStream(DATA);
    HttpResponse<byte[]> sent = server.send(server.request("/"), (request, response) -> {
      OrdHttpResponseHandler handler = new OrdHttpResponseHandler(request, response);
      // Buffer 3 and length 5 mean one read of 3 and one of 2, so the body is DATA's first 5 bytes
      // and 8 − 5 = 3 bytes stay unread in the stream.
      handler.setBufferSize(3);
      handler.sendResponse("image/gif", 5, in, null);
    });
    assertArrayEquals(java.util.Arrays.copyOf(DATA, 5), sent.body());
    assertEquals(DATA.length - 5, in.available(), "bytes read past the length");
  }

  @Test
  void jspHandlerReplacesThePageOutputAndNeedsAPageContext() throws Throwable
  {
    // page.jsp writes "text before the send" before calling the handler; the exact body match
    // shows that text is not in the response.
    HttpResponse<byte[]> sent = server.send(server.request("/page.jsp"), (request, response) -> {
      PageContext page = (PageContext) request.getAttribute("pageContext");
      new OrdHttpJspResponseHandler(page)
          .sendResponse("image/gif", DATA.length, new ByteArrayInputStream(DATA), null);
      // the page text is discarded, not just left to be dropped after the committed body
      assertEquals(page.getOut().getBufferSize(), page.getOut().getRemaining());
    });
    assertEquals(200, sent.statusCode());
    assertEquals("image/gif", header(sent, "Content-Type"));
    assertArrayEquals(DATA, sent.body());

    // Without a page context the JSP handler throws IMW-00006 inside the servlet, and server.send
    // rethrows it here.
    IllegalStateException e = assertThrows(IllegalStateException.class, () ->
        server.send(server.request("/"), (request, response) -> new OrdHttpJspResponseHandler()
            .sendResponse("image/gif", DATA.length, new ByteArrayInputStream(DATA), null)));
    assertTrue(e.getMessage().startsWith("IMW-00006"), e.getMessage());
  }

  /**
   * Returns null for an absent header, so assertEquals reports a mismatch instead of failing with
   * NoSuchElementException.
   */
  static String header(HttpResponse<?> response, String name)
  {
    return response.headers().firstValue(name).orElse(null);
  }
}
