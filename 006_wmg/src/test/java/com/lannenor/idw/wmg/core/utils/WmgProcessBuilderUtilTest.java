/*
 * Runs WmgProcessBuilderUtil's local command and script execution, its copy, list and clean
 * helpers, and FileUploadUtil's choice of upload folder. Command output is checked in full,
 * including the status line appended at its end. The upload test changes a configuration key
 * through WmgTestSupport and restores it in a finally block, so later tests see the shipped value.
 */
package com.lannenor.idw.wmg.core.utils;

import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.read;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.setConf;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.ShellExecutionResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

/** Local command and script runs, directory helpers and the upload folder of data files. */
class WmgProcessBuilderUtilTest {

	@Test
	void runsCommandsAndScripts(@TempDir Path dir) throws Exception {
		// A 100000-line output checks that the whole stream is read before the status line is
		// appended; on failure, the message shows only the last 60 characters.
		String lines = WmgProcessBuilderUtil.executeRuntime(Arrays.asList("seq", "1", "100000"));
		assertTrue(lines.endsWith("\n99999\n100000\nProcessBuilder Command Execution Status:true"), lines.substring(lines.length() - 60));
		// A command that starts but exits non-zero gives "Status:false" instead of an exception.
		assertTrue(WmgProcessBuilderUtil.executeRuntime(Arrays.asList("ls", dir + "/none")).endsWith("Status:false"));
		// A program that cannot be started at all raises EtlOffloadException.
		assertThrows(EtlOffloadException.class, () -> WmgProcessBuilderUtil.executeRuntime(Arrays.asList(dir + "/none")));

		write(dir.resolve("ok.sh"), "echo ok\n");
		write(dir.resolve("bad.sh"), "echo bad; exit 2\n");
		// The script runs from the given folder; "exit 2" in bad.sh makes its status false.
		ShellExecutionResponse ok = WmgProcessBuilderUtil.excuteFileFromDirectory(dir.toString(), "ok.sh");
		assertTrue(ok.isStatus());
		assertEquals("ok\nProcessBuilder Command Execution Status:true", ok.getMsg());
		assertFalse(WmgProcessBuilderUtil.excuteFileFromDirectory(dir.toString(), "bad.sh").isStatus());
	}

	@Test
	void copiesListsAndCleansFiles(@TempDir Path dir) throws Exception {
		Path source = write(dir.resolve("A.java"), "class A {}");
		// The target folders do not exist yet and are created by the copy.
		WmgProcessBuilderUtil.copyFileToDirectory(source.toString(), dir + "/out/java");
		assertEquals("class A {}", read(dir.resolve("out/java/A.java")));
		write(dir.resolve("out/csv/b.csv"), "1");
		write(dir.resolve("out/c.txt"), "1");
		// Order is unspecified, so the list is sorted; the expected list holds full paths of the
		// files in subfolders only, and out/c.txt is not among them.
		List<String> files = WmgProcessBuilderUtil.getAllFiles(dir + "/out");
		Collections.sort(files);
		assertEquals(Arrays.asList(dir + "/out/csv/b.csv", dir + "/out/java/A.java"), files);
		// The folder itself remains and is left empty.
		WmgProcessBuilderUtil.cleanDirectory(dir + "/out");
		assertEquals(0, dir.resolve("out").toFile().list().length);
	}

	@Test
	void uploadDirIsTheWarehouseDirOnTheWmServerElseALocalCopy(@TempDir Path dir) throws Exception {
		DataSourceBean source = new DataSourceBean();
		// Surrounding spaces are ignored, and a localhost source returns its warehouse folder
		// unchanged with nothing copied.
		source.setHostName(" localhost ");
		source.setWarehouseDir(dir + "/warehouse");
		assertEquals(dir + "/warehouse", FileUploadUtil.getUploadDirFTP(source, 7L));

		// another host: its files are fetched (local.ftp, as shipped) into an emptied temp folder
		setConf("wmCommonConf", "extract.etlscript.temp.location", dir + "/extract/{job_id}");
		// The finally block restores the configuration even when an assertion fails.
		try {
			write(dir.resolve("warehouse/t1.csv"), "1,2");
			// A stale file in the job folder checks that the folder is emptied before the fetch.
			write(dir.resolve("extract/jobId_7/old.csv"), "0");
			source.setHostName("edge");
			// "{job_id}" in the template is replaced by "jobId_" plus the job id, 7 here.
			assertEquals(dir + "/extract/jobId_7", FileUploadUtil.getUploadDirFTP(source, 7L));
			assertEquals(Collections.singletonList("t1.csv"), Arrays.asList(dir.resolve("extract/jobId_7").toFile().list()));
		} finally {
			WmgTestSupport.restoreConf();
		}
	}
}
