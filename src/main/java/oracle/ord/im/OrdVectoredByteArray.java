package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

// This class contains a vectored byte array. It is used to store data read
// from the body of a HTTP request. It uses far less memory than a single
// local array because it is used in a manner that eliminates periods of
// heavy memory usage when the cache (the local array) is resized. Instead,
// a small cache is used temporarily when reading from a stream.
//
class OrdVectoredByteArray 
{

  /**
   * Filled by readFromInputStream; null before it runs and after release.
   */
  OrdVBASegment[]       segments;
  /**
   * The total of all segments' data lengths.
   */
  int                    length;   // data length
  
  /**
   * Data is stored in segments of at most 64 KB, so a large body is never held in one array that
   * has to be regrown.
   */
  private final static int MAX_SEGMENT_SIZE = 64*1024;
  private final static int MIN_SEGMENT_SIZE = 8*1024;
  
  // Creates a vectored byte array from the given input stream, containing
  // at most the specified number of bytes. If contentLength > maxMemory, it
  // is assumed that the input data is for an upload that may not fit in memory
  // entirely, so we read only up to maxMemory bytes of data, and we return
  // false to indicate this. Otherwise, it is assumed that the input data is
  // for a small form field, and the maximum length is only used to handle
  // the case when the client sends more data than the content-length field
  // indicates. Note: The number of bytes actually read may exceed maxMemory
  // by up to the size of the largest block/cache buffer.
  boolean readFromInputStream(InputStream in, int contentLength,
                              int maxMemory) throws IOException
  {
    int segmentLen, segmentSize;
    byte[] segmentData;
    byte[] tempData;
    Vector segmentsVector;

    length = 0;
    segmentSize = MAX_SEGMENT_SIZE;
    // Capacity estimate only, e.g. a contentLength of 200000 gives 200000/65536+1 = 4 slots.
    segmentsVector = new Vector(contentLength/segmentSize + 1);

    // Read as much data as given by the content-length field
    do {

      // Determine the maximum amount to read this time
      if (segmentSize > contentLength && contentLength > 0) {
        // Last buffer needed...this may be smaller
        segmentSize = contentLength;
      }
      else if (contentLength <= 0) {
        // Assume the remaining data is fairly small, so use a small
        // buffer (MIN_SEGMENT_SIZE).
        segmentSize = MIN_SEGMENT_SIZE;
        contentLength = segmentSize;
      }

      // Read as much data as possible into the given segment
      segmentData = new byte[segmentSize];
      // A read may return fewer bytes than asked for; the segment then holds segmentLen bytes, and
      // the next pass reads the rest.
      segmentLen = in.read(segmentData, 0, segmentSize);

      // Break out if the end of data has been reached
      if (segmentLen <= 0) {
        // Both 0 and -1 end the loop, so a segment is never empty.
        break;
      }

      // Reduce the segment size, if too much excess memory has been allocated.
      // This could happen due to using the MIN_SEGMENT_SIZE, when the number
      // of bytes of form field actually being sent is much smaller.
      if ((segmentLen < segmentSize/2) && 
          (segmentSize - segmentLen > 4096)) {
        // Trimming needs both conditions: 1000 bytes in a 65536-byte segment is copied into a
        // 1000-byte array, but 6000 of 8192 is kept as is.
        tempData = new byte[segmentLen];
        System.arraycopy(segmentData, 0, tempData, 0, segmentLen);
        segmentData = tempData;
      }

      // We have some data, so add this segment to the segments vector
      segmentsVector.addElement(new OrdVBASegment(segmentData, segmentLen));
      length += segmentLen;

      // Stop reading if the data is for an upload which is stored in a
      // temp. file, once we've read enough data to write to the file.
      if (length > maxMemory) {
        // The check comes after the segment is added, so the segment that crosses maxMemory is
        // kept and the caller gets false along with the data read so far.
        break;
      }

      contentLength -= segmentLen;

    } while (true);  // should break out of the loop eventually

    // Copy the segments into the segments array
    segments = new OrdVBASegment[segmentsVector.size()];
    // The array is sized to the number of segments actually read, which is 0 for an empty body.
    segmentsVector.copyInto(segments);

    // See if we hit the max length before reading all content
    if (length > maxMemory) return(false);

    // Assume all the data was read (this might not be true if there was
    // a network error, or the stated content-length was greater than the
    // actual length sent, but we won't worry about that).
    return(true);

  }
  
  // Writes the vectored byte array to the specified output stream. Returns
  // the number of bytes written.
  int writeToOutputStream(OutputStream out) throws IOException
  {
    for (int i=0; i<segments.length; i++) {
      // Only each segment's data length is written, not the full allocated array.
      out.write(segments[i].getData(), 0, segments[i].getDataLength());
    }
    return(length);
  }

  // Returns the length of the data in the vectored byte array
  int getLength()
  {
    return length;
  }

  // Returns an InputStream that can be used to read the data in this
  // OrdVectoredByteArray. The returned InputStream does not do any
  // caching of the data itself.
  InputStream getInputStream()
  {
    // Every call returns a new stream starting at byte 0; all such streams share the same segment
    // arrays.
    return new OrdVBAInputStream(segments);
  }

  // Remove all references to the segments, so that they can be garbage
  // collected.
  void release()
  {
    for (int i=0; i<segments.length; i++) {
      segments[i].release();
    }
    // Writing and getInputStream both depend on segments, so neither can be used after release.
    segments = null;
  }

}
