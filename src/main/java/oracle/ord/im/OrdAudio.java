package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 *  This class is used to manipulate ER audio data and
 *  audio metadata.
 */

public class OrdAudio extends OrdAudioBase
{
  /**
   * This shared instance serves only as the factory that getFactory() hands out. Its own struct,
   * context and connection are never set up here, so media methods must not be called on it.
   */
  static final OrdAudio _OrdAudioFactory = new OrdAudio();

  /**
   * Gets a factory for creating <code>OrdAudio</code> objects
   *
   * @return <code>OrdAudio</code> object factory
   */
  public static CustomDatumFactory getFactory()
  {
    return _OrdAudioFactory;
  }

  /**
   * Set only in create(). An OrdAudio obtained any other way has no connection, so
   * checkProperties, getAllAttributes, getContentInLob and setProperties(byte[][], boolean), which
   * prepare statements on it, need an instance built by the factory.
   */
  OracleConnection conn;

  /**
   * Constructs an <code>OrdAudio</code> object.             
   *
   * @param data  the descriptor of the <code>OrdAudio</code> object
   * @param sqlType  the SQL type code of the datum
   *
   * @return a <code>CustomDatum</code> that is an instance of <code>OrdAudio</code> 
   *
   * @exception SQLException  SQL exception
   */
  public CustomDatum create(Datum data, int sqlType) throws SQLException
  {
    // A SQL NULL object maps to a Java null rather than to an empty OrdAudio.
    if (data == null) return null;

    OrdAudio result = new OrdAudio();
    // The incoming STRUCT is wrapped so its attributes can be read and changed through the base
    // class accessors.
    result._struct = new MutableStruct((STRUCT) data, _sqlType, OrdAudioBase._factory);
    // The context is built from the connection the STRUCT came from, so later calls run on that
    // same connection.
    result._ctx = new _Ctx(((STRUCT)data).getConnection());
    // The raw Oracle connection is kept separately for the statements this class prepares itself.
    result.conn = (OracleConnection)result._ctx.getConnection();

    return result;
  }

  /**
   * Only the struct reference is taken over, and no attributes are copied. Both objects share the
   * same struct afterwards, and this object's context and connection stay unchanged.
   */
  void deepCopy( OrdAudioBase other ) throws SQLException
  {
    super._struct = other._struct;
  }

  private Ordsource getSourceObject() throws SQLException
  {
    // In the audio struct the Ordsource is the attribute at index 1. OrdImage keeps it at index 0,
    // so the index must not be shared between the two classes.
    return (Ordsource) super._struct.getAttribute(1);
  }

  /**
   * Returns the media data in the form of a BLOB
   *
   * @return  the media data encapsulated in a BLOB locator
   *
   * @exception SQLException  SQL exception
   */
  public BLOB getContent() throws SQLException
  {
     return getSourceObject().getLocaldata();
  }

  /**
   * Returns the type of data source
   *
   * @return  the type of data source
   *
   * @exception SQLException  SQL exception
   */
  public String getSourceType() throws SQLException
  {
     return getSourceObject().getSrctype(); 
  }

  /**
   * Returns the data source location
   *
   * @return  the data source location
   *
   * @exception SQLException  SQL exception
   */
  public String getSourceLocation() throws SQLException
  {
     return getSourceObject().getSrclocation();   
  }

  /**
   * Returns the name of the data source
   *
   * @return  the name of the data source
   *
   * @exception SQLException  SQL exception
   */
  public String getSourceName() throws SQLException
  {
     return getSourceObject().getSrcname();   
  }

  /**
   * Gets the last update time of the metadata
   *
   * @return  the last update time of the metadata
   *
   * @exception SQLException  SQL exception
   */
  public Timestamp getUpdateTime() throws SQLException
  {
     return getSourceObject().getUpdatetime();   
  }

  /**
   * Checks whether audio data is stored internally in the Oracle database
   *
   * @return  <code>true</code> if audio data is stored internally in the Oracle database;
   *          <code>false</code>                                    otherwise.
   *
   * @exception SQLException  SQL exception
   */
  public boolean isLocal() throws SQLException
  {
     // Any nonzero flag counts as local. Only an exact 0 means the data is stored externally.
     if (getSourceObject().getLocal().doubleValue() == 0.0)
         return false;
     else 
         return true;
  }

