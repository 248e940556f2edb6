// Stand-in for the database server with its ORDSYS media types (not to be had here): carries out,
// in memory, every statement the project sends through a connection of oracle.jdbc.driver. It
// knows a statement by the ORDSYS call in it, reads the bound values and writes its results into
// the out positions. Objects are STRUCTs laid out as the mapping classes lay them out.
package memorydb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

public class Database
{
  // attributes of ORDSYS.ORDSOURCE
  static final int DATA = 0, TYPE = 1, LOCATION = 2, NAME = 3, UPDATED = 4, LOCAL = 5;
  // attribute names of each media type, in attribute order
  static final String[] IMAGE = { "source", "height", "width", "contentLength", "fileFormat",
      "contentFormat", "compressionFormat", "mimeType" };
  static final String[] AUDIO = { "description", "source", "format", "mimeType", "comments",
      "encoding", "numberOfChannels", "samplingRate", "sampleSize", "compressionType", "audioDuration" };
  static final String[] VIDEO = { "description", "source", "format", "mimeType", "comments",
      "width", "height", "frameResolution", "frameRate", "videoDuration", "numberOfFrames",
      "compressionType", "numberOfColors", "bitRate" };

  private static final Pattern INIT = Pattern.compile("ordsys\\.ord(image|audio|video|vir)\\.init\\(\\)");
  private static final Pattern CALL = Pattern.compile("^begin (\\? := )?\\?\\.(\\w+)\\(");

  public static void execute(String sql, Object[] p, Connection connection) throws SQLException
  {
    String s = sql.trim().toLowerCase().replaceAll("\\s+", " ");
    Matcher m;
    if ((m = INIT.matcher(s)).find())
      p[1] = newObject(m.group(1).toUpperCase(), connection);
    else if (s.contains("ordsys.im.compatibilityinit") || s.contains("ordsys.vir.compatibilityinit"))
      p[1] = 0;
    else if (s.contains("dbms_lob.createtemporary(tempclob"))
      p[1] = new CLOB();
    else if (s.contains("dbms_lob.createtemporary(tempblob"))
      p[1] = new BLOB();
    else if (s.contains("localobject.islocal()"))
      sendAttributes(p);
    else if (s.contains("obj.copy(destobj)"))
      p[3] = copy((STRUCT) p[1], (STRUCT) p[2]);
    else if (s.contains("obj.processcopy(?, destobj)"))
      p[4] = Media.process(copy((STRUCT) p[1], (STRUCT) p[2]), (String) p[3]);
    else if (s.contains("obj.checkproperties()"))
      p[2] = checkProperties((STRUCT) p[1]);
    else if (s.contains("obj.checkproperties(?)"))
      p[3] = checkProperties((STRUCT) p[1]);
    else if (s.contains("obj.import(?)"))
      p[3] = importData((STRUCT) p[1]);
    else if (s.contains("obj.setproperties(?,res)"))
      p[4] = setProperties((STRUCT) p[1], ((Number) p[2]).intValue() == 1);
    else if ((m = CALL.matcher(s)).find())
    {
      // "? := ?.f(...)" has its result at 1 and the object at 2; "?.f(...)" the object at 1
      int object = m.group(1) == null ? 1 : 2;
      Object result = call((STRUCT) p[object], m.group(2), p, object + 1);
      if (object == 2)
        p[1] = result;
    }
    else
      throw new SQLException("unknown statement: " + sql);
  }

