package com.lannenor.idw.util.gov.audit.service;

import com.lannenor.idw.util.gov.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * The Class RestClient. Writes audit files to HDFS through the WebHDFS REST
 * API at the configured <code>idw.audit.webhdfs.url</code>.
 */
public class RestClient {

	/** The WebHDFS base url, e.g. http://namenode:9870/webhdfs/v1. */
	private final String baseUrl = Config.getInstance().getString("idw.audit.webhdfs.url");

	/**
	 * Creates the directory and its parents (op=MKDIRS).
	 *
	 * @param path the HDFS path
	 * @throws IOException when WebHDFS refuses
	 */
	public void createDir(String path) throws IOException {
		finish(open(path, "MKDIRS"));
	}

	/**
	 * Creates the file with the bytes written to the buffer so far (op=CREATE:
	 * the name node redirects to the data node that takes the bytes).
	 *
	 * @param filePath the HDFS file path
	 * @param data the buffer, written from 0 to its position
	 * @throws IOException when WebHDFS refuses
	 */
	public void createFile(String filePath, ByteBuffer data) throws IOException {
		HttpURLConnection nameNode = open(filePath, "CREATE&overwrite=true");
		String location = nameNode.getHeaderField("Location");
		finish(nameNode);
		HttpURLConnection dataNode = (HttpURLConnection) new URL(location).openConnection();
		dataNode.setRequestMethod("PUT");
		dataNode.setDoOutput(true);
		try (OutputStream out = dataNode.getOutputStream()) {
			out.write(data.array(), 0, data.position());
		}
		finish(dataNode);
	}

	private HttpURLConnection open(String path, String op) throws IOException {
		URL url = new URL(baseUrl + path + "?op=" + op + "&user.name=" + System.getProperty("user.name"));
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("PUT");
		con.setInstanceFollowRedirects(false);
		return con;
	}

	private void finish(HttpURLConnection con) throws IOException {
		int code = con.getResponseCode();
		con.disconnect();
		if (code >= 400) {
			throw new IOException("WebHDFS " + con.getURL() + " answered " + code);
		}
	}
}
