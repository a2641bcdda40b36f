/*
 * Loads a Properties object from a path, trying a regular file on disk first and otherwise
 * treating the same string as a classpath resource name; an absent source raises IOException.
 */
package com.lannenor.idw.commons.utils;

import com.lannenor.idw.commons.logging.IDWLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;

public class PropertyFileReader {
    
    static final Logger logger = IDWLogger.getLogger(PropertyFileReader.class);
    
    public static Properties readProperty(String filePath) throws IOException {
        
        InputStream is;
        logger.debug("Reading property file " + filePath);
        File file = new File(filePath);
        
        Properties props = new Properties(); 
            
        // isFile is false for directories and missing paths, so both fall through to the classpath
        // lookup.
        if(file.isFile()){
            is = new FileInputStream(file);
        } else {
            
            logger.debug("Reading property file " + filePath + " from bundle");
            
            is = PropertyFileReader.class.getClassLoader().getResourceAsStream(filePath);
        }
        
        // Only the classpath lookup can yield null here, when no such resource exists.
        if(is == null) {
            throw new IOException("Property file "+"[" + filePath +"] not found." );
        }
        
        try {
            props.load(is);
        } finally {
            // Closes the stream even when load fails on malformed input.
            is.close();
        }
        return props;
    }

}
