package oracle.ord.im;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;

/**
 * This class is the abstract representation of a POSTed multipart/form-data form.
 */
class OrdHttpUploadForm
{
  /**
   * One entry per name holds both the string values and the file values submitted under that name.
   */
  private Hashtable allParams;              // name => upload param
  private Vector stringParamNames;          // names with string param values
  private Vector fileParamNames;            // names with file param values

  /************************** Package Methods ******************************/

  OrdHttpUploadForm(ServletRequest request)
  {
    allParams = new Hashtable();
      
    stringParamNames = null;
    fileParamNames = null;

    // copy non-file params from servlet API to simulate browser-based form data
    Enumeration paramNames = request.getParameterNames();
    if (paramNames != null)
    {
      while (paramNames.hasMoreElements())
      {
        String paramName = (String) paramNames.nextElement();
        String[] paramValues = request.getParameterValues(paramName);
        if (paramValues != null)
        {
          for (int i = 0; i < paramValues.length; i++)
          {
            // Null values from the servlet API are skipped.
            if (paramValues[i] != null)
            {
              addString(paramName, paramValues[i]);
            }  
          }  
        }
      }
    }
  }

  // called from POST data parser to add a string parameter
  void addString(String parameterName,
                 String stringValue)
  {
    findCreateParam(parameterName).addString(stringValue);
  }

  // called from POST data parser to add a file parameter
  void addFile(String parameterName, OrdHttpUploadFile uploadFile)
  {
    findCreateParam(parameterName).addFile(uploadFile);
  }

  // finds the specified parameter, creates new one if does not exist
  private OrdHttpUploadParameter findCreateParam(String parameterName)
  {
    OrdHttpUploadParameter param =
      (OrdHttpUploadParameter) allParams.get(parameterName);

    if (param == null)
    {
      param = new OrdHttpUploadParameter(parameterName);
      allParams.put(parameterName, param);
    }

    return param;
  }

  // returns first string value of the passed-in parameter name
  // or null if it does not exist
  String getParameter(String parameterName)
  {
    OrdHttpUploadParameter param =
      (OrdHttpUploadParameter) allParams.get(parameterName);

    if (param != null)
    {  
      return param.getParameter();
    }

    return null;
  }

  // returns list of all string values of the passed-in parameter name,
  // or null if the parameter does not exist or has no string value
  String[] getParameterValues(String parameterName)
  {
    OrdHttpUploadParameter param =
      (OrdHttpUploadParameter) allParams.get(parameterName);

    if (param != null)
    {
      return param.getParameterValues();
    }

    return null;
  }

  // returns list of all string value parameter names
  Enumeration getParameterNames()
  {
    // The name list is built once and cached; names added after the first call are not listed. The
    // order follows Hashtable keys and is not the submission order.
    if (stringParamNames == null)
    {
      stringParamNames = new Vector(allParams.size(), 0);
      Enumeration paramNames = allParams.keys();
      while (paramNames.hasMoreElements())
      {
        String paramName = (String) paramNames.nextElement();
        // Lists only names with at least one string value; names carrying only files are left out.
        if (getParameter(paramName) != null)
        {
          stringParamNames.addElement(paramName);
        }
      }
    }
    return stringParamNames.elements();
  }

  // returns first file value of the passed-in parameter name,
  // or null if it does not exist 
  OrdHttpUploadFile getFileParameter(String parameterName)
  {
    OrdHttpUploadParameter param =
      (OrdHttpUploadParameter) allParams.get(parameterName);

    if (param != null)
    {
      return param.getFileParameter();
    }

    return null;
  }

  // returns list of all file values of the passed-in parameter name,
  // or null if the parameter does not exist or has no file value
  OrdHttpUploadFile[] getFileParameterValues(String parameterName)
  {
    OrdHttpUploadParameter param =
      (OrdHttpUploadParameter) allParams.get(parameterName);

    if (param != null)
    {
      return param.getFileParameterValues();
    }

    return null;
  }

  // returns list of all file value parameter names
  Enumeration getFileParameterNames()
  {
    if (fileParamNames == null)
    {
      // Cached like stringParamNames; lists only names with at least one file value.
      fileParamNames = new Vector(allParams.size(), 0);
      Enumeration paramNames = allParams.keys();
      while (paramNames.hasMoreElements())
      {
        String paramName = (String) paramNames.nextElement();
        if (getFileParameter(paramName) != null)
        {
          fileParamNames.addElement(paramName);
        }
      }
    }
    return fileParamNames.elements();
  }

  // releases all parameters and their files
  void release()
  {
    // Releasing each parameter also releases its uploaded files, which frees their memory and
    // deletes their temp files.
    if (allParams != null)
    {
      Enumeration e = allParams.elements();
      while (e.hasMoreElements())
      {
        ((OrdHttpUploadParameter) e.nextElement()).release();
      }
      allParams = null;
    }
    if (stringParamNames != null)
    {
      stringParamNames.removeAllElements();
      stringParamNames = null;
    }
    if (fileParamNames != null)
    {
      fileParamNames.removeAllElements();
      fileParamNames = null;
    }
  }
}
