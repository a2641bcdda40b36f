/*
 * Drains an input stream line by line on its own thread, which the constructor starts at once, and
 * gathers the text into a buffer. getCommandOutput waits for that thread to finish before handing
 * the buffer back.
 */
package com.lannenor.idw.wmg.core.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WMRuntimeExecReadStream implements Runnable
{
	private static final Logger			LOG	= LoggerFactory.getLogger(WMRuntimeExecReadStream.class);
	
	StringBuilder		commandOutput	= new StringBuilder();
	String				name;
	InputStream			is;
	Thread				thread;
	
	public WMRuntimeExecReadStream(String name, InputStream is)
	{
		this.name = name;
		this.is = is;
		start();
	}
	
	public void start()
	{
		thread = new Thread(this);
		thread.start();
	}
	
	public void run()
	{
		InputStreamReader isr = null;
		BufferedReader br = null;
		try
		{
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			while (true)
			{
				String s = br.readLine();
				if (s == null)
					break;
				// Each line gets "\n" whatever its original terminator, so "a\r\nb" is stored as
				// "a\nb\n".
				commandOutput.append(s).append("\n");
			}
			
		} catch (Exception ex)
		{
			LOG.error("Problem reading stream " + name + "... :", ex);
		}
		finally{
			try {
				if(br != null){
					is.close();
				}
				if(br != null){
					is.close();
				}
			} catch (Exception ex) {
				LOG.error("Problem while closing streams " + name + "... :", ex);
			}
		}
		
		
	}
	
	public StringBuilder getCommandOutput()
	{
		try {
			// The join also makes the reader thread's appends visible to the caller, since the
			// buffer itself is not synchronized.
			thread.join(); // the whole stream, not what was read when the process ended
		} catch (InterruptedException e) {
			// After an interruption the flag is restored, and the buffer is returned holding only
			// what had been read so far.
			Thread.currentThread().interrupt();
		}
		return commandOutput;
	}
	
}
