/*
 * Runs SFTPUtil's transfer and remote-execution methods against an SSH server that WmgTestSupport
 * starts once for the class. The same calls are then repeated with local.ftp switched on, so that
 * they work directly on the local filesystem. All tests share the server, its port and a freshly
 * generated RSA private key. Each test starts with local.ftp false, and the configuration is
 * restored after it. Remote paths are directories under the JUnit temporary directory, and the
 * assertions read the uploaded files there directly. The tests cover password login, key login
 * with a key downloaded over HTTP, where files land and their executable bits, the command result
 * map, and error reporting.
 */
package com.lannenor.idw.wmg.core.utils;

import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.HOST;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.PASSWORD;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.USER;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.read;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.setConf;
import static com.lannenor.idw.wmg.core.utils.WmgTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.sshd.common.util.buffer.ByteArrayBuffer;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Server;
import com.lannenor.idw.wmg.core.model.ShellExecutionResponse;
import com.sun.net.httpserver.HttpServer;

/** SFTP transfers and SSH execution against an in-process host, and the same calls on local disk (local.ftp). */
class SFTPUtilTest {

	/**
	 * Started in startHost and stopped in stopHost; every test talks to this one server.
	 */
	private static SshServer sshd;
	private static int port;
	/**
	 * PEM text of the generated private key; the host accepts the matching public key, and
	 * runsScriptsWithADownloadedKey serves this text over HTTP.
	 */
	private static String privateKey;

	@BeforeAll
	static void startHost() throws Exception {
		// A new 2048-bit RSA pair is made on each run, so no key file needs to be kept with the
		// tests.
		KeyPair keyPair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
		ByteArrayOutputStream pem = new ByteArrayOutputStream();
		keyPair.writePrivateKey(pem);
		privateKey = pem.toString("UTF-8");
		// The public key blob is turned into a PublicKey for the host to accept; the tests also
		// log in with PASSWORD.
		sshd = WmgTestSupport.startSshHost(new ByteArrayBuffer(keyPair.getPublicKeyBlob()).getRawPublicKey());
		// The port is read from the running server and passed to every remote call.
		port = sshd.getPort();
	}

	@AfterAll
	static void stopHost() throws Exception {
		sshd.stop(true);
	}

	@BeforeEach
	void remote() {
		// Every test starts in remote mode; the local-disk test switches local.ftp on itself.
		setConf("wmDeploymentConf", "local.ftp", false);
	}

	@AfterEach
	void restoreConf() {
		// Undoes each setConf change, such as local.ftp true or a changed base URL, so it cannot
		// leak into the next test.
		WmgTestSupport.restoreConf();
	}

