/*
 * Returns the directory holding a data source's files for a stage. When the source host matches
 * the configured SFTP host, that is the warehouse directory itself. Otherwise it is a per-stage
 * local temp directory, emptied and then filled by an SFTP download from the warehouse directory.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.logger.EtlLogFactory;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.io.File;

import org.slf4j.Logger;

public class FileUploadUtil {
	private static final Logger LOG = EtlLogFactory.getLogger(FileUploadUtil.class);

	public static String getUploadDirFTP(final DataSourceBean sourceDataSource, final Long stageId) {

		String uploadDir = null;
		File file = null;
		String tempLocation = null;
		LOG.info("Uploading SFTP Files");
		try {
			// Both hosts are trimmed before comparing; a match means the files are already
			// reachable, so nothing is copied.
			if (CoreUtil.getSFTPDetailFromConf().getHost().trim().equals(sourceDataSource.getHostName().trim())) {
				uploadDir = sourceDataSource.getWarehouseDir();
				LOG.info("No need for local transfer ");
			} else {
				LOG.info("+++Starting CSV transfer..");
				tempLocation = CoreUtil.getPropertyValueStr("wmCommonConf", "extract.etlscript.temp.location");
				// A template "/tmp/{job_id}/csv" with stageId 42 gives "/tmp/jobId_42/csv"; the
				// braces are escaped because replaceAll takes a regex.
				uploadDir = tempLocation.replaceAll("\\{job_id\\}", "jobId_" + stageId);
				file = new File(uploadDir);
				if (!file.exists()) {
					file.mkdirs(); // creating directory
				} else {
					// An existing directory is emptied so files from an earlier run of the same
					// stage are not mixed in.
					CoreUtil.cleanDirectory(uploadDir);
				}
				LOG.info("++++ Starting CSV download to local ..");
				LOG.debug("Host Name - " + sourceDataSource.getHostName() + "+++UserName  +++"
						+ sourceDataSource.getUserName() + " +++WarehouseDir() +++" + sourceDataSource.getWarehouseDir()
						+ " +++dataFileUploaderTempLocation +++" + uploadDir);
				SFTPUtil.sftpDownloadAllFiles(sourceDataSource.getHostName(), sourceDataSource.getUserName(),
						sourceDataSource.getPassword(), "", sourceDataSource.getWarehouseDir(),
						sourceDataSource.getPort(), uploadDir);

				LOG.info("++++ Download to local completed..");
			}

		} catch (Exception e) {
			LOG.error("Not Able to Copy Files", e);
			throw new RuntimeException("Not Able to Copy Files", e);
		}

		return uploadDir;

	}

}
