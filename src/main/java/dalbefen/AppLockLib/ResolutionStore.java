/*
 * Stores one string in a single file in the app's private files directory and reads it back. All
 * three static methods share one lazily created File reference, which hasResolutions always
 * recreates. IOExceptions are caught and printed, not passed to the caller.
 */
package dalbefen.AppLockLib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ResolutionStore {
	private static File resolutionsFile;
	
	public static void saveResolutions(String resolutions,Context context) {
		if(resolutionsFile==null){
			resolutionsFile=new File(context.getFilesDir().getAbsolutePath()+"/"+"resolutions.db");
		}
		
		FileOutputStream fos = null;
		OutputStreamWriter outputStreamWriter =null;
		try {
			// createNewFile only makes the file when it is absent. The stream opened next
			// truncates any existing content, so each save replaces the previous one completely.
			resolutionsFile.createNewFile();
		    fos = new FileOutputStream(resolutionsFile);
		    outputStreamWriter = new OutputStreamWriter(fos);
		    outputStreamWriter.write(resolutions);
		    outputStreamWriter.flush();
		}
		catch (FileNotFoundException e) {
		    e.printStackTrace();
		}
		catch (IOException ioException) {
		    ioException.printStackTrace();
		}
		finally
		{
		    try {
				outputStreamWriter.close();
		    fos.close();
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
	}
	public static String loadResolutions(Context context) {
		if(resolutionsFile==null){
			resolutionsFile=new File(context.getFilesDir().getAbsolutePath()+"/"+"resolutions.db");
		}
	
		FileInputStream fileInput = null;
		InputStreamReader inputStreamReader=null;
		// The buffer is sized from the file length. When the file is absent, length is 0, the open
		// below fails and is caught, and an empty string is returned.
		char[] resolutions=new char[(int)resolutionsFile.length()];
		
		try {
		    fileInput = new FileInputStream(resolutionsFile);
		    inputStreamReader = new InputStreamReader(fileInput);
		    inputStreamReader.read(resolutions);
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException ioException) {
		    ioException.printStackTrace();
		} finally {
		    try {
			// Both stay null when the file has never been written.
			if (inputStreamReader != null) inputStreamReader.close();
		    if (fileInput != null) fileInput.close();
		    } catch (IOException ex) {
			ex.printStackTrace();
		    }
		}
			
		return new String(resolutions);
	}
	public static boolean hasResolutions(Context context) {
		resolutionsFile=new File(context.getFilesDir().getAbsolutePath()+"/"+"resolutions.db");
		return resolutionsFile.exists();
	}
}
