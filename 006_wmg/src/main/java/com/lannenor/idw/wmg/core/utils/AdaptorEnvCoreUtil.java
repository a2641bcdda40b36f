/*
 * Path helpers for stage execution. The two dir-structure methods turn a path template into a
 * concrete path by substituting {pipeline_name}, {stageId} and {stageHistoryId}, after the
 * pipeline name passes through CoreUtil's special-character removal, and the clean-and-create
 * variant also creates that directory. getAllFiles and addfiles collect .java files recursively,
 * and the package method fills only {pipeline_name}.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdaptorEnvCoreUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(AdaptorEnvCoreUtil.class);

	/**
	 * Example: with the cleaned name p, the template
	 * /out/{pipeline_name}/{stageId}/{stageHistoryId} and ids 7 and 42 give /out/p/7/42, and a
	 * null id becomes the text null. A creation failure is logged and rethrown with the resolved
	 * path.
	 */
	public static String cleanAndCreateDirStructure(String directoryPath, String pipelineName, Long stageId,
			Long stageHistoryId) throws EtlOffloadException {
		try {
			pipelineName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(pipelineName, false);
			directoryPath = directoryPath.replaceAll("\\{pipeline_name\\}", pipelineName);
			directoryPath = directoryPath.replaceAll("\\{stageId\\}", "" + stageId);
			directoryPath = directoryPath.replaceAll("\\{stageHistoryId\\}", "" + stageHistoryId);

			LOGGER.debug("Final Directory path created for the Stage Execution:" + directoryPath);

			CoreUtil.createDirectory(directoryPath);

			return directoryPath;
		} catch (EtlOffloadException e) {
			LOGGER.error("Not able to create  directory path  " + directoryPath, e);
			throw new EtlOffloadException("Not able to create  directory path  " + directoryPath, e);
		}
	}

	public static String getDirStructure(String directoryPath, String pipelineName, Long stageId, Long stageHistoryId)
			throws EtlOffloadException {

		pipelineName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(pipelineName, false);
		directoryPath = directoryPath.replaceAll("\\{pipeline_name\\}", pipelineName);
		directoryPath = directoryPath.replaceAll("\\{stageId\\}", "" + stageId);
		directoryPath = directoryPath.replaceAll("\\{stageHistoryId\\}", "" + stageHistoryId);

		LOGGER.debug("Final Directory path created for the Stage Execution:" + directoryPath);

		return directoryPath;

	}

	public static List<String> getAllFiles(String directoryPath) throws EtlOffloadException {

		List<String> javaFiles = new ArrayList<>();
		addfiles(directoryPath, javaFiles);
		return javaFiles;

	}

	/**
	 * Depth-first walk that adds to the caller's list the absolute paths of regular files whose
	 * name ends in .java, matched case-sensitively, in directory-listing order.
	 */
	public static void addfiles(final String sDir, List<String> javaFiles) {

		final File[] faFiles = new File(sDir).listFiles();
		for (final File file : faFiles) {
			if (file.isFile() && file.getName().endsWith(".java")) {
				javaFiles.add(file.getAbsolutePath());
			}
			if (file.isDirectory()) {
				addfiles(file.getAbsolutePath(), javaFiles);
			}
		}

	}

	/**
	 * Substitutes only {pipeline_name} and creates nothing on disk.
	 */
	public static String cleanAndCreateJavaPackageStructure(String packageTypeStructure, String jobName)
			throws EtlOffloadException {

		jobName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(jobName, false);
		packageTypeStructure = packageTypeStructure.replaceAll("\\{pipeline_name\\}", jobName);
		return packageTypeStructure;
	}
}
