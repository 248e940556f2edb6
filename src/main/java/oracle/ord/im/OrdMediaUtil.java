package oracle.ord.im;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;

/**
 * 
 * Pass multimedia data between a BLOB and java files and/or input/byte streams
 * 
 * <P>
 * Syntax<BR>
 * import oracle.ord.im.OrdMediaUtil;
 * 
 */
public class OrdMediaUtil {
	/**
	 * Size in bytes of every buffer, read and write chunk in this class.
	 */
	public static final int MAX_CHUNKSIZE = 32000;

	/**
	 * Initializes the ORDSYS.IM multimedia package for 8.1.7 compatibility.
	 * 
	 * @param conn
	 *            the connection (OracleConnection) to the database
	 * @throws Exception
	 *             if 8.1.7 compatibility initialization failed
	 */
	public static void imCompatibilityInit(OracleConnection conn)
			throws Exception {
		int rc = -1;
		String errstring = "";
		// Out parameter 1 receives the function's return code and out parameter 2 its message
		// text.
		String stmt = " DECLARE  version VARCHAR2(40);  begin    version := '8.1.7' ;  ? := ORDSYS.IM.compatibilityInit(version,?);  end;";
		OracleCallableStatement cstmt = null;

		try {
			cstmt = (OracleCallableStatement) conn.prepareCall(stmt);
			cstmt.registerOutParameter(1, Types.NUMERIC);
			cstmt.registerOutParameter(2, Types.VARCHAR);
			cstmt.execute();
			rc = cstmt.getInt(1);
			errstring = cstmt.getString(2);
		} finally {
			// The statement is closed even when execute or a getter throws.
			if (cstmt != null) {
				cstmt.close();
			}
		}
		// Any return code other than 0 is raised as an Exception carrying the message from
		// parameter 2.
		if (rc != 0) {
			throw new Exception(errstring);
		}
	}

	/**
	 * Initializes the ORDSYS.VIR multimedia package for 8.1.7 compatibility.
	 * 
	 * @param conn
	 *            the connection (OracleConnection) to the database
	 * @throws Exception
	 *             if 8.1.7 compatibility initialization failed
	 */
	public static void virCompatibilityInit(OracleConnection conn)
			throws Exception {
		int rc = -1;
		String errstring = "";
		String stmt = " DECLARE  version VARCHAR2(40);  begin    version := '8.1.7';  ? := ORDSYS.VIR.compatibilityInit(version,?);  end;";
		OracleCallableStatement cstmt = null;
		try {
			cstmt = (OracleCallableStatement) conn.prepareCall(stmt);
			cstmt.registerOutParameter(1, Types.NUMERIC);
			cstmt.registerOutParameter(2, Types.VARCHAR);
			cstmt.execute();
			rc = cstmt.getInt(1);
			errstring = cstmt.getString(2);
		} finally {
			if (cstmt != null) {
				cstmt.close();
			}
		}
		if (rc != 0) {
			throw new Exception(errstring);
		}
	}

	/**
	 * Imports data from a file into the specified BLOB.
	 * 
	 * @param fileName
	 *            the local filename
	 * @param dest
	 *            the BLOB to which data from a file will be written
	 * @return true once the data has been written
	 */

	public static boolean loadData(String fileName, BLOB dest)
			throws SQLException, IOException {

		OutputStream outputstr = null;
		byte[] byte_array = new byte[MAX_CHUNKSIZE];
		File inputfile = new File(fileName);
		if (!(inputfile.exists())) {
			throw new FileNotFoundException();
		}
		// The length is narrowed to int, so the file must be shorter than Integer.MAX_VALUE bytes.
		int filesize = (int) inputfile.length();
		FileInputStream fstream = new FileInputStream(inputfile);

		int remsize = filesize;
		int chunk_size = 0;

		// Chunks are min(remaining, 32000). For example, a 70000-byte file is written as 32000,
		// 32000 and 6000 bytes. An empty file gives one zero-length write and then stops.
		if (remsize > MAX_CHUNKSIZE) {
			chunk_size = MAX_CHUNKSIZE;
		} else {
			chunk_size = remsize;
		}
		fstream.read(byte_array, 0, chunk_size);

		try {
			// Write data to BLOB
			outputstr = dest.getBinaryOutputStream();
			while (true) {
				outputstr.write(byte_array, 0, chunk_size);
				remsize -= chunk_size;
				if (remsize > MAX_CHUNKSIZE) {
					chunk_size = MAX_CHUNKSIZE;
				} else {
					chunk_size = remsize;
				}
				// if we are done writing the bytes in the file break
				if (remsize == 0) {
					break;
				}
				fstream.read(byte_array, 0, chunk_size);
			}
		} finally {
			if (outputstr != null) outputstr.close();
			fstream.close();
		}
		return true;
	}

