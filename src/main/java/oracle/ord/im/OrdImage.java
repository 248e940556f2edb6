package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * This class is used to manipulate ER image data and image metadata.
 */

public class OrdImage extends OrdImageBase
{
  /**
   * This shared instance serves only as the factory that getFactory() hands out. Its own struct,
   * context and connection are never set up here.
   */
  static final OrdImage _OrdImageFactory = new OrdImage();

  /**
   * Gets a factory for creating <code>OrdImage</code> objects
   *
   * @return <code>OrdImage</code> object factory
   */
  public static CustomDatumFactory getFactory()
  {
    return _OrdImageFactory;
  }

  /**
   * Set only in create(), and in copy() for the destination image. checkProperties, copy,
   * processCopy and importData prepare statements on it.
   */
  OracleConnection conn;

  /**
   * Constructor for OrdImage objects
   *
   * @param data  the descriptor of the <code>OrdImage</code> object
   * @param sqlType  the SQL type code of the datum
   *
   * @return a <code>CustomDatum</code> that is an instance of <code>OrdImage</code> 
   *
   * @exception SQLException  SQL exception
   */
  public CustomDatum create(Datum data, int sqlType) throws SQLException
  {
    // A SQL NULL object maps to a Java null rather than to an empty OrdImage.
    if (data == null) return null;

    OrdImage result = new OrdImage();
    result._struct = new MutableStruct((STRUCT) data, _sqlType, OrdImageBase._factory);
    result._ctx = new _Ctx(((STRUCT)data).getConnection());
    // The raw Oracle connection of the STRUCT's context is kept for the statements this class
    // prepares itself.
    result.conn = (OracleConnection)result._ctx.getConnection();

    return result;
  }

  /**
   * Only the struct reference is taken over, and nothing is copied. The context and connection of
   * this object stay unchanged.
   */
  void deepCopy( OrdImageBase other ) throws SQLException
  {
    super._struct = other._struct;
  }