  /**
   * Sets flag indicating the audio data is stored internally in Oracle
   *
   * @exception SQLException  SQL exception
   */
  public void setLocal() throws SQLException
  {    
     // 1 is the value isLocal() treats as local, and clearLocal() stores 0.
     getSourceObject().setLocal(new BigDecimal(1.0));
  }

  /**
   * Clears source local flag indicating the media data is stored externally
   *
   * @exception SQLException  SQL exception
   */
  public void clearLocal() throws SQLException
  {    
      getSourceObject().setLocal(new BigDecimal(0.0));
  }

  /**
   * Sets the source type, location and name of the OrdAudio object.
   * If source type, location and name of the OrdAudio object have
   * already been set, they will be changed to the new values.
   *
   * @param type - the source type,
   * @param location - the source location,
   * @param name - the source name
   *                                            
   * @exception SQLException  SQL exception
   */
  public void setSource(String type, String location, String name) throws SQLException
  {
      // The three source fields are set one after another on the current source object, and the
      // method does nothing else. The content and the local flag are left as they are.
      getSourceObject().setSrctype(type);
      getSourceObject().setSrclocation(location);
      getSourceObject().setSrcname(name);
  }

  /**
   * Loads external audio data from a file into an OrdAudio object
   *
   * @param fileName - input file name
   *
   * @return  <code>true</code> if the data is loaded successfully;
   *          <code>false</code>          otherwise.
   *
   * @exception SQLException  SQL exception 
   * @exception IOException   I/O exception
   */
  public boolean loadDataFromFile(String fileName)
              throws SQLException, IOException
  {
      //clean previous content
      this.deleteContent();

      // Set the appropraite flag indicating its a internal copy
      this.setLocal();

      // Set the update time to null
      this.setUpdateTime(null);

      // Write the data into the content BLOB
      return OrdMediaUtil.loadData(fileName, this.getContent());
  }

  /**
   * Loads external audio data from a InputStream into an OrdAudio object
   *
   * @param inputStream - input stream
   *
   * @return  <code>true</code> if the data is loaded successfully;
   *          <code>false</code>         otherwise.
   *
   * @exception SQLException  SQL exception 
   * @exception IOException   I/O exception 
   */
  public boolean loadDataFromInputStream(InputStream inputStream )
              throws SQLException, IOException
  {
      //clean previous content
      this.deleteContent();

      // Set the appropraite flag indicating its a internal copy
      this.setLocal();

      // Set the update time to null
      this.setUpdateTime(null);

      // Write the data into the content BLOB
      return OrdMediaUtil.loadDataFromInputStream(inputStream, this.getContent());
  }

  /**
   * Loads external audio data from a byte array into an OrdAudio object
   *
   * @param inputBuffer - byte array
   *
   * @return  <code>true</code> if the data is loaded successfully;
   *          <code>false</code>         otherwise.
   *
   * @exception SQLException  SQL exception 
   * @exception IOException   I/O exception 
   */
  public boolean loadDataFromByteArray( byte[] inputBuffer)
              throws SQLException,IOException
  {
      //clean previous content
      this.deleteContent();
      
      // Set the appropraite flag indicating its a internal copy
      this.setLocal();
      
      // Set the update time to null
      this.setUpdateTime(null);
      
      // Write the data into the content BLOB
      return OrdMediaUtil.loadDataFromByteArray( inputBuffer, this.getContent());
  }

  /**
   * Gets the media data in a file.
   *
   * @param fileName  the output file name
   *                                            
   * @return  <code>true</code> if the data is successfully stored in the file;
   *          <code>false</code>                                       otherwise.
   *
   * @exception SQLException  SQL exception
   * @exception IOException   I/O exception
   */
  public boolean getDataInFile(String fileName) throws SQLException, IOException
  {
    return OrdMediaUtil.getDataInFile(fileName, this.getContent());
  }

  /**
   * Gets the media data in an input stream
   *
   * @return  the data in an input stream
   *
   * @exception SQLException  SQL exception
   */
  public InputStream getDataInStream() throws SQLException
  {
    return this.getContent().getBinaryStream();
  }