	/**
	 * Imports data from InputStream into the source BLOB
	 * 
	 * @param input
	 *            an InputStream for data input
	 * @param dest
	 *            the BLOB to which data will be written
	 * 
	 * @return true once the data has been imported
	 * 
	 */
	public static boolean loadDataFromInputStream(InputStream input, BLOB dest)
			throws SQLException, IOException {

		OutputStream outputstr = null;
		byte[] byte_array = new byte[MAX_CHUNKSIZE];

		int num_bytes_read = input.read(byte_array, 0, MAX_CHUNKSIZE);

		try {
			// Write data to BLOB
			outputstr = dest.getBinaryOutputStream();

			// Every read, short or not, is written until the stream ends with -1. A first read of
			// -1 writes nothing to the BLOB.
			while (num_bytes_read != -1) {
				outputstr.write(byte_array, 0, num_bytes_read);
				num_bytes_read = input.read(byte_array, 0, MAX_CHUNKSIZE);
			}
		} finally {
			if (outputstr != null) outputstr.close();
			input.close();
		}
		return true;
	}

	/**
	 * Imports data from a byte array into the dest BLOB
	 * 
	 * @param buf
	 *            a byte array to be inserted into the BLOB
	 * @param dest
	 *            the BLOB to which the data will be written
	 * @return true once the data has been imported
	 */
	public static boolean loadDataFromByteArray(byte[] buf, BLOB dest)
			throws SQLException, IOException {

		OutputStream outputstr = null;

		int num_bytes_to_write = 1;
		int remsize = buf.length;
		int chunk_size = 0;

		if (remsize > MAX_CHUNKSIZE) {
			chunk_size = MAX_CHUNKSIZE;
		} else {
			chunk_size = remsize;
		}
		try {
			// Write data to BLOB
			outputstr = dest.getBinaryOutputStream();
			while (true) {
				// num_bytes_to_write starts at 1, so num_bytes_to_write - 1 is the 0-based offset.
				// For a 40000-byte array the writes cover [0, 32000) and then [32000, 40000).
				outputstr.write(buf, num_bytes_to_write - 1, chunk_size);
				remsize -= chunk_size;
				num_bytes_to_write += chunk_size;
				if (remsize > MAX_CHUNKSIZE) {
					chunk_size = MAX_CHUNKSIZE;
				} else {
					chunk_size = remsize;
				}
				// if we are done writing the bytes in the array break
				if (remsize == 0) {
					break;
				}
			}
		} finally {
			if (outputstr != null) outputstr.close();
		}
		return true;
	}

	/**
	 * Exports data from a BLOB into a file(fileName)
	 * 
	 * @param fileName
	 *            the local filename
	 * @param src
	 *            the BLOB whose data is exported
	 * @return true once the data has been exported
	 */

	public static boolean getDataInFile(String fileName, BLOB src)
			throws SQLException, IOException {

		byte[] byte_array = new byte[MAX_CHUNKSIZE];
		File outputfile = new File(fileName);
		FileOutputStream fs = null;
		InputStream input = null;

		try {
			// Write data to file
			fs = new FileOutputStream(outputfile);
			input = src.getBinaryStream();
			// get data from the input stream into a buffer

			int num_bytes_read = input.read(byte_array, 0, MAX_CHUNKSIZE);
			while (true) {
				// end of the stream has been reached
				if (num_bytes_read == -1) {
					break;
				}
				// A short read is written as it is; only -1 ends the loop.
				fs.write(byte_array, 0, num_bytes_read);
				num_bytes_read = input.read(byte_array, 0, MAX_CHUNKSIZE);
			}
		} finally {
			if (fs != null) {
				fs.close();
			}
			if (input != null) {
				input.close();
			}
		}
		return true;
	}

	/**
	 * Exports data from a BLOB into a byte array
	 * 
	 * @param src
	 *            the BLOB whose data is exported
	 * @return a byte[] array that contains the data, or null if the BLOB is
	 *         empty
	 */
	public static byte[] getDataInByteArray(BLOB src) throws SQLException,
			IOException, OutOfMemoryError {

		int offset = 0;
		byte[] byte_array = null;

		// The BLOB length is narrowed to int. An empty BLOB returns null rather than a zero-length
		// array.
		int length = (int) src.length();
		if (length == 0) { // empty blob
			return null;
		}
		byte_array = new byte[length];
		InputStream input = null;
		try {
			int num_bytes_read;
			input = src.getBinaryStream();
			// get data from the input stream into a buffer
			num_bytes_read = input.read(byte_array, offset,
					Math.min(MAX_CHUNKSIZE, length - offset));

			while (true) {
				// end of the stream has been reached
				if (num_bytes_read == -1) {
					break;
				}
				// the offset moves by the count read; a full array ends the loop
				offset += num_bytes_read;
				if (offset == length) {
					break;
				}
				num_bytes_read = input.read(byte_array, offset,
						Math.min(MAX_CHUNKSIZE, length - offset));
			}
		} finally {
			if (input != null) input.close();
		}
		return byte_array;
	}
}
