package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.ShellExecutionResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is Util class of which used to execute process builder commands.
 */
public class WmgProcessBuilderUtil {

  private static final Logger LOGGER = LoggerFactory.getLogger(WmgProcessBuilderUtil.class);

  /**
   * Create the directory service.
   * 
   * @param dirPath - directory path
   * @return boolean true/false
   * @throws EtlOffloadException - EtlOffloadException
   */
  public static boolean isDirectoryCreated(String dirPath) throws EtlOffloadException {
    // Returns false for a null or empty path, or when forceMkdir throws. The IOException is logged
    // and not rethrown.
    boolean status = false;
    try {
      if (StringUtils.isNotEmpty(dirPath)) {
        FileUtils.forceMkdir(new File(dirPath));
        status = true;
      }
    } catch (IOException e) {
      LOGGER.error("Not able to create  directory path  " + dirPath, e);
    }
    return status;
  }

  /**
   * This method clean the directory.
   * 
   * @param directoryPath - the directory you want to clean.
   * @throws EtlOffloadException - EtlOffloadException
   */
  public static void cleanDirectory(String directoryPath) throws EtlOffloadException {
    try {
      if (StringUtils.isNotEmpty(directoryPath)) {
        // This removes the directory's contents but keeps the directory itself. Failures are
        // logged and swallowed.
        FileUtils.cleanDirectory(new File(directoryPath));
      }
    } catch (IOException e) {
      LOGGER.error("Not able to clean directory  " + directoryPath, e);
    }
  }

  /**
   * This method for the copy File To Directory.
   * 
   * @param fileWithPath - file path
   * @param destinationDirPath - destination path
   * @throws EtlOffloadException - EtlOffloadException
   */
  public static void copyFileToDirectory(String fileWithPath, String destinationDirPath)
      throws EtlOffloadException {
    try {
      File destinationDir = new File(destinationDirPath);
      LOGGER.info(
          "coping  the file: " + fileWithPath + " to destination location:" + destinationDirPath);
      if (!destinationDir.exists()) {
        WmgProcessBuilderUtil.isDirectoryCreated(destinationDirPath);
      }
      File srcFile = new File(fileWithPath);
      // A missing source file is skipped silently and nothing is copied.
      if (srcFile.exists()) {
        FileUtils.copyFileToDirectory(srcFile, destinationDir);
      }
    } catch (IOException e) {
      LOGGER.error("Not able to copy the file: " + fileWithPath + " to destination location:"
          + destinationDirPath, e);
    }
  }

  /**
   * Execute Shell Command
   * 
   * @param processBuilderCmd - command
   * @return String
   * @throws EtlOffloadException - EtlOffloadException
   */
  public static String executeRuntime(List<String> processBuilderCmd) throws EtlOffloadException {
    String finalString = getAppended(processBuilderCmd);
    String commandOutput = null;
    String error = null;
    boolean cmdStatus = false;
    try {
      LOGGER.info("CMD: " + finalString);
      Runtime rt = Runtime.getRuntime();
      // Runtime.exec(String) splits the joined line on whitespace and starts it without a shell,
      // so each token is passed to the program as a separate literal argument.
      Process exec = rt.exec(finalString);
      WMRuntimeExecReadStream stdin;
      WMRuntimeExecReadStream stderr;
      stdin = new WMRuntimeExecReadStream("stdin", exec.getInputStream());
      stderr = new WMRuntimeExecReadStream("stderr", exec.getErrorStream());
      // Only exit code 0 counts as success. Output is still collected for non-zero codes.
      if (exec.waitFor() == 0) {
        cmdStatus = true;
      }
      // Both reader threads are joined after the process exits, so the captured output is complete
      // before it is read.
      stdin.thread.join();
      stderr.thread.join();
      StringBuilder Output = stdin.getCommandOutput();
      StringBuilder errorOutput = stderr.getCommandOutput();
      commandOutput = Output.toString();
      error = errorOutput.toString();
      LOGGER.info(error.toString());
      LOGGER.info("Exit Code : " + exec.exitValue());
      LOGGER.info("waitFor : " + exec.waitFor());
    } catch (IOException ex) {
      LOGGER.error("Error : " + error, ex);
      throw new EtlOffloadException(
          "Not able to execute process builder command" + error, ex);
    } catch (InterruptedException ex) {
      LOGGER.error("Not able to execute process builder command" + processBuilderCmd, ex);
      LOGGER.error("Error : " + error, ex);
      throw new EtlOffloadException("Not able to execute process builder command" + processBuilderCmd,
          ex);
    }
    // The status is appended straight after the output with no separator, so the result always
    // ends in "Execution Status:true" or "Execution Status:false". excuteFileFromDirectory depends
    // on that exact suffix.
    commandOutput += "ProcessBuilder Command Execution Status:";
    commandOutput += cmdStatus;
    LOGGER.info("ProcessBuilder Command Execution Status: " + cmdStatus);
    return commandOutput.toString();
  }

