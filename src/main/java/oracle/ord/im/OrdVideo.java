/*
 * Wraps a database video object held as a MutableStruct and gives Java callers access to its media
 * content, source fields and video attributes. Plain accessors read or write struct attributes
 * directly. Most operations delegate to underscore-prefixed methods of OrdVideoBase and then
 * replace this object's _struct with the struct of the object they return, so the database-side
 * changes show up here. A few operations instead run anonymous PL/SQL blocks over conn, which is
 * assigned only when an instance is built by create. Methods taking byte[][] ctx send ctx[0] as a
 * context value and many read it back after the call.
 */
package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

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

public class OrdVideo extends OrdVideoBase
{
  /**
   * Shared factory returned by getFactory; it is built with the no-argument constructor, so its
   * own conn and struct stay unset and it serves only to build other instances through create.
   */
  static final OrdVideo _OrdVideoFactory = new OrdVideo();

  public static CustomDatumFactory getFactory()
  {
    return _OrdVideoFactory;
  }

  /**
   * A null datum yields null. Otherwise the STRUCT is wrapped in a new MutableStruct using the
   * base's _sqlType and _factory, and a fresh _Ctx is bound to the struct's connection, so the new
   * object can prepare its own PL/SQL calls through conn.
   */
  public CustomDatum create(Datum d, int sqlType) throws SQLException
 {
    if (d == null) {
      return null;
    }
    OrdVideo o = new OrdVideo();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);

