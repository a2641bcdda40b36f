/*
 * Moves files to and from a remote host over SFTP, builds remote directory trees, and runs shell
 * commands or uploaded scripts over SSH, all through JSch. Most file and command methods first
 * read the local.ftp flag from wmDeploymentConf. When that flag is true they pass the same
 * arguments to LocalFTPUtil and open no connection. SFTP operations open a fresh session and
 * channel through connectToSFTPServer on each call, work relative to the channel's current
 * directory, and close both in a finally block. Command runners open their own shell or exec
 * sessions and judge results by exit code, and some also scan the output against a shared keyword
 * list that the static initializer fills.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.bean.SFTPDetailBean;
import com.lannenor.idw.wmg.core.configuration.CommonsConfiguration;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Server;
import com.lannenor.idw.wmg.core.model.ShellExecutionResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.UserInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class SFTPUtil {
	
	/**
	 * Map keys that downloadKeyToFile reads from the first key-detail entry: the file name to
	 * write and the relative link to fetch.
	 */
	private static final String KEY_NAME = "name";
	public static final String DOWNLOADLINK = "downloadlink";
	
	/**
	 * Field initializers run before this body, so errSysoutKeywords already holds the defaults
	 * here. Every construction clears and refills the shared static list, so keywords set through
	 * resetErrSysoutKeyword are lost when another instance is created.
	 */
	public SFTPUtil() {	
		resetErrSysoutKeyword(errSysoutKeywords);
	}
	
	private static final Logger logger = LoggerFactory
			.getLogger(SFTPUtil.class.getName());
	private static final Pattern IP_PATTERN = Pattern
			.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    /**
     * Static and shared by all callers; checkStdOut treats any output containing one of these
     * substrings as a failure.
     */
    private static List<String> errSysoutKeywordList = new LinkedList<String>();
    public static final String KEY_ERROR_MSG = "error_msg";
    /**
     * The key text begins with a space, so maps from executeCommandThroughSsh must be read with
     * this constant rather than a typed "isSuccess" literal.
     */
    public static final String KEY_IS_SUCCESS = " isSuccess";
    
    /**
     * Default failure keywords. Matching is a case-sensitive substring search, which is why
     * several words appear in two capitalizations.
     */
    private String[] errSysoutKeywords = new String[] { 
    		"Usage", "usage", "not found", "fail", "Fail", "error", "Error", "exception",
            "Exception", "not a valid" };

    static {
        // The static block must stay below the errSysoutKeywordList declaration. Static
        // initializers run in textual order, and above it the list would still be null.
        new SFTPUtil(); // fills errSysoutKeywordList, read by checkStdOut
    }
    
    /**
     * Replaces the shared keyword list in place, so the change affects every later checkStdOut
     * call in the JVM. A null array clears the old keywords and then throws before adding any.
     */
    public void resetErrSysoutKeyword(String[] keywords) {
        errSysoutKeywordList.clear();
        for (int i = 0; i < keywords.length; i++) {
            errSysoutKeywordList.add(keywords[i]);
        }
    }
	
	/**
	 * Creates each missing level of newDirPath beneath sftptargetDir, one absolute path at a time.
	 * Empty segments from leading or doubled slashes are skipped, so "/srv/t" with "/a//b" probes
	 * "/srv/t/a" and then "/srv/t/a/b". A failed cd is taken to mean the level is missing and is
	 * answered with mkdir. sftptargetDir itself must already exist, otherwise the first mkdir
	 * fails and is wrapped in EtlOffloadException.
	 */
	public static void sftpMakeAllDirs(String host, String user,
			String password, String key, String sftptargetDir, Integer port,
			String newDirPath) throws EtlOffloadException {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpMakeAllDirs(sftptargetDir, newDirPath);
			return;
		}
		ChannelSftp channelSftp = null;
		try {
			channelSftp = connectToSFTPServer(host, user, password, port, key);
			
			logger.info("******** Director Path to be created " + newDirPath);
			String[] dirs = newDirPath.split("/");
			String tempDir = sftptargetDir;
			for (String dir : dirs) {
				if (dir.length() != 0) {
					tempDir = tempDir + "/" + dir;
					try {
						// cd serves only as an existence probe; a failed cd for any reason leads
						// to the mkdir below.
						channelSftp.cd(tempDir);
					} catch (SftpException e) {
						logger.info("******** Attempting to create "
								+ tempDir, e);
						channelSftp.mkdir(tempDir);
					}
				}
			}
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpMkDir: ", sx);
			throw new EtlOffloadException("Exception occurred in sftpMkDir: ", sx);
		} finally {
			// Errors during cleanup are only logged, so they never replace the exception thrown
			// from the try block.
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}
			} catch (Exception e) {
				logger.error(
						"Exception occurred in sftpDownloadFile finally block: ",
						e);
			}
		}
	}

	/**
	 * Uploads one local file into sftptargetDir under its own name and returns the remote path.
	 * For example, localDir "/tmp/out/a.jar" with sftptargetDir "/srv/x" gives "/srv/x/a.jar".
	 * localDir is used as the file's path, not a directory. The target directory must exist, and
	 * any failure, including a missing local file, is rethrown as EtlOffloadException with the
	 * cause's message.
	 */
	public static String sftpUploadFile(String host, String user,
			String password, String key, String sftptargetDir, Integer port,
			String localDir) throws EtlOffloadException {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			return LocalFTPUtil.sftpUploadFile(sftptargetDir, localDir);
		}
		ChannelSftp channelSftp = null;
		String filePath = null;
		try {
			channelSftp = connectToSFTPServer(host, user, password, port, key);
			File file = new File(localDir);
			logger.info("******** File " + file);
			filePath = sftptargetDir + "/" + file.getName();
			channelSftp
					.put(localDir, sftptargetDir + "/" + file.getName());
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpUploadFile: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null && channelSftp.isConnected()) {
					channelSftp.disconnect();
				}
			} catch (Exception e) {
				logger.error(
						"Exception occurred in sftpUploadFile finally block: ",
						e);
			}
		}
		return filePath;
	}

	/**
	 * Returns the directory's modification time, or null when stat fails after a successful cd. A
	 * directory that cannot be entered fails earlier, at cd, and is reported as
	 * EtlOffloadException rather than null.
	 */
	public static Date sftpDirModifiedTime(String host, String user,
			String password, String key, String sftpDir, Integer port)
			throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			return LocalFTPUtil.sftpDirModifiedTime(sftpDir);
		}
		ChannelSftp channelSftp = null;
		Date dateModify = null;
		try {
			channelSftp = connectToSFTPServer(host, user, password, port, key);
			channelSftp.cd(sftpDir);
			SftpATTRS attrs = null;
			try {
				attrs = channelSftp.stat(sftpDir);
				// The L suffix forces long arithmetic. getMTime is an int count of seconds, and a
				// value such as 1700000000 multiplied by an int 1000 would overflow.
				dateModify = new Date(attrs.getMTime() * 1000L); // seconds=>
																	// millis
			} catch (Exception e) {
				logger.info(sftpDir + " not found", e);
			}
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpDirModifiedTime: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null && channelSftp.isConnected()) {
					channelSftp.disconnect();
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpDirModifiedTime finally block: ",
						t);
			}
		}
		return dateModify;
	}

	

	/**
	 * Copies every plain file in sftpDir, without recursing, into localDir under the same names.
	 * If sftpDir is missing it is first created, one level only, so an absent directory yields an
	 * empty copy instead of an error.
	 */
	public static void sftpDownloadAllFiles(String host, String user,
			String password, String key, String sftpDir, Integer port,
			String localDir) throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpDownloadAllFiles(sftpDir, localDir);
			return;
		}
		ChannelSftp channelSftp = null;

		try {
			channelSftp = connectToSFTPServer(host, user, password, port, key);
			changeAndCreateDirIfNotPresent(sftpDir, channelSftp);
			CoreUtil.createDirectory(localDir);
			// Listing "." works because changeAndCreateDirIfNotPresent leaves the channel inside
			// sftpDir.
			Vector<ChannelSftp.LsEntry> list = channelSftp.ls(".");
			logger.info("******** List all content in " + sftpDir);
			for (ChannelSftp.LsEntry oListItem : list) {
				logger.info(oListItem.toString());
				// sub-directories are skipped, only plain files are copied
				if (!oListItem.getAttrs().isDir()) {
					logger.info("***** Copying File :"
							+ oListItem.getFilename() + " to " + localDir + "/"
							+ oListItem.getFilename());
					// The destination is made absolute with handlePath, resolved against the JVM's
					// working directory.
					channelSftp.get(oListItem.getFilename(), handlePath(
							localDir) + "/" + oListItem.getFilename());
				}
			}
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpDownloadAllFiles: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null && channelSftp.isConnected()) {
					channelSftp.disconnect();
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpDownloadAllFiles finally block: ",
						t);
			}
		}
	}

	/**
	 * Stages a script into targetShellScriptDirectory/extractJobDir and marks it executable. The
	 * target directory is entered, or built segment by segment from the remote root. Any entry at
	 * extractJobDir is removed, and the job directory is built again. The script is uploaded as
	 * targetShellScriptFile and set to 755. Unless isSimpleCopy is true, the local source is then
	 * deleted, so the call moves the file rather than copying it.
	 */
	public static void sftpPutFile(Server server, String originalShellScriptFile,
			String targetShellScriptFile, boolean isSimpleCopy,
			String targetShellScriptDirectory, String extractJobDir)
			throws Exception {
		logger.info(" ENTER sftpPutFile with extractJobDir: " + extractJobDir
				+ " targetShellScriptDirectory:"
				+ targetShellScriptDirectory + " isSimpleCopy:" + isSimpleCopy
				+ " '@" + new Date());
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpPutFile(originalShellScriptFile, targetShellScriptFile, isSimpleCopy, targetShellScriptDirectory, extractJobDir);
			return;
		}
		ChannelSftp channelSftp = null;
		try {
			channelSftp = connectToSFTPServer(server.getIpAddress(),
					server.getUserName(), server.getPassword(), server.getPort(), server.getKey());

			
			try {
				logger.info("SFTP : cd "
						+ targetShellScriptDirectory);
				channelSftp
						.cd(targetShellScriptDirectory);
			} catch (Exception e) {
				// Starting from "/" makes createAndChangeDirectory, which walks relative segments,
				// build targetShellScriptDirectory as an absolute path.
				logger.info("SFTP : cd /", e);
				channelSftp.cd("/");

				createAndChangeDirectory(targetShellScriptDirectory,
						channelSftp);
			}
			try {
				logger.info("SFTP : rm "
						+ extractJobDir);
				// A failure here, such as the path not existing, is logged and the method
				// continues.
				channelSftp.rm(extractJobDir);
			} catch (Exception e) {
				logger.error("Exception while removing directory: "
						+ extractJobDir + " " + e.getMessage(), e);
			}
			try {
				// Failures while creating are logged only; the cd calls below decide whether the
				// whole call fails.
				createAndChangeDirectory(extractJobDir, channelSftp);
			} catch (Exception e) {
				logger.error("Exception while creating directory: "
						+ extractJobDir + " " + e.getMessage(), e);
			}
			// Entering both directories again from known paths resets the working directory
			// wherever the creation above stopped. If extractJobDir still does not exist, this cd
			// throws.
			logger.info("SFTP : cd "
					+ targetShellScriptDirectory);
			channelSftp
					.cd(targetShellScriptDirectory);
			logger.info("SFTP : cd " + extractJobDir);
			channelSftp.cd(extractJobDir);

			logger.info("SFTP : put " + originalShellScriptFile
					+ " " + targetShellScriptFile);
			channelSftp.put(
					handlePath(originalShellScriptFile),
					targetShellScriptFile);
			logger.info("SFTP : chmod 755 "
					+ targetShellScriptFile);
			// parseInt with radix 8 turns "755" into 493, the rwxr-xr-x permission bits that
			// ChannelSftp.chmod expects.
			channelSftp.chmod(
					Integer.parseInt("755", 8),
					targetShellScriptFile);

			// Reached only after put and chmod succeeded, so a failed upload leaves the local
			// source in place.
			if (!isSimpleCopy) {
				File file = new File(originalShellScriptFile);
				file.delete();
				logger.info("File " + originalShellScriptFile
						+ " deleted from source successfully");
			}
			logger.info(" EXIT sftpPutFile with extractJobDir: "
					+ extractJobDir + " targetShellScriptDirectory:"
					+ targetShellScriptDirectory + " '@" + new Date());
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpPutFile finally block: ", t);
			}
		}
	}

	/**
	 * Walks extractJobDir one segment at a time from the channel's current directory. Each segment
	 * that cd cannot enter is created, and the channel ends in the last segment. A leading slash
	 * produces an empty first segment that is skipped, so "/a/b" from "/home/u" ends in
	 * "/home/u/a/b". A mkdir failure propagates as SftpException.
	 */
	private static void createAndChangeDirectory(String extractJobDir,
			ChannelSftp channelSftp) throws SftpException {
		String[] folders = extractJobDir.split("/");
		for (String folder : folders) {
			if (folder.length() > 0) {
				try {
					logger.info("SFTP : cd " + folder);
					channelSftp.cd(folder);
				} catch (SftpException e) {
					logger.info("SFTP : mkdir " + folder);
					channelSftp.mkdir(folder);
					logger.info("SFTP : cd " + folder);
					channelSftp.cd(folder);
				}
			}
		}
	}


	/**
	 * Runs the commands on the host, or through LocalFTPUtil when local.ftp is true, and returns a
	 * result map.
	 */
	public static Map<String, String> executeCommand(String host, int port,
			String user, String password, String key, List<String> commands)
			throws EtlOffloadException {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			return LocalFTPUtil.executeCommand(commands);
		}
		return executeCommandThroughSsh(host, port, user, password, key, commands);
	}
	/**
	 * Joins the commands with semicolons, sends them to an interactive shell channel, and collects
	 * all output until the shell exits. The map holds "rc" (exit status as text), "sysout" (the
	 * output), KEY_ERROR_MSG and KEY_IS_SUCCESS ("true" or "false"). Success needs exit status 0
	 * and output free of every keyword in errSysoutKeywordList. Connection and I/O errors are
	 * rethrown as EtlOffloadException; a command that merely fails is reported only through the
	 * map.
	 */
	public static Map<String, String> executeCommandThroughSsh(String host,
			int port, String user, String password, String key,
			List<String> commands) throws EtlOffloadException {
		// The stored password is decrypted first. When a key file is given, the decrypted password
		// is not applied to the session.
		password = CoreUtil.decryptPassword(password);
		Channel channel = null;
		Session session = null;
		Map<String, String> r = new HashMap<String, String>();
		try {
			// For ["cd /tmp", "ls"] this gives "cd /tmp;ls". An empty list joins to "" and returns
			// early with rc "0" and success "false".
			String command = StringUtils.join(commands, ';');
			if (command.length() == 0) {
				r.put(KEY_ERROR_MSG, "No command to execute");
				r.put(KEY_IS_SUCCESS, "false");
				r.put("rc", "0");
				r.put("sysout", null);
				return r;
			}
			JSch jsch = new JSch();

			// isNotBlank treats a key made only of spaces as absent, whereas connectToSFTPServer's
			// isNotEmpty would try to load it as a file.
			if (StringUtils.isNotBlank(key)){
				jsch.addIdentity(new File(key).getAbsolutePath());
				session = jsch.getSession(user, host, port);
			}
			else{
				session = jsch.getSession(user, host, port);
				session.setPassword(password);
			}
			
			logger.info("Connected to " + user + "@" + host);
			java.util.Properties config = new java.util.Properties();
			// Unknown host keys are accepted without prompting. Public key is offered before
			// keyboard-interactive and password.
			config.put("StrictHostKeyChecking", "no");
			config.put("PreferredAuthentications",
					"publickey,keyboard-interactive,password");
			session.setConfig(config);
			// A 1000 ms connect timeout; a slower host fails with JSchException, which is wrapped
			// below.
			session.connect(1000);

			channel = session.openChannel("shell");
			channel.setOutputStream(System.out);
			PrintStream shellStream = new PrintStream(channel.getOutputStream());
			channel.connect();

			logger.info("Executing command: " + command);
			// Appending "; exit" ends the remote shell after the commands. That closes the stream,
			// so the read loop reaches end of input instead of blocking.
			shellStream.println(command + "; exit");
			shellStream.flush();
			InputStream inputStream = channel.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream));
			String line = null;
			StringBuilder sb = new StringBuilder();
			
			// Gives the shell two seconds before reading. The loop still blocks until the stream
			// ends, so this only delays the wait and does not limit it.
			Thread.sleep(2000);
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			br.close();

			logger.info("Connection channel closed");
			logger.info("Exit-status: " + channel.getExitStatus());
			logger.info("Check if exec success or not ... ");

			// The exit status is read only after the output has been drained to end of stream.
			r.put("rc", channel.getExitStatus() + "");
			r.put("sysout", sb.toString());
			
			if(isSuccess(sb.toString(),channel.getExitStatus())){
				logger.info("Execute successfully for command: " + command );
				r.put(KEY_ERROR_MSG, "");
	            r.put(KEY_IS_SUCCESS, "true");					
			} else {
				// The whole captured output becomes the error message, because getErrorMsg returns
				// its input unchanged.
				r.put(KEY_ERROR_MSG, getErrorMsg(sb.toString()));
	            r.put(KEY_IS_SUCCESS, "false");
	            logger.info("Execution failed while executing command: " + command );
				logger.info("Error message: " + r.get(KEY_ERROR_MSG));
			}
		} catch (Exception ex) {
			logger.error("Exception occurred in executeCommand: ", ex);
			throw new EtlOffloadException(ex.getMessage(), ex);
		} finally {
			try {
				if (null != channel && channel.isConnected()) {
					channel.disconnect();
				}
				if(null != session && session.isConnected()){
					session.disconnect();
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in executeCommand finally block: ",
						t);
			}
		}
		return r;
	}
	
	/**
	 * True only when checkStdOut and checkExitCode both pass. For example, exit 0 with output
	 * "File not found" fails on the keyword "not found".
	 */
	private static Boolean isSuccess(String stdout, int exitCode) {
		if(checkStdOut(stdout) && checkExitCode(exitCode)){
			return true;
		}
		return false;
	}

	private static String getErrorMsg(String output) {
		return output;
	}
	
    /**
     * A case-sensitive substring scan that returns false at the first keyword found. "Failed to
     * start" fails on "Fail", while "FAILED" alone passes because no keyword is all capitals. An
     * empty keyword list always passes.
     */
    private static Boolean checkStdOut(String stdout) {
        Iterator<String> iter = errSysoutKeywordList.iterator();
        while (iter.hasNext()) {
            if (stdout.contains(iter.next())) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Only 0 counts as success; 1, 127 and -1 all fail.
	 */
	public static Boolean checkExitCode(int exitCode) {
		if(exitCode == 0){
			return true;
		}
		return false;
	}
	/**
	 * Uploads localFilePath into remoteSFTPDir/jobDir under its own base name and sets it to 755.
	 * When remoteSFTPDir is given, it is entered or created as a single level relative to the
	 * login directory; null or "" leaves the channel there. jobDir is built segment by segment
	 * only when it does not yet exist. Failures are rethrown unwrapped.
	 */
	public static void sftpPutFile(Server connection, String localFilePath,
			String remoteSFTPDir, String jobDir) throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpPutFile(localFilePath,	remoteSFTPDir, jobDir);
			return;
		}
		logger.info(" ENTER sftpPutFile with JobDir: " + jobDir
				+ " originalFile:" + localFilePath + " '@" + new Date());
		ChannelSftp channelSftp = null;
		try {
			channelSftp = connectToSFTPServer(connection.getIpAddress(),
					connection.getUserName(), connection.getPassword(), connection.getPort(), connection.getKey());
			String targetFileName = localFilePath;
			// Only "/" counts as a separator: "/tmp/x/run.sh" becomes "run.sh", and a path without
			// a slash is used whole.
			if (localFilePath.contains("/")) {
				targetFileName = localFilePath.substring(localFilePath
						.lastIndexOf("/") + 1);
			}
			String pwd = channelSftp.pwd();
			logger.info("*** PWD:" + pwd);

			if ((null != remoteSFTPDir) && !remoteSFTPDir.equals("")) {
				try {
					logger.info("SFTP : cd " + remoteSFTPDir);
					channelSftp.cd(remoteSFTPDir);
				} catch (Exception e) {
					logger.info("SFTP : mkdir " + remoteSFTPDir);
					channelSftp.mkdir(remoteSFTPDir);
					logger.info("SFTP : cd " + remoteSFTPDir);
					channelSftp.cd(remoteSFTPDir);
				}
			}

			// Read after the optional cd, so jobDir is resolved beneath remoteSFTPDir rather than
			// the login directory.
			String currentDirectory = channelSftp.pwd();
			SftpATTRS attrs = null;

			try {
				attrs = channelSftp.stat(currentDirectory + "/" + jobDir);
			} catch (Exception e) {
				logger.error(currentDirectory + "/" + jobDir + " not found");
			}

			// When the jobDir path already exists, creation is skipped entirely, even if that path
			// is a file; the cd below then fails.
			if (attrs != null) {
				logger.info("Directory exists IsDir=" + attrs.isDir());
			} else {
				logger.info("SFTP : mkdir " + currentDirectory + "/"
						+ jobDir);
				List<String> dirs = Arrays.asList(jobDir.split("/"));
				String location = currentDirectory;
				for (int i = 0; i < dirs.size(); i++) {
					// Empty segments from leading or doubled slashes are skipped. Each remaining
					// level is created only when stat on it fails, so existing parents are reused.
					if (!StringUtils.isEmpty(dirs.get(i))) {
						logger.info("SFTP : mkdir  :: " + location + "/"
								+ dirs.get(i));
						try {
							attrs = channelSftp.stat(location + "/"
									+ dirs.get(i));
						} catch (Exception e) {
							logger.error(location + "/" + dirs.get(i)
									+ " not found");
							channelSftp.mkdir(location + "/" + dirs.get(i));
						}
						location = location + "/" + dirs.get(i) + "/";

					}
				}
			}

			logger.info("SFTP : cd " + currentDirectory + "/"
					+ jobDir);
			channelSftp.cd(currentDirectory + "/" + jobDir);

			logger.info("SFTP : put " + localFilePath + " "
					+ targetFileName);
			channelSftp.put(handlePath(localFilePath), targetFileName);
			logger.info("SFTP : chmod 755 " + targetFileName);
			channelSftp.chmod(Integer.parseInt("755", 8),
					targetFileName);

			logger.info(" EXIT sftpPutFile with JobDir: " + jobDir
					+ " originalFile:" + localFilePath + " '@" + new Date());

		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: ", sx);
			throw sx;
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}
			} catch (Exception e) {
				logger.error(
						"Exception occurred in sftpPutFile finally block: ", e);
			}
		}
	}

	/**
	 * Resolves a relative path against the JVM's working directory; for example, "out/a.sh" under
	 * "/opt/app" gives "/opt/app/out/a.sh".
	 */
	public static String handlePath(String localFilePath) {
		File file = new File(localFilePath);
		return file.getAbsolutePath();
	}

	/**
	 * Downloads the key file described by the first entry of keyDetailsList into
	 * localTempDirectory and returns its path. The entry must be a Map holding both "name" and
	 * "downloadlink". An empty list or a missing value raises a plain Exception, and any further
	 * entries are ignored. The URL is idw.wm.tomcat.base.url with the link appended as is, so any
	 * separating slash must come from one of the two.
	 */
	public static String downloadKeyToFile(List keyDetailsList, String localTempDirectory, String executionId) throws Exception {
		if (keyDetailsList.isEmpty()) {
			throw new Exception("No pem file for the datasource");
		}
		Map keyDetail = (Map) keyDetailsList.get(0);
		// The result of mkdirs is ignored; a directory that cannot be made shows up later as an
		// IOException from FileWriter.
		new File(localTempDirectory).mkdirs();
		if (null != keyDetail.get(KEY_NAME)
				&& null != keyDetail.get(DOWNLOADLINK)) {
			String identityFileName = localTempDirectory+"/"+keyDetail.get(KEY_NAME);

			RestTemplate restTemplate = new RestTemplate();
			BufferedWriter writer = null;
			try {
				ResponseEntity<String> keyDownloadResp = restTemplate.exchange(CoreUtil.getPropertyValueStr("wmDeploymentConf", "idw.wm.tomcat.base.url")+keyDetail.get(DOWNLOADLINK), HttpMethod.GET, null, String.class);
				writer = new BufferedWriter(new FileWriter(identityFileName));
				// FileWriter uses the platform default charset and replaces any existing file of
				// the same name.
				writer.write(keyDownloadResp.getBody());
			} catch (RestClientException e) {
				throw new Exception(e);
			} catch (IOException e) {
				throw new Exception(e);
			} finally {
				try {
					if(writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					logger.error("Error while closing the writer channel while downloading the pen file", e);
				}
			}

			return identityFileName;
		}
		throw new Exception("No correct pem details for the datasource");
	}
	
	
	
	
	/**
	 * Opens a JSch session using the key file when key is non-empty, otherwise the decrypted
	 * password. It connects with no timeout argument and returns a connected SFTP channel. The
	 * caller owns the channel and its session and must close both, as the transfer methods here do
	 * through terminateSession. Any failure, including decryption, is wrapped in a plain
	 * Exception.
	 */
	public static ChannelSftp connectToSFTPServer(String sftpHost,
			String userName, String password, int sftpPort,
			String key) throws Exception {
		logger.info(" ENTER connectToSFTPServer with sftpHost: "
				+ sftpHost + " userName:"
				+ userName + ", '@" + new Date());

		try {
			password = CoreUtil.decryptPassword(password);
			Session session = null;
			Channel channel = null;
			ChannelSftp channelSftp = null;
			JSch jsch = new JSch();
			if(StringUtils.isNotEmpty(key)){
				jsch.addIdentity(new File(key).getAbsolutePath());			
				session = jsch.getSession(userName, sftpHost, sftpPort);
			} else {
				 session = jsch.getSession(userName, sftpHost, sftpPort);
			     session.setPassword(password); 
			}
			// host key checking is disabled
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "no");
			session.setConfig(config);
			session.connect();
			channel = session.openChannel("sftp");
			channel.connect();
			// The cast holds because a JSch channel opened with type "sftp" is a ChannelSftp.
			channelSftp = (ChannelSftp) channel;
			return channelSftp;
		} catch (Exception ex) {
			logger.error(
					"Exception occurred in connectToSFTPServer: ",
					ex);
			throw new Exception(ex);
		}
	}

	/**
	 * Downloads the file in sftpDir whose name equals sftpFileName ignoring case and saves it as
	 * localDestinationDir/localDestinationFileName. No match means no file and no error. If two
	 * remote files differ only in case, such as "A.csv" and "a.csv", both are fetched to the same
	 * destination and the later one in the listing wins. Exceptions are rethrown unwrapped.
	 */
	public static void sftpDownloadFile(String host, String user,
			String password, int port, String key, String sftpDir,
			String sftpFileName, String localDestinationDir,
			String localDestinationFileName) throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpDownloadFile(sftpDir, sftpFileName, localDestinationDir, localDestinationFileName);
			return;
		}
		ChannelSftp channelSftp = null;

		try {
			channelSftp = connectToSFTPServer(host, user, password, port, key);
			logger.info("B4:" + channelSftp.pwd());
			logger.info("sftpDir:" + sftpDir);
			channelSftp.cd(sftpDir);

			logger.info("After:" + channelSftp.pwd());
			Vector<ChannelSftp.LsEntry> list = channelSftp.ls(".");
			logger.debug("******** List all content in " + sftpDir);
			for (ChannelSftp.LsEntry oListItem : list) {
				logger.debug(oListItem.toString());
				if (!oListItem.getAttrs().isDir()) {
					if (sftpFileName.equalsIgnoreCase(oListItem.getFilename())) {
						logger.info("***** Copying File :" + oListItem.getFilename() + " to "
								+ localDestinationDir + "/"
								+ oListItem.getFilename());
						channelSftp.get(oListItem.getFilename(),
								localDestinationDir + "/"
										+ localDestinationFileName);
					}
				}
			}
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpDownloadFile: ", sx);
			throw sx;
		} finally {
			try {

				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}

			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpDownloadFile finally block: ",
						t);
			}
		}
	}


	/**
	 * True only for a dotted IPv4 address accepted by IP_PATTERN; a host name such as "localhost"
	 * returns false.
	 */
	public static boolean checkForValidIp(String ip) {
		Matcher matcher = IP_PATTERN.matcher(ip);
		return matcher.matches();

	}

	/**
	 * Uploads a script into targetShellScriptDirectory/stageDir, using the given key instead of
	 * the server's. It then sets 755 and, unless isSimpleCopy, deletes the local source.
	 * targetShellScriptDirectory must already exist; stageDir is created only as one level beneath
	 * it. Errors are logged by message only and rethrown unwrapped.
	 */
	public static void sftpPutFile(Server server, String originalShellScriptFile,
			String targetShellScriptFile, boolean isSimpleCopy, String key,
			String targetShellScriptDirectory, String stageDir)
			throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpPutFile(originalShellScriptFile, targetShellScriptFile, isSimpleCopy,
					targetShellScriptDirectory, stageDir);
			return;
		}
		logger.info(" ENTER sftpPutFile with stageDir: " + stageDir
				+ " targetShellScriptDirectory:"
				+ targetShellScriptDirectory + " isSimpleCopy:" + isSimpleCopy
				+ " originalShellScriptFile:" + originalShellScriptFile
				+ " targetShellScriptFile:" + targetShellScriptFile + " '@"
				+ new Date());
		ChannelSftp channelSftp = null;
		try {
			channelSftp = connectToSFTPServer(server.getIpAddress(),
					server.getUserName(), server.getPassword(),
					server.getPort(), key);

			channelSftp.cd(targetShellScriptDirectory);
			String folder = stageDir;
			try {
				logger.info("SFTP : cd " + folder);
				channelSftp.cd(folder);
			} catch (SftpException e) {
				logger.info("SFTP : mkdir " + folder);
				channelSftp.mkdir(folder);
				logger.info("SFTP : cd " + folder);
				channelSftp.cd(folder);
			}
			channelSftp.put(handlePath(originalShellScriptFile),
					targetShellScriptFile);
			channelSftp.chmod(Integer.parseInt("755", 8),
					targetShellScriptFile);
			if (!isSimpleCopy) {
				File file = new File(originalShellScriptFile);
				file.delete();
				logger.info("File " + originalShellScriptFile
						+ " deleted from source successfully");
			}
			logger.info(" EXIT sftpPutFile with extractJobDir: " + stageDir
					+ " targetShellScriptDirectory:"
					+ targetShellScriptDirectory + " '@" + new Date());

		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: " + sx.getMessage());
			throw sx;
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpPutFile finally block: "
								+ t.getMessage());
			}
		}
	}

	/**
	 * Sets 755 on targetShellScriptFile inside targetShellScriptDirectory. Failures are wrapped in
	 * RuntimeException, so callers get an unchecked exception and the method declares none.
	 */
	public static void changeScriptPermission(Server server,
			String targetShellScriptFile, String key,
			String targetShellScriptDirectory) {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.changeScriptPermission(targetShellScriptFile, targetShellScriptDirectory);
			return;
		}
		logger.info(" ENTER changeScriptPermission , targetShellScriptFile:" + targetShellScriptFile + " ,targetShellScriptDirectory:"
				+ targetShellScriptDirectory + "  " + new Date());
		ChannelSftp channelSftp = null;
		try {
			channelSftp = connectToSFTPServer(server.getIpAddress(),
					server.getUserName(), server.getPassword(),
					server.getPort(), key);

			channelSftp.cd(targetShellScriptDirectory);
			
			channelSftp.chmod(Integer.parseInt("755", 8),
					targetShellScriptFile);
			logger.info(" EXIT changeScriptPermission " + new Date());

		} catch (Exception sx) {
			logger.error("Exception occurred in changeScriptPermission: " + sx.getMessage());
			throw new RuntimeException(sx);
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpPutFile finally block: "
								+ t.getMessage());
			}
		}
	}

	/**
	 * Disconnects the channel's session and then the channel, each only while still connected; a
	 * null channel does nothing. The SFTP transfer methods call it from their finally blocks.
	 */
	private static void terminateSession(ChannelSftp channelSftp) throws JSchException {
		if (channelSftp!= null) {
			Session session = null;
			session = channelSftp.getSession();
			if(null != session && session.isConnected()){
				session.disconnect();
			}
			if (channelSftp.isConnected()) {
				channelSftp.disconnect();
			}
		}
	}

	/**
	 * Picks the local runner or executeShellScriptWithExec by the local.ftp flag and returns that
	 * response, logging entry and exit.
	 */
	public static ShellExecutionResponse executeShellScriptWithErrorCheck(String userName, Server target,
			String targetShellScriptDirectory,
			String targetFileName) {
		logger.info(" ENTER executeShellScriptWithErrorCheck with targetFileName: " + targetFileName
				+ " targetShellScriptDirectory:"
				+ targetShellScriptDirectory + " '@"
				+ new Date());
		ShellExecutionResponse executeResponse = null;
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			executeResponse = LocalFTPUtil.executeShellScriptWithExec(userName, targetShellScriptDirectory, targetFileName);
		} else {
			executeResponse = executeShellScriptWithExec(userName, target, targetShellScriptDirectory, targetFileName);
		}
        logger.info(" EXIT executeShellScriptWithErrorCheck with targetFileName: " + targetFileName
                + " targetShellScriptDirectory:"
                + targetShellScriptDirectory + " '@"
                + new Date());
		return executeResponse;
	}

	/**
	 * Runs targetFileName with sh from inside targetShellScriptDirectory over an exec channel,
	 * after the kinit command for userName when CoreUtil supplies one. Output is polled until the
	 * channel closes and written to a log file named with date and milliseconds. The response
	 * carries the output, status (true when the exit code is 0) and the CoreUtil.parserLogs
	 * result. Exceptions are logged and swallowed, so a failed call returns a response whose
	 * fields were never set.
	 */
	public static ShellExecutionResponse executeShellScriptWithExec(String userName, Server server,
			String targetShellScriptDirectory,
			String targetFileName) {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			return LocalFTPUtil.executeShellScriptWithExec(userName, targetShellScriptDirectory, targetFileName);
		}

        Boolean hasSuccess = true;
        logger.info(" ENTER executeShellScript with targetFileName: " + targetFileName
        		+ " targetShellScriptDirectory:"
                + targetShellScriptDirectory + " '@"
                + new Date());
        Channel channel = null;
        ShellExecutionResponse executeResponse = new ShellExecutionResponse();
        try {
            // For directory "/tmp/w" and file "run.sh" this builds "cd /tmp/w;sh ./run.sh 2>&1".
            // Merging stderr into stdout puts error text into the captured log.
            String executeFileFromDirCmd = new StringBuilder("cd ")
                    .append(targetShellScriptDirectory).append(";")
                    .append("sh ./").append(targetFileName).append(" 2>&1").toString();
            
            DataSourceBean dataSourceBean = new DataSourceBean();
            dataSourceBean.setKerberos(true);
            dataSourceBean.setUserName(userName);
            String command = CoreUtil.getKinitCommandForSecureCluster(dataSourceBean);
            if (StringUtils.isNotEmpty(command)) {
				// trim is used only for the test. "kinit ...;" is joined directly and "kinit ..."
				// gets a ";" added, so in both cases kinit runs before the script in the same
				// remote shell.
				if (command.trim().endsWith(";")) {
					command = command + executeFileFromDirCmd;
				} else {
					command = command + ";" + executeFileFromDirCmd;
				}
			} else {
				command = executeFileFromDirCmd;
			}
            
            StringBuffer stringBuffer = new StringBuffer();

			
            JSch jsch = new JSch();
            Session session = getRemoteSession(jsch, server);
            // A timeout of 0 sets no socket read timeout, so long-running scripts are not cut off.
            session.setTimeout(0);
            channel = session.openChannel("exec");
            ((ChannelExec) channel).setCommand(command);
            // No local stream is attached to the remote command's standard input.
            channel.setInputStream(null);
            ((ChannelExec) channel).setErrStream(System.err);
            InputStream in = channel.getInputStream();
            channel.connect();
            byte[] tmp = new byte[1024];
            while (true) {
				// Drains whatever has arrived, in reads of up to 1024 bytes; each chunk is decoded
				// with the platform default charset.
				while (in.available() > 0) {
					int i = in.read(tmp, 0, 1024);
					if (i < 0)
						break;
					stringBuffer.append(new String(tmp, 0, i));
				}
				// After the close, any bytes that arrived with it are drained first, and only then
				// is the result built.
				if (channel.isClosed()) {
					if (in.available() > 0)
						continue;
					logger.info("exit-status: " + channel.getExitStatus());
					
					logger.info("Target Shell Script : " + targetFileName + " \nLogs :\n################\n" + stringBuffer.toString() + "\n################\n");
					
					// Gives a name such as remote_execute_<yyyy-MM-dd>_<millis>.log; the
					// millisecond suffix keeps runs on the same day apart.
					String fileNname = "remote_execute_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_" + System.currentTimeMillis() + ".log";
					String filePath = CommonsConfiguration.IDW_WMG_LOG +"/" + fileNname;
					try {
						// A failure to write the log file is logged and leaves the response
						// unchanged.
						CoreUtil.writeFileToLocal(CommonsConfiguration.IDW_WMG_LOG, fileNname, stringBuffer.toString().getBytes());
						logger.info("Remote execute response is written to File : \n "+ filePath);
					} catch (EtlOffloadException e) {
						logger.error("### ERROR WHILE CREATING REMOTE EXECUTE RESPONSE FILE : " + filePath);
					}
					

					
					hasSuccess = CoreUtil.parserLogs(stringBuffer.toString());
					
	
					// Status reflects only the exit code; the log-parse result is kept separately
					// in islogError.
					executeResponse.setStatus(channel.getExitStatus() == 0);
					executeResponse.setIslogError(hasSuccess);
					executeResponse.setMsg(stringBuffer.toString());
                	logger.info(" EXIT executeShellScript with targetFileName: " + targetFileName
                			+ " targetShellScriptDirectory:"
                            + targetShellScriptDirectory + " '@"
                            + new Date());
					break;
				}
				try {
					// Polls once a second while the script runs; an interrupt is ignored and
					// polling goes on.
					Thread.sleep(1000);
				} catch (Exception ee) {
				}
			}
        } catch (Exception sx) {
            logger.error("Exception occurred in executeShellScript: ", sx);
        } finally {
            try {
                if (channel != null) {
            		Session session = null;
					session = channel.getSession();
					if(null != session && session.isConnected()){
						session.disconnect();
					}
                	if (channel != null && channel.isConnected()) {
                        channel.disconnect();
                    }
                }
            } catch (Exception t) {
                logger.error(
                        "Exception occurred in executeShellScript finally block: ",
                        t);
            }
        }
        return executeResponse;
    }

	/**
	 * Builds a session from the server's user, address and port, with either the key file or the
	 * decrypted password. It then retries connect until it succeeds or ten minutes pass, waiting
	 * 20 seconds after each failure. If every failure came back at once, attempts would start at
	 * 0, 20, ..., 600 seconds, 31 in all, before EtlOffloadException is thrown.
	 */
	private static Session getRemoteSession(JSch jsch, Server server)
			throws JSchException, EtlOffloadException {
		UserInfo ui = null;
		String password = CoreUtil.decryptPassword(server.getPassword());
		
		Session session = jsch.getSession(server.getUserName(), server.getIpAddress(),
				server.getPort());
		if (StringUtils.isNotEmpty(server.getKey())) {
			jsch.addIdentity(new File(server.getKey()).getAbsolutePath());
			// Both branches install a MyUserInfo that answers yes to every prompt and supplies no
			// password, so authentication rests on the identity file or setPassword.
			ui = new MyUserInfo();
		} else {
			session.setPassword(password);
			ui = new MyUserInfo();
		}
		session.setUserInfo(ui);
		boolean connected = false;
		long sessionStartTime = System.currentTimeMillis();
		final long timeout = 10 * 60000L;// 10 mins
		while (!connected) {
			try {
				session.connect();
				connected = true;
				break;
			} catch (Exception e) {
				logger.info("Unable to connect to IP : "
						+ server.getIpAddress());
			}

			long sessionEndTime = System.currentTimeMillis();
			// The deadline is checked only after a failed attempt and before the 20-second wait,
			// so one more attempt can begin after the ten minutes have passed.
			if ((sessionEndTime - sessionStartTime) < timeout) {
				CoreUtil.waitInMilliSec(20000L);

			} else {
				throw new EtlOffloadException(
						"Connect attempt timed out while connecting to IP : "
								+ server.getIpAddress());
			}
		}
		return session;
	}
	
	
	
	 /**
	  * A JSch UserInfo that accepts every yes/no, passphrase and password prompt and logs server
	  * messages. This file uses only the no-argument constructor, so getPassword and
	  * getPasswordArray return null here.
	  */
	 public static class MyUserInfo implements UserInfo {
		 
		    String passwd;
		    byte[] passwordArray;

		    MyUserInfo() { }

		    MyUserInfo(String pass) {
		        this.passwd = pass;
		    }

		    MyUserInfo(byte[] pass) {
		        this.passwordArray = pass;
		    }

		    public String getPassword() {
		        return passwd;
		    }

		    /**
		     * Returning true accepts questions such as an unknown host key without user
		     * interaction.
		     */
		    public boolean promptYesNo(String question) {
		        return true;
		    }

		    public String getPassphrase() {
		        return null;
		    }

		    public boolean promptPassphrase(String message) {
		        return true;
		    }

		    public boolean promptPassword(String message) {
		        return true;
		    }

		    public void showMessage(String message) {
		        logger.info("message :" + message);
		    }

		    public byte[] getPasswordArray() {
		        return passwordArray;
		    }
		
	 }

	/**
	 * Writes the commands into a local temporary shell script, runs it, and returns the response's
	 * status flag. For the SSH path that flag means exit status 0. With a server, the script is
	 * uploaded to wmg.tmp.dir/temp and run over SSH. With a null server, it is copied to that path
	 * locally and run through WmgProcessBuilderUtil. The local script is deleted only when no
	 * exception escapes first.
	 */
	public static Boolean executeCommandThroughScript(String userName, Server server, List<String> commands)
			throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			return LocalFTPUtil.executeCommandThroughScript(userName, commands);
		}
		logger.info("###### ENTER " + "executeCommandThroughScript"  +"  '@" + new Date());
		String wmgTempLocation = CoreUtil.getPropertyValueStr("wmCommonConf", "local.etlscript.temp.location");
		// The date plus the current milliseconds, as in temp_<yyyy-MM-dd>_<millis>.sh, keeps
		// scripts from separate calls apart.
		String shellScriptName = wmgTempLocation + "/temp_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_" + System.currentTimeMillis() + ".sh";
		String targetShellScriptDirectory = CoreUtil.getPropertyValueStr("wmDeploymentConf", "wmg.tmp.dir");
		
		CoreUtil.createShellScriptFromCommands(userName, commands, shellScriptName);
		
		ShellExecutionResponse ShellExecutionResponse = null;
		// Only the base name is passed on, because both runners change into the directory first.
		String executableFileName = shellScriptName.substring(shellScriptName.lastIndexOf("/") + 1);
		if (server !=null) {
			// The four-argument sftpPutFile places the script under
			// targetShellScriptDirectory/temp, the same directory handed to the runner next.
			sftpPutFile(server, shellScriptName, targetShellScriptDirectory, "temp");
			ShellExecutionResponse = executeShellScriptWithErrorCheck(userName, server, targetShellScriptDirectory+"/temp", executableFileName);
		} else {
			String destinationDirPath = targetShellScriptDirectory+"/temp";
			WmgProcessBuilderUtil.copyFileToDirectory(shellScriptName, destinationDirPath);
			ShellExecutionResponse = WmgProcessBuilderUtil.excuteFileFromDirectory(destinationDirPath, executableFileName);
		}
		
		cleanupLocalFiles(shellScriptName);
		logger.info("###### EXIT " + "executeCommandThroughScript"  +"  '@" + new Date());
		return ShellExecutionResponse.isStatus();
	}



	/**
	 * Deletion failures are logged, never thrown, so cleanup cannot hide the command's result.
	 */
	private static void cleanupLocalFiles(String fileName) {
		try {
			File file = new File(fileName); 
			if(file.exists()) {
				file.delete();
			}
		} catch(Exception exception) {
			logger.error("not able to delete file", exception);
		}
	}
	
	/**
	 * Returns the names of plain files directly in sftpDir, in the server's listing order, leaving
	 * out subdirectories and not recursing. A missing sftpDir fails at cd and is rethrown as
	 * EtlOffloadException.
	 */
	public static List<String> sftpListAllFiles(String host, String user,
			String password, String key, Integer port, String sftpDir) throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			return LocalFTPUtil.sftpListAllFiles(sftpDir);
		}
		ChannelSftp channelSftp = null;
		List<String> fileNameList = new ArrayList<String>();
		try {
			channelSftp = connectToSFTPServer(host, user, password, port, key);
			channelSftp.cd(sftpDir);
			Vector<ChannelSftp.LsEntry> list = channelSftp.ls(".");
			logger.info("******** List all content in " + sftpDir);
			if (!list.isEmpty()) {
				for (ChannelSftp.LsEntry oListItem : list) {
					logger.info(oListItem.toString());
					if (!oListItem.getAttrs().isDir()) {
						logger.info("***** Files list :"
								+ oListItem.getFilename());
						fileNameList.add(oListItem.getFilename());
					}
				}
			} else {
				logger.info("No file exists on " + host + " server");
			}
			

		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null && channelSftp.isConnected()) {
					channelSftp.disconnect();
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpDownloadFile finally block: ",
						t);
			}
		}
		return fileNameList;
	}
	
	
	/**
	 * Works like the stageDir overload, except that targetShellScriptDirectory is also created
	 * when missing; each directory is entered or created as a single level. The script is then
	 * uploaded, set to 755 and, unless isSimpleCopy, its local source deleted. Errors are rethrown
	 * unwrapped.
	 */
	public static void sftpPutFileDL(Server server, String originalShellScriptFile,
			String targetShellScriptFile, boolean isSimpleCopy, String key,
			String targetShellScriptDirectory, String extractJobDir)
			throws Exception {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.sftpPutFileDL(originalShellScriptFile, targetShellScriptFile, isSimpleCopy,
					targetShellScriptDirectory, extractJobDir);
			return;
		}
		logger.info(" ENTER sftpPutFile with extractJobDir: " + extractJobDir
				+ " targetShellScriptDirectory:"
				+ targetShellScriptDirectory + " isSimpleCopy:" + isSimpleCopy
				+ " originalShellScriptFile:" + originalShellScriptFile
				+ " targetShellScriptFile:" + targetShellScriptFile + " '@"
				+ new Date());
		ChannelSftp channelSftp = null;
		try {
			channelSftp = connectToSFTPServer(server.getIpAddress(),
					server.getUserName(), server.getPassword(),
					server.getPort(), key);
			changeAndCreateDirIfNotPresent(targetShellScriptDirectory,
					channelSftp);
			// Runs after the channel has entered targetShellScriptDirectory, so a relative
			// extractJobDir lands beneath it.
			changeAndCreateDirIfNotPresent(extractJobDir, channelSftp);

			channelSftp.put(handlePath(originalShellScriptFile),
					targetShellScriptFile);
			channelSftp.chmod(Integer.parseInt("755", 8),
					targetShellScriptFile);
			if (!isSimpleCopy) {
				File file = new File(originalShellScriptFile);
				file.delete();
				logger.info("File " + originalShellScriptFile
						+ " deleted from source successfully");
			}
			logger.info(" EXIT sftpPutFile with extractJobDir: " + extractJobDir
					+ " targetShellScriptDirectory:"
					+ targetShellScriptDirectory + " '@" + new Date());

		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: " + sx.getMessage());
			throw sx;
		} finally {
			try {
				terminateSession(channelSftp);
				if (channelSftp!= null) {
					Session session = null;
					session = channelSftp.getSession();
					if (channelSftp.isConnected()) {
						channelSftp.disconnect();
					}
					if(null != session && session.isConnected()){
						session.disconnect();
					}
				}
			} catch (Exception t) {
				logger.error(
						"Exception occurred in sftpPutFile finally block: "
								+ t.getMessage());
			}
		}
	}

	/**
	 * Makes sure tomcatHome/finalUploadFilePath exists, then uploads outputSourceJarFile into it,
	 * locally or over SFTP. In the remote branch the two calls open separate connections, and a
	 * failure in either becomes EtlOffloadException.
	 */
	public static void uploadDwnloadableOutPut(SFTPDetailBean sftp, String finalUploadFilePath, String outputSourceJarFile) throws EtlOffloadException {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			try {
				LocalFTPUtil.sftpMakeAllDirs(sftp.getTomcatHome(), finalUploadFilePath);
				LocalFTPUtil.sftpUploadFile(sftp.getTomcatHome()+"/"+finalUploadFilePath, outputSourceJarFile);
			} catch (Exception e) {
				throw new EtlOffloadException(e.getMessage(), e);
			}
		} else {
			try {
				sftpMakeAllDirs(sftp.getHost(), sftp.getUserName(),
						sftp.getPassword(), sftp.getKey(),
						sftp.getTomcatHome(), sftp.getPort(),
						finalUploadFilePath);
				sftpUploadFile(sftp.getHost(), sftp.getUserName(),
						sftp.getPassword(), sftp.getKey(),
						sftp.getTomcatHome() + "/" + finalUploadFilePath,
						sftp.getPort(), outputSourceJarFile);
			} catch (Exception e) {
				throw new EtlOffloadException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Enters the directory, creating it when cd fails. mkdir creates one level only, so a missing
	 * parent makes it throw SftpException. Under local.ftp the channel is ignored and LocalFTPUtil
	 * creates the directory.
	 */
	private static void changeAndCreateDirIfNotPresent(String targetShellScriptDirectory, ChannelSftp channelSftp) throws SftpException {
		Boolean isLocalFtp = CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp");
		if (isLocalFtp) {
			LocalFTPUtil.createDirIfNotPresent(targetShellScriptDirectory);
			return;
		}
		try {
			channelSftp.cd(targetShellScriptDirectory);
		} catch (SftpException e) {
			logger.info("SFTP : targetShellScriptDirectory " + targetShellScriptDirectory);
			channelSftp.mkdir(targetShellScriptDirectory);
			logger.info("SFTP : cd " + targetShellScriptDirectory);
			channelSftp.cd(targetShellScriptDirectory);
		}
	}
}