  /**
   * Gets the media data in a byte arry
   *
   * @return  the data in a byte array
   *
   * @exception SQLException  SQL exception
   * @exception IOException   I/O exception
   * @exception OutOfMemoryError   java.lang.OutOfMemoryError
   */
  public byte[] getDataInByteArray() 
                 throws SQLException, IOException, OutOfMemoryError 
  {
    return OrdMediaUtil.getDataInByteArray(this.getContent());
  }

  /**
   * Gets the number of channels (1 for mono, 2 for stereo) of the audio data
   *
   * @return  the number of channels of the audio data or 0 if not set
   *
   * @exception SQLException  SQL exception
   */
  public int getNumberOfChannels() throws SQLException
  {
    // An unset (null) attribute is reported as 0, so callers cannot tell an unset value from a
    // stored 0.
    if (super.get_NumberOfChannels()!=null)
      return super.get_NumberOfChannels().intValue(); 
    else
      return 0;
  }

  /**
   * Sets the number of channels (1 for mono, 2 for stereo) 
   * of the audio data
   *
   * @param numberOfChannels - the number of channels of audio data     
   *
   * @exception SQLException  SQL exception
   */
  public void setNumberOfChannels( int numberOfChannels) throws SQLException
  {
    // The value is stored as given, with no range check. This setter cannot clear the attribute
    // back to null.
    super.set_NumberOfChannels(new Integer(numberOfChannels));
  }

  /**
   * Gets the sampling rate (in Hz) of the audio data
   *
   * @return  the sampling rate (in Hz) of the audio data, or 0 if not set
   *
   * @exception SQLException  SQL exception
   */
  public int getSamplingRate() throws SQLException
  {
    if (super.get_SamplingRate()!=null)
      return super.get_SamplingRate().intValue(); 
    else 
      return 0;
  }

  /**
   * Sets the sampling rate (in Hz) of the audio data
   *
   * @param samplingRate  the sampling rate (in Hz) of the audio data     
   *
   * @exception SQLException  SQL exception
   */
  public void setSamplingRate( int samplingRate) throws SQLException
  {
    super.set_SamplingRate( new Integer(samplingRate));
  }

  /**
   * Gets the sample size (in bits) of the audio data
   *
   * @return  the sample size (in bits) of the audio data or 0 if not set
   *
   * @exception SQLException  SQL exception
   */
  public int getSampleSize() throws SQLException
  {
    if (super.get_SampleSize()!=null)
      return super.get_SampleSize().intValue(); 
    else
      return 0;
  }

  /**
   * Sets the sample size (in bits) of the audio data
   *
   * @param sampleSize  the sample size (in bits) of the audio data     
   *
   * @exception SQLException  SQL exception
   */
  public void setSampleSize( int sampleSize) throws SQLException
  {
    super.set_SampleSize( new Integer(sampleSize));
  }

  /**
   * Gets the duration (in seconds) of the audio
   *
   * @return  the duration (in seconds) of the audio or 0 if not set 
   *
   * @exception SQLException  SQL exception
   */
  public int getAudioDuration() throws SQLException
  {
    if (super.get_AudioDuration()!=null)
      return super.get_AudioDuration().intValue(); 
    else
      return 0;   
  }

  /**
   * Sets the duration (in seconds) of the audio
   *
   * @param audioDuration  the duration (in seconds) of the audio     
   *
   * @exception SQLException  SQL exception
   */
  public void setAudioDuration( int audioDuration) throws SQLException
  {
    super.set_AudioDuration( new Integer(audioDuration));
  }

  /**
   * Sets last update time of the metadata
   *
   * @param lastUpdateTime  the last update time of the metadata 
   *
   * @exception SQLException  SQL exception
   */
  public void setUpdateTime(Timestamp lastUpdateTime) throws SQLException
  {
    // The base call returns an updated object. This object takes over its struct, so the instance
    // reflects the result while the returned wrapper is discarded. The other methods of this form
    // follow the same rule.
    super._struct = super._setUpdateTime(lastUpdateTime)._struct;
  }

