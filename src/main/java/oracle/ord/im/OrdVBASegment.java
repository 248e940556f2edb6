package oracle.ord.im;

// One segment of a vectored byte array: a data array and the number of
// bytes of it that hold data.
//
class OrdVBASegment
{
  private byte[] data;          // segment data
  private int    dataLength;    // bytes of data in use

  // Creates a segment holding the first dataLength bytes of data.
  OrdVBASegment(byte[] data, int dataLength)
  {
    this.data = data;
    this.dataLength = dataLength;
  }

  byte[] getData()
  {
    return data;
  }

  int getDataLength()
  {
    return dataLength;
  }

  // Drops the reference to the data, so that it can be garbage collected.
  void release()
  {
    data = null;
    dataLength = 0;
  }
}