	@Test
	void transfersFilesOverSftp(@TempDir Path dir) throws Exception {
		String remote = dir + "/remote";
		Files.createDirectories(dir.resolve("remote"));
		Path csv = write(dir.resolve("local/a.csv"), "1,2\n");

		// This call takes the password encrypted by CoreUtil.encryptPassword, while the others
		// take it plain; the nested path "in/sub" is created in full under remote.
		SFTPUtil.sftpMakeAllDirs(HOST, USER, CoreUtil.encryptPassword(PASSWORD), null, remote, port, "in/sub");
		assertTrue(Files.isDirectory(dir.resolve("remote/in/sub")));
		// Returns the remote path of the upload, which is the target directory plus the local file
		// name; passing "" where other calls pass null is accepted too.
		assertEquals(remote + "/in/a.csv", SFTPUtil.sftpUploadFile(HOST, USER, PASSWORD, "", remote + "/in", port, csv.toString()));
		assertEquals("1,2\n", read(dir.resolve("remote/in/a.csv")));
		// Compared in whole seconds because SFTP file attributes carry times in seconds; the
		// local-disk test compares milliseconds instead.
		assertEquals(Files.getLastModifiedTime(dir.resolve("remote/in")).toMillis() / 1000,
				SFTPUtil.sftpDirModifiedTime(HOST, USER, PASSWORD, null, remote + "/in", port).getTime() / 1000);
		// Lists bare file names, not paths.
		assertEquals(Collections.singletonList("a.csv"), SFTPUtil.sftpListAllFiles(HOST, USER, PASSWORD, null, port, remote + "/in"));

		Files.createDirectories(dir.resolve("down"));
		// The remote file is asked for as "A.CSV" although it is named "a.csv", and it is still
		// found and saved as b.csv.
		SFTPUtil.sftpDownloadFile(HOST, USER, PASSWORD, port, null, remote + "/in", "A.CSV", dir + "/down", "b.csv");
		assertEquals("1,2\n", read(dir.resolve("down/b.csv")));
		// The "all" directory does not exist beforehand; it is created, and each remote file lands
		// in it under its own name.
		SFTPUtil.sftpDownloadAllFiles(HOST, USER, PASSWORD, null, remote + "/in", port, dir + "/all");
		assertEquals(Collections.singletonList(dir + "/all/a.csv"), WmgProcessBuilderUtil.getAllFiles(dir + "/all"));

		// the put overloads: into dir/jobDir (made as needed), executable; not a simple copy deletes the original
		Server server = new Server(HOST, port, USER, PASSWORD, null);
		// The four-argument overload creates the nested job directory "job/1" under the base path,
		// and the uploaded file is left executable.
		SFTPUtil.sftpPutFile(server, csv.toString(), remote + "/scripts", "job/1");
		assertTrue(Files.isExecutable(dir.resolve("remote/scripts/job/1/a.csv")));
		Path script = write(dir.resolve("local/run.sh"), "echo run\n");
		// With the flag false, the local script is deleted after upload, as the assertion below
		// confirms; "run.sh" is the name used on the host.
		SFTPUtil.sftpPutFile(server, script.toString(), "run.sh", false, remote + "/x/y", "job2");
		assertTrue(Files.isExecutable(dir.resolve("remote/x/y/job2/run.sh")));
		assertFalse(Files.exists(script));
		// With the flag true, the original stays in place (csv is reused below); a null is passed
		// in the slot before the base path, and the file lands in remote/x/stage as c.csv.
		SFTPUtil.sftpPutFile(server, csv.toString(), "c.csv", true, null, remote + "/x", "stage");
		assertEquals("1,2\n", read(dir.resolve("remote/x/stage/c.csv")));
		// The last argument here is a full job path, not one relative to the base directory.
		SFTPUtil.sftpPutFileDL(server, csv.toString(), "d.csv", true, null, remote + "/dl", remote + "/dl/job");
		assertTrue(Files.isExecutable(dir.resolve("remote/dl/job/d.csv")));

		// A wrong password, a missing remote directory and a missing local file all surface as
		// EtlOffloadException.
		assertThrows(EtlOffloadException.class, () -> SFTPUtil.sftpUploadFile(HOST, USER, "wrong", null, remote, port, csv.toString()));
		assertThrows(EtlOffloadException.class, () -> SFTPUtil.sftpDirModifiedTime(HOST, USER, PASSWORD, null, remote + "/none", port));
		assertThrows(EtlOffloadException.class, () -> SFTPUtil.sftpUploadFile(HOST, USER, PASSWORD, null, remote, port, dir + "/none.csv"));
	}

	@Test
	void executesCommandsOverSsh(@TempDir Path dir) throws Exception {
		// The map holds the success flag under KEY_IS_SUCCESS, the exit code as a string under
		// "rc", and standard output under "sysout".
		Map<String, String> done = SFTPUtil.executeCommand(HOST, port, USER, PASSWORD, null,
				Arrays.asList("cd " + dir, "echo done > f.txt", "cat f.txt"));
		assertEquals("true", done.get(SFTPUtil.KEY_IS_SUCCESS));
		assertEquals("0", done.get("rc"));
		assertEquals("done\n", done.get("sysout"));

		Map<String, String> failed = SFTPUtil.executeCommand(HOST, port, USER, PASSWORD, null, Arrays.asList("ls " + dir + "/none"));
		assertEquals("false", failed.get(SFTPUtil.KEY_IS_SUCCESS));
		// The failing command's error text reaches KEY_ERROR_MSG; it is passed as the assertion
		// message so a failure shows what came back.
		assertTrue(failed.get(SFTPUtil.KEY_ERROR_MSG).contains("No such file"), failed.get(SFTPUtil.KEY_ERROR_MSG));
		assertFalse("0".equals(failed.get("rc")));
		// exit code 0, but an error word in the output
		Map<String, String> usage = SFTPUtil.executeCommand(HOST, port, USER, PASSWORD, null, Arrays.asList("echo 'Usage: load <file>'"));
		assertEquals("0", usage.get("rc"));
		assertEquals("false", usage.get(SFTPUtil.KEY_IS_SUCCESS));

		// An empty command list returns a map carrying this message instead of throwing.
		assertEquals("No command to execute",
				SFTPUtil.executeCommand(HOST, port, USER, PASSWORD, null, Collections.emptyList()).get(SFTPUtil.KEY_ERROR_MSG));
		// A failed login throws; it is not reported through the map.
		assertThrows(EtlOffloadException.class, () -> SFTPUtil.executeCommand(HOST, port, USER, "wrong", null, Arrays.asList("true")));
	}

