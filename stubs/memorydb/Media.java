// Stand-in part of the in-memory database (stubs/memorydb): reads the attributes of image, audio
// and video data (javax.imageio, javax.sound.sampled, a RIFF AVI header) and processes images
// (javax.imageio, java.awt).
package memorydb;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.stream.ImageInputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import oracle.sql.STRUCT;

class Media
{
  /** The attributes read from the data, by attribute index of the given type. */
  static Map<Integer, Object> properties(String type, byte[] data) throws SQLException
  {
    Map<Integer, Object> p = new LinkedHashMap<>();
    try
    {
      if (type.endsWith("AUDIO"))
      {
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
        int h = new String(data, "ISO-8859-1").indexOf("avih") + 8;
        if (h < 8 || data.length < h + 40 || !new String(data, 0, 4, "ISO-8859-1").equals("RIFF")
            || !new String(data, 8, 4, "ISO-8859-1").equals("AVI "))
          throw new SQLException("not a RIFF AVI header");
        long microsPerFrame = le32(data, h), frames = le32(data, h + 16);
        p.put(2, "AVI");
        p.put(3, "video/x-msvideo");
        p.put(5, (int) le32(data, h + 32));
        p.put(6, (int) le32(data, h + 36));
        p.put(8, microsPerFrame == 0 ? 0 : (int) Math.round(1e6 / microsPerFrame));
        p.put(9, (int) Math.round(frames * microsPerFrame / 1e6));
        p.put(10, (int) frames);
      }
      else
      {
        ImageReader reader = reader(data);
        p.put(1, reader.getHeight(0));
        p.put(2, reader.getWidth(0));
        p.put(3, data.length);
        p.put(4, reader.getFormatName().toUpperCase());
        p.put(7, reader.getOriginatingProvider().getMIMETypes()[0]);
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

  private static long le32(byte[] b, int i)
  {
    return (b[i] & 0xFFL) | (b[i + 1] & 0xFFL) << 8 | (b[i + 2] & 0xFFL) << 16 | (b[i + 3] & 0xFFL) << 24;
  }
}