  /**
   * Checks the file format and extracts audio metadata of the audio data 
   *
   * @param ctx - context byte array
   *
   * @return  <code>true</code> if the file format is correct;
   *          <code>false</code> otherwise.
   *
   * @exception SQLException  SQL exception
   */
  public boolean checkProperties( byte[][] ctx ) throws SQLException
  {
    // Always assigned before use, because any failure in the try block propagates before the
    // comparison.
    int result;
    OracleCallableStatement stmt = null;
    // The PL/SQL BOOLEAN result is turned into an INTEGER 1 or 0 so it can travel back as an
    // ordinary numeric out parameter.
    String cmd = "declare "+
                 " obj ordsys.OrdAudio; "+
                 " res INTEGER; "+
                 " begin "+
                 "   obj := ?; "+
                 " res := 0; "+
                 " if( obj.checkProperties(?) = TRUE) then "+
                 "  res := 1 ; "+
                 " end if; "+
                 " ? := res; "+
                 " end;";

    try
    {
       stmt = (OracleCallableStatement) this.conn.prepareCall( cmd );
       stmt.setCustomDatum( 1, this );
       stmt.setBytes( 2, ctx[0]);
       // Parameter 2 is both bound and registered as an output, which makes the context an IN OUT
       // value. ctx must have at least one element, and ctx[0] is what gets sent.
       stmt.registerOutParameter( 2, Types.VARBINARY );
       stmt.registerOutParameter( 3, Types.NUMERIC );
       stmt.execute();
       // The context returned by the database replaces ctx[0], so the caller's array carries it
       // into the next call.
       ctx[0] = stmt.getBytes( 2 );
       result = stmt.getInt( 3 );
    }
    finally
    {
       if (stmt != null) stmt.close();
    }
    // Only a result of exactly 1 counts as a correct format.
    if (result == 1)
       return true;
     else
       return false;
  }

  /**
   * Extracts both the file format and audio metadata of the audio data
   *
   * @param ctx - context byte array
   *
   * @exception SQLException  SQL exception
   */
  public void setProperties(byte[][] ctx) throws SQLException
  {
    // The context array is passed through to the base call, so its first element may change.
    super._struct = super._setProperties(ctx)._struct;
  }

  /**
   * Deletes the value of audio data
   *
   * @exception SQLException  SQL exception
   */
  public void deleteContent() throws SQLException
  {
    // Any attribute read before this call belongs to the old struct. Fetch values such as the
    // content locator again afterwards.
    super._struct = super._deleteContent()._struct;
  }

  /**
   * Exports audio data to another data source
   *
   * @param ctx - context byte array      
   * @param type - the source type,
   * @param location - the source location,
   * @param name - the source name
   *                                            
   * @exception SQLException  SQL exception
   */
  public void export(byte[][] ctx, String type, String location, String name) 
                  throws SQLException
  {
    super._struct = super._export( ctx, type, location, name)._struct;
  }

  /**
   * Gets the content of attributes corresponding 
   * with tags or information in an audio data object
   *
   * @param ctxArr  context byte array     
   *
   * @return  a CLOB that contains attributes and their content of an audio data object
   *
   * @exception SQLException  SQL exception
   */
  public CLOB getAllAttributes(byte[][] ctxArr) throws SQLException
  {
    // A temporary CLOB is created first in its own call. Its locator is then handed to
    // _getAllAttributes, which fills it, and the same locator is returned to the caller.
    String cmd = " DECLARE "+
                 " tempClob Clob; "+
                 " BEGIN "+
                 " DBMS_LOB.CREATETEMPORARY(tempClob, true, 10); "+
                 " ? := tempClob; "+
                 " END ; ";
    // A one-element array works as a holder, so the base call receives the locator as an array.
    CLOB[] inArrLocatorArr = new CLOB[1];
    OracleCallableStatement stmt = null;
    try
      {
        stmt = (OracleCallableStatement) this.conn.prepareCall(cmd);

        stmt.registerOutParameter(1, OracleTypes.CLOB);
        stmt.execute();

        // The locator is kept after the statement is closed, and the code relies on it staying
        // usable for the following call.
        inArrLocatorArr[0] = stmt.getCLOB(1);
      }
    finally
      {
        if (stmt != null) stmt.close();
      }

    // The base call writes the attribute text into the temporary CLOB created above.
    super._struct = super._getAllAttributes(ctxArr, inArrLocatorArr)._struct;
    // This is the same locator that was passed in, now holding what the base call wrote.
    return inArrLocatorArr[0];
  }