  private static String getAppended(List<String> javaCompileSourceCmd) {

    // Tokens are joined with single spaces, so ["sh", "a.sh"] becomes "sh a.sh" and an empty list
    // gives an empty string.
    return String.join(" ", javaCompileSourceCmd);
  }



  /**
   * Get all files.
   * 
   * @param directoryPath - the directory you want to get all files.
   * @return List<String> list of files
   * @throws EtlOffloadException - EtlOffloadException
   */
  public static List<String> getAllFiles(String directoryPath) throws EtlOffloadException {
    List<String> javaFiles = new ArrayList<>();
    addfiles(directoryPath, javaFiles);
    return javaFiles;
  }

  /**
   * add Files to list of files.
   * 
   * @param sourceDir files source directory
   * @param javaFiles list of files.
   */
  public static void addfiles(String sourceDir, List<String> javaFiles) {

    if (StringUtils.isNotEmpty(sourceDir)) {
      File[] faFiles = new File(sourceDir).listFiles();
      for (File file : faFiles) {
        // Only .java and .csv files are collected, as absolute paths. Subdirectories are walked
        // recursively, depth first.
        if (file.isFile() && (file.getName().endsWith(".java") || file.getName().endsWith(".csv"))) {
          javaFiles.add(file.getAbsolutePath());
        }
        if (file.isDirectory()) {
          addfiles(file.getAbsolutePath(), javaFiles);
        }
      }
    }
  }


  /**
   * This method execute shell script and register WM udf.
   * 
   * @param fileDirPath - shell directory path.
   * @param executableFileName - Shell file name.
   * @return ShellExecutionResponse
   * @throws EtlOffloadException - EtlOffloadException
   */
  public static ShellExecutionResponse excuteFileFromDirectory(String fileDirPath,
      String executableFileName) throws EtlOffloadException {

    ShellExecutionResponse executeResponse = new ShellExecutionResponse();
    try {

      List<String> commandsForExecution = new ArrayList<>();
      commandsForExecution.add("sh " + fileDirPath + "/" + executableFileName + " > /dev/null 2>&1");
      LOGGER.debug("Executing commands : " + commandsForExecution);
      String response = WmgProcessBuilderUtil.executeRuntime(commandsForExecution);
      LOGGER.debug("commands execution response : " + response);
      Boolean hasSuccess = CoreUtil.parserLogs(response);
      // Status is true only when executeRuntime saw exit code 0, which is read from the suffix it
      // appends.
      executeResponse.setStatus(response.endsWith("Execution Status:true"));
      executeResponse.setIslogError(hasSuccess);
      executeResponse.setMsg(response);
    } catch (Exception e) {
      // Any failure is only logged at debug level, and the response is returned with whatever
      // fields were already set.
      LOGGER.debug("Error in executing UDF registration file using command sh " + fileDirPath + "/"
          + executableFileName + " > /dev/null 2>&1", e);
    }
    return executeResponse;
  }

  /**
   * execute the kinit command.
   * 
   * @param dataSourceBean - data source bean
   * @return true/false
   */
  public static boolean isExecutedKinitCommand(DataSourceBean dataSourceBean) {
    boolean status = false;
    String kinitCmd = null;
    try {
      LOGGER.info("Running command >>>>>>");
      kinitCmd = CoreUtil.getKinitCommandForSecureCluster(dataSourceBean);
      if (StringUtils.isNotEmpty(kinitCmd)) {
        List<String> cmdList = new ArrayList<>();
        getAppended(cmdList);
        LOGGER.info(kinitCmd);
        // Running through bash -c lets the kinit command use shell syntax. The result is true only
        // when it exits with 0, and any exception yields false.
        Process process = new ProcessBuilder("/bin/bash", "-c", kinitCmd).start();
        status = process.waitFor() == 0;
      }
    } catch (Exception e) {
      LOGGER.error("Error while excuting file Kinit Cmd:" + kinitCmd, e);

    }
    return status;
  }
}