	@Test
	void runsScriptsWithADownloadedKey(@TempDir Path dir) throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the base URL is set.
		HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
		http.createContext("/keys/edge", exchange -> {
			// privateKey.length() equals the byte count only because PEM text is ASCII.
			exchange.sendResponseHeaders(200, privateKey.length());
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(privateKey.getBytes("UTF-8"));
			}
		});
		http.start();
		try {
			// The download URL is this base URL followed by the DOWNLOADLINK path of the key
			// entry.
			setConf("wmDeploymentConf", "idw.wm.tomcat.base.url", "http://" + HOST + ":" + http.getAddress().getPort());
			Map<String, String> keyDetail = new HashMap<String, String>();
			keyDetail.put("name", "edge.pem");
			keyDetail.put(SFTPUtil.DOWNLOADLINK, "/keys/edge");
			// The key is saved under the given directory with the entry's "name", and that file's
			// path is returned.
			String keyFile = SFTPUtil.downloadKeyToFile(Collections.singletonList(keyDetail), dir + "/keys", "e1");
			assertEquals(dir + "/keys/edge.pem", keyFile);
			// An empty key list fails; the test does not pin the exception type.
			assertThrows(Exception.class, () -> SFTPUtil.downloadKeyToFile(Collections.emptyList(), dir + "/keys", "e1"));
		} finally {
			// Stopped in finally so the HTTP port is released even when an assertion fails.
			http.stop(0);
		}

		// one Server, key login over SFTP and over SSH
		Server edge = new Server(HOST, port, USER, null, dir + "/keys/edge.pem");
		String remote = dir + "/remote";
		// write returns the path it wrote, so each script is created and uploaded in one step;
		// both end up in remote/job.
		SFTPUtil.sftpPutFile(edge, write(dir.resolve("ok.sh"), "echo hello\n").toString(), remote, "job");
		SFTPUtil.sftpPutFile(edge, write(dir.resolve("bad.sh"), "echo bad; exit 3\n").toString(), remote, "job");
		// The status follows the script's exit code (ok.sh exits 0, bad.sh exits 3); over SSH the
		// message is exactly the script's output.
		ShellExecutionResponse ok = SFTPUtil.executeShellScriptWithErrorCheck(USER, edge, remote + "/job", "ok.sh");
		assertTrue(ok.isStatus());
		assertEquals("hello\n", ok.getMsg());
		assertFalse(SFTPUtil.executeShellScriptWithErrorCheck(USER, edge, remote + "/job", "bad.sh").isStatus());
		// The key path taken from the Server is passed where the password would go, with the
		// password null.
		assertEquals("true", SFTPUtil.executeCommand(HOST, port, USER, null, edge.getKey(), Arrays.asList("true")).get(SFTPUtil.KEY_IS_SUCCESS));

		// a script written from commands, put on the host and run there
		setConf("wmCommonConf", "local.etlscript.temp.location", dir + "/scripts");
		// The commands are written to a script under local.etlscript.temp.location and put on the
		// host under wmg.tmp.dir; the result is true only when the script succeeds.
		setConf("wmDeploymentConf", "wmg.tmp.dir", remote);
		assertTrue(SFTPUtil.executeCommandThroughScript(USER, edge, Arrays.asList("touch " + dir + "/touched")));
		assertTrue(Files.exists(dir.resolve("touched")));
		// "exit 4" ends the script with a non-zero code, so the call returns false.
		assertFalse(SFTPUtil.executeCommandThroughScript(USER, edge, Arrays.asList("exit 4")));
	}

	@Test
	void doesTheSameOnLocalDiskWhenLocalFtp(@TempDir Path dir) throws Exception {
		// From here on, host, user, password and port are passed as null or 0, and every call
		// works on local paths.
		setConf("wmDeploymentConf", "local.ftp", true);
		setConf("wmCommonConf", "local.etlscript.temp.location", dir + "/scripts");
		setConf("wmDeploymentConf", "wmg.tmp.dir", dir + "/tmp");
		String remote = dir + "/remote";
		Path csv = write(dir.resolve("local/a.csv"), "1,2\n");

		SFTPUtil.sftpMakeAllDirs(null, null, null, null, remote, null, "in/sub");
		assertTrue(Files.isDirectory(dir.resolve("remote/in/sub")));
		assertEquals(remote + "/in/a.csv", SFTPUtil.sftpUploadFile(null, null, null, null, remote + "/in", null, csv.toString()));
		// Unlike the SFTP case, the local modified time matches to the millisecond.
		assertEquals(Files.getLastModifiedTime(dir.resolve("remote/in")).toMillis(),
				SFTPUtil.sftpDirModifiedTime(null, null, null, null, remote + "/in", null).getTime());
		assertEquals(Collections.singletonList("a.csv"), SFTPUtil.sftpListAllFiles(null, null, null, null, null, remote + "/in"));
		SFTPUtil.sftpDownloadFile(null, null, null, 0, null, remote + "/in", "a.csv", dir + "/down", "b.csv");
		assertEquals("1,2\n", read(dir.resolve("down/b.csv")));
		SFTPUtil.sftpDownloadAllFiles(null, null, null, null, remote + "/in", null, dir + "/all");
		assertEquals("1,2\n", read(dir.resolve("all/a.csv")));
		// A null Server is accepted when local.ftp is on.
		SFTPUtil.sftpPutFile(null, csv.toString(), remote + "/scripts", "job/1");
		assertTrue(Files.isExecutable(dir.resolve("remote/scripts/job/1/a.csv")));
		SFTPUtil.sftpPutFile(null, csv.toString(), "c.csv", true, null, remote + "/x", "stage");
		assertTrue(Files.isExecutable(dir.resolve("remote/x/stage/c.csv")));
		// A missing local file is reported with the same exception as the remote calls.
		assertThrows(EtlOffloadException.class, () -> SFTPUtil.sftpDownloadFile(null, null, null, 0, null, remote, "none.csv", dir + "/down", "n.csv"));

		// "ls none" runs in dir after the cd and fails, and its error text reaches KEY_ERROR_MSG
		// just as it does over SSH.
		Map<String, String> failed = SFTPUtil.executeCommand(null, 0, null, null, null, Arrays.asList("cd " + dir, "ls none"));
		assertEquals("false", failed.get(SFTPUtil.KEY_IS_SUCCESS));
		assertTrue(failed.get(SFTPUtil.KEY_ERROR_MSG).contains("No such file"), failed.get(SFTPUtil.KEY_ERROR_MSG));
		write(dir.resolve("run/ok.sh"), "echo hello\n");
		write(dir.resolve("run/bad.sh"), "exit 3\n");
		ShellExecutionResponse ok = SFTPUtil.executeShellScriptWithErrorCheck(USER, null, dir + "/run", "ok.sh");
		assertTrue(ok.isStatus());
		// Run locally, the message carries an extra status line after the script output, unlike
		// the SSH case, where only the output comes back.
		assertEquals("hello\nProcessBuilder Command Execution Status:true", ok.getMsg());
		assertFalse(SFTPUtil.executeShellScriptWithErrorCheck(USER, null, dir + "/run", "bad.sh").isStatus());
		// The script-based run also works with a null server, placing the script under the local
		// directories set above.
		assertTrue(SFTPUtil.executeCommandThroughScript(USER, null, Arrays.asList("touch " + dir + "/touched")));
		assertTrue(Files.exists(dir.resolve("touched")));
		assertFalse(SFTPUtil.executeCommandThroughScript(USER, null, Arrays.asList("exit 4")));
	}
}