  /**
   * Gets the audio data in a local LOB.
   *
   * @param ctx - context byte array
   * @param attributes - array of strings
   * @param values - array of values
   *                                            
   * @return  a BLOB containing the audio data
   *
   * @exception SQLException  SQL exception
   */
  public BLOB getContentInLob(byte[][] ctx, String[] attributes, String[] values)     
              throws SQLException
  {
    // A temporary BLOB is created in its own call so that its locator can be passed to
    // _getContentInLob to receive the audio data.
    String cmd = " DECLARE "+
                 " tempBlob Blob; "+
                 " BEGIN "+
                 " DBMS_LOB.CREATETEMPORARY(tempBlob, true, 10); "+
                 " ? := tempBlob; "+
                 " END ; ";
    // A one-element holder for the locator, matching the array form the base call takes.
    BLOB[] inArr = new BLOB[1];
    OracleCallableStatement stmt = null;
    try
      {
        stmt = (OracleCallableStatement) this.conn.prepareCall(cmd);
        stmt.registerOutParameter(1, OracleTypes.BLOB);
        stmt.execute();
        inArr[0] = stmt.getBLOB(1);
      }
    finally
      {
        if (stmt != null) stmt.close();
      }

    //the BLOB instance would be a updated with data in getContentInLob
    super._struct = super._getContentInLob(ctx, inArr, attributes, values)._struct;   

    // The caller receives the temporary BLOB the base call wrote into.
    return  inArr[0];
  }

  /**
   * Retrieves the audio data of the source type specified by the
   * OrdAudio.source.srctype attribute.
   *
   * @param ctxArr  context byte array 
   *
   * @exception SQLException  SQL exception
   */
  public void importData(byte[][] ctxArr) throws SQLException
  {
    super._struct = super._importData(ctxArr)._struct;
  }

  /**
   * Sets the source type, location, and name of the OrdAudio object
   * and imports the content of the source.
   *
   * @param ctxArr - context byte array,
   * @param sourceType - source type,
   * @param sourceLocation - source location,
   * @param sourceName - source name 
   *                                            
   * @exception SQLException  SQL exception
   */
  public void importFrom(byte[][] ctxArr, 
                         String sourceType, String sourceLocation, String sourceName) 
                throws SQLException
  {
    super._struct = super._importFrom( ctxArr, sourceType, sourceLocation, sourceName)._struct;

  }

  /**
   * Returns the size, in bytes, of the stored media data of an OrdAudio object.
   *
   * @return  the size, in bytes, of the stored media data of an OrdAudio object
   *
   * @exception SQLException  SQL exception
   */
  public int getContentLength() throws SQLException
  {
    // The length comes from the base call, not from a stored attribute. OrdImage, by contrast,
    // reads a stored contentLength attribute.
    return super._getContentLength();
  }

  /**
   * Returns the size, in bytes, of the stored media data of an OrdAudio object.
   *
   * @param ctxArr  context byte array                                          
   *
   * @return  the size, in bytes, of the stored media data of an OrdAudio object
   *
   * @exception SQLException  SQL exception
   */
  public int getContentLength(byte[][] ctxArr) throws SQLException
  {
    // Same as getContentLength(), but the context array is passed along and may be updated.
    return super._getContentLength(ctxArr);
  }

  /**
   * Sets attribute-specific values for an OrdAudio object based on user-specified values, instead
   * of automatically extracting the values from audio data.
   *
   * @param format - the format of the audio data,
   * @param encoding - the encoding of the audio data,
   * @param numberOfChannels - the number of channels,
   * @param samplingRate - the sampling rate,          
   * @param sampleSize - the sample size,
   * @param compressionType - the compression type,
   * @param duration - the audio duration
   *
   * @exception SQLException  SQL exception
   */
  public void setKnownAttributes(String format, String encoding, 
                                 int numberOfChannels, int samplingRate,
                                 int sampleSize, String compressionType, int duration)
            throws SQLException
  {
    super._struct = super._setKnownAttributes(format, encoding,
                             new Integer(numberOfChannels), new Integer(samplingRate), 
                             new Integer(sampleSize), compressionType, 
                             new Integer(duration))._struct;
  }

