package oracle.ord.im;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.BLOB;
import oracle.sql.CustomDatumFactory;

/** Media objects and small media data for the tests, made as a user's code makes them. */
class Media
{
  static final Connection CONNECTION;

  static
  {
    try
    {
      CONNECTION = DriverManager.getConnection("jdbc:oracle:memory:test");
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** A new object of the type, e.g. "ORDImage", through its init() function. */
  @SuppressWarnings("unchecked")
  static <T> T init(String type, CustomDatumFactory factory) throws SQLException
  {
    OracleCallableStatement s = (OracleCallableStatement) CONNECTION.prepareCall(
        "begin ? := ORDSYS." + type + ".init(); end;");
    s.registerOutParameter(1, OracleTypes.STRUCT, "ORDSYS." + type.toUpperCase());
    s.execute();
    return (T) s.getCustomDatum(1, factory);
  }

  /** A new temporary BLOB, made as the audio and video classes make theirs. */
  static BLOB temporaryBlob() throws SQLException
  {
    OracleCallableStatement s = (OracleCallableStatement) CONNECTION.prepareCall(
        "DECLARE tempBlob Blob; BEGIN DBMS_LOB.CREATETEMPORARY(tempBlob, true, 10); ? := tempBlob; END;");
    s.registerOutParameter(1, OracleTypes.BLOB);
    s.execute();
    return s.getBLOB(1);
  }

  static byte[] png(int width, int height) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
    return out.toByteArray();
  }

  /** A mono 16-bit WAV of 8000 Hz. */
  static byte[] wav(int seconds) throws IOException
  {
    AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]),
        format, 8000 * seconds), AudioFileFormat.Type.WAVE, out);
    return out.toByteArray();
  }

  /**
   * A RIFF AVI header: 25 frames a second, 100000 bytes a second, the given size and number of
   * frames, and one MJPG video stream of 24 bits a pixel.
   */
  static byte[] avi(int width, int height, int frames)
  {
    ByteBuffer b = ByteBuffer.allocate(212).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(204).put("AVI LIST".getBytes()).putInt(192).put("hdrlavih".getBytes())
        .putInt(56).putInt(40000).putInt(100000).putInt(0).putInt(0).putInt(frames).putInt(0).putInt(1)
        .putInt(0).putInt(width).putInt(height).position(88);
    b.put("LIST".getBytes()).putInt(116).put("strlstrh".getBytes()).putInt(56).put("vidsMJPG".getBytes())
        .position(164);
    b.put("strf".getBytes()).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1)
        .putShort((short) 24).put("MJPG".getBytes());
    return b.array();
  }
}
