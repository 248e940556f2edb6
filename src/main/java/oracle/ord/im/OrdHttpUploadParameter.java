package oracle.ord.im;

import java.util.Vector;

/**
 * This class is the abstract representation of an HTTP form parameter.
 * The form parameter may contain 
 * string values and file values.  
 */
class OrdHttpUploadParameter
{
  private String parameterName;     // form element name
  
  /**
   * The first value is kept alone. The vector is created at the second value and starts with a
   * copy of the first, so the vector always holds every value in order.
   */
  private String stringValue;       // first non-file value (or null)
  private String[] stringValuesArray; // all non-file values (or null)
  private Vector stringValuesVector;  // non-file values (or null)
  
  /**
   * Same scheme as the string values: the single first file, then a vector created at the second
   * file.
   */
  private OrdHttpUploadFile uploadFile; // first file value (or null)
  private OrdHttpUploadFile[] uploadFilesArray; // all file values (or null)
  private Vector uploadFilesVector;  // file values (or null)

  private static final int INITIAL_VECTOR_SIZE = 5;

  /****************************** Package Methods **************************/

  // constructs new parameter with specified name
  // to be called from OrdHttpUploadForm.findCreateParam()
  OrdHttpUploadParameter(String parameterName)
  {
    this.parameterName = parameterName;

    stringValue = null;
    stringValuesArray = null;       // create them when needed
    stringValuesVector = null;
    
    uploadFile = null;
    uploadFilesArray = null;        // create them when needed
    uploadFilesVector = null;
  }

  // to be called from OrdHttpUploadForm.addString()
  void addString(String newString)
  {
    if (stringValue == null)   // just set the non-file value
    {
      stringValue = newString;
    }
    else
    {
      // create value vector if does not exist
      if (stringValuesVector == null)
      {
        stringValuesVector = new Vector(INITIAL_VECTOR_SIZE);
        // and add the first value element
        stringValuesVector.addElement(stringValue);
      }
      // now add the new element
      stringValuesVector.addElement(newString);
    }
  }

  // to be called from OrdHttpUploadForm.addFile()
  void addFile(OrdHttpUploadFile newFile)
  {
    if (uploadFile == null)   // just set the file value
    {
      uploadFile = newFile;
    }
    else
    {
      // create value vector if does not exist
      if (uploadFilesVector == null)
      {
        uploadFilesVector = new Vector(INITIAL_VECTOR_SIZE);
        // and add the first value element
        uploadFilesVector.addElement(uploadFile);
      }
      // now add the new element
      uploadFilesVector.addElement(newFile);
    }
  }

  /***************************** Public Methods *****************************/

  // returns first string value of this parameter
  public String getParameter()
  {
    return stringValue;
  }

  // returns all string values of this parameter or null
  public String[] getParameterValues()
  {
    // Builds the array once and caches it, then drops the vector. Returns null when there is no
    // string value.
    if ((stringValuesArray == null) && (stringValue != null))
    {
      if (stringValuesVector == null)   // build a 1 element array
      {
        stringValuesArray = new String[1];
        stringValuesArray[0] = stringValue;
      }
      else      // copy vector to string array and release vector contents
      {
        stringValuesArray = new String[stringValuesVector.size()];
        stringValuesVector.copyInto(stringValuesArray);
        stringValuesVector.removeAllElements();
        stringValuesVector = null;
      }
    }

    return stringValuesArray;   
  }

  // returns first file value of this parameter or null
  public OrdHttpUploadFile getFileParameter()
  {
    return uploadFile;
  }

  // returns all file values of this parameter or null
  public OrdHttpUploadFile[] getFileParameterValues()
  {
    // Built and cached like the string array. Returns null when there is no file value.
    if ((uploadFilesArray == null) && (uploadFile != null))
    {
      if (uploadFilesVector == null)   // build a 1 element array
      {
        uploadFilesArray = new OrdHttpUploadFile[1];
        uploadFilesArray[0] = uploadFile;
      }
      else    // copy vector to file array and release vector contents
      {
        uploadFilesArray = new OrdHttpUploadFile[uploadFilesVector.size()];
        uploadFilesVector.copyInto(uploadFilesArray);
        uploadFilesVector.removeAllElements();
        uploadFilesVector = null;
      }
    }

    return uploadFilesArray;   
  }

  // releases all disk/memory used
  void release()
  {
    parameterName = null;

    stringValue = null;
    
    if (stringValuesArray != null)
    {
      for (int i = 0; i < stringValuesArray.length; i++)
      {
        stringValuesArray[i] = null;
      }
      stringValuesArray = null;
    }
    
    if (stringValuesVector != null)
    {
      stringValuesVector.removeAllElements();
      stringValuesVector = null;
    }
    
    // uploadFile is also element 0 of the array or the vector, so it is nulled with them. The
    // final block then releases it only when it was the sole file.
    if (uploadFilesArray != null)
    {
      for (int i = 0; i < uploadFilesArray.length; i++)
      {
        if (uploadFilesArray[i] != null)
        {
          uploadFilesArray[i].release();
          uploadFilesArray[i] = null;
        }
      }
      uploadFilesArray = null;
      uploadFile = null;
    }
    
    if (uploadFilesVector != null)
    {
      for (int i = 0; i < uploadFilesVector.size(); i++)
      {
        OrdHttpUploadFile releaseFile =
          (OrdHttpUploadFile) uploadFilesVector.elementAt(i);
        if (releaseFile != null)
        {
          releaseFile.release();
        }
      }
      uploadFilesVector.removeAllElements();
      uploadFilesVector = null;
      uploadFile = null;
    }
    
    if (uploadFile != null)
    {
      uploadFile.release();
      uploadFile = null;
    }
  }

}
