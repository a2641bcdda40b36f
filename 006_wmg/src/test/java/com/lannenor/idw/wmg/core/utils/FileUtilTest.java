/*
 * Runs FileUtil's SFTP operations against an SSH server that is started once for the class by
 * WmgTestSupport and stopped after all tests. Each test uses its own temp folder as the remote
 * tree, written and read back locally with write and read, so every remote call is checked against
 * the disk. The first test lists, sizes and reads files; the second replaces text and updates,
 * renames, duplicates and deletes files.
 */
package com.lannenor.idw.wmg.core.utils;

import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.HOST;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.PASSWORD;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.USER;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.read;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lannenor.idw.wmg.core.bean.WmgFTPFile;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

/** The remote file browser against an in-process SSH/SFTP host. */
class FileUtilTest {

	private static SshServer sshd;
	private static int port;

	@BeforeAll
	static void startHost() throws Exception {
		sshd = WmgTestSupport.startSshHost(null);
		port = sshd.getPort();
	}

	@AfterAll
	static void stopHost() throws Exception {
		sshd.stop(true);
	}

	@Test
	void listsSizesAndReadsRemoteFiles(@TempDir Path dir) throws Exception {
		// The hidden file is expected to be left out of the listing; b.txt holds exactly 2048
		// bytes for the size check.
		write(dir.resolve("a.sql"), "l1\nl2\nl3\n");
		write(dir.resolve(".hidden"), "x");
		write(dir.resolve("sub/b.txt"), String.join("", Collections.nCopies(2048, "b")));
		Files.createDirectories(dir.resolve("empty"));

		// The order of the listing is not promised, hence the sort by name; only a.sql, empty and
		// sub come back at the top level.
		List<WmgFTPFile> tree = FileUtil.listAllRemoteFilesAndDirectory(HOST, USER, PASSWORD, port, dir.toString());
		tree.sort(Comparator.comparing(WmgFTPFile::getName));
		assertEquals(Arrays.asList("a.sql", "empty", "sub"), tree.stream().map(WmgFTPFile::getName).collect(Collectors.toList()));
		assertFalse(tree.get(0).getIsDirectory());
		// Absolute paths join the folder and the name with "/".
		assertEquals(dir + "/a.sql", tree.get(0).getAbsolutePath());
		assertEquals(USER, tree.get(0).getOwner());
		assertTrue(tree.get(1).getIsDirectory());
		assertFalse(tree.get(1).getHasChild());
		WmgFTPFile sub = tree.get(2);
		assertTrue(sub.getHasChild());
		assertEquals(dir + "/sub/b.txt", sub.getChildren().get(0).getAbsolutePath());

		// The size is in MiB: 2048 / 1024 / 1024 = 0.001953125. A missing file gives -1 rather
		// than an exception.
		assertEquals(2048 / 1024.0 / 1024, FileUtil.getFileSize(HOST, USER, PASSWORD, port, dir + "/sub", "b.txt"));
		assertEquals(-1, FileUtil.getFileSize(HOST, USER, PASSWORD, port, dir.toString(), "none.txt"));
		assertEquals("l1\nl2\nl3\n", FileUtil.readFile(HOST, USER, PASSWORD, port, dir.toString(), "a.sql", false, 0));
		String nl = System.lineSeparator();
		// With true and 2, only the first two lines come back, each followed by the system line
		// separator; with false the raw content is returned.
		assertEquals("l1" + nl + "l2" + nl, FileUtil.readFile(HOST, USER, PASSWORD, port, dir.toString(), "a.sql", true, 2));
		assertThrows(EtlOffloadException.class, () -> FileUtil.readFile(HOST, USER, PASSWORD, port, dir.toString(), "none.sql", false, 0));
		// A wrong password surfaces as EtlOffloadException.
		assertThrows(EtlOffloadException.class, () -> FileUtil.listAllRemoteFilesAndDirectory(HOST, USER, "wrong", port, dir.toString()));
	}

	@Test
	void replacesUpdatesRenamesCopiesAndDeletesRemoteFiles(@TempDir Path dir) throws Exception {
		// a folder given without its trailing '/' names the same files as with it
		String d = dir + "/";
		String folder = dir.toString();
		write(dir.resolve("a.sql"), "price $1.5\nother\n");
		write(dir.resolve("sub/b.sql"), "x $1.5\n");

		List<Map<String, String>> changes = FileUtil.findAndReplace(HOST, USER, PASSWORD, port, "$1.5", "2.0",
				Arrays.asList(d + "a.sql", d + "sub"));
		assertEquals(2, changes.size());
		assertEquals("price 2.0", changes.stream().filter(c -> c.get("file").equals(d + "a.sql")).findFirst().get().get("newLine"));
		assertEquals("price 2.0\nother\n", read(dir.resolve("a.sql")));
		assertEquals("x 2.0\n", read(dir.resolve("sub/b.sql")));

		assertEquals("File updated successfully.", FileUtil.updateFile(HOST, USER, PASSWORD, port, "new\n", folder, "a.sql"));
		assertEquals("new\n", read(dir.resolve("a.sql")));
		assertEquals("File renamed successfully.", FileUtil.renameFile(HOST, USER, PASSWORD, port, folder, "a.sql", "c.sql"));
		assertEquals("new\n", read(dir.resolve("c.sql")));
		// A refused rename gives a message built from the user name rather than throwing.
		assertEquals("nobody do not have access to rename file.", FileUtil.renameFile(HOST, "nobody", PASSWORD, port, d, "c.sql", "x.sql"));

		// The copy is named with "_1" before the extension: c.sql becomes c_1.sql.
		assertEquals("Duplicate file created successfully.", FileUtil.makeDuplicateOfFile(HOST, USER, PASSWORD, port, folder, "c.sql"));
		assertEquals("new\n", read(dir.resolve("c_1.sql")));
		assertTrue(FileUtil.makeDuplicateOfFile(HOST, USER, PASSWORD, port, d, "gone.sql").contains("No such file"));

		assertEquals("File deleted successfully.", FileUtil.deleteFile(HOST, USER, PASSWORD, port, folder, "c_1.sql"));
		assertFalse(Files.exists(dir.resolve("c_1.sql")));
		// Even with the folder given without its slash, the message shows the path joined as
		// folder + "/" + name.
		assertEquals("No such file or directory: " + d + "zzz", FileUtil.deleteFile(HOST, USER, PASSWORD, port, folder, "zzz"));
		// An empty list means no failures; the directory is removed together with b.sql inside it.
		assertEquals(Collections.emptyList(), FileUtil.deleteMultipleFiles(HOST, USER, PASSWORD, port, Arrays.asList(d + "sub/")));
		assertFalse(Files.exists(dir.resolve("sub")));
	}
}
