/*
 * Tests the media classes and OrdMediaUtil against temporary BLOBs and files in a JUnit temp
 * directory, without HTTP. OrdMediaUtil has to copy bytes between files, streams, arrays and
 * BLOBs, including through streams that give short reads. OrdImage and OrdVir load PNGs, read
 * properties, process and copy. OrdAudio and OrdVideo go through export, importFrom, reading and
 * setting properties, and the source calls that take a context array.
 */
package oracle.ord.im;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrdMediaTest
{
  @TempDir
  Path dir;

  @Test
  void mediaUtilMovesDataBetweenBlobsFilesStreamsAndArrays() throws Exception
  {
    // 70001 bytes from a fixed seed, so failures repeat and the data ends in a partial chunk.
    byte[] data = new byte[70001];
    new Random(1).nextBytes(data);
    Path in = Files.write(dir.resolve("in.bin"), data), out = dir.resolve("out.bin");

    BLOB fromFile = Media.temporaryBlob(), fromStream = Media.temporaryBlob(), fromArray = Media.temporaryBlob();
    assertTrue(OrdMediaUtil.loadData(in.toString(), fromFile));
    assertTrue(OrdMediaUtil.loadDataFromInputStream(new ByteArrayInputStream(data), fromStream));
    assertTrue(OrdMediaUtil.loadDataFromByteArray(data, fromArray));
    assertArrayEquals(data, OrdMediaUtil.getDataInByteArray(fromFile));
    assertArrayEquals(data, OrdMediaUtil.getDataInByteArray(fromStream));
    assertArrayEquals(data, OrdMediaUtil.getDataInByteArray(fromArray));
    assertTrue(OrdMediaUtil.getDataInFile(out.toString(), fromFile));
    assertArrayEquals(data, Files.readAllBytes(out));
    // An empty BLOB gives null rather than an empty array.
    assertNull(OrdMediaUtil.getDataInByteArray(Media.temporaryBlob()));

    // Only checks that both compatibility calls finish without an exception when given the test
    // connection.
    OrdMediaUtil.imCompatibilityInit((OracleConnection) Media.CONNECTION);
    OrdMediaUtil.virCompatibilityInit((OracleConnection) Media.CONNECTION);
  }

  @Test
  void mediaUtilReadsOnPastShortReads() throws Exception
  {
    byte[] data = new byte[70001];
    new Random(2).nextBytes(data);
    Path out = dir.resolve("out.bin");
    // Reads back from this BLOB also return at most 1000 bytes at a time, so both directions meet
    // short reads.
    BLOB blob = new BLOB()
    {
      public InputStream getBinaryStream()
      {
        return shortReads(super.getBinaryStream());
      }
    };

    // 70001 bytes take 70 reads of 1000 and one of 1, so the copy must loop until the stream ends
    // instead of trusting a single read.
    assertTrue(OrdMediaUtil.loadDataFromInputStream(shortReads(new ByteArrayInputStream(data)), blob));
    assertArrayEquals(data, OrdMediaUtil.getDataInByteArray(blob));
    assertTrue(OrdMediaUtil.getDataInFile(out.toString(), blob));
    assertArrayEquals(data, Files.readAllBytes(out));
  }

  /** Gives at most 1000 bytes a read, as a network or LOB stream may. */
  static InputStream shortReads(InputStream in)
  {
    // Only the bulk read is capped; single-byte reads pass through unchanged.
    return new FilterInputStream(in)
    {
      public int read(byte[] b, int off, int len) throws IOException
      {
        return super.read(b, off, Math.min(len, 1000));
      }
    };
  }

  @Test
  void imageLoadsReadsItsPropertiesAndProcesses() throws Exception
  {
    byte[] png = Media.png(40, 20);
    Path file = Files.write(dir.resolve("a.png"), png);
    OrdImage image = Media.init("ORDImage", OrdImage.getFactory());

    // Loading from a file makes the image local and sets its update time; setProperties then reads
    // 40×20 and the PNG details from the data.
    assertTrue(image.loadDataFromFile(file.toString()));
    assertTrue(image.isLocal());
    assertNotNull(image.getUpdateTime());
    image.setProperties();
    assertEquals(40, image.getWidth());
    assertEquals(20, image.getHeight());
    assertEquals(png.length, image.getContentLength());
    assertEquals("PNG", image.getFormat());
    assertEquals("image/png", image.getMimeType());
    assertEquals("32BITRGBA deflate", image.getContentFormat() + " " + image.getCompressionFormat());
    assertArrayEquals(png, image.getDataInByteArray());
    assertTrue(image.checkProperties());
    // After the width is changed by hand, the stored properties no longer match the data, so
    // checkProperties turns false.
    image.setWidth(41);
    assertFalse(image.checkProperties());

    // JPEG output at scale 0.5 turns 40×20 into 20×10, changes the type to image/jpeg, and makes
    // the content length equal the new data's size.
    image.process("fileFormat=JPEG, scale=0.5");
    assertEquals(20, image.getWidth());
    assertEquals(10, image.getHeight());
    assertEquals("image/jpeg", image.getMimeType());
    assertEquals(image.getDataInByteArray().length, image.getContentLength());
    assertTrue(image.checkProperties());
  }

  @Test
  void imageCopiesAreTheirOwn() throws Exception
  {
    OrdImage image = Media.init("ORDImage", OrdImage.getFactory());
    image.loadDataFromByteArray(Media.png(40, 20));
    image.setProperties();
    OrdImage copy = Media.init("ORDImage", OrdImage.getFactory());
    OrdImage processed = Media.init("ORDImage", OrdImage.getFactory());

    // copy and processCopy run before image is processed in place, so copy still has width 40 and
    // the original bytes, processed is 8×6, and image ends up 4×4.
    image.copy(copy);
    image.processCopy("fixedScale=8 6", processed);
    image.process("fixedScale=4 4");

    assertEquals(40, copy.getWidth());
    assertArrayEquals(Media.png(40, 20), copy.getDataInByteArray());
    assertEquals(8, processed.getWidth());
    assertEquals(6, processed.getHeight());
    assertTrue(processed.checkProperties());
    assertEquals(4, image.getWidth());
  }

  @Test
  void imageImportsFromAndExportsToAFileSource() throws Exception
  {
    byte[] png = Media.png(3, 3);
    Files.write(dir.resolve("in.png"), png);
    OrdImage image = Media.init("ORDImage", OrdImage.getFactory());
    // A one-element array holding a 64-byte buffer; the same array goes to every source call.
    byte[][] ctx = new byte[1][64];

    // Cleared first, so importFrom is what loads the data and makes the image local again.
    image.clearLocal();
    image.importFrom(ctx, "FILE", dir.toString(), "in.png");
    assertEquals("FILE", image.getSourceType());
    assertEquals("in.png", image.getSourceName());
    assertTrue(image.isLocal());
    assertArrayEquals(png, image.getDataInByteArray());
    assertEquals("file://" + dir + "/in.png", image.getSource());

    image.export(ctx, "FILE", dir.toString(), "out.png");
    assertArrayEquals(png, Files.readAllBytes(dir.resolve("out.png")));
    // After the content is deleted, importData reloads it from the source recorded on the image.
    image.deleteContent();
    image.importData(ctx);
    assertArrayEquals(png, image.getDataInByteArray());
    // Exporting to an HTTP source is refused with a SQLException.
    assertThrows(java.sql.SQLException.class, () -> image.export(ctx, "HTTP", "host", "x"));
  }

  @Test
  void virImageTakesTheImagePath() throws Exception
  {
    OrdVir vir = Media.init("ORDVir", OrdVir.getFactory());
    vir.loadDataFromInputStream(new ByteArrayInputStream(Media.png(10, 30)));
    vir.setProperties();
    assertEquals(30, vir.getHeight());
    // Scaling the 10×30 image by 2 gives height 60.
    vir.process("scale=2");
    assertEquals(60, vir.getHeight());
    assertTrue(vir.checkProperties());
  }

  @Test
  void audioReadsItsPropertiesAndItsSource() throws Exception
  {
    byte[] wav = Media.wav(2);
    OrdAudio audio = Media.init("ORDAudio", OrdAudio.getFactory());
    byte[][] ctx = new byte[1][64];
    audio.loadDataFromByteArray(wav);

    // Exporting to a.wav and importing it back must give the same bytes before the properties are
    // read from them.
    audio.export(ctx, "FILE", dir.toString(), "a.wav");
    audio.importFrom(ctx, "FILE", dir.toString(), "a.wav");
    assertArrayEquals(wav, audio.getDataInByteArray());
    audio.setProperties(ctx);
    assertEquals(1, audio.getNumberOfChannels());
    assertEquals(8000, audio.getSamplingRate());
    assertEquals(16, audio.getSampleSize());
    assertEquals(2, audio.getAudioDuration());
    assertEquals(wav.length, audio.getContentLength());
    assertTrue(audio.checkProperties(ctx));
    // The attributes are key=value lines, each ending in "\n".
    CLOB attributes = audio.getAllAttributes(ctx);
    String text = attributes.getSubString(1, (int) attributes.length());
    assertTrue(text.contains("format=WAVE\n") && text.contains("mimeType=audio/x-wav\n")
        && text.contains("encoding=PCM_SIGNED\n"), text);

    // These values replace the ones read from the data: format AUFF, rate 22050, duration 9. So
    // checkProperties turns false.
    audio.setKnownAttributes("AUFF", "MULAW", 2, 22050, 8, "none", 9);
    assertEquals(22050, audio.getSamplingRate());
    assertEquals(9, audio.getAudioDuration());
    assertFalse(audio.checkProperties(ctx));

    String[] mimeType = new String[1], format = new String[1];
    // Mime type and format come back through one-element arrays; the format reports the AUFF set
    // above, while the mime type stays audio/x-wav.
    BLOB content = audio.getContentInLob(ctx, mimeType, format);
    assertArrayEquals(wav, content.getBytes(1, (int) content.length()));
    assertEquals("audio/x-wav", mimeType[0]);
    assertEquals("AUFF", format[0]);

    byte[][] buffer = new byte[1][];
    // Positions start at 1: position 9 reads bytes 9 to 12 of the RIFF header, "WAVE", and writing
    // at position 1 replaces "RIFF" with "RIFX".
    assertEquals(4, audio.readFromSource(ctx, 9, 4, buffer));
    assertEquals("WAVE", new String(buffer[0]));
    assertEquals(4, audio.writeToSource(ctx, 1, 4, "RIFX".getBytes()));
    // Trimming to 12 leaves only the header bytes, so the content length becomes 12.
    assertEquals(0, audio.trimSource(ctx, 12));
    assertEquals("RIFX", new String(audio.getDataInByteArray(), 0, 4));
    assertEquals(12, audio.getContentLength(ctx));
    assertEquals(0, audio.openSource(new byte[0], ctx));
    assertEquals(0, audio.closeSource(ctx));
    byte[][] result = new byte[1][];
    // The command call returns "gain=2" and also puts it in result[0].
    assertEquals("gain=2", new String(audio.processAudioCommand(ctx, "set", "gain=2", result)));
    assertEquals("gain=2", new String(result[0]));
  }

  @Test
  void videoReadsItsPropertiesAndItsSource() throws Exception
  {
    byte[] avi = Media.avi(320, 240, 50);
    OrdVideo video = Media.init("ORDVideo", OrdVideo.getFactory());
    byte[][] ctx = new byte[1][64];
    video.loadDataFromByteArray(avi);

    video.export(ctx, "FILE", dir.toString(), "a.avi");
    video.importFrom(ctx, "FILE", dir.toString(), "a.avi");
    assertArrayEquals(avi, video.getDataInByteArray());
    video.setProperties(ctx);
    assertEquals(320, video.getWidth());
    assertEquals(240, video.getHeight());
    // 50 frames at 25 frames per second give a duration of 2.
    assertEquals(25, video.getFrameRate());
    assertEquals(50, video.getNumberOfFrames());
    assertEquals(2, video.getVideoDuration());
    assertTrue(video.checkProperties(ctx));
    CLOB attributes = video.getAllAttributes(ctx);
    String text = attributes.getSubString(1, (int) attributes.length());
    assertTrue(text.contains("format=AVI\n") && text.contains("mimeType=video/x-msvideo\n")
        && text.contains("compressionType=MJPG\nnumberOfColors=16777216\nbitRate=800000\n"), text);

    // These values replace the ones read from the AVI, so checkProperties turns false; height 48,
    // 256 colors and bit rate 9000 are asserted.
    video.setKnownAttributes("MOOV", 64, 48, 1, 30, 4, 120, "none", 256, 9000);
    assertEquals(48, video.getHeight());
    assertEquals(256, video.getNumberOfColors());
    assertEquals(9000, video.getBitRate());
    assertFalse(video.checkProperties(ctx));

    String[] mimeType = new String[1], format = new String[1];
    BLOB content = video.getContentInLob(ctx, mimeType, format);
    assertArrayEquals(avi, content.getBytes(1, (int) content.length()));
    assertEquals("video/x-msvideo", mimeType[0]);
    assertEquals("MOOV", format[0]);

    byte[][] buffer = new byte[1][];
    // Position 9 reads the RIFF form type, "AVI ", including its trailing space.
    assertEquals(4, video.readFromSource(ctx, 9, 4, buffer));
    assertEquals("AVI ", new String(buffer[0]));
    assertEquals(4, video.writeToSource(ctx, 1, 4, "RIFX".getBytes()));
    assertEquals(0, video.trimSource(ctx, 12));
    assertEquals("RIFX", new String(video.getDataInByteArray(), 0, 4));
    // After trimming to 12 bytes, the length without a context is 12 as well.
    assertEquals(12, video.getContentLength());
    assertEquals(0, video.openSource(new byte[0], ctx));
    assertEquals(0, video.closeSource(ctx));
    byte[][] result = new byte[1][];
    assertEquals("fps=30", new String(video.processVideoCommand(ctx, "set", "fps=30", result)));
    assertEquals("fps=30", new String(result[0]));
  }
}