    o._ctx = new _Ctx(((STRUCT) d).getConnection());
    o.conn = (OracleConnection)o._ctx.getConnection();
    return  o;
  }

  /**
   * Adopts the other object's struct reference rather than copying attribute values, so both
   * objects then share one MutableStruct; setProperties uses this to take over the struct returned
   * from the database.
   */
  void deepCopy(OrdVideoBase o) throws SQLException {
    this._struct = o._struct;
  }
  
  /**
   * Connection used by checkProperties, setProperties(ctx, boolean), getAllAttributes and
   * getContentInLob to prepare calls; an instance built only by the constructor leaves it unset,
   * so these methods need an instance produced by create.
   */
  OracleConnection conn;

  //private internal function used by getSourceType, getSourceLocation,getSourceName,getContent, isLocal
  private Ordsource getSourceObject() throws SQLException
  {
    //attrno for OrdSource	= 1;      
    return (Ordsource)this._struct.getAttribute(1);
  }


  // additional functions for ordVideo

  public BLOB getContent() throws SQLException
  {
    // Reads the local-data BLOB of the source object at attribute 1 of the current struct, so
    // after any call that replaces _struct this returns the LOB of the new struct.
    return this.getSourceObject().getLocaldata();
  }

  public String getSourceType() throws SQLException
  {
    return this.getSourceObject().getSrctype();
  }

  public String getSourceLocation() throws SQLException
  {
    return this.getSourceObject().getSrclocation();
  }

  public String getSourceName() throws SQLException
  {
    return this.getSourceObject().getSrcname();
  }

  public Timestamp getUpdateTime() throws SQLException
  {
    return this.getSourceObject().getUpdatetime();
  }

  public boolean isLocal() throws SQLException
  {
    // Any nonzero flag counts as local, for example 1 or 2; only an exact 0 gives false.
    if (this.getSourceObject().getLocal().doubleValue() == 0)
      return false;
    else
      return true;
  }

  public void setLocal() throws SQLException
  {
    // The flag is written into the source object fetched from the current struct, not into a
    // separate field of this class.
    this.getSourceObject().setLocal(new BigDecimal(1));
  }

  public void clearLocal() throws SQLException
  {
     this.getSourceObject().setLocal(new BigDecimal(0));
  }

  public void setSource(String srctype, String srclocation, String srcname)
    throws SQLException
  {
     this.getSourceObject().setSrctype(srctype);
     this.getSourceObject().setSrclocation(srclocation);
     this.getSourceObject().setSrcname(srcname);

  }




  public boolean loadDataFromFile(String fileName) throws SQLException, IOException
  {
    // Order matters: deleteContent first replaces _struct, setLocal and setUpdateTime then act on
    // that new struct, and getContent is read last so the data goes into the LOB of the refreshed
    // source rather than the one from the discarded struct.
    this.deleteContent();
    this.setLocal();
    this.setUpdateTime(null);
    return OrdMediaUtil.loadData(fileName, this.getContent());
  }

  public boolean loadDataFromInputStream (InputStream in) throws SQLException, IOException
  {
    // Same reset sequence as loadDataFromFile, with the data taken from the stream.
    this.deleteContent();
    this.setLocal();
    this.setUpdateTime(null);
    return OrdMediaUtil.loadDataFromInputStream(in, this.getContent());
  }

  public boolean loadDataFromByteArray (byte[] source) throws SQLException, IOException
  {
    // Same reset sequence as loadDataFromFile, with the data taken from the array.
    this.deleteContent();
    this.setLocal();
    this.setUpdateTime(null);
    return OrdMediaUtil.loadDataFromByteArray(source, this.getContent());
  }

  public boolean getDataInFile(String fileName) throws SQLException, IOException
  {
    return OrdMediaUtil.getDataInFile(fileName, this.getContent());
  }

  public InputStream getDataInStream () throws SQLException, IOException
  {
    // Returns a stream over the BLOB itself, unlike getDataInByteArray, which reads all content
    // into memory through OrdMediaUtil.
    return this.getContent().getBinaryStream();
  }

  public byte[] getDataInByteArray () throws SQLException, IOException, java.lang.OutOfMemoryError
  {
    return OrdMediaUtil.getDataInByteArray(this.getContent());
  }


  //getters and setters

  public int getWidth() throws SQLException
  {
    // A null database attribute is reported as 0, so an unset width and a stored width of 0 both
    // read as 0; the other numeric getters below follow the same rule.
    return super.get_Width() != null ? super.get_Width().intValue() : 0;
  }

  public void setWidth(int width) throws SQLException
  {
    // Setters always store a boxed non-null value, so none of these attributes can be reset to
    // null through them.
    super.set_Width(new Integer(width));
  }


   public int getHeight() throws SQLException
  {
    return super.get_Height() != null ? super.get_Height().intValue() : 0;
  }


  public void setHeight(int height) throws SQLException
  {
    super.set_Height(new Integer(height));
  }


  public int getFrameResolution () throws SQLException
  {
    return super.get_FrameResolution() != null ? super.get_FrameResolution().intValue() : 0;
  }

  public void setFrameResolution (int frameresolution) throws SQLException
  {
    super.set_FrameResolution(new Integer(frameresolution));
  }

  public int getFrameRate() throws SQLException
  {
    return super.get_FrameRate() != null ? super.get_FrameRate().intValue() : 0;
  }

  public void setFrameRate(int framerate) throws SQLException
  {
    super.set_FrameRate(new Integer(framerate));
  }

  public int getVideoDuration() throws SQLException
  {
    return super.get_VideoDuration() != null ? super.get_VideoDuration().intValue() : 0;
  }

  public void setVideoDuration(int duration) throws SQLException
  {
    super.set_VideoDuration(new Integer(duration));
  }

  public int getNumberOfFrames() throws SQLException
  {
    return super.get_NumberOfFrames() != null ? super.get_NumberOfFrames().intValue() : 0;
  }

  public void setNumberOfFrames(int numberofframes) throws SQLException
  {
    super.set_NumberOfFrames(new Integer(numberofframes));
  }

  public int getNumberOfColors() throws SQLException
  {
    return super.get_NumberOfColors() != null ? super.get_NumberOfColors().intValue() : 0;
  }

  public void setNumberOfColors(int numberofcolors) throws SQLException
  {
    super.set_NumberOfColors(new Integer(numberofcolors));
  }

  public int getBitRate() throws SQLException
  {
    return super.get_BitRate() != null ? super.get_BitRate().intValue() : 0;
  }

  public void setBitRate(int bitrate) throws SQLException
  {
    super.set_BitRate(new Integer(bitrate));
  }


  public void setUpdateTime(Timestamp t) throws SQLException
  {
    // The base returns a new object and this one adopts its struct, the pattern most delegating
    // methods below repeat.
    this._struct = super._setUpdateTime(t)._struct;
  }

  public boolean checkProperties(byte[][] ctx) throws SQLException 
  {

    OracleCallableStatement cstmt = null;
    // The block receives a copy of this object in obj, maps a TRUE result to 1 and anything else
    // to 0, and returns that integer, since the BOOLEAN result is turned into a NUMBER inside the
    // block.
    String plsql = "declare " +
                   " obj ordsys.OrdVideo; "+
                   " res INTEGER; "+
                   " begin "+
                   "   obj := ?; "+
                   " res := 0; "+
                   " if( obj.checkProperties(?) = TRUE) then "+
                   "  res := 1 ; "+
                   " end if; "+
                   " ? := res; "+
                   " end;";

    try {

      cstmt = (OracleCallableStatement)conn.prepareCall(plsql);
      // This object is bound by value; the check runs on the block's copy, so _struct here is left
      // unchanged.
      cstmt.setCustomDatum(1, this);
      cstmt.setBytes( 2, ctx[0]);
      // Parameter 2 is both set and registered, which makes it IN OUT; only ctx[0] is sent and
      // ctx[0] is overwritten with the returned bytes.
      cstmt.registerOutParameter(2, OracleTypes.VARBINARY);
      cstmt.registerOutParameter(3, OracleTypes.NUMBER);
      cstmt.execute();
      ctx[0] = cstmt.getBytes(2);
      int res = cstmt.getInt(3);
      if ( res == 1 )
        return true;
      else 
        return false;
    }
    finally {
      // Closes the statement whether execute succeeds or throws.
      if (cstmt != null) cstmt.close();
    }
  }

  public void setProperties(byte[][] ctx) throws SQLException
  {
    // The delegating methods below share one step: swap in the struct of the object the base
    // returns, so later calls see the updated state.
    this._struct = super._setProperties(ctx)._struct; 
  }

  public void deleteContent() throws SQLException 
  {
    this._struct = super._deleteContent()._struct;
  }

  public void export(byte[][] ctx, String type,
                     String location, String name) throws SQLException
  {
     this._struct = super._export(ctx, type, location, name)._struct;
  }

  public CLOB getAllAttributes(byte[][] ctx) throws SQLException
  {

    OracleCallableStatement cstmt = null;
    // Creates an empty temporary CLOB on the server with caching on and hands back its locator,
    // which _getAllAttributes then fills.
    String plsql = " DECLARE "+
                   " tempClob Clob; "+
                   " BEGIN "+
                   " DBMS_LOB.CREATETEMPORARY(tempClob, true, 10); "+
                   " ? := tempClob; "+
                   " END ; ";
    CLOB c;
    try {

      cstmt = (OracleCallableStatement)conn.prepareCall(plsql);
      cstmt.registerOutParameter(1, OracleTypes.CLOB);
      cstmt.execute();
      c = cstmt.getCLOB(1);
    }
    finally {
       if (cstmt != null) cstmt.close();
    }
    // The one-element array lets the base replace the locator; whatever element it leaves there is
    // returned, which may differ from c.
    CLOB setAttr[] = { c };
    this._struct = super._getAllAttributes(ctx, setAttr)._struct;
    return setAttr[0];
  }
  public BLOB getContentInLob(byte[][] ctx, String mimetype[], String format[]) throws SQLException
  {
    OracleCallableStatement cstmt = null;
    // Same temporary-LOB step as getAllAttributes, here a BLOB that _getContentInLob fills;
    // mimetype and format are passed on to the base as given.
    String plsql = " DECLARE "+
                   " tempBlob Blob; "+
                   " BEGIN "+
                   " DBMS_LOB.CREATETEMPORARY(tempBlob, true, 10); "+
                   " ? := tempBlob; "+
                   " END ; ";
    BLOB b;
    try {
      cstmt = (OracleCallableStatement)conn.prepareCall(plsql);
      cstmt.registerOutParameter(1, OracleTypes.BLOB);
      cstmt.execute();
      b = cstmt.getBLOB(1);
    }
    finally {
      if (cstmt != null) cstmt.close();
    }
    BLOB setAttr[] = { b };
    
    this._struct = super._getContentInLob(ctx, setAttr, mimetype, format)._struct;
    return setAttr[0];
  }


  public void importData(byte[][] ctx) throws SQLException
  {
    this._struct = super._importData(ctx)._struct;
  }

  public void importFrom(byte[][] ctx, String srctype,
                         String srclocation, String srcname) throws SQLException
  {
    this._struct = super._importFrom(ctx, srctype, srclocation, srcname)._struct;

  } 

  public int    getContentLength() throws SQLException  
  {
    // The overload without ctx calls the base variant that takes no context.
    return super._getContentLength();
  }

  public int  getContentLength(byte[][] ctx) throws SQLException
  {
    return super._getContentLength(ctx);
  }

  public void setKnownAttributes(String fileformat,
                                 int width, int height, int framegrabresolution,
                                 int framerate, int videoduration,
                                 int numberofframes, String contentformat,
                                 int numberofcolors, int bitrate)   throws SQLException
  {
    // Each int is boxed, so every numeric attribute is written as a non-null value.
    this._struct = super._setKnownAttributes(fileformat,
                                            new Integer(width),
                                            new Integer(height),
                                            new Integer(framegrabresolution),
                                            new Integer(framerate),
                                            new Integer(videoduration),
                                            new Integer(numberofframes),
                                            contentformat,
                                            new Integer(numberofcolors),
                                            new Integer(bitrate))._struct;
  }

  public int readFromSource(byte[][] ctx, int offset,
                            int nBytesToRead, byte[][] buf) throws SQLException
  {
    // the length is passed by reference and updated with the bytes actually read
    Integer setLen[] = { new Integer(nBytesToRead) };
    this._struct = super._readFromSource(ctx, new Integer(offset),
                                      setLen, buf)._struct;
    // The count is whatever the base leaves in setLen[0]; for example, asking for 100 bytes when
    // only 40 are read returns 40.
    return setLen[0].intValue();
  }

  public int writeToSource(byte[][] ctx, int offset,
                           int nLen, byte[] buf) throws SQLException
  {
    // Same in/out length holder as readFromSource; the return equals nLen unless the base changes
    // setLen[0].
    Integer setLen[] = { new Integer(nLen) };
    this._struct = super._writeToSource(ctx, new Integer(offset), setLen, buf)._struct;
    return setLen[0].intValue();
  }

  /**
   * The block copies this object into obj, runs setProperties on it with ctx[0] as IN OUT
   * parameter 3, and returns the changed object through out parameter 4, so the type name
   * registered for that parameter must match the database object type.
   */
  public void setProperties(byte[][] ctx, boolean setComments)
    throws SQLException
  {
   // call the right plsql function, reassign the result struct to this

    OracleCallableStatement cstmt = null;
    // setComments arrives as INTEGER 1 or 0 and becomes a BOOLEAN inside the block. Any
    // value other than 1 means FALSE.
    String plsql = "declare "+
                   " obj ordsys.OrdVideo; "+
                   " res BOOLEAN; " +
                   " setComments INTEGER; " +
                   "  begin "+
                   "   obj := ?; " +
                   " setComments := ? ; " +
                   " if setComments = 1 then " +
                   " res := TRUE; " +
                   " else  " +
                   " res := FALSE; " +
                   " end  if;  " +
                   " obj.setProperties(?,res); " +
                   " ? := obj; "+
                   " end;";
    try {
      cstmt = (OracleCallableStatement)conn.prepareCall(plsql);
      cstmt.setCustomDatum(1, this);
      // True is sent as 1 and false as 0, matching the block's test, which maps any other value to
      // FALSE.
      if ( setComments ) 
        cstmt.setInt(2, 1);
      else
        cstmt.setInt(2, 0);
      cstmt.setBytes( 3, ctx[0]);
      cstmt.registerOutParameter(3, OracleTypes.VARBINARY);
      cstmt.registerOutParameter(4, OracleTypes.STRUCT, "ORDSYS.ORDVIDEO"); 
      cstmt.execute();
      ctx[0] = cstmt.getBytes(3);

      // The out struct is built through the factory's create; this object then takes over its
      // struct while its own conn stays the same.
      this.deepCopy((OrdVideo)cstmt.getCustomDatum(4,  this.getFactory()));

    }
    finally {
      if (cstmt != null) cstmt.close();
    }
  }

  public int trimSource(byte[][] ctx, int length) throws SQLException
  {
    // The base returns the status directly and the updated object through setAttr[0]; the next
    // line reads that element's struct, so the base must fill it.
    OrdVideoBase setAttr[] = {null};
    Integer retVal = super._trimSource(ctx, new Integer(length), setAttr);
    this._struct = setAttr[0]._struct;
    return retVal.intValue();
  }

  public int openSource(byte[] omode, byte[][] ctx) throws SQLException 
  {
    OrdVideoBase setAttr[] = {null};
    // Same holder pattern as trimSource; omode is passed through unchanged.
    Integer retVal = super._openSource(omode, ctx, setAttr);
    this._struct = setAttr[0]._struct;
    return retVal.intValue();
  }
  
  public int closeSource(byte[][] ctx) throws SQLException
  {
    OrdVideoBase setAttr[] = {null};
    // Same holder pattern as trimSource; only the status and the new struct come back.
    Integer retVal = super._closeSource(ctx, setAttr);
    this._struct = setAttr[0]._struct;
    return retVal.intValue();

  }

  public byte[] processSourceCommand(byte[][] ctx,String cmd, 
                                     String args, byte[][] resp) throws SQLException
  {
    OrdVideoBase setAttr[] = {null};
    // Same holder pattern; resp is passed through to the base alongside the returned bytes.
    byte[] retVal = super._processSourceCommand(ctx, cmd, args, resp, setAttr);
    this._struct = setAttr[0]._struct;
    return retVal;
  }

  public byte[] processVideoCommand(byte[][] ctx, String cmd, 
                                      String args, byte[][] buffer) throws SQLException
  {
    OrdVideoBase setAttr[] = {null};
    // Same holder pattern as processSourceCommand, with buffer passed through to the base.
    byte[] retVal = super._processVideoCommand(ctx, cmd, args, buffer, setAttr);
    this._struct = setAttr[0]._struct;
    return retVal;

  }
}