  /** A member function of a media object; its arguments stand from p[a] on. */
  private static Object call(STRUCT o, String method, Object[] p, int a) throws SQLException
  {
    Object[] attrs = o.getAttributes();
    Object[] src = source(o);
    boolean image = isImage(o);
    switch (method)
    {
      case "setupdatetime":
        // a DATE keeps whole seconds
        src[UPDATED] = p[a] == null ? now() : new Timestamp(((Timestamp) p[a]).getTime() / 1000 * 1000);
        return null;
      case "deletecontent":
        data(o).truncate(0);
        return null;
      case "getcontentlength":
        return image ? attrs[3] : (Integer) (int) data(o).length();
      case "getsource":
        return src[TYPE] == null ? null
            : ((String) src[TYPE]).toLowerCase() + "://" + src[LOCATION] + "/" + src[NAME];
      case "getbfile":
        return new BFILE((String) src[LOCATION], (String) src[NAME]);
      case "import":
        return importData(o);
      case "importfrom":
        src[TYPE] = p[a + 1];
        src[LOCATION] = p[a + 2];
        src[NAME] = p[a + 3];
        return importData(o);
      case "export":
        if (!"FILE".equalsIgnoreCase((String) p[a + 1]))
          throw new SQLException("cannot export to a source of type " + p[a + 1]);
        try
        {
          Files.write(new File((String) p[a + 2], (String) p[a + 3]).toPath(), bytes(o));
        }
        catch (IOException e)
        {
          throw new SQLException("export failed", e);
        }
        return null;
      case "process":
        return Media.process(o, (String) p[a]);
      case "setproperties":
        // an image takes an optional description; audio and video take a context
        if (image && a < p.length)
          return describe(o, (String) p[a]);
        return setProperties(o, false);
      case "getallattributes":
        ((CLOB) p[a + 1]).setString(attributeText(o));
        return null;
      case "getcontentinlob":
        BLOB dest = (BLOB) p[a + 1];
        dest.truncate(0);
        dest.setBytes(1, bytes(o));
        p[a + 2] = attrs[3];
        p[a + 3] = attrs[2];
        return null;
      case "setknownattributes":
        // the format, then the attributes from the sixth on, in order
        attrs[2] = p[a];
        for (int i = 1; a + i < p.length; i++)
          attrs[4 + i] = p[a + i];
        return null;
      case "readfromsource":
        byte[] read = data(o).getBytes((Integer) p[a + 1], (Integer) p[a + 2]);
        p[a + 3] = read;
        p[a + 2] = read.length;
        return null;
      case "writetosource":
        data(o).setBytes((Integer) p[a + 1], Arrays.copyOf((byte[]) p[a + 3], (Integer) p[a + 2]));
        return null;
      case "trimsource":
        data(o).truncate((Integer) p[a + 1]);
        return 0;
      case "opensource":
      case "closesource":
        return 0;
      case "processsourcecommand":
      case "processaudiocommand":
      case "processvideocommand":
        // the plug-in of this stand-in answers with the bytes of the arguments it was given
        byte[] answer = p[a + 2] == null ? new byte[0] : ((String) p[a + 2]).getBytes();
        p[a + 3] = answer;
        return answer;
      default:
        throw new SQLException("unknown member function " + o.getSQLTypeName() + "." + method);
    }
  }

  static STRUCT newObject(String type, Connection connection)
  {
    Object[] source = { new BLOB(), null, null, null, now(), BigDecimal.ONE };
    String[] names = type.equals("AUDIO") ? AUDIO : type.equals("VIDEO") ? VIDEO : IMAGE;
    Object[] attrs = new Object[names.length];
    attrs[sourceIndex(names)] = new STRUCT("ORDSYS.ORDSOURCE", source, connection);
    return new STRUCT("ORDSYS.ORD" + type, attrs, connection);
  }

  /** The outputs of the attributes block of the HTTP response handler. */
  private static void sendAttributes(Object[] p) throws SQLException
  {
    STRUCT o = (STRUCT) p[1];
    Object[] src = source(o);
    String type = src[TYPE] == null ? "" : ((String) src[TYPE]).toUpperCase();
    if (isLocal(src))
      p[2] = 1;
    else if (type.equals("FILE"))
      p[2] = 2;
    else if (type.equals("HTTP"))
    {
      p[2] = 3;
      p[8] = call(o, "getsource", p, 3);
      return;
    }
    else
      return;
    p[3] = o.getAttributes()[isImage(o) ? 7 : 3];
    p[4] = call(o, "getcontentlength", p, 3);
    p[5] = src[UPDATED];
    if (isLocal(src))
      p[6] = data(o);
    else
      p[7] = call(o, "getbfile", p, 3);
  }

  /** Gives dest its own copy of the data and attributes of o. */
  private static STRUCT copy(STRUCT o, STRUCT dest)
  {
    Object[] d = dest.getAttributes();
    System.arraycopy(o.getAttributes(), 0, d, 0, d.length);
    STRUCT source = ((STRUCT) d[sourceIndex(names(o))]).copy(dest.getConnection());
    BLOB data = new BLOB();
    data.setBytes(1, bytes(o));
    source.getAttributes()[DATA] = data;
    source.getAttributes()[LOCAL] = BigDecimal.ONE;
    d[sourceIndex(names(o))] = source;
    return dest;
  }

