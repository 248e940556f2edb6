// Stand-in part of the in-memory database (stubs/memorydb): reads the attributes of image, audio
// and video data (javax.imageio, javax.sound.sampled, a RIFF AVI header) and processes images
// (javax.imageio, java.awt).
package memorydb;

import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import oracle.sql.STRUCT;

import org.w3c.dom.NodeList;

class Media
{
  /** The header of a video stream: "strh", its size, then the type "vids". */
  private static final Pattern VIDEO_STREAM = Pattern.compile("strh.{4}vids", Pattern.DOTALL);

  /** The attributes read from the data, by attribute index of the given type. */
  static Map<Integer, Object> properties(String type, byte[] data) throws SQLException
  {
    Map<Integer, Object> p = new LinkedHashMap<>();
    try
    {
      if (type.endsWith("AUDIO"))
      {
        // Only audio that javax.sound.sampled can read is known here (in the JDK by default WAV,
        // AIFF and AU); anything else becomes an SQLException, while ORDAudio also reads formats
        // such as MPEG.
        AudioFileFormat file = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(data));
        AudioFormat format = file.getFormat();
        String ext = file.getType().getExtension();
        p.put(2, file.getType().toString());
        p.put(3, ext.equals("wav") ? "audio/x-wav" : ext.startsWith("aif") ? "audio/x-aiff"
            : ext.equals("au") ? "audio/basic" : "audio/" + ext);
        p.put(5, format.getEncoding().toString());
        p.put(6, format.getChannels());
        p.put(7, Math.round(format.getSampleRate()));
        p.put(8, format.getSampleSizeInBits());
        p.put(10, Math.round(file.getFrameLength() / format.getFrameRate()));
      }
      else if (type.endsWith("VIDEO"))
      {
        String text = new String(data, "ISO-8859-1");
        int h = text.indexOf("avih") + 8;
        // Only a RIFF AVI header is read here, and other video data gives an SQLException, while
        // ORDVideo also knows formats such as QuickTime.
        if (h < 8 || data.length < h + 40 || !text.startsWith("RIFF") || !text.startsWith("AVI ", 8))
          throw new SQLException("not a RIFF AVI header");
        long microsPerFrame = le32(data, h), frames = le32(data, h + 16);
        p.put(2, "AVI");
        p.put(3, "video/x-msvideo");
        p.put(5, (int) le32(data, h + 32));
        p.put(6, (int) le32(data, h + 36));
        p.put(8, microsPerFrame == 0 ? 0 : (int) Math.round(1e6 / microsPerFrame));
        p.put(9, (int) Math.round(frames * microsPerFrame / 1e6));
        p.put(10, (int) frames);
        // the first video stream's handler, else its format's compression code; the colours
        // from its format header (a BITMAPINFOHEADER); the bit rate from the main header
        Matcher video = VIDEO_STREAM.matcher(text);
        if (video.find() && data.length >= video.end() + 4)
        {
          putIfSet(p, 11, fourcc(data, video.end()));
          int f = text.indexOf("strf", video.end()) + 8;
          if (f >= 8 && data.length >= f + 40)
          {
            if (p.get(11) == null)
              putIfSet(p, 11, fourcc(data, f + 16));
            int bits = (data[f + 14] & 0xFF) | (data[f + 15] & 0xFF) << 8, used = (int) le32(data, f + 32);
            putIfSet(p, 12, used != 0 ? (Integer) used : bits > 0 && bits <= 24 ? (Integer) (1 << bits) : null);
          }
        }
        long bytesPerSecond = le32(data, h + 4);
        putIfSet(p, 13, bytesPerSecond == 0 ? null : (Integer) (int) (bytesPerSecond * 8));
      }
      else
      {
        ImageReader reader = reader(data);
        p.put(1, reader.getHeight(0));
        p.put(2, reader.getWidth(0));
        p.put(3, data.length);
        p.put(4, reader.getFormatName().toUpperCase());
        p.put(7, reader.getOriginatingProvider().getMIMETypes()[0]);
        // the content format from the colour model: bits a pixel and kind
        ColorModel colors = reader.getImageTypes(0).next().getColorModel();
        p.put(5, colors.getPixelSize() + "BIT" + (colors instanceof IndexColorModel ? "LUT"
            : colors.getColorSpace().getType() == ColorSpace.TYPE_GRAY ? "GRAYSCALE"
            : colors.hasAlpha() ? "RGBA" : "RGB"));
        IIOMetadata metadata = reader.getImageMetadata(0);
        if (metadata != null && metadata.isStandardMetadataFormatSupported())
        {
          NodeList compression = ((IIOMetadataNode) metadata.getAsTree(
              IIOMetadataFormatImpl.standardMetadataFormatName)).getElementsByTagName("CompressionTypeName");
          if (compression.getLength() > 0)
            p.put(6, ((IIOMetadataNode) compression.item(0)).getAttribute("value"));
        }
      }
    }
    catch (IOException | UnsupportedAudioFileException e)
    {
      throw new SQLException("cannot read the media data: " + e.getMessage(), e);
    }
    return p;
  }

  /**
   * Carries out image commands, separated by commas: fileFormat=<format>, scale=<factor> and
   * fixedScale=<width> <height>. The data is written anew and its attributes read again.
   */
  static STRUCT process(STRUCT o, String commands) throws SQLException
  {
    try
    {
      byte[] data = Database.bytes(o);
      ImageReader reader = reader(data);
      BufferedImage image = reader.read(0);
      String format = reader.getFormatName();
      int width = image.getWidth(), height = image.getHeight();
      for (String command : commands.split(","))
      {
        String[] c = command.trim().split("\\s*=\\s*", 2);
        if (c[0].equalsIgnoreCase("fileFormat"))
          format = c[1];
        else if (c[0].equalsIgnoreCase("scale"))
        {
          width = (int) Math.round(width * Double.parseDouble(c[1]));
          height = (int) Math.round(height * Double.parseDouble(c[1]));
        }
        else if (c[0].equalsIgnoreCase("fixedScale"))
        {
          String[] size = c[1].trim().split("\\s+");
          width = Integer.parseInt(size[0]);
          height = Integer.parseInt(size[1]);
        }
        else
          throw new SQLException("unknown image command " + command);
      }
      // a format that cannot hold transparency gets an opaque image
      int kind = ImageIO.getImageWriters(ImageTypeSpecifier.createFromBufferedImageType(
          BufferedImage.TYPE_INT_ARGB), format).hasNext() ? BufferedImage.TYPE_INT_ARGB
              : BufferedImage.TYPE_INT_RGB;
      BufferedImage result = new BufferedImage(width, height, kind);
      Graphics2D g = result.createGraphics();
      g.drawImage(image, 0, 0, width, height, null);
      g.dispose();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (!ImageIO.write(result, format, out))
        throw new SQLException("cannot write the image format " + format);
      Database.data(o).truncate(0);
      Database.data(o).setBytes(1, out.toByteArray());
      for (Map.Entry<Integer, Object> e : properties(o.getSQLTypeName(), out.toByteArray()).entrySet())
        o.getAttributes()[e.getKey()] = e.getValue();
      return o;
    }
    catch (IOException | RuntimeException e)
    {
      throw new SQLException("image processing failed: " + e, e);
    }
  }

  private static ImageReader reader(byte[] data) throws IOException, SQLException
  {
    ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
    Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
    if (!readers.hasNext())
      throw new SQLException("the data is no image of a known format");
    ImageReader reader = readers.next();
    reader.setInput(in);
    return reader;
  }

  /** Four characters of a RIFF code, or null where they are not printable or all blank. */
  private static String fourcc(byte[] b, int i)
  {
    for (int j = i; j < i + 4; j++)
      if (b[j] < 0x20 || b[j] > 0x7E)
        return null;
    String code = new String(b, i, 4, java.nio.charset.StandardCharsets.US_ASCII).trim();
    return code.isEmpty() ? null : code;
  }

  private static void putIfSet(Map<Integer, Object> p, int attribute, Object value)
  {
    if (value != null)
      p.put(attribute, value);
  }

  private static long le32(byte[] b, int i)
  {
    return (b[i] & 0xFFL) | (b[i + 1] & 0xFFL) << 8 | (b[i + 2] & 0xFFL) << 16 | (b[i + 3] & 0xFFL) << 24;
  }
}
