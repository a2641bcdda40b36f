/*
 * Copies, lists and timestamps files on the local file system through CoreUtil, even though the
 * method names speak of SFTP. It also runs shell scripts and command lists. The put methods
 * prepare the target directories, copy the file, and set its POSIX permissions to owner
 * read/write/execute, group read/execute and others read; some then delete the source. Scripts run
 * through WmgProcessBuilderUtil, their output is written to a log file under IDW_WMG_LOG, and that
 * output is scanned by CoreUtil.parserLogs. A list of error keywords is kept in a static field
 * that every new instance refills.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.bean.SFTPDetailBean;
import com.lannenor.idw.wmg.core.configuration.CommonsConfiguration;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.ExecuteCommandResponse;
import com.lannenor.idw.wmg.core.model.ShellExecutionResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LocalFTPUtil {

    public LocalFTPUtil() {
        // Each new instance clears and refills the shared static keyword list, so the array of the
        // most recently built instance decides the list's contents for every caller.
        resetErrSysoutKeyword(errSysoutKeywords);
    }

	private static final Logger logger = LoggerFactory.getLogger(LocalFTPUtil.class.getName());

	private static final Pattern IP_PATTERN = Pattern
			.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

	/**
	 * Static and shared by all instances and static callers; within this class only
	 * resetErrSysoutKeyword writes to it.
	 */
	private static List<String> errSysoutKeywordList = new LinkedList<>();
	
    /**
     * Map keys filled by executeCommand; the success value is stored as the string "true" or
     * "false", not as a Boolean.
     */
    public static final String KEY_ERROR_MSG = "error_msg";

    public static final String KEY_IS_SUCCESS = " isSuccess";

	private String[] errSysoutKeywords = new String[] { "Usage", "usage", "not found", "fail",
		"Fail", "error", "Error", "exception","Exception", "not a valid"};

	/**
	 * Replaces the list rather than adding to it: it is cleared first, so an empty array leaves it
	 * empty, and a null array throws on keywords.length.
	 */
	public void resetErrSysoutKeyword(String[] keywords) {
		errSysoutKeywordList.clear();
		for (int i = 0; i < keywords.length; i++) {
			errSysoutKeywordList.add(keywords[i]);
		}
	}

	/**
	 * Creates newDirPath under sftptargetDir on the local disk, joining the two with '/'. Any
	 * failure is wrapped in EtlOffloadException.
	 */
	public static void sftpMakeAllDirs(String sftptargetDir, String newDirPath) throws EtlOffloadException {
		try {
			CoreUtil.createDirectoryIfNotExist(sftptargetDir + "/" + newDirPath);
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpMkDir: ", sx);
			throw new EtlOffloadException("Exception occurred in sftpMkDir: ", sx);
		}
	}

	/**
	 * Copies the file into sftptargetDir under the same base name and returns the new path. For
	 * example, localDir /tmp/a/out.jar with target /srv/x gives /srv/x/out.jar. Despite its name,
	 * localDir is a file path.
	 */
	public static String sftpUploadFile(String sftptargetDir, String localDir) throws EtlOffloadException {
		String filePath = null;
		try {
			File file = new File(localDir);
			filePath = sftptargetDir + "/" + file.getName();
			CoreUtil.copyFile(localDir, filePath);
			return filePath;
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpUploadFile: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		}
	}

	/**
	 * File.lastModified returns 0 for a missing path, so a directory that does not exist yields
	 * the epoch date instead of an error.
	 */
	public static Date sftpDirModifiedTime(String sftpDir) throws Exception {
		Date dateModify = null;
		try {
			File file = new File(sftpDir);
			dateModify = new Date(file.lastModified());
			return dateModify;
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpDirModifiedTime: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		}
	}

	/**
	 * Copies only regular files from the top level of sftpDir into localDir, keeping their names;
	 * subdirectories are skipped and not entered.
	 */
	public static void sftpDownloadAllFiles(String sftpDir, String localDir) throws Exception {
		try {
			File sftpDirFile = new File(sftpDir);
			File[] listFiles = sftpDirFile.listFiles();
			for (File sftpFile : listFiles) {
				if (sftpFile.isFile()) {
					logger.info("***** Copying File :" + sftpFile.getAbsolutePath() + " to " + localDir + "/"
							+ sftpFile.getName());
					CoreUtil.copyFile(sftpFile.getAbsolutePath(), localDir + "/" + sftpFile.getName());
				}
			}
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpDownloadAllFiles: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		}
	}

	/**
	 * Stages a script in targetShellScriptDirectory/extractJobDir: the base directory is created,
	 * the job directory is passed to deleteDirectory and recreated, and then the copy runs.
	 * Failures in those three directory steps are only logged, so the copy is the first step whose
	 * failure aborts the call.
	 */
	public static void sftpPutFile(String originalShellScriptFile, String targetShellScriptFile, boolean isSimpleCopy, 
			   String targetShellScriptDirectory, String extractJobDir) throws Exception {
		logger.info("################# ENTER sftpPutFile with targetShellScriptFile: " + targetShellScriptFile + " originalShellScriptFile: "+ originalShellScriptFile 
				+ " extractJobDir: "+ extractJobDir+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " isSimpleCopy:"+isSimpleCopy + " '@"  + new Date());
		try {
			try{
			CoreUtil.createDirectoryIfNotExist(targetShellScriptDirectory);
			}catch(Exception e){
				logger.error("Exception while creating directory: "+targetShellScriptDirectory +" " + e.getMessage(), e);
			}
			try{
			CoreUtil.deleteDirectory(targetShellScriptDirectory+ "/"+extractJobDir);
			}catch(Exception e){
				logger.error("Exception while removing directory: "+targetShellScriptDirectory +"/"+extractJobDir + " " +e.getMessage(), e);
			}
			try{
			CoreUtil.createDirectoryIfNotExist(targetShellScriptDirectory + "/"+extractJobDir);
			}catch(Exception e){
				logger.error("Exception while creating directory: "+targetShellScriptDirectory +"/"+extractJobDir + " " +e.getMessage(), e);
			}
			logger.info("SFTP : put "+originalShellScriptFile + " " + targetShellScriptFile);
			// The source goes through handlePath, so a relative name is resolved against the
			// process working directory.
			CoreUtil.copyFile(handlePath(originalShellScriptFile), targetShellScriptDirectory+"/"+extractJobDir+"/" + targetShellScriptFile);
			File targetShellScriptFilef = new File(targetShellScriptDirectory+"/"+extractJobDir+"/" + targetShellScriptFile);
			logger.info("targetShellScriptFilef : "+targetShellScriptFilef);
			// Owner read/write/execute, group read/execute, others read only.
			// Files.setPosixFilePermissions throws UnsupportedOperationException on a file system
			// without POSIX attributes.
			Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
			perms.add(PosixFilePermission.OWNER_READ);
			perms.add(PosixFilePermission.OWNER_WRITE);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.OTHERS_READ);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.GROUP_READ);
			perms.add(PosixFilePermission.GROUP_EXECUTE);
			Files.setPosixFilePermissions(targetShellScriptFilef.toPath(), perms);
			
			// When isSimpleCopy is false the call acts as a move: the original is deleted, but
			// only after the copy and the permission change have succeeded.
			if(!isSimpleCopy){
			File file=new File(originalShellScriptFile);
			file.delete();
			logger.info("File "+originalShellScriptFile+" deleted from source successfully");
			}
			logger.info("################# EXIT sftpPutFile with extractJobDir: " + extractJobDir+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " '@"  + new Date());
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		}
	}
	
	
    /**
     * Runs the command list with IDW_WMG_HOME as the working directory and reports the result in a
     * string map. A failed command does not throw; only an exception from the call itself becomes
     * EtlOffloadException.
     */
    public static Map<String,String> executeCommand(List<String> commands) throws EtlOffloadException {
		try {

            Map<String,String> r = new HashMap<>();
			// An empty list returns at once with success "false" and rc "0". The rc and sysout
			// keys are set only in this branch.
			if(commands.size() == 0){
                r.put(KEY_ERROR_MSG, "No command to execute");
                r.put(KEY_IS_SUCCESS, "false");
                r.put("rc", "0");
                r.put("sysout", null);
				return r;
			}
				
			logger.info("Executing command: " + commands + ", IDW_WMG_HOME :"+CommonsConfiguration.IDW_WMG_HOME);
            ExecuteCommandResponse executeCommand = CoreUtil.executeCommand(new File(CommonsConfiguration.IDW_WMG_HOME), commands);

            if (executeCommand.wasSuccessful()) {

				logger.info("Execute successfully for command: "+commands);
                r.put(KEY_ERROR_MSG, "");
                r.put(KEY_IS_SUCCESS, "true");

			}else {
                // The collected error lines are joined with newlines, so errors [a, b] become
                // "a\nb".
                r.put(KEY_ERROR_MSG, String.join("\n", executeCommand.getErrors()));
                r.put(KEY_IS_SUCCESS, "false");

				logger.info("Execution failed while executing command: "+commands);
                logger.info("Error message: " + r.get(KEY_ERROR_MSG));
            }
			return r;
		} catch (Exception ex) {
			logger.error("Exception occurred in executeCommand: ", ex);
			throw new EtlOffloadException(ex.getMessage(), ex);
		}
	}
	
    /**
     * Copies a file into remoteSFTPDir/jobDir under its own name after creating both directories,
     * then applies the same permission set as the other put. Unlike the five-argument overload, a
     * directory failure aborts the call, the source is kept, and exceptions are rethrown
     * unwrapped.
     */
    public static void sftpPutFile(String localFilePath, String remoteSFTPDir, String jobDir) throws Exception {
		logger.info("################# ENTER sftpPutFile with JobDir: " + jobDir+ " originalFile:" + localFilePath
				+ " remoteSFTPDir:" + remoteSFTPDir + " '@" + new Date());
		try {
			File localFilePathFile = new File(localFilePath);
			String targetFileName = localFilePathFile.getName();
			logger.info("SFTP : targetFileName "+targetFileName);
			CoreUtil.createDirectoryIfNotExist(remoteSFTPDir);
			CoreUtil.createDirectoryIfNotExist(remoteSFTPDir + "/"+jobDir);
			CoreUtil.copyFile(localFilePath, remoteSFTPDir+"/"+jobDir+"/" + targetFileName);
			logger.info("SFTP : chmod 755 "+targetFileName);
			File targetShellScriptFilef = new File(remoteSFTPDir + "/" + jobDir+"/" + targetFileName);
			Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
			perms.add(PosixFilePermission.OWNER_READ);
			perms.add(PosixFilePermission.OWNER_WRITE);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.OTHERS_READ);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.GROUP_READ);
			perms.add(PosixFilePermission.GROUP_EXECUTE);
			Files.setPosixFilePermissions(targetShellScriptFilef.toPath(), perms);
			logger.info("################# EXIT sftpPutFile with JobDir: " + jobDir+ " originalFile:" + localFilePath+ " '@"  + new Date());
		}catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: ", sx);
			throw sx;
		}
	}
	/**
	 * Resolves a relative path against the JVM working directory; an absolute path is returned as
	 * given.
	 */
	public static String handlePath(String localFilePath){
		File file=new File(localFilePath);
		return file.getAbsolutePath();
	}

    /**
     * A plain copy between two directory/name pairs joined with '/'. Exceptions are logged and
     * rethrown as they are.
     */
    public static void sftpDownloadFile(String sftpDir, String sftpFileName, String localDestinationDir,
            String localDestinationFileName) throws Exception {
		try {
			CoreUtil.copyFile(sftpDir + "/" + sftpFileName, localDestinationDir + "/" + localDestinationFileName);
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpDownloadFile: ", sx);
			throw sx;
		}
	}

	/**
	 * A null ip throws NullPointerException from matcher.
	 */
	public static boolean checkForValidIp(String ip) {
		return IP_PATTERN.matcher(ip).matches();
	}
	
	/**
	 * Applies the script permission set to an existing file without copying it. Failures become an
	 * unchecked RuntimeException, so callers need no throws clause.
	 */
	public static void changeScriptPermission(String targetShellScriptFile, String targetShellScriptDirectory) {
		logger.info("################# ENTER changeScriptPermission , targetShellScriptFile:" + targetShellScriptFile
				+ " ,targetShellScriptDirectory:" + targetShellScriptDirectory + "  " + new Date());
		try {
			File targetShellScriptFilef = new File(targetShellScriptDirectory + "/" + targetShellScriptFile);
			Set<PosixFilePermission> perms = new HashSet<>();
			perms.add(PosixFilePermission.OWNER_READ);
			perms.add(PosixFilePermission.OWNER_WRITE);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.OTHERS_READ);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.GROUP_READ);
			perms.add(PosixFilePermission.GROUP_EXECUTE);
			Files.setPosixFilePermissions(targetShellScriptFilef.toPath(), perms);
			logger.info("################# EXIT changeScriptPermission " + new Date());
		}catch (Exception sx) {
			logger.error("Exception occurred in changeScriptPermission: " + sx.getMessage());
			throw new RuntimeException(sx);
		}	 			
	}
    
    /**
     * A logging wrapper only; the run and the log scan both happen in executeShellScriptWithExec.
     */
    public static ShellExecutionResponse executeShellScriptWithErrorCheck(String userName, String targetShellScriptDirectory, String targetFileName) {
		logger.info("################# ENTER executeShellScriptWithErrorCheck with targetFileName: " + targetFileName
				+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " '@"  + new Date());
       
        ShellExecutionResponse executeResponse = executeShellScriptWithExec(userName, targetShellScriptDirectory, targetFileName);
        logger.info("################# EXIT executeShellScriptWithErrorCheck with targetFileName: " + targetFileName
				+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " '@" + new Date());
		return executeResponse;
	}

    
    /**
     * Never throws: any exception is logged, and the response is returned with only the fields set
     * before the failure, possibly none.
     */
    public static ShellExecutionResponse executeShellScriptWithExec(String userName, String targetShellScriptDirectory,
            String targetFileName) {
        Boolean hasSuccess = true;
		logger.info("################# ENTER executeShellScript with targetFileName: " + targetFileName
				+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " '@" + new Date());
        ShellExecutionResponse executeResponse = new ShellExecutionResponse();
		try {
            DataSourceBean dataSourceBean = new DataSourceBean();
            // Builds a non-Kerberos DataSourceBean for the user and passes it to
            // isExecutedKinitCommand before the script runs.
            dataSourceBean.setKerberos(false);
            dataSourceBean.setUserName(userName);
            WmgProcessBuilderUtil.isExecutedKinitCommand(dataSourceBean);
            ShellExecutionResponse shellExecutionResponse = WmgProcessBuilderUtil
                    .excuteFileFromDirectory(targetShellScriptDirectory, targetFileName);
            logger.info("Target Shell Script : " + targetFileName
                    + " \nLogs :\n##################################################\n"
                    + String.join("\n", shellExecutionResponse.getMsg())
                    + "\n##################################################\n");
            // The log name combines the current date and the epoch milliseconds, in the form
            // remote_execute_<yyyy-MM-dd>_<millis>.log.
            String fileNname = "remote_execute_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_"
                    + System.currentTimeMillis() + ".log";
            String filePath = CommonsConfiguration.IDW_WMG_LOG + "/" + fileNname;
            // A failure to write the log file is logged and does not stop the run or change the
            // returned status.
            try {
                CoreUtil.writeFileToLocal(CommonsConfiguration.IDW_WMG_LOG, fileNname,
                        String.join("\n", shellExecutionResponse.getMsg()).toString().getBytes());
                logger.info("Remote execute response is written to File : \n " + filePath);
            } catch (EtlOffloadException e) {
                logger.error("### ERROR WHILE CREATING REMOTE EXECUTE RESPONSE FILE : " + filePath);
            }
            // The parserLogs result on the joined output goes into islogError unchanged. It is
            // kept separate from the process status copied from isStatus.
            hasSuccess = CoreUtil.parserLogs(String.join("\n", shellExecutionResponse.getMsg()).toString());
            executeResponse.setStatus(shellExecutionResponse.isStatus());
            executeResponse.setIslogError(hasSuccess);
            executeResponse.setMsg(String.join("\n", shellExecutionResponse.getMsg()).toString());
            logger.info("################# EXIT executeShellScript with targetFileName: " + targetFileName
                    + " targetShellScriptDirectory:" + targetShellScriptDirectory + " '@" + new Date());
        } catch (Exception ex) {
            logger.error("Exception occurred in executeShellScript: ", ex);

        }
        return executeResponse;
	}
    
    /**
     * Writes the commands into a temp script under local.etlscript.temp.location, copies it to
     * wmg.tmp.dir/temp and runs it there. It then deletes the original local script and returns
     * only the run's status.
     */
    public static Boolean executeCommandThroughScript(String userName, List<String> commands) throws Exception {
        logger.info("###### ENTER executeCommandThroughScript  '@" + new Date());
        String wmgTempLocation = CoreUtil.getPropertyValueStr("wmCommonConf", "local.etlscript.temp.location");
        String shellScriptName = wmgTempLocation + "/temp_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                + "_"
                + System.currentTimeMillis() + ".sh";
        String targetShellScriptDirectory = CoreUtil.getPropertyValueStr("wmDeploymentConf", "wmg.tmp.dir");
        CoreUtil.createShellScriptFromCommands(userName, commands, shellScriptName);
        ShellExecutionResponse executionResponse = null;

        // Takes the text after the last '/', so /tmp/x/temp_a.sh gives temp_a.sh; a path with no
        // '/' gives the whole name, because lastIndexOf returns -1.
        String executableFileName = shellScriptName.substring(shellScriptName.lastIndexOf("/") + 1);
        String destinationDirPath = targetShellScriptDirectory + "/temp";

        WmgProcessBuilderUtil.copyFileToDirectory(shellScriptName, destinationDirPath);
        executionResponse = WmgProcessBuilderUtil.excuteFileFromDirectory(destinationDirPath, executableFileName);

        cleanupLocalFiles(shellScriptName);

        logger.info("###### EXIT executeCommandThroughScript  '@" + new Date());

       return executionResponse.isStatus();
    }
    
    /**
     * Best-effort delete: a missing file is skipped, and any exception is only logged.
     */
    private static void cleanupLocalFiles(String fileName) {
        try {

            File file = new File(fileName);

            if (file.exists()) {

                file.delete();

            }

        } catch (Exception exception) {

            logger.error("not able to delete file", exception);

        }
    }
    
   /**
    * Returns bare names, not paths, of the regular files at the top level. A missing path or a
    * non-directory gives an empty list rather than an error.
    */
   public static List<String> sftpListAllFiles(String sftpDir) throws Exception {
		List<String> fileNameList = new ArrayList<>();
		try {
			File sftpDirFile = new File(sftpDir);
			if (sftpDirFile.exists() && sftpDirFile.isDirectory()) {
				File[] listFiles = sftpDirFile.listFiles();
				for (File file : listFiles) {
					if (file.isFile()) {
						fileNameList.add(file.getName());
					}
				}
			}
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpListAllFiles: ", sx);
			throw new EtlOffloadException(sx.getMessage(), sx);
		}

		return fileNameList;
	}
   
   
	/**
	 * Unlike sftpPutFile, targetShellScriptFile here is the full destination path and is used as
	 * given, although both directories are still created first. Exceptions are rethrown unwrapped
	 * after only their message is logged.
	 */
	public static void sftpPutFileDL(String originalShellScriptFile, String targetShellScriptFile, boolean isSimpleCopy, 
			   String targetShellScriptDirectory, String extractJobDir) throws Exception {
		logger.info("################# ENTER sftpPutFile with extractJobDir: "+ extractJobDir
				+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " isSimpleCopy:"+isSimpleCopy+ " originalShellScriptFile:"+originalShellScriptFile+ " targetShellScriptFile:"+targetShellScriptFile+ " '@" + new Date());
		try {
			CoreUtil.createDirectoryIfNotExist(targetShellScriptDirectory);
			CoreUtil.createDirectoryIfNotExist(targetShellScriptDirectory + "/"+extractJobDir);
			CoreUtil.copyFile(handlePath(originalShellScriptFile),targetShellScriptFile );
			File targetShellScriptFilef = new File(targetShellScriptFile);
			Set<PosixFilePermission> perms = new HashSet<>();
			perms.add(PosixFilePermission.OWNER_READ);
			perms.add(PosixFilePermission.OWNER_WRITE);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.OTHERS_READ);
			perms.add(PosixFilePermission.OWNER_EXECUTE);
			perms.add(PosixFilePermission.GROUP_READ);
			perms.add(PosixFilePermission.GROUP_EXECUTE);
			Files.setPosixFilePermissions(targetShellScriptFilef.toPath(), perms);
			
			if(!isSimpleCopy){
			File file=new File(originalShellScriptFile);
			file.delete();
			logger.info("File "+originalShellScriptFile+" deleted from source successfully");
			}
			logger.info("################# EXIT sftpPutFile with extractJobDir: " + extractJobDir+ " targetShellScriptDirectory:" + targetShellScriptDirectory + " '@"  + new Date());
		} catch (Exception sx) {
			logger.error("Exception occurred in sftpPutFile: " +sx.getMessage());
			throw sx;
		} 
	}
	
	/**
	 * Creates tomcatHome/finalUploadFilePath and copies the output file into it. For example,
	 * tomcatHome /opt/t, path out/7 and file /w/r.jar give /opt/t/out/7/r.jar.
	 */
	public static void uploadDwnloadableOutPut(SFTPDetailBean sftp, String finalUploadFilePath, String outputSourceJarFile) throws EtlOffloadException {

		try {
			LocalFTPUtil.sftpMakeAllDirs(sftp.getTomcatHome(), finalUploadFilePath);
			LocalFTPUtil.sftpUploadFile(sftp.getTomcatHome() + "/" + finalUploadFilePath, outputSourceJarFile);
		} catch (Exception e) {
			logger.error("Exception occurred in uploadDwnloadableOutPut: ", e);
			throw new EtlOffloadException(e.getMessage(), e);
		}
	}
	/**
	 * Prints and swallows EtlOffloadException, so callers get no signal if the directory could not
	 * be created.
	 */
	public static void createDirIfNotPresent(String targetShellScriptDirectory) {
		try {
			CoreUtil.createDirectoryIfNotExist(targetShellScriptDirectory);
		} catch (EtlOffloadException e) {
			e.printStackTrace();
		}
	}
	
}
