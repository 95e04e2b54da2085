package org.mimevia.ginger.server.internal.util;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Context;

import org.apache.commons.io.IOUtils;

/**
 * servletContext is filled only when the container manages this instance. None of the methods
 * below read it.
 */
public class FileUtil {
	@Context
	ServletContext servletContext;
		
    private static final Logger LOGGER = Logger.getInstance(FileUtil.class);

    /**
     * Given a directory path, and a file extension, searches the directory and returns the first 
     * filename that matches this extension within the directory.
     * @param path Directory path
     * @param ext File Extension
     * @return The file name matching the extension in the directory. If no files were found or an
     * exception occured while performing this task, this method will return an empty string.
     */
    public String getFileNameWithExtFromDir(String path, String ext) {
        // Returns "" for blank arguments. The directory listing is read as a classpath resource,
        // one name per line. The match is a plain suffix test on the trimmed line, so ext "json"
        // matches both "a.json" and "ajson".
        if(path==null||path.trim().isEmpty()||ext==null||ext.trim().isEmpty()){
            return "";
        }
        
        String fileName = "";
        ClassLoader classLoader = getClass().getClassLoader();
        InputStream inputstream = classLoader.getResourceAsStream(path);

        try {
          // A missing resource leaves inputstream null, and wrapping it throws
          // NullPointerException. The catch below logs that, so the result is "".
          BufferedReader rdr = new BufferedReader(new InputStreamReader(inputstream));
          String line;
          while ((line = rdr.readLine()) != null) {
        	  if(line.trim().endsWith(ext)){
        		  fileName = line.trim();
        	      break;
        	  }
          }
          rdr.close();
        }catch(Exception e){
            // can't load anything bail out 
            LOGGER.log(LogLevel.WARN, "Exception retrieving filenames from directory path " + path + " with extension" + ext + ".", e);	
        }finally {
            // Closing the raw stream here also covers the path where readLine throws before
            // rdr.close() is reached.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }  
        return fileName;
  }

    /**
     * 
     * @param path to JSON file with extenstion.
     */
    public String getFileContents(String path) {
        // The result is the resource decoded as UTF-8, or "" when it is missing or unreadable. A
        // missing resource is not logged as a warning.
        String fileContents = "";
        
		InputStream inputStream = null;
		ClassLoader classLoader = getClass().getClassLoader();
        inputStream = classLoader.getResourceAsStream(path);
        
        try {
            if(inputStream!=null){
                StringWriter writer = new StringWriter();
                IOUtils.copy(inputStream, writer, "UTF-8");
                fileContents = writer.toString();                    
            }
        } catch (Exception e) {
            LOGGER.log(LogLevel.WARN, "Exception reading file " + path, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOGGER.log(LogLevel.WARN, "IOException closing inputstream",e);
                }
            }
        }
        // The whole contents are logged at INFO on every call, including "" for a missing
        // resource.
        LOGGER.log(LogLevel.INFO, "Reading file " + path + "for the first time. contents: " + fileContents);
        return fileContents;
    }
    
	  /**
	   * Returns null when the URL cannot be opened or parsed as properties, or when propertyName
	   * is absent.
	   */
	  public String getPropertyFromResource(URL path, String propertyName) {
		  String propertyValue = null;
		  Properties prop = new Properties();
		  InputStream is = null;
		  try {
			  is = path.openStream();
			  prop.load(is);
			  propertyValue = prop.getProperty(propertyName);
	      } catch(Exception e) {
	        LOGGER.log(LogLevel.WARN, "Cannot load BUILD_ID from path url:" + path.toString(), e);
	      } finally {
	        if (is != null) {
	          try {
	            is.close();
	          } catch (IOException e) {
	            LOGGER.log(LogLevel.WARN, "IOException closing inputstream",e);
	          }
	        }
	      }
	      return propertyValue;
	  }
}