  /**
   * Reads from an external audio source at the specified source offset.
   *
   * @param ctxArr - context byte array,
   * @param srcOffset - source offset,
   * @param numBytes - the number of bytes,
   * @param bufferArr - buffer receiving the data read
   *          
   * @return  the number of bytes read
   *
   * @exception SQLException  SQL exception
   */
  public int readFromSource(byte [][] ctxArr, int srcOffset, int numBytes, byte [][] bufferArr)
            throws SQLException
  {
    // This is an in/out holder. The requested count goes in, and whatever count the base call
    // leaves in slot 0 comes back out.
    Integer[] numBytesArr = new Integer[1];
    numBytesArr[0] = new Integer(numBytes);
    // The offset is boxed, while the byte count goes in the holder so the base call can replace
    // it. The read data arrives through bufferArr.
    super._struct = super._readFromSource(ctxArr, 
                                new Integer(srcOffset), numBytesArr, 
                                bufferArr)._struct;
    // If the base call leaves slot 0 unchanged, this returns the requested count.
    return numBytesArr[0].intValue();
  }

  /**
   * Writes to an external audio source at the specified source offset.
   *
   * @param ctxArr - context byte array,
   * @param srcOffset - source offset,
   * @param numBytes - the number of bytes to be written,
   * @param buffer - the data to write
   *          
   * @return  the actual number of bytes written
   *
   * @exception SQLException  SQL exception
   */
  public int writeToSource(byte [][] ctxArr, int srcOffset, int numBytes, byte [] buffer)
            throws SQLException
  {
    // This is an in/out holder for the byte count. It starts as the requested count and holds the
    // actual number written afterwards.
    Integer[] numArr = new Integer[1];
    numArr[0] = new Integer(numBytes);
    super._struct = super._writeToSource(ctxArr, 
                               new Integer(srcOffset), numArr, buffer)._struct;
    // The returned value is the count left in the holder, which is the requested count if the base
    // call did not replace it.
    return numArr[0].intValue();
  }

  /**
   * Extracts both the file format and audio metadata of the audio data
   *
   * @param ctxArr  context byte array    
   * @param setComments  a boolean value that is true if setting the comment  
   *                     attribute and false otherwise   
   *
   * @exception SQLException  SQL exception
   */

  public void setProperties( byte[][] ctxArr, boolean setComments) 
              throws SQLException
  {
    OracleCallableStatement stmt = null;
    // PL/SQL BOOLEAN is passed in as INTEGER 1 or 0 and converted inside the block. Parameter 3 is
    // the context, which is both read and written, and parameter 4 returns the updated object.
    String cmd = "declare "+
                 " obj ordsys.OrdAudio; "+
                 " res BOOLEAN; "+
                 " setComments INTEGER;  "+ 
                 " begin "+
                 "   obj := ?; "+
                 " setComments := ? ; "+
                 " if setComments = 1 then "+
                 " res := TRUE; "+
                 " else "+
                 "  res := FALSE; "+
                 " end  if; "+
                 "  obj.setProperties(?,res); "+
                 " ? := obj; "+
                 " end;";
    try
    {
       stmt = (OracleCallableStatement) conn.prepareCall( cmd );
       stmt.setCustomDatum( 1, this );
       // true is sent as 1 and false as 0. The block treats only 1 as true.
       if (setComments)
        stmt.setInt(2,1);
       else
        stmt.setInt(2,0);
       stmt.setBytes( 3, ctxArr[0]);
       // Registering the already bound context parameter as an output makes it IN OUT.
       stmt.registerOutParameter( 3, Types.VARBINARY );

       // The type name must match the database object type, or the returned object cannot be
       // mapped.
       stmt.registerOutParameter( 4, Types.STRUCT, "ORDSYS.ORDAUDIO" );
       stmt.execute();
       ctxArr[0] = stmt.getBytes( 3 );
       // Only the returned struct is adopted. The connection of the object the factory built is
       // discarded, and this.conn is kept.
       deepCopy((OrdAudio)stmt.getCustomDatum(4, OrdAudio.getFactory() ));
    }
    finally
    {
       if (stmt != null) stmt.close();
    }
  }

