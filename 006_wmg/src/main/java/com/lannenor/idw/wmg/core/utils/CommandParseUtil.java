/*
 * Helpers for --key=value command-line arguments: isValidArgument checks the shape, and getArgKey
 * and getArgValue split it.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class CommandParseUtil {

     
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
     
     
    public static final String ARGUMENT_KEY_VALUE_SEPARATOR = "=";
     
      
    public static final String ARGUMENT_PREFIX = "--";
   
    public static boolean isValidArgument(String arg) throws EtlOffloadException
    {
    	boolean isValid = true;
    	if(!arg.startsWith(ARGUMENT_PREFIX) || !arg.contains(ARGUMENT_KEY_VALUE_SEPARATOR))
    	{
    			isValid = false;
    	}
    	return isValid;
    }
    
    /**
     * Takes the text before the first '=' and deletes every '--' in it, so --stage-id=5 yields
     * stage-id.
     */
    public static String getArgKey(String arg)
    {
    	String key = arg.split(ARGUMENT_KEY_VALUE_SEPARATOR)[0];
    	key = key.replaceAll(ARGUMENT_PREFIX, "");
    	return key;
    }
    
    /**
     * Splits at the first '=' only, so --query=a=b yields a=b; with no '=' the index lookup fails,
     * the error is caught and printed, and an empty string is returned.
     */
    public static String getArgValue(String arg)
    {
    	String value = "";
    	try{
    		value = arg.split(ARGUMENT_KEY_VALUE_SEPARATOR, 2)[1];
    	}catch(Exception e){
    		System.out.println("Value not found"+e);
    	}
    	
    	return value;
    }
    
}
