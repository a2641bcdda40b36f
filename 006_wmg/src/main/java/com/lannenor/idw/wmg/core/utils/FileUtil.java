package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.bean.WmgFTPFile;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);
	private static String lineSeparator = System.getProperty("line.separator");
	/**
	 * Accepts names that do not start with a dot, so hidden entries and "." and ".." are skipped.
	 * Since matches() needs at least one char, an empty name is rejected too.
	 */
	private static String fileFilterRegEx = "[^\\.].*";
	private static DateFormat dataFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
	/**
	 * SFTP mtime is in seconds, but Date formatting wants milliseconds. The int mtime is widened
	 * to long by this multiply: 1,700,000,000 s becomes 1,700,000,000,000 ms with no overflow.
	 */
	private static long millisec = 1000;

	//Added this private constructor to hide the default constructor
	private FileUtil() {
		//It is a private constructor
	}
	
	/**
	 * Connects to SFTP and gets list of all files(excluding hidden files) and directories.
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @return
	 * @throws EtlOffloadException
	 */
	public static List<WmgFTPFile> listAllRemoteFilesAndDirectory(String host, String userName, String password, int port,
			String directory) throws EtlOffloadException {
		List<WmgFTPFile> list = new ArrayList<>();
		ChannelSftp channel = null;
		try {
			Pattern pattern = Pattern.compile(fileFilterRegEx);
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			listAllFilesAndSubDirectories(list, channel, directory, pattern);
			LOGGER.info("File size [ " + list.size() + " ]");
		} catch (Exception e) {
			LOGGER.error("Exception occurred in connectToSFTPServer: ", e);
			throw new EtlOffloadException(e);
		} finally {
			// The connection is closed on both success and failure, because each call opens its
			// own session.
			disconnectChannel(channel);
		}
		return list;
	}

	/**
	 * This method is used to get the list of files and directories(including sub directory)
	 * from  remote directory
	 * @param list
	 * @param channel
	 * @param directory
	 * @param pattern
	 * @throws SftpException
	 */
	private static void listAllFilesAndSubDirectories(List<WmgFTPFile> list, ChannelSftp channel, String directory,
			Pattern pattern) throws SftpException {
		// A trailing slash is ensured so that child paths can be built by plain concatenation.
		String dir = directory.endsWith("/") ? directory : directory + "/";
		channel.cd(dir);
		List<LsEntry> fileList = channel.ls(dir);
		LOGGER.info("List all content in " + dir);
		for (LsEntry entry : fileList) {
			LOGGER.debug(entry.toString());
			Matcher m = pattern.matcher(entry.getFilename());
			if (m.matches()) {
				LOGGER.debug("File : " + entry.getFilename());
				if (entry.getAttrs().isDir()) {
					// Directory paths end with "/" and file paths do not, which keeps the two
					// kinds apart for callers.
					String subDirectoryPath = dir + entry.getFilename() + "/";
					WmgFTPFile subDirectory = new WmgFTPFile();
					subDirectory.setIsDirectory(true);
					subDirectory.setAbsolutePath(subDirectoryPath);
					subDirectory.setName(entry.getFilename());
					subDirectory.setLastModifiedTime(dataFormat.format(entry.getAttrs().getMTime() * millisec));
					subDirectory.setOwner(getFileOwner(entry));
					List<WmgFTPFile> children = new ArrayList<>();
					listAllFilesAndSubDirectories(children, channel, subDirectoryPath, pattern);
					// A directory with no visible children gets an empty list, never null.
					if (children.isEmpty()) {
						subDirectory.setHasChild(false);
						subDirectory.setChildren(new ArrayList<>());
					} else {
						subDirectory.setHasChild(true);
						subDirectory.setChildren(children);
					}
					list.add(subDirectory);
				} else {
					WmgFTPFile file = new WmgFTPFile();
					file.setIsDirectory(false);
					file.setAbsolutePath(dir + entry.getFilename());
					file.setName(entry.getFilename());
					file.setLastModifiedTime(dataFormat.format(entry.getAttrs().getMTime() * millisec));
					file.setOwner(getFileOwner(entry));
					list.add(file);
				}
			}
		}
	}

	/**
	 * This method is used to get list of files and directories(including sub
	 * directory) from UFS
	 * 
	 * @param directoryName
	 * @throws EtlOffloadException
	 */
	public static List<WmgFTPFile> listAllUfsFilesAndDirectory(String directoryName) throws EtlOffloadException {
		List<WmgFTPFile> list = new ArrayList<>();
		checkForAllFilesAndDirectories(directoryName, list);
		LOGGER.info("UFS File list size [ " + list.size() + " ]");
		return list;
	}

	/**
	 * This method is used to get list of files and directories(including sub
	 * directory) from UFS
	 * @param directoryName
	 * @param list
	 */
	private static void checkForAllFilesAndDirectories(String directoryName, List<WmgFTPFile> list) {
		File directory = new File(directoryName);
		// Get all the files from a directory
		File[] fList = directory.listFiles();
		LOGGER.info("List all content in " + directory);
		// listFiles returns null for a non-directory or an I/O error, and that is treated as
		// empty.
		if (fList == null) {
			return;
		}
		for (File file : fList) {
			// Names ending in "~" are skipped. Unlike the SFTP listing, dot files are kept here,
			// and no time or owner is set.
			if (file.isFile() && !file.getName().endsWith("~")) {
				WmgFTPFile ufsFile = new WmgFTPFile();
				ufsFile.setIsDirectory(false);
				ufsFile.setAbsolutePath(file.getAbsolutePath());
				ufsFile.setName(file.getName());
				list.add(ufsFile);
			} else if (file.isDirectory()) {
				String subDirectoryPath = file.getAbsolutePath();
				WmgFTPFile subDirectory = new WmgFTPFile();
				subDirectory.setIsDirectory(true);
				subDirectory.setAbsolutePath(subDirectoryPath);
				subDirectory.setName(file.getName());
				List<WmgFTPFile> children = new ArrayList<>();
				checkForAllFilesAndDirectories(subDirectoryPath, children);
				if (children.isEmpty()) {
					subDirectory.setHasChild(false);
					subDirectory.setChildren(new ArrayList<>());
				} else {
					subDirectory.setHasChild(true);
					subDirectory.setChildren(children);
				}
				list.add(subDirectory);
			}
		}
	}

	/**
	 * This method is used to get size of File
	 * 
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @return
	 */
	public static double getFileSize(String host, String userName, String password, int port, String directory,
			String fileName) {
		ChannelSftp channel = null;
		double size = 0;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			channel.cd(directory);
			SftpATTRS attr = channel.lstat(fileName);
			long fileSize = attr.getSize();
			// Bytes are converted to MiB, so 5,242,880 bytes gives 5.0. lstat does not follow
			// links, so a symlink reports its own size.
			size = (double) fileSize / 1024 / 1024;// convert bytes to MB
		} catch (Exception e) {
			LOGGER.error("Error occurred in getting file size : ", e);
			// -1 marks any failure instead of throwing, so callers must test for a negative value.
			size = -1;
		} finally {
			disconnectChannel(channel);
		}
		return size;
	}

	/**
	 * This method is used to get complete file or first n line(based on user input) of file
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @param readPartFile
	 * @param numberOfLineToRead
	 * @return
	 * @throws EtlOffloadException
	 */
	public static String readFile(String host, String userName, String password, int port, String directory,
			String fileName, boolean readPartFile, int numberOfLineToRead) throws EtlOffloadException {
		StringBuilder output = new StringBuilder();
		ChannelSftp channel = null;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			channel.cd(directory);
			InputStream inputStream = channel.get(fileName);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			if (readPartFile) {
				output = readPartFile(reader, numberOfLineToRead);
			} else {
				output = readCompleteFile(reader);
			}
			reader.close();
			inputStream.close();
		} catch (IOException ex) {
			LOGGER.error("Exception occurred in reading file : ", ex);
			throw new EtlOffloadException(ex);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in Connecting server : ", e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		return output.toString();
	}

	/**
	 * This method is used to get complete file content
	 * @param reader
	 * @return
	 * @throws IOException
	 */
	private static StringBuilder readCompleteFile(Reader reader) throws IOException {
		StringBuilder output = new StringBuilder();
		// The buffer holds 65,536 chars. The loop ends only when read returns -1, so a zero-length
		// read simply repeats.
		final char[] buffer = new char[0x10000];
		int bytesRead = 0;
		do {
			bytesRead = reader.read(buffer, 0, buffer.length);
			if (bytesRead > 0) {
				output.append(buffer, 0, bytesRead);
			}
		} while (bytesRead >= 0);
		return output;
	}

	/**
	 * This method is used to get partial file (first n line of file) content
	 * @param reader
	 * @param numberOfLineToRead
	 * @return
	 * @throws IOException
	 */
	private static StringBuilder readPartFile(Reader reader, int numberOfLineToRead) throws IOException {
		int lineCount = 0;
		StringBuilder output = new StringBuilder();
		BufferedReader br = new BufferedReader(reader);
		String line;
		// readLine runs before the count test, so one extra line is consumed when the limit is
		// reached. A limit of zero or less returns an empty result. Lines are rejoined with the
		// platform separator, so the original terminators are not kept and the last line always
		// ends with one.
		while ((line = br.readLine()) != null && lineCount < numberOfLineToRead) {
			output.append(line);
			output.append(lineSeparator);
			lineCount++;
		}
		br.close();
		return output;
	}

	/**
	 * This method is used to find and replace pattern in one or more file content
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param find
	 * @param replaceWith
	 * @param listOfFiles
	 * @return
	 * @throws EtlOffloadException
	 */
	public static List<Map<String, String>> findAndReplace(String host, String userName, String password, int port,
			String find, String replaceWith, List<String> listOfFiles) throws EtlOffloadException {
		List<Map<String, String>> result = new ArrayList<>();
		ChannelSftp channel = null;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			for (String absolutePath : listOfFiles) {
				SftpATTRS attrs = channel.lstat(absolutePath);
				// lstat does not follow links, so a symlink to a directory is handled as a single
				// file.
				if (attrs.isDir()) {
					findAndReplaceInDirectory(find, replaceWith, result, channel, absolutePath);
				} else {
					findAndReplaceInFile(find, replaceWith, result, channel, absolutePath);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in find and replace : ", e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		return result;
	}

	/**
	 * This method is used to find and replace pattern in all the files of
	 * directory.
	 * 
	 * @param find
	 * @param replaceWith
	 * @param result
	 * @param channel
	 * @param absolutePath
	 * @throws SftpException
	 * @throws IOException
	 */
	private static void findAndReplaceInDirectory(String find, String replaceWith, List<Map<String, String>> result,
			ChannelSftp channel, String absolutePath) throws SftpException, IOException {
		String newAbsolutePath;
		String dir = absolutePath.endsWith("/") ? absolutePath : absolutePath + "/";
		channel.cd(dir);
		List<LsEntry> filelist = channel.ls(dir);
		// Hidden entries are skipped inside directories. Paths given directly in the list are
		// processed even if they start with a dot.
		Pattern pattern = Pattern.compile(fileFilterRegEx);
		for (LsEntry entry : filelist) {

			Matcher m = pattern.matcher(entry.getFilename());
			if (m.matches()) {
				LOGGER.info("File : " + entry.getFilename());
				newAbsolutePath = dir + entry.getFilename();
				if (entry.getAttrs().isDir()) {
					findAndReplaceInDirectory(find, replaceWith, result, channel, newAbsolutePath);
				} else {
					findAndReplaceInFile(find, replaceWith, result, channel, newAbsolutePath);
				}
			}
		}
	}

	/**
	 * This method is used to find and replace pattern in single file.
	 * 
	 * @param find
	 * @param replaceWith
	 * @param result
	 * @param channel
	 * @param absolutePath
	 * @throws SftpException
	 * @throws IOException
	 */
	private static void findAndReplaceInFile(String find, String replaceWith, List<Map<String, String>> result,
			ChannelSftp channel, String absolutePath) throws SftpException, IOException {
		int lineNumber = 0;
		StringBuilder newOutput = new StringBuilder();
		String oldLine;
		String newLine;
		InputStream inputStream = channel.get(absolutePath);
		Reader reader = new InputStreamReader(inputStream, "UTF-8");
		BufferedReader br = new BufferedReader(reader);
		String line;
		// The match is literal, not regex, and String.replace changes every occurrence on the
		// line. An empty find matches every line and inserts replaceWith between each pair of
		// characters.
		while ((line = br.readLine()) != null) {
			lineNumber++;
			if (line.contains(find)) {
				oldLine = line;
				newLine = line.replace(find, replaceWith);
				newOutput.append(newLine);
				// Line numbers are 1-based. Only changed lines are recorded.
				generateReport(result, absolutePath, lineNumber, oldLine, newLine);
			} else {
				newOutput.append(line);
			}
			newOutput.append(lineSeparator);
		}
		br.close();
		inputStream.close();
		InputStream newInputStream = new ByteArrayInputStream(newOutput.toString().getBytes());
		// The whole file is held in memory and written back even if no line matched. The original
		// line endings are replaced by the platform separator.
		channel.put(newInputStream, absolutePath);
		newInputStream.close();
	}


	/**
	 * This method is used to generate the report of replaced records (changed
	 * lines) during find and replace operation
	 * 
	 * @param result
	 * @param absolutePath
	 * @param lineNumber
	 * @param oldLine
	 * @param newLine
	 */
	private static void generateReport(List<Map<String, String>> result, String absolutePath, int lineNumber,
			String oldLine, String newLine) {
		Map<String, String> recordUpdated = new HashMap<>();
		recordUpdated.put("file", absolutePath);
		recordUpdated.put("lineNumber", String.valueOf(lineNumber));
		// The map keys are used exactly as written ("OldLine" vs "newLine"), and readers of the
		// report must use the same spelling.
		recordUpdated.put("OldLine", oldLine);
		recordUpdated.put("newLine", newLine);
		result.add(recordUpdated);
	}

	/**
	 * This method is used to overwrite the file content
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param content
	 * @param directory
	 * @param fileName
	 * @return
	 * @throws EtlOffloadException
	 */
	public static String updateFile(String host, String userName, String password, int port, String content,
			String directory, String fileName) throws EtlOffloadException {
		directory = directory.endsWith("/") ? directory : directory + "/";
		ChannelSftp channel = null;
		String data = content;
		String result = null;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			List<LsEntry> fileList = channel.ls(directory);
			for (LsEntry entry : fileList) {
				if (entry.getFilename().equals(fileName)) {
					// Changes are allowed only when the listed owner is the login user. If no
					// entry matches the name, result stays null.
					if (checkOwner(entry, userName)) {
						channel.cd(directory);
						InputStream inputStream = new ByteArrayInputStream(data.getBytes());
						channel.put(inputStream, directory + fileName);
						channel.exit();
						inputStream.close();
						result = "File updated successfully.";
					} else {
						result = userName + " do not have access to update file.";
					}
					break;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in updating file : ", e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		return result;
	}

	/**
	 * This method is used to rename the file
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @param newFileName
	 * @return
	 * @throws EtlOffloadException
	 */
	public static String renameFile(String host, String userName, String password, int port,
			String directory, String fileName, String newFileName) throws EtlOffloadException {
		directory = directory.endsWith("/") ? directory : directory + "/";
		ChannelSftp channel = null;
		String result = null;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName,
					password, port, "");
			List<LsEntry> fileList = channel.ls(directory);
			for (LsEntry entry : fileList) {
				if (entry.getFilename().equals(fileName)) {
					if (checkOwner(entry, userName)) {
						// The rename runs as a shell command over a separate SSH exec. This SFTP
						// channel is used only to list the directory and check the owner.
						String command = "mv " + shellQuote(directory + fileName) + " " + shellQuote(directory + newFileName);
						List<String> commands = new ArrayList<>();
						commands.add(command);
						SFTPUtil.executeCommandThroughSsh(host, port, userName, password, null, commands);
						result = "File renamed successfully.";
					} else {
						result = userName + " do not have access to rename file.";
					}
					break;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in renaming file : " + fileName, e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		return result;
	}

	/**
	 * This method is used to delete one file
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @return
	 * @throws EtlOffloadException
	 */
	public static String deleteFile(String host, String userName, String password, int port,
			String directory, String fileName) throws EtlOffloadException {
		directory = directory.endsWith("/") ? directory : directory + "/";
		ChannelSftp channel = null;
		String result = null;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName,
					password, port, "");
			List<LsEntry> fileList = channel.ls(directory);
			for (LsEntry entry : fileList) {
				if (entry.getFilename().equals(fileName)) {
					if (checkOwner(entry, userName)) {
						// The -rf flag lets a matched directory be removed along with its
						// contents.
						String command = "rm -rf " + shellQuote(directory + fileName);
						List<String> commands = new ArrayList<>();
						commands.add(command);
						SFTPUtil.executeCommandThroughSsh(host, port, userName, password, null, commands);
						result = "File deleted successfully.";
					} else {
						result = userName + " do not have access to delete file.";
					}
					break;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in deleting  file :  " + fileName, e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		// When no entry has this name, result stays null and is replaced by the not-found message.
		// updateFile and renameFile return null in that case instead.
		return result != null ? result : "No such file or directory: " + directory + fileName;
	}

	/**
	 * This method is used to delete multiple files
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param listOfFiles
	 * @return
	 * @throws EtlOffloadException
	 */
	public static List<String> deleteMultipleFiles(String host, String userName, String password, int port,
			List<String> listOfFiles) throws EtlOffloadException {
		List<String> report = new ArrayList<>();
		ChannelSftp channel = null;
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			for (String fileAbsolutePath : listOfFiles) {
				try {
					// The trailing slash is dropped so that a directory splits into parent and
					// name. For example, "/data/in/sub/" becomes directory "/data/in/" and name
					// "sub". A path with no slash gives directory "" and the whole path as the
					// name.
					if (fileAbsolutePath.endsWith("/")) {
						fileAbsolutePath = fileAbsolutePath.substring(0, fileAbsolutePath.length() - 1);
					}
					String directory = fileAbsolutePath.substring(0, fileAbsolutePath.lastIndexOf("/") + 1);
					String fileName = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("/") + 1);
					List<LsEntry> fileList = channel.ls(directory);
					for (LsEntry entry : fileList) {
						if (entry.getFilename().equals(fileName)) {
							// A missing file or a successful delete adds nothing to the report.
							// Only ownership refusals and per-file errors are reported.
							performDelete(host, userName, password, port, directory, fileName, entry, report);
							break;
						}
					}
				} catch (Exception e) {
					LOGGER.error("Exception occurred in deleting file : " + fileAbsolutePath, e);
					report.add("Error in deleting file: " + fileAbsolutePath);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in connecting server : ", e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		return report;
	}

	/**
	 * This method is used to delete file
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @param entry
	 * @param report
	 * @throws EtlOffloadException
	 */
	private static void performDelete(String host, String userName, String password, int port, String directory,
			String fileName, LsEntry entry, List<String> report) throws EtlOffloadException {
		if (checkOwner(entry, userName)) {
			String command = "rm -rf " + shellQuote(directory + fileName);
			List<String> commands = new ArrayList<>();
			commands.add(command);
			SFTPUtil.executeCommandThroughSsh(host, port, userName, password, null, commands);
		} else {
			report.add(userName + " do not have access to delete file: " + directory + fileName);
		}
	}

	/**
	 * Wraps a path in single quotes so the remote shell treats it as one literal argument.
	 * @param value
	 * @return
	 */
	private static String shellQuote(String value) {
		// Closes the quote, emits an escaped quote, then reopens. For example, a'b becomes
		// 'a'\''b', so the remote shell sees one literal argument with no expansion.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	/**
	 * This method is used to check the file owner whether same user who store
	 * file on remote server. This method is used before rename, update and
	 * delete operation. Because these operations can be performed by owner only
	 * 
	 * @param entry
	 * @param userName
	 * @return
	 */
	private static boolean checkOwner(LsEntry entry, String userName) {
		String owner = getFileOwner(entry);
		// The owner column must equal the login name exactly, including case. If the server lists
		// numeric ids instead of names, this check never passes.
		return owner.equals(userName);
	}

	/**
	 * This method is used to get the owner of file
	 * 
	 * @param entry
	 * @return
	 */
	private static String getFileOwner(LsEntry entry) {
		String longName = entry.getLongname();
		// getLongname() is an "ls -l" style line, and the owner is assumed to start at index 16,
		// right after the permission and link-count columns. For "-rw-r--r--    1 etl      staff
		// ...", that gives "etl", taken up to the next space. A line shorter than 16 chars, or one
		// with no space after the owner, throws.
		String subString = longName.substring(16);
		String owner = subString.substring(0, subString.indexOf(" "));
		return owner.trim();
	}
	
	/**
	 * This method is used to create duplicate of file
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @return
	 * @throws EtlOffloadException
	 */
	public static String makeDuplicateOfFile( String host, String userName,
			String password, int port, String directory, String fileName)
			throws EtlOffloadException {
		directory = directory.endsWith("/") ? directory : directory + "/";
		String responseMessage = "";
		ChannelSftp channel = null;
		int suffix = 1;
		String ext = "";
		String fileNameWithoutExt = "";
		// ".tar.gz" is kept as one extension, so "data.tar.gz" is copied to "data_1.tar.gz".
		// Otherwise only the last dot counts: "report.csv" is copied to "report_1.csv".
		if (fileName.endsWith(".tar.gz")) {
			ext = ".tar.gz";
			fileNameWithoutExt = fileName.substring(0, fileName.indexOf(".tar.gz"));
		} else {
			if (fileName.lastIndexOf('.') != -1) {
				ext = fileName.substring(fileName.lastIndexOf('.'));
				fileNameWithoutExt = fileName.substring(0, fileName.lastIndexOf('.'));
			}
		}
		try {
			channel = SFTPUtil.connectToSFTPServer(host, userName, password, port, "");
			responseMessage = checkFileExistanceAndCreate(host, userName, password, port, directory, fileName, channel,
					fileNameWithoutExt, ext, suffix);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in Connection/creating duplicate file : ", e);
			throw new EtlOffloadException(e);
		} finally {
			disconnectChannel(channel);
		}
		return responseMessage;
	}
	/**
	 * This method is used to check file exist and create duplicate file.
	 * @param host
	 * @param userName
	 * @param password
	 * @param port
	 * @param directory
	 * @param fileName
	 * @param channel
	 * @param fileNameWithoutExt
	 * @param ext
	 * @param suffix
	 * @return
	 * @throws EtlOffloadException
	 */
	private static String checkFileExistanceAndCreate(String host, String userName, String password, int port,
			String directory, String fileName, ChannelSftp channel, String fileNameWithoutExt, String ext, int suffix)
			throws EtlOffloadException {
		String responseMessage = "";
		String resultMsg;
		// Each call tries the next suffix. While lstat finds a file with that name, it recurses
		// with suffix+1, so the first free name wins: _1, _2, and so on.
		String fileNewName = fileNameWithoutExt + "_" + suffix + ext;
		try {
			channel.cd(directory);
			SftpATTRS attr = channel.lstat(fileNewName);
			if (attr != null) {
				suffix++;
				responseMessage = checkFileExistanceAndCreate(host, userName, password, port, directory, fileName,
						channel, fileNameWithoutExt, ext, suffix);
			}
		} catch (Exception e) {
			resultMsg = "";
			// Only a "No such file" error from lstat means the name is free and triggers the copy.
			// Any other error leaves the response empty.
			if (e.getMessage().contains("No such file")) {
				String command = "cp " + shellQuote(directory + fileName) + " " + shellQuote(directory + fileNewName);
				List<String> commands = new ArrayList<>();
				commands.add(command);
				try {
					Map<String, String> result = SFTPUtil.executeCommandThroughSsh(host, port, userName, password, null,commands);
					String isSuccess = result.get(" isSuccess");
					// Only the exact string "false" counts as failure; any other value is reported
					// as success.
					if (isSuccess.equals("false")) {
						LOGGER.info("Execution failed while executing command: " + command);
						LOGGER.info("Error message: " + result.get("error_msg"));
						resultMsg = getErrorMessage(result.get("error_msg"));
					} else {
						resultMsg = "Duplicate file created successfully.";
					}
				} catch (EtlOffloadException e1) {
					LOGGER.error("Exception occurred in creating duplicate file : ", e);
					throw new EtlOffloadException(e);
				}
			}
			responseMessage = resultMsg;
		}
		return responseMessage;
	}

	/**
	 * This method used to extract the error message from complete error
	 * message(error message with end line feed characters).
	 * @param error
	 * @return
	 */
	private static String getErrorMessage(String error) {
		String[] msg = error.split("\n");
		// This takes the sixth line of the error text, or the last line if there are fewer. For
		// example, 3 lines gives index 2. An empty string splits to one empty element, so "" is
		// returned.
		return msg[Math.min(5, msg.length - 1)];
	}

	/**
	 * This method disconnect channel and session
	 * @param channel
	 */
	private static void disconnectChannel(ChannelSftp channel) {
		try {
			if (channel != null) {
				// The session is captured before the channel is closed, because closing the
				// channel alone leaves the SSH session open. Errors here are only logged, so
				// cleanup never hides the original exception.
				Session session = channel.getSession();
				if (channel.isConnected()) {
					channel.disconnect();
				}
				if (null != session && session.isConnected()) {
					session.disconnect();
				}
			}
		} catch (Exception ex) {
			LOGGER.error("Exception occurred in disconnecting sftp connection: ", ex);
		}
	}

	/**
	 * This method take input the dataSource details and connect to UFS then raw data related to UDW upload.
	 * @param sourceDataSource
	 * @param localDirPath
	 * @param fileNames
	 * @return 
	 * @throws EtlOffloadException
	 */
	public static Set<String> uploadFilesFromUFS(DataSourceBean sourceDataSource, String localDirPath, Set<String> fileNames) throws EtlOffloadException {
		Set<String> finalFileNames = null;
		try {
			if (sourceDataSource != null) {
				CoreUtil.createDirectory(localDirPath);
				LOGGER.info("Source data Source +++++++" + sourceDataSource.getName());
				// The provider name is compared case-insensitively. A null source, a non-UFS
				// source or an empty warehouse dir all return null rather than an empty set.
				if (DWProvider.UFS.getProviderName().toUpperCase().equals(sourceDataSource.getName().toUpperCase())) {
					LOGGER.info("HostName :" + sourceDataSource.getHostName() + " ,UserName :"+ sourceDataSource.getUserName() + " ,WarehouseDir :"+ sourceDataSource.getWarehouseDir());
					if (sourceDataSource.getWarehouseDir() != null && !sourceDataSource.getWarehouseDir().isEmpty()) {
						finalFileNames = transferFile(sourceDataSource, localDirPath, fileNames);
					} else {
						LOGGER.error("Error while fetching data files. Data Warehouse directory is null.");
					}
				}
			}
		} catch (Exception exception) {
			LOGGER.error("Error while fetching data files");
			throw new EtlOffloadException(exception.getMessage(), exception);
		}
		return finalFileNames;
	}

	/**
	 * This method is used to tranfer data file from UFS to local.
	 * @param datasource
	 * @param localDirPath
	 * @param fileNames
	 * @return 
	 */
	public static Set<String> transferFile(DataSourceBean datasource, String localDirPath, Set<String> fileNames) {
		ChannelSftp channelSftp = null;
		Set<String> finalFileNames = null;
		try {
			String sftpDir = datasource.getWarehouseDir(); 
			channelSftp = SFTPUtil.connectToSFTPServer(datasource.getHostName(), 
					datasource.getUserName(),
					datasource.getPassword(),
					datasource.getPort(),""); 
			channelSftp.cd(sftpDir);  
			// Copy files from FTP location to local
			finalFileNames = copyFiles(localDirPath, channelSftp, sftpDir, fileNames);

		} catch (Exception e) {
			// Failures are logged and null is returned instead of thrown. Because of this, the
			// caller's catch block never sees a transfer error.
			LOGGER.error("file tranfer failed : " + fileNames, e);
		} finally {
			try {
				if (channelSftp != null) {
					disconnectChannel(channelSftp);

				}
			} catch (Exception t) {
				LOGGER.error("Exception occurred in sftpDownloadFile finally block: ", t);
			}
		}
		return finalFileNames;
	}

	/**
	 *  This method is to copy the tar or zip files whose base name is in the given set.
	 * @param localDirPath
	 * @param channelSftp
	 * @param sftpDir
	 * @param fileNames
	 * @return 
	 * @throws SftpException
	 */
	@SuppressWarnings("unchecked")
	private static Set<String> copyFiles(String localDirPath, ChannelSftp channelSftp, String sftpDir, Set<String> fileNames) throws SftpException {
		Vector<LsEntry> list = channelSftp.ls(sftpDir);
		LOGGER.info("******** List all content in " + sftpDir);
		Set<String> finalFileNames = new HashSet<>();
		for (LsEntry oListItem : list) {
			if (!oListItem.getAttrs().isDir()) {
				String fileName = oListItem.getFilename();
				LOGGER.info("fileName :" + fileName);
				String[] fileDetailArr = fileName.split("\\.");
				// The name is split on every dot, and the second part must be "tar" or "zip". For
				// "sales.tar.gz" the parts are "sales", "tar", "gz"; "sales" is lowercased and
				// must be in fileNames, so the set is expected to hold lowercase names.
				if (fileDetailArr.length > 1 && ("tar".equals(fileDetailArr[1])  || "zip".equals(fileDetailArr[1])) && fileNames.contains(fileDetailArr[0].toLowerCase())) {
					LOGGER.info("***** Copying File :" + oListItem.getFilename() + " to " + localDirPath + "/" + oListItem.getFilename());
					// The file is saved locally under its remote name, directly inside
					// localDirPath.
					channelSftp.get(oListItem.getFilename(), SFTPUtil.handlePath(localDirPath) + "/" + oListItem.getFilename());
					finalFileNames.add(fileName);	
				}  
			}
		}
		return finalFileNames;
	}

}
