package com.lannenor.idw.util.gov.audit.service;

import com.lannenor.idw.util.exception.IDWUncheckedException;
import com.lannenor.idw.util.gov.Config;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The Class PersistAudit.
 */
public class PersistAudit {

	/** The Constant BUFFER_SIZE. */
	private static final int BUFFER_SIZE = Integer.parseInt(Config.getInstance().getString("idw.audit.hdfs.buffer"));

	/** The audit data. */
	static ByteBuffer auditData = ByteBuffer.allocate(BUFFER_SIZE);

	/** The log. */
	private static Logger log = Logger.getLogger(PersistAudit.class);

	/**
	 * Instantiates a new persist audit.
	 */
	private PersistAudit() {
	}

	/** The instance. */
	private static PersistAudit instance = null;

	/**
	 * Gets the single instance of PersistAudit.
	 *
	 * @return single instance of PersistAudit
	 */
	public static synchronized PersistAudit getInstance() {
		if (instance == null) {
			instance = new PersistAudit();
		}
		return instance;
	}

	/**
	 * Adds the data to the buffer, flushing the buffer to HDFS when it is full.
	 *
	 * @param data the data
	 * @param componentName the component name
	 */
	public static synchronized void addToBuffer(String data, String componentName) {
		try {
			String newLine = "\n";
			if (data.getBytes().length + newLine.getBytes().length > auditData.remaining()) {
				RestClient restClient = new RestClient();
				String path = "";
				String filePath = "";
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				path = Config.getInstance().getString("log.hdfs.path") + "/" + componentName + "/"
						+ dateFormat.format(date);
				filePath = path + "/" + System.currentTimeMillis() + ".log";
				if (!path.isEmpty() && path != null && !filePath.isEmpty() && filePath != null) {
					restClient.createDir(path);
					restClient.createFile(filePath, auditData);
					auditData.rewind();
				}
			}
			auditData.put(data.getBytes()).put(newLine.getBytes());
		} catch (Exception e) {
			log.error(e);
			throw new IDWUncheckedException("Error adding data to buffer: " + e);
		}
	}

}
