/*
 * Tests that PersistAudit.addToBuffer writes its buffer to HDFS when a new line would overflow it.
 * A MiniDFSCluster with one data node is reached through its WebHDFS port. Three lines are added
 * under the "gov" category, and the files in today's folder under log.hdfs.path/gov are read back.
 * Only the first two lines are there; the third is still in the buffer.
 */
package com.lannenor.idw.util.gov.audit.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.util.gov.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistAuditTest {

	@Test
	void fullBufferGoesToHdfsAndTheLineThatFilledItIsKept(@TempDir File dir) throws Exception {
		Configuration conf = new Configuration();
		conf.set(MiniDFSCluster.HDFS_MINIDFS_BASEDIR, dir.getAbsolutePath());
		MiniDFSCluster hdfs = new MiniDFSCluster.Builder(conf).numDataNodes(1).build();
		try {
			System.setProperty("idw.audit.webhdfs.url",
					"http://localhost:" + hdfs.getNameNode().getHttpAddress().getPort() + "/webhdfs/v1");
			// surefire sets the buffer to 32 bytes: one line of 20 fits, two do not
			for (int i = 1; i <= 3; i++) {
				PersistAudit.addToBuffer("audit line number " + i, "gov");
			}
			FileSystem fs = hdfs.getFileSystem();
			// The folder is named after today's date as yyyy-MM-dd, so writing and reading must
			// fall on the same day.
			Path day = new Path(Config.getInstance().getString("log.hdfs.path") + "/gov/"
					+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			StringBuilder written = new StringBuilder();
			// The contents of every file in the folder are joined in listing order, so the check
			// holds whether the two writes made one file or several.
			for (FileStatus file : fs.listStatus(day)) {
				written.append(IOUtils.toString(fs.open(file.getPath()), StandardCharsets.UTF_8));
			}
			assertEquals("audit line number 1\naudit line number 2\n", written.toString());
		} finally {
			hdfs.shutdown();
		}
	}
}