  private Ordsource getSourceObject() throws SQLException
  {
    // In the image struct the Ordsource is the attribute at index 0. OrdAudio keeps it at index 1.
    return (Ordsource) super._struct.getAttribute(0);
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
   * Checks whether image data is stored internally in the Oracle database
   *
   * @return  <code>true</code> if image data is stored internally in the Oracle database;
   *          <code>false</code>                                     otherwise.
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
   * Sets flag indicating the image data is stored internally in Oracle
   *
   * @exception SQLException  SQL exception
   */
  public void setLocal() throws SQLException
  {    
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
   * Sets the source type, location and name of the OrdImage object.
   * If source type, location and name of the OrdImage object have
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
      getSourceObject().setSrctype(type);
      getSourceObject().setSrclocation(location);
      getSourceObject().setSrcname(name);
  }

  /**
   * Loads external image data from a file into an OrdImage object
   *
   * @param fileName - input file name
   *
   * @return  <code>true</code> if the data is loaded successfully;
   *          <code>false</code>          otherwise.
   *
   * @exception SQLException  SQL exception 
   * @exception IOException   I/O exception 
   */
  public boolean loadDataFromFile(String fileName) throws SQLException, IOException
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
   * Loads external image data from a InputStream into an OrdImage object
   *
   * @param inputStream - input stream
   *
   * @return  <code>true</code> if the data is loaded successfully;
   *          <code>false</code>           otherwise.
   *
   * @exception SQLException  SQL exception 
   * @exception IOException   I/O exception 
   */
  public boolean loadDataFromInputStream( InputStream inputStream )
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
   * Loads external image data from a byte array into an OrdImage object
   *
   * @param inputBuffer - byte array
   *
   * @return  <code>true</code> if the data is loaded successfully;
   *          <code>false</code>           otherwise.
   *
   * @exception SQLException  SQL exception 
   * @exception IOException   I/O exception 
   */
  public boolean loadDataFromByteArray(byte[] inputBuffer)
              throws SQLException, IOException
  {
      //clean previous content
      this.deleteContent();

      // Set the appropraite flag indicating its a internal copy
      this.setLocal();

      // Set the update time to null
      this.setUpdateTime(null);

      // Write the data into the content BLOB
      return OrdMediaUtil.loadDataFromByteArray(inputBuffer, this.getContent());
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
   * Sets last update time of the metadata
   *
   * @param lastUpdateTime  the last update time of the metadata
   *
   * @exception SQLException  SQL exception
   */
  public void setUpdateTime(Timestamp lastUpdateTime) throws SQLException
  {
    // The base call returns an updated object, and this object takes over its struct. The other
    // methods of this form follow the same rule.
    super._struct = super._setUpdateTime(lastUpdateTime)._struct;
  }

  /**
   * Gets the length of the image data
   *
   * @return  the length of the image data or 0 if not set
   *
   * @exception SQLException  SQL exception
   */
  public int getContentLength() throws SQLException
  {
    // An unset (null) length is reported as 0. This is the stored attribute, not a measurement of
    // the BLOB.
    Integer x = super.get_ContentLength();
    if (x!=null)
        return x.intValue();
    else
        return 0;
   }

  /**
   * Sets the length of the image data
   *
   * @param contentLength  the length of the image data.
   *
   * @exception SQLException  SQL exception
   */
  public void setContentLength(int contentLength) throws SQLException
  {
    // Only the attribute is written. The content BLOB is not resized or checked.
    super.set_ContentLength(new Integer(contentLength));
  }


  /**
   * Gets the image height in pixels
   *
   * @return  the image height in pixels or 0 if not set 
   *
   * @exception SQLException  SQL exception
   */
  public int getHeight() throws SQLException
  {
    Integer x = super.get_Height();
    if (x!=null)
        return x.intValue();
    else
        return 0;
  }

  /**
   * Sets the image height
   *
   * @param height  the image height in pixels
   *
   * @exception SQLException  SQL exception
   */
  public void setHeight(int height) throws SQLException
  {
    super.set_Height(new Integer(height));
  }

  /**
   * Gets the image width in pixels 
   *
   * @return  the image width in pixels or 0 if not set
   *
   * @exception SQLException  SQL exception
   */
  public int getWidth() throws SQLException
  {
    Integer x = super.get_Width();
    if (x!=null)
        return x.intValue();
    else
        return 0;
  }

  /**
   * Sets the image width in pixels
   *
   * @param width  the image width in pixels
   *
   * @exception SQLException  SQL exception
   */
  public void setWidth(int width) throws SQLException
  {
    super.set_Width(new Integer(width));
  }

  /**
   * Checks the file format and supporting information of the image data
   *
   * @return  <code>true</code> if the file format is correct;
   *          <code>false</code> otherwise.
   *
   * @exception SQLException  SQL exception
   */
  public boolean checkProperties() throws SQLException
  {
    int x = 0;
    OracleCallableStatement stmt = null;
    // The PL/SQL BOOLEAN result is turned into an INTEGER 1 or 0 so it can be returned through
    // JDBC.
    String cmd = "declare "+
                 " obj ordsys.OrdImage; "+
                 " res INTEGER; "+
                 " begin "+
                 "   obj := ?; "+
                 " res := 0; "+
                 " if( obj.checkProperties() = TRUE) then "+
                 "  res := 1 ; "+
                 " end if; "+
                 " ? := res; "+
                 " end;";

    try
    {
       stmt = (OracleCallableStatement) this.conn.prepareCall( cmd );
       stmt.setCustomDatum( 1, this );
       // The result comes back as an INTEGER out parameter and is read with getBoolean, so 1 gives
       // true and 0 gives false.
       stmt.registerOutParameter( 2, Types.INTEGER );
       stmt.execute();
       return stmt.getBoolean( 2 );
    }
    finally
    {
       if (stmt != null) stmt.close();
    }
  }

  /**
   * Copies the content of one OrdImage object to another
   *
   * @param destOrdImage - the OrdImage object to which the
   *        method copies the content of this OrdImage object
   *
   * @exception SQLException  SQL exception
   */
  public void copy(OrdImage destOrdImage ) throws SQLException
  {
    // The destination is bound as input and returned as output, because the PL/SQL copy changes
    // the local destObj variable.
    String cmd = " DECLARE "+
                 " obj     ORDSYS.ORDImage; "+
                 " destObj ORDSYS.ORDImage; "+
                 " BEGIN "+
                 " obj := ?; destObj := ?; obj.copy(destObj); "+
                 " ? := destObj; "+
                 " END ; ";
    OracleCallableStatement stmt = null;
    try
      {
        stmt = (OracleCallableStatement) this.conn.prepareCall(cmd);
        stmt.setCustomDatum(1, this);
        stmt.setCustomDatum(2, destOrdImage);
        // The type name must match the database object type, or the returned object cannot be
        // mapped.
        stmt.registerOutParameter( 3, Types.STRUCT, "ORDSYS.ORDIMAGE" );
        stmt.execute();
       
        // The destination adopts the struct of the returned object. Its own context is left
        // unchanged.
        destOrdImage.deepCopy((OrdImage)stmt.getCustomDatum( 3, OrdImage.getFactory() ));
      }
    finally
      {
        // This runs even if the copy fails, so the destination always ends up using this image's
        // connection.
        destOrdImage.conn = this.conn;
        if (stmt != null) stmt.close();
      }

  }

  /**
   * Processes an image command with the specified source object.
   *
   * @param command - image processing commands
   * @param destOrdImage - the OrdImage object to which the
   *        source image is to be copied and processed
   *
   * @exception SQLException  SQL exception
   */
  public void processCopy(String command, OrdImage destOrdImage) 
                           throws SQLException
  {
    // the command is bound as a parameter rather than embedded in the PL/SQL text
    String cmd =" DECLARE "+
                " obj     ORDSYS.ORDImage; "+
                " destObj ORDSYS.ORDImage; "+
                " BEGIN "+
                " obj := ?; destObj := ?; obj.processCopy(?, destObj); "+ 
                " ? := destObj; "+
                " END ; ";
    OracleCallableStatement stmt = null;
    try
      {
        stmt = (OracleCallableStatement) this.conn.prepareCall(cmd);
        stmt.setCustomDatum(1, this);
        stmt.setCustomDatum(2, destOrdImage);
        stmt.setString(3, command);

        // The destination is returned through parameter 4 after processing.
        stmt.registerOutParameter( 4, Types.STRUCT, "ORDSYS.ORDIMAGE" );
        stmt.execute();
        // Only the struct is adopted. Unlike copy(), the destination's connection is not changed
        // here.
        destOrdImage.deepCopy((OrdImage)stmt.getCustomDatum( 4, OrdImage.getFactory() ));
      }
    finally
      {
        if (stmt != null) stmt.close();
      }
  }

  /**
   * Processes the specified media data by the specified processing command.
   *
   * @param cmd  the processing command
   *                                            
   * @exception SQLException  SQL exception
   */
  public void process(String cmd) throws SQLException
  {
    // The command string goes to the base call unchanged. This object then takes over the returned
    // struct.
    super._struct = super._process(cmd)._struct;
  }

  /**
   * Sets all the attributes for the object based on the source data.
   *
   * @exception SQLException  SQL exception
   */
  public void setProperties() throws SQLException
  {
    super._struct = super._setProperties()._struct;
  }

  /**
   * Sets all the attributes for the object based on the source data.
   *
   * @param comments  description text
   *
   * @exception SQLException  SQL exception
   */
  public void setProperties(String comments) throws SQLException
  {
    super._struct = super._setProperties(comments)._struct;
  }

  /**
   * Deletes the value of image data
   *
   * @exception SQLException  SQL exception
   */
  public void deleteContent() throws SQLException
  {
    super._struct = super._deleteContent()._struct;
  }

  /**
   * Exports image data to another data source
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
   * Retrieves the image data of the source type specified by the
   * OrdImage.source.srctype attribute.
   *
   * @param ctx - context byte array                            
   *
   * @exception SQLException  SQL exception
   */
  public void importData( byte[][] ctx) 
                throws SQLException
  {
    // Parameter 2 is the context, both read and written, and parameter 3 returns the imported
    // object.
    String cmd = "declare "+
                 " obj ordsys.OrdImage; "+
                 " begin "+
                 "   obj := ?; "+
                 " obj.import(?); "+
                 " ? := obj; "+
                 " end;";
    OracleCallableStatement stmt = null;
    try
    {
       stmt = (OracleCallableStatement) conn.prepareCall( cmd );
       stmt.setCustomDatum( 1, this );
       stmt.setBytes( 2, ctx[0]);
       // Registering the already bound context parameter as an output makes it IN OUT. ctx must
       // have at least one element.
       stmt.registerOutParameter( 2, Types.VARBINARY );
       stmt.registerOutParameter( 3, Types.STRUCT, "ORDSYS.ORDIMAGE" );
       stmt.execute();
       ctx[0] = stmt.getBytes( 2 );
       // ctx[0] has already been replaced with the returned context. Here only the struct of the
       // returned object is adopted, and this.conn is kept.
       deepCopy((OrdImage)stmt.getCustomDatum(3, OrdImage.getFactory() ));
    }
    finally
    {
       if (stmt != null) stmt.close();
    }
  }

  /**
   * Sets the source type, location, and name of the OrdImage object
   * and imports the content of the source.
   *
   * @param ctx - context byte array,
   * @param sourceType - the source type of the image,
   * @param sourceLocation - the source location of the image,
   * @param sourceName - the source name of the image
   *                                            
   * @exception SQLException  SQL exception
   */
  public void importFrom(byte[][] ctx, 
                         String sourceType, String sourceLocation, 
                         String sourceName) 
                throws SQLException
  {
    // The source fields and the imported content both come back in the returned struct, which
    // replaces this one.
    super._struct = super._importFrom( ctx, sourceType, sourceLocation, sourceName)._struct;
  }
}
