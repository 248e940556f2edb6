package oracle.ord.im;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.servlet.JasperInitializer;
import org.apache.jasper.servlet.JspServlet;

/**
 * Embedded Tomcat 9 on an ephemeral localhost port. Every request runs the handler the test hands
 * to send(); a failure inside it (an assertion too) is rethrown in the test. The page /page.jsp
 * writes text, then runs the handler with its page context in the request attribute
 * "pageContext".
 */
public class TestServer
{
  interface Handler
  {
    void handle(HttpServletRequest request, HttpServletResponse response) throws Exception;
  }

  static volatile Handler handler;
  static volatile Throwable failure;

  private final Tomcat tomcat = new Tomcat();
  private final HttpClient client = HttpClient.newHttpClient();

  private static TestServer shared;

  /** The one server of the test run, started on first use; it ends with the test JVM. */
  static synchronized TestServer shared()
  {
    try
    {
      if (shared == null)
        shared = new TestServer();
      return shared;
    }
    catch (Exception e)
    {
      throw new IllegalStateException("cannot start the test server", e);
    }
  }

  private TestServer() throws Exception
  {
    File base = Files.createTempDirectory("tomcat").toFile();
    Files.writeString(new File(base, "page.jsp").toPath(),
        "<% request.setAttribute(\"pageContext\", pageContext); %>text before the send"
        + "<% oracle.ord.im.TestServer.dispatch(request, response); %>");
    tomcat.setBaseDir(base.getPath());
    tomcat.setPort(0);
    tomcat.getConnector();
    Context context = tomcat.addContext("", base.getPath());
    context.addServletContainerInitializer(new JasperInitializer(), null);
    Wrapper jsp = Tomcat.addServlet(context, "jsp", new JspServlet());
    jsp.addInitParameter("fork", "false");
    context.addServletMappingDecoded("*.jsp", "jsp");
    Tomcat.addServlet(context, "test", new HttpServlet()
    {
      protected void service(HttpServletRequest request, HttpServletResponse response)
      {
        dispatch(request, response);
      }
    });
    context.addServletMappingDecoded("/", "test");
    tomcat.start();
  }

  public static void dispatch(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      handler.handle(request, response);
    }
    catch (Throwable t)
    {
      failure = t;
      response.setStatus(599);
    }
  }

  HttpRequest.Builder request(String path)
  {
    return HttpRequest.newBuilder(URI.create("http://localhost:"
        + tomcat.getConnector().getLocalPort() + path));
  }

  /** Sends the request with the handler in place; rethrows what the handler threw. */
  HttpResponse<byte[]> send(HttpRequest.Builder request, Handler h) throws Throwable
  {
    handler = h;
    failure = null;
    HttpResponse<byte[]> response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    if (failure != null)
      throw failure;
    return response;
  }

  /** A multipart/form-data body, built part by part. */
  static class Multipart
  {
    final String boundary = "----b0undary";
    private final java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();

    Multipart part(String disposition, String type, byte[] content)
    {
      body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
          + (type == null ? "" : "\r\nContent-Type: " + type) + "\r\n\r\n").getBytes(
              java.nio.charset.StandardCharsets.UTF_8));
      body.writeBytes(content);
      body.writeBytes("\r\n".getBytes());
      return this;
    }

    Multipart field(String name, String value)
    {
      return part("name=\"" + name + "\"", null, value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    Multipart file(String name, String fileName, String type, byte[] content)
    {
      return part("name=\"" + name + "\"; filename=\"" + fileName + "\"", type, content);
    }

    /** The request posting this body, closed by the final boundary. */
    HttpRequest.Builder post(HttpRequest.Builder request)
    {
      body.writeBytes(("--" + boundary + "--\r\n").getBytes());
      return request.header("Content-Type", "multipart/form-data; boundary=" + boundary)
          .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()));
    }
  }
}