  /** Reads the data from the source into the local BLOB. */
  private static STRUCT importData(STRUCT o) throws SQLException
  {
    Object[] src = source(o);
    String type = src[TYPE] == null ? "" : ((String) src[TYPE]).toUpperCase();
    byte[] read;
    try
    {
      if (type.equals("FILE"))
        read = Files.readAllBytes(new File((String) src[LOCATION], (String) src[NAME]).toPath());
      else if (type.equals("HTTP"))
        try (InputStream in = new URL((String) call(o, "getsource", null, 0)).openStream())
        {
          read = in.readAllBytes();
        }
      else
        throw new SQLException("cannot import from a source of type " + src[TYPE]);
    }
    catch (IOException e)
    {
      throw new SQLException("import failed: " + e, e);
    }
    data(o).truncate(0);
    data(o).setBytes(1, read);
    src[LOCAL] = BigDecimal.ONE;
    src[UPDATED] = now();
    return o;
  }

  /** Sets the attributes read from the data; with comments, also as text into the comments. */
  private static STRUCT setProperties(STRUCT o, boolean comments) throws SQLException
  {
    Object[] attrs = o.getAttributes();
    for (Map.Entry<Integer, Object> e : Media.properties(o.getSQLTypeName(), bytes(o)).entrySet())
      attrs[e.getKey()] = e.getValue();
    if (comments)
    {
      if (attrs[4] == null)
        attrs[4] = new CLOB();
      ((CLOB) attrs[4]).setString(attributeText(o));
    }
    return o;
  }

  /** Sets image attributes from the name=value pairs of a description. */
  private static STRUCT describe(STRUCT o, String description) throws SQLException
  {
    Matcher pair = Pattern.compile("(\\w+)\\s*=\\s*([^\\s,]+)").matcher(description);
    while (pair.find())
    {
      int i = indexOf(IMAGE, pair.group(1));
      if (i < 1)
        throw new SQLException("unknown image attribute " + pair.group(1));
      o.getAttributes()[i] = i <= 3 ? (Object) Integer.valueOf(pair.group(2)) : pair.group(2);
    }
    return o;
  }

  /** 1 when the stored attributes match those read from the data, else 0. */
  private static int checkProperties(STRUCT o) throws SQLException
  {
    Map<Integer, Object> read;
    try
    {
      read = Media.properties(o.getSQLTypeName(), bytes(o));
    }
    catch (SQLException e)
    {
      return 0;
    }
    for (Map.Entry<Integer, Object> e : read.entrySet())
      if (!e.getValue().equals(o.getAttributes()[e.getKey()]))
        return 0;
    return 1;
  }

  /** The attributes that have a value, as name=value lines. */
  private static String attributeText(STRUCT o)
  {
    String[] names = names(o);
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < names.length; i++)
    {
      Object value = o.getAttributes()[i];
      if (value != null && !(value instanceof STRUCT) && !(value instanceof CLOB))
        text.append(names[i]).append('=').append(value).append('\n');
    }
    return text.toString();
  }

  static String[] names(STRUCT o)
  {
    String type = o.getSQLTypeName();
    return type.endsWith("AUDIO") ? AUDIO : type.endsWith("VIDEO") ? VIDEO : IMAGE;
  }

  private static boolean isImage(STRUCT o)
  {
    return names(o) == IMAGE;
  }

  private static int sourceIndex(String[] names)
  {
    return names == IMAGE ? 0 : 1;
  }

  static Object[] source(STRUCT o)
  {
    return ((STRUCT) o.getAttributes()[sourceIndex(names(o))]).getAttributes();
  }

  private static boolean isLocal(Object[] src)
  {
    return src[LOCAL] != null && ((BigDecimal) src[LOCAL]).signum() != 0;
  }

  static BLOB data(STRUCT o)
  {
    Object[] src = source(o);
    if (src[DATA] == null)
      src[DATA] = new BLOB();
    return (BLOB) src[DATA];
  }

  static byte[] bytes(STRUCT o)
  {
    BLOB data = data(o);
    return data.getBytes(1, (int) data.length());
  }

  private static int indexOf(String[] names, String name)
  {
    for (int i = 0; i < names.length; i++)
      if (names[i].equalsIgnoreCase(name))
        return i;
    return -1;
  }

  /** The current time as a DATE holds it, to the second. */
  static Timestamp now()
  {
    return new Timestamp(System.currentTimeMillis() / 1000 * 1000);
  }
}
