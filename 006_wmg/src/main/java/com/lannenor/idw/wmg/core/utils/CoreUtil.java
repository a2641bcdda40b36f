package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.util.encryption.CoreEncryptUtils;
import com.lannenor.idw.wmg.core.bean.SFTPDetailBean;
import com.lannenor.idw.wmg.core.configuration.CommonsConfigurationService;
import com.lannenor.idw.wmg.core.configuration.impl.CommonsConfigurationServiceImpl;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.exception.EtlOffloadRuntimeException;
import com.lannenor.idw.wmg.core.model.ExecuteCommandResponse;
import com.lannenor.idw.wmg.core.model.Server;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.KerberoseConnectionInfoBean;
import com.lannenor.idw.wmg.pipeline.bean.SshSourceBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers of WMG: configuration lookups, password encryption, names,
 * local files and shell execution.
 */
public final class CoreUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(CoreUtil.class);

	/** words in a script log that mark a failed run */
	private static final List<String> ERROR_KEYWORDS = Arrays.asList("Usage", "usage", "not found", "fail", "Fail",
			"error", "Error", "exception", "Exception", "not a valid", "Execution Status:false");

	private CoreUtil() {
	}

	/* ---------------------------------------------------------------- configuration */

	public static CommonsConfigurationService getCommonsConfigurationService() {
		return CommonsConfigurationServiceImpl.getInstance();
	}

	/** @return the value of the key in the named configuration, or null */
	public static String getPropertyValueStr(String configName, String key) {
		return getCommonsConfigurationService().getString(configName, key);
	}

	/** @return the value of the key in the named configuration; false when absent */
	public static Boolean getPropertyValueBoolean(String configName, String key) {
		return Boolean.TRUE.equals(getCommonsConfigurationService().getBoolean(configName, key));
	}

	/** @return the value of the key in the named configuration, or null */
	public static Integer getPropertyValueInt(String configName, String key) {
		return getCommonsConfigurationService().getInteger(configName, key);
	}

	/** @return whether database metadata is looked up through the MD service (wmDeploymentConf md.service.enabled) */
	public static boolean isMetaDataEnabled() {
		return getPropertyValueBoolean("wmDeploymentConf", "md.service.enabled");
	}

	/** @return SFTP account and tomcat home of the WM server (wmDeploymentConf wm.server.*) */
	public static SFTPDetailBean getSFTPDetailFromConf() {
		return new SFTPDetailBean(getPropertyValueStr("wmDeploymentConf", "wm.server.host"),
				getPropertyValueInt("wmDeploymentConf", "wm.server.port"),
				getPropertyValueStr("wmDeploymentConf", "wm.server.username"),
				getPropertyValueStr("wmDeploymentConf", "wm.server.password"),
				getPropertyValueStr("wmDeploymentConf", "wm.server.key"),
				getPropertyValueStr("wmDeploymentConf", "wm.server.tomcat.home"));
	}

	/* ---------------------------------------------------------------- passwords */

	/** @return the decrypted password; text that isn't encrypted comes back as it is */
	public static String decryptPassword(String password) {
		return CoreEncryptUtils.decrypt(password);
	}

	public static String encryptPassword(String password) {
		try {
			return CoreEncryptUtils.encrypt(password);
		} catch (Exception e) {
			throw new EtlOffloadRuntimeException("Unable to encrypt the password", e);
		}
	}

	/* ---------------------------------------------------------------- strings */

	/**
	 * Quotes a Hive identifier or a comma list of them with backticks, each dotted
	 * part on its own: db.t becomes `db`.`t`. Parts already quoted stay.
	 */
	public static String applyInvertedComma(String identifiers) {
		if (StringUtils.isBlank(identifiers)) {
			return identifiers;
		}
		List<String> quoted = new ArrayList<String>();
		for (String identifier : identifiers.split(",")) {
			List<String> parts = new ArrayList<String>();
			for (String part : identifier.trim().split("\\.")) {
				parts.add(part.startsWith("`") && part.endsWith("`") && part.length() > 1 ? part : "`" + part + "`");
			}
			quoted.add(StringUtils.join(parts, "."));
		}
		return StringUtils.join(quoted, ",");
	}

	/**
	 * Makes a name usable as a PL/SQL, Java or file name: every character other
	 * than a letter, digit or '_' becomes '_'. A file name loses its extension first.
	 */
	public static String removeSpecailFromStrForPLSQLCompatiblity(String name, boolean isFileName) {
		if (name == null) {
			return null;
		}
		String baseName = isFileName ? FilenameUtils.removeExtension(name) : name;
		return baseName.replaceAll("[^A-Za-z0-9_]", "_");
	}

	/** @return the values joined by commas, or null for null */
	public static String convertSetToStr(Set<String> values) {
		return values == null ? null : StringUtils.join(values, ",");
	}

	/** @return the first column of a comma list, trimmed, or null */
	public static String getSplitBy(String columns) {
		return columns == null ? null : columns.split(",")[0].trim();
	}

	/** @return the query without trailing ';' and blanks */
	public static String removeSemiColonFromQuery(String query) {
		return query == null ? null : query.replaceAll("[;\\s]+$", "");
	}

	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}

	/** @return the date as yyyy-MM-dd HH:mm:ss */
	public static String convertDateToFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** @return the number, or null for blank or invalid text */
	public static Integer parseInteger(String value) {
		try {
			return StringUtils.isBlank(value) ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			LOGGER.warn("Not a number: " + value);
			return null;
		}
	}

	public static Long parseLong(String value) throws EtlOffloadException {
		try {
			return Long.valueOf(value.trim());
		} catch (RuntimeException e) {
			throw new EtlOffloadException("Not a number: " + value, e);
		}
	}

	/* ---------------------------------------------------------------- local files */

	/** Creates the directory, emptied if it exists already. */
	public static void createDirectory(String directoryPath) throws EtlOffloadException {
		try {
			File directory = new File(directoryPath);
			FileUtils.forceMkdir(directory);
			FileUtils.cleanDirectory(directory);
		} catch (IOException | RuntimeException e) {
			throw new EtlOffloadException("Not able to create directory " + directoryPath, e);
		}
	}

	/** Creates the directory and its parents unless it exists. */
	public static void createDirectoryIfNotExist(String directoryPath) throws EtlOffloadException {
		try {
			FileUtils.forceMkdir(new File(directoryPath));
		} catch (IOException | RuntimeException e) {
			throw new EtlOffloadException("Not able to create directory " + directoryPath, e);
		}
	}

	/** Ensures the output directory exists. */
	public static void initialiseOutputDir(String directoryPath) throws EtlOffloadException {
		createDirectoryIfNotExist(directoryPath);
	}

	public static void deleteDirectory(String directoryPath) throws EtlOffloadException {
		try {
			FileUtils.deleteDirectory(new File(directoryPath));
		} catch (IOException e) {
			throw new EtlOffloadException("Not able to delete directory " + directoryPath, e);
		}
	}

	public static void cleanDirectory(String directoryPath) throws EtlOffloadException {
		WmgProcessBuilderUtil.cleanDirectory(directoryPath);
	}

	public static void copyFile(String sourcePath, String destinationPath) throws EtlOffloadException {
		try {
			FileUtils.copyFile(new File(sourcePath), new File(destinationPath));
		} catch (IOException e) {
			throw new EtlOffloadException("Not able to copy " + sourcePath + " to " + destinationPath, e);
		}
	}

	/** Writes the bytes to the file, creating its parent directories. */
	public static void writeFileToLocal(String filePath, byte[] data) throws EtlOffloadException {
		try {
			FileUtils.writeByteArrayToFile(new File(filePath), data);
		} catch (IOException e) {
			throw new EtlOffloadException("Not able to write file " + filePath, e);
		}
	}

	public static void writeFileToLocal(String directoryPath, String fileName, byte[] data)
			throws EtlOffloadException {
		writeFileToLocal(new File(directoryPath, fileName).getPath(), data);
	}

	public static byte[] readFile(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new EtlOffloadRuntimeException("Not able to read file " + file, e);
		}
	}

	public static String readFileAsString(String filePath) {
		return new String(readFile(new File(filePath)), StandardCharsets.UTF_8);
	}

	/** @return absolute paths of the *.csv files in the directory, sorted */
	public static List<String> listOfCsvFiles(String directoryPath) throws EtlOffloadException {
		File[] files = new File(directoryPath).listFiles();
		if (files == null) {
			throw new EtlOffloadException("Not a readable directory: " + directoryPath);
		}
		List<String> csvFiles = new ArrayList<String>();
		for (File file : files) {
			if (file.isFile() && file.getName().toLowerCase().endsWith(".csv")) {
				csvFiles.add(file.getAbsolutePath());
			}
		}
		Collections.sort(csvFiles);
		return csvFiles;
	}

	/* ---------------------------------------------------------------- shell and cluster */

	/**
	 * Runs the commands one after the other in one bash in the working directory.
	 * Output lines are the outs; error output lines are warnings, or errors (with
	 * the exit code) when the run fails.
	 */
	public static ExecuteCommandResponse executeCommand(File workingDirectory, List<String> commands)
			throws EtlOffloadException {
		File out = null;
		File err = null;
		try {
			out = File.createTempFile("wmg_cmd", ".out");
			err = File.createTempFile("wmg_cmd", ".err");
			Process process = new ProcessBuilder("bash", "-c", StringUtils.join(commands, ";"))
					.directory(workingDirectory).redirectOutput(out).redirectError(err).start();
			int exitCode = process.waitFor();
			String[] outs = readLines(out);
			List<String> errLines = new ArrayList<String>(Arrays.asList(readLines(err)));
			if (exitCode == 0) {
				return new ExecuteCommandResponse(new String[] {}, errLines.toArray(new String[0]), outs);
			}
			errLines.add("Exit code: " + exitCode);
			return new ExecuteCommandResponse(errLines.toArray(new String[0]), new String[] {}, outs);
		} catch (IOException e) {
			throw new EtlOffloadException("Not able to execute " + commands, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new EtlOffloadException("Interrupted while executing " + commands, e);
		} finally {
			FileUtils.deleteQuietly(out);
			FileUtils.deleteQuietly(err);
		}
	}

	private static String[] readLines(File file) throws IOException {
		return FileUtils.readLines(file, StandardCharsets.UTF_8).toArray(new String[0]);
	}

	/**
	 * Writes a bash script running the commands, after a kinit for the user on a
	 * secure cluster, and makes it executable.
	 */
	public static void createShellScriptFromCommands(String userName, List<String> commands, String scriptPath)
			throws EtlOffloadException {
		DataSourceBean dataSourceBean = new DataSourceBean();
		dataSourceBean.setKerberos(true);
		dataSourceBean.setUserName(userName);
		StringBuilder script = new StringBuilder("#!/bin/bash\n");
		String kinitCommand = getKinitCommandForSecureCluster(dataSourceBean);
		if (StringUtils.isNotEmpty(kinitCommand)) {
			script.append(kinitCommand).append('\n');
		}
		for (String command : commands) {
			script.append(command).append('\n');
		}
		writeFileToLocal(scriptPath, script.toString().getBytes(StandardCharsets.UTF_8));
		if (!new File(scriptPath).setExecutable(true, false)) {
			throw new EtlOffloadException("Not able to make " + scriptPath + " executable");
		}
	}

	/** @return true when the log shows no error (no error word, no failed status) */
	public static Boolean parserLogs(String log) {
		if (log != null) {
			for (String keyword : ERROR_KEYWORDS) {
				if (log.contains(keyword)) {
					return false;
				}
			}
		}
		return true;
	}

	public static void waitInMilliSec(long milliSeconds) throws EtlOffloadException {
		try {
			Thread.sleep(milliSeconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new EtlOffloadException("Interrupted while waiting", e);
		}
	}

	/**
	 * @return the kinit command for the data source's user when it and the
	 *         deployment use Kerberos, else ""
	 */
	public static String getKinitCommandForSecureCluster(DataSourceBean dataSourceBean) {
		if (!dataSourceBean.isKerberos() || !Boolean.TRUE.equals(SecurityParameterResolver.isKerberosEnabled())) {
			return "";
		}
		String userName = dataSourceBean.getUserName();
		String initCommand = SecurityParameterResolver.getKerberosInitCommand(userName);
		if (StringUtils.isNotBlank(initCommand)) {
			return initCommand;
		}
		KerberoseConnectionInfoBean connectionInfo = dataSourceBean.getKerberoseConnectionInfo();
		String keytabPath = connectionInfo != null && StringUtils.isNotBlank(connectionInfo.getKeytabPath())
				? connectionInfo.getKeytabPath() : SecurityParameterResolver.getKerberosUserKeytabPath(userName);
		String principal = connectionInfo != null && StringUtils.isNotBlank(connectionInfo.getClientPrincipal())
				? connectionInfo.getClientPrincipal() : SecurityParameterResolver.getKerberosUserPrincipal(userName);
		return "kinit -kt " + keytabPath + " " + principal;
	}

	/** @return the SSH edge node of the data source, or null when it has none */
	public static Server getEdgeNodeDetails(DataSourceBean dataSourceBean) {
		SshSourceBean sshSource = dataSourceBean == null ? null : dataSourceBean.getSshSource();
		if (sshSource == null || StringUtils.isBlank(sshSource.getHostName())) {
			return null;
		}
		int port = sshSource.getPort() == null ? 22 : sshSource.getPort();
		return new Server(sshSource.getHostName(), port, sshSource.getUserName(), sshSource.getPassword(),
				sshSource.getKey());
	}
}