  /**
   * Trims the source to the indicated length (in bytes).
   *
   * @param ctxArr - context byte array,
   * @param newLength - new length in bytes
   *          
   * @return  the value returned by the database for the trim operation
   *
   * @exception SQLException  SQL exception
   */
  public int trimSource( byte[][] ctxArr, int newLength) 
              throws SQLException
  {
    // A one-element holder that the base call fills with the updated object.
    OrdAudioBase [] tempArr = new OrdAudioBase[1];
    tempArr[0] = null;
    int retVal = super._trimSource( ctxArr, new Integer(newLength), tempArr).intValue();
    // This relies on the base call filling slot 0. The struct of the returned object becomes this
    // object's struct.
    super._struct = tempArr[0]._struct;
    return retVal;
  }

  /**
   * Opens the OrdAudio source.
   *
   * @param sourceAttributeArr - source attribute bytes
   * @param ctxArr  context byte array   
   *
   * @return the status returned by the database
   *
   * @exception Exception  if opening the source fails
   */
  public int openSource( byte[] sourceAttributeArr, byte[][] ctxArr) throws Exception
  {
    // A one-element holder that the base call fills with the updated object.
    OrdAudioBase [] tempArr = new OrdAudioBase[1];
    tempArr[0] = null;

    // The status comes from the base call. The updated object arrives in tempArr[0] and is adopted
    // on the next line.
    int retVal = super._openSource( sourceAttributeArr, ctxArr, tempArr).intValue();
    super._struct = tempArr[0]._struct;
    return retVal;
  }

  /**
   * Closes the OrdAudio source
   *
   * @param ctxArr  context byte array   
   *
   * @return  the status returned by the database
   *
   * @exception SQLException  SQL exception
   */
  public int closeSource( byte[][] ctxArr) throws SQLException
  {
    // A one-element holder that the base call fills with the updated object.
    OrdAudioBase [] tempArr = new OrdAudioBase[1];
    tempArr[0] = null;

    int retVal = super._closeSource( ctxArr, tempArr).intValue();
    super._struct = tempArr[0]._struct;
    return retVal;
  }

  /**
   * Invokes available commands for an external audio source        
   *
   * @param ctxArr - context byte array,
   * @param command - the command name,
   * @param sourceAttribute - source attribute,
   * @param sourceAttributeArr - array of attributes that is input and output only
   *          
   * @return the value of output parameter cmdout, which contains the return data
   *
   * @exception SQLException  SQL exception
   */
  public byte[] processSourceCommand( byte[][] ctxArr, 
                                      String command, 
                                      String sourceAttribute, 
                                      byte [][] sourceAttributeArr)
                throws SQLException
  {
    // A one-element holder that the base call fills with the updated object.
    OrdAudioBase [] tempAudio = new OrdAudioBase[1];
    tempAudio[0] = null;
    byte[] retArr = super._processSourceCommand( ctxArr, command, sourceAttribute, sourceAttributeArr, tempAudio);
    // The object state returned alongside the command output replaces this object's struct.
    super._struct = tempAudio[0]._struct;

    return retArr;
  }

  /**
   * Processes an audio command.
   *
   * @param sourceAttributeArr - array of attributes that is input and output only
   * @param command - the command name,
   * @param argument - the arguments of the command, separated by semicolons,
   * @param ctxArr - context byte array
   *          
   * @return the value of output parameter cmdout, which contains the return data
   *
   * @exception SQLException  SQL exception
   */
  public byte[] processAudioCommand(byte [][] ctxArr, 
                                    String command,
                                    String argument,
                                    byte [][] sourceAttributeArr)
                throws SQLException
  {
    // A one-element holder that the base call fills with the updated object.
    OrdAudioBase [] tempAudio = new OrdAudioBase[1];
    tempAudio[0] = null;

    byte[] retArr = super._processAudioCommand( ctxArr, command, argument, sourceAttributeArr, tempAudio);

    // This relies on the base call filling slot 0. Its struct replaces this object's struct before
    // the command output is returned.
    super._struct = tempAudio[0]._struct;

    return retArr;
  }

}
