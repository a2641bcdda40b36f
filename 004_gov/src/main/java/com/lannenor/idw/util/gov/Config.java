/*
 * Resolves configuration strings through a lazily created shared instance that is obtained with
 * getInstance. Each getString call checks, in order, the environment, JVM system properties,
 * overrides loaded from streams, overrides from a properties file, and finally the bundled
 * resource. The properties file is read once, in the constructor. load can add stream overrides at
 * any time afterwards. Every value found then has its $VAR and ${VAR} references expanded from the
 * environment by resolveEnvVars.
 */
package com.lannenor.idw.util.gov;

import com.lannenor.idw.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * The Class Config.
 */
public class Config {
	
	/** The log. */
	private static Logger log = Logger.getInstance(Config.class);
	
	/** The Constant BUNDLE_NAME. */
	private final String BUNDLE_NAME = "com.lannenor.idw.util.gov.auth.config";
	
	/** The Constant RESOURCE_BUNDLE. */
	private final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	/** The file overrides. */
	private final Properties fileOverrides = new Properties();
	
	/** The stream overrides. */
	private final Properties streamOverrides = new Properties();
    
    /** The instance. */
    private static Config instance = null;
    
    /** Pattern matching ${VAR} or $VAR environment variable references. */
    static Pattern p = Pattern.compile("\\$\\{(\\w+)\\}|\\$(\\w+)");

    /**
     * Gets the single instance of Config.
     *
     * @return single instance of Config
     */
    public static Config getInstance() {
        if(instance == null) {
            synchronized (Config.class) {
                instance = new Config();
            }
        }
        return instance;
    }
    
    /**
     * Loads property overrides from the given stream.
     *
     * @param is the input stream
     */
    public void load(InputStream is){
    	try{
	    	// A stream that reports no available bytes is skipped, so earlier stream overrides
	    	// stay as they were.
	    	if(is!=null && is.available()>0)
	    		streamOverrides.load(is);
    	}catch(IOException e){
    		log.error("Cannot read file ", e);
    	}
    }
	
	/**
	 * Instantiates a new config.
	 */
	private Config() {
		log.info("Attempting to read property overrides from file system");
		
		// The bundle's "home.envVar" entry names the environment variable that holds the directory
		// of the overrides file. If that entry is missing, the MissingResourceException escapes
		// the constructor.
		final String GOV_CONF = RESOURCE_BUNDLE.getString("home.envVar");
		String govConfPath = System.getenv(GOV_CONF);
		
		if(govConfPath == null || "".equalsIgnoreCase(govConfPath)) {
			log.info("Nothing to load." + GOV_CONF + " environment variable not set");
			
		} else {
			String path = govConfPath + "/idw-gov-commons.properties";
			File f = new File(path);
			if(f.exists() && f.canRead()) {
				try {
					log.info("Loading property overrides from file at " + f.getAbsolutePath());
					fileOverrides.load(new FileInputStream(f));
				} catch (FileNotFoundException fnfe) {
					log.error("Cannot find file " + f.getAbsolutePath(), fnfe);
				} catch (IOException ioe) {
					log.error("Cannot read file " + f.getAbsolutePath(), ioe);
				}
			} else {
				log.info("Nothing to load. No readable file at " + f.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Gets the string.
	 *
	 * @param key the key
	 * @return the string
	 */
	public String getString(String key) {
		log.info("Get String value: "+key);
		try {
			// An earlier source shadows all later ones. For example, a system property named
			// "log.hdfs.path" beats both the override file and the bundle.
			if(System.getenv(key)!=null) 
				return resolveEnvVars(System.getenv(key));
			else if(System.getProperty(key)!=null) 
				return resolveEnvVars(System.getProperty(key));
			else if(streamOverrides.containsKey(key))
				return resolveEnvVars(streamOverrides.getProperty(key));
			else if(fileOverrides.containsKey(key))
				return resolveEnvVars(fileOverrides.getProperty(key));
			else return resolveEnvVars(RESOURCE_BUNDLE.getString(key));
		} catch(MissingResourceException e) {
			// A key found in no source yields a marker instead of an exception: key "a.b" returns
			// "!a.b!".
			return '!' + key + '!';
		}
	}
	
	/**
	 * Resolve env vars.
	 *
	 * @param input the input
	 * @return the string
	 */
	public static String resolveEnvVars(String input){
		if (null == input)
			return null;
		Matcher m = p.matcher(input);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Group 1 captures the braced form and group 2 the bare form, so exactly one of them
			// is set per match.
			String envVarName = null == m.group(1) ? m.group(2) : m.group(1);
			String envVarValue = System.getenv(envVarName);
			// An unset variable becomes empty text, and quoteReplacement stops $ or \ in the value
			// being read as group references.
			m.appendReplacement(sb, null == envVarValue ? ""
					: Matcher.quoteReplacement(envVarValue));
		}
		m.appendTail(sb);
		log.debug("returned string : ",sb.toString());
		// An empty result falls back to the input: "$UNSET" alone returns "$UNSET", while
		// "${HOME}/x" with HOME=/h returns "/h/x".
		if (StringUtils.isEmpty(sb))
			return input;
		return sb.toString();
	}
}
