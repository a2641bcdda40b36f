/*
 * Extracts an uploaded zip archive into a target directory and turns the extracted script files
 * into sequenced InputScriptBean objects; it also packs a directory tree into a new zip. unzipFile
 * runs commonUnzip and then prepareInputScriptsForZip on the same unzipPath, so the beans are
 * built from every matching file under that directory, not only from this archive's entries.
 * commonUnzip rejects any entry whose canonical path falls outside the target directory.
 * zipPLSQLContentDir walks the tree recursively through addChildDirToZip and names each entry
 * relative to the root.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.InputScriptBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnzipUtility {

	/**
	 * The zip's file name is appended to this text when an archive yields no entries at all.
	 */
	public static final String INVALID_ZIP_FILE_MSG = "File not zipped properly and is tempered ! Please upload proper zip file :";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(UnzipUtility.class);

	public static List<InputScriptBean> unzipFile(InputScriptBean inputScriptBean, String unzipPath, short lineNumberInSequence)
			throws EtlOffloadException {
		commonUnzip(inputScriptBean.getPath(), inputScriptBean.getFilename(), unzipPath);
		return prepareInputScriptsForZip(unzipPath, lineNumberInSequence);
	}

	public static void commonUnzip(String filePath, String fileName, String unzipPath) throws EtlOffloadException {
		FileInputStream zipFile = null;
		ZipInputStream zipFileSource = null;
		ZipEntry zipFileEntry = null;
		// Stays false unless getNextEntry returns at least one entry; it is checked only after the
		// finally block closes the streams.
		boolean isValidZIP = false;

		try {
			File zipFileObj = new File(filePath + "/" + fileName);
			zipFile = new FileInputStream(zipFileObj);
			zipFileSource = new ZipInputStream(zipFile);
			File extractionBase = new File(unzipPath + "/");

			LOGGER.info("### Unzipping input scripts on path : " + filePath);

			while ((zipFileEntry = zipFileSource.getNextEntry()) != null) {
				isValidZIP = true;
				FileOutputStream unzippedFile = null;
				// Create a of readBufferBytes for read bytes
				byte[] readBufferBytes = new byte[4096];
				// Make a complete absolute target directory path for extracting file
				String fileExtractionPath = unzipPath + "/" + zipFileEntry.getName();
				File extractedFile = new File(fileExtractionPath);
				// Canonical paths resolve "..": with unzipPath /tmp/out, the entry "../x.sql"
				// becomes /tmp/x.sql and throws here. The catch below turns this into an
				// EtlOffloadException.
				if (!isInsideDirectory(extractionBase, extractedFile)) {
					throw new IOException("Zip entry is outside of the target directory: " + zipFileEntry.getName());
				}
				int byteCount = 0;

				if (zipFileEntry.isDirectory()) {
					// if file is directory create it at target
					extractedFile.mkdir();
					LOGGER.info("extractionPath mkdir " + fileExtractionPath);
				} else {
					LOGGER.info("extractionPath  " + fileExtractionPath);
					// Parent directories are created here because an entry such as a/b.sql can
					// arrive without a preceding directory entry for a.
					if (extractedFile.getParentFile() != null && !extractedFile.getParentFile().exists()) {
						extractedFile.getParentFile().mkdirs();
					}

					// extract zip files
					unzippedFile = new FileOutputStream(fileExtractionPath);
					while ((byteCount = zipFileSource.read(readBufferBytes)) != -1) {
						unzippedFile.write(readBufferBytes, 0, byteCount);
					}
					unzippedFile.close();
				}
			}
			LOGGER.info("UnZip Done !!");

		} catch (FileNotFoundException e) {
			// This exception is logged but not rethrown, so isValidZIP stays false and the check
			// below reports the file as not properly zipped.
			LOGGER.error("### Cannot find input file for zip extraction : " + filePath, e);
		} catch (IOException e) {
			LOGGER.error("### Cannot unzip files from zip : " + filePath, e);
			throw new EtlOffloadException("Cannot unzip files from zip : " + filePath + " : " + e.getMessage());
		} finally {
			try {
				// close the files
				if (zipFile != null && zipFileSource != null) {
					zipFile.close();
					zipFileSource.close();
				}
			} catch (IOException e) {
				LOGGER.error("Error while closing stream : ", e);
			}

		}

		if (!isValidZIP) {
			LOGGER.error(INVALID_ZIP_FILE_MSG+fileName);
			throw new EtlOffloadException(INVALID_ZIP_FILE_MSG+fileName);
		}
	}

	/**
	 * Appending the separator stops a sibling such as /tmp/out2 from passing as inside /tmp/out.
	 * The directory itself counts as inside.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(dirPath)) {
			return true;
		}
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.startsWith(prefix);
	}

	private static List<InputScriptBean> prepareInputScriptsForZip(String directory, short lineNumberInSequence) {

		File file = new File(directory);
		List<File> sortedFileList = new ArrayList<File>();
		List<InputScriptBean> sortedInputScriptList = new ArrayList<InputScriptBean>();

		// create input scripts bean for folder

		if (file.isDirectory()) {
			// A null extension array makes iterateFiles return every file, recursing into
			// subdirectories.
			Iterator<File> iterateFiles = FileUtils.iterateFiles(file, null, true);
			while (iterateFiles.hasNext()) {
				sortedFileList.add(iterateFiles.next());
			}

			Object[] fileArray = sortedFileList.toArray();
			// File ordering compares full abstract pathnames lexicographically, so sequence
			// numbers follow path order rather than discovery order.
			Arrays.sort(fileArray);
			InputScriptBean bean = null;
			for (int i = 0; i < fileArray.length; i++) {
				File fl = (File) fileArray[i];
				// Only these four suffixes become beans. Other files are skipped and do not use up
				// a sequence number.
				if (fl.getName().endsWith(".sql") || fl.getName().endsWith(".properties") || fl.getName().endsWith(".bteq") || fl.getName().endsWith(".btq")) {
					bean = new InputScriptBean();
					bean.setFilename(fl.getName());
					bean.setName(fl.getName());
					bean.setCreatedon(CoreUtil.convertDateToFormat(new Date()));
					bean.setContent(CoreUtil.readFile(fl));
					// Post-increment on the local short: a starting value of 5 with three matching
					// files gives sequences 5, 6 and 7. The caller's value is unchanged.
					bean.setSequence(lineNumberInSequence++);
					sortedInputScriptList.add(bean);
				}
			}
		}

		return sortedInputScriptList;

	}

	/**
	 * Zips the content of the given directory into a zip file.
	 * 
	 * @param zipFileWIthPath
	 *            the zip file to be created with path
	 * @param dirName
	 *            the directory whose content is zipped
	 */
	public static void zipPLSQLContentDir(String zipFileWIthPath, String dirName) throws EtlOffloadException {
		File rootDir = new File(dirName);
		ZipOutputStream outStream = null;
		FileOutputStream zipFile = null;
		try {
			// create object of FileOutputStream
			zipFile = new FileOutputStream(zipFileWIthPath);
			outStream = new ZipOutputStream(zipFile);
			LOGGER.info("Creating Zip at location : " + zipFileWIthPath);
			// zip recursive all the child directory.
			addChildDirToZip(rootDir, outStream, rootDir);
		} catch (Exception ex) {
			LOGGER.error("Not able to create zip file at location: " + zipFileWIthPath, ex);
			throw new EtlOffloadException("Not able to create zip file at location: " + zipFileWIthPath, ex);
		} finally {
			try {
				// The file stream is closed only when the zip stream was also created.
				if (outStream != null) {
					outStream.close();
					zipFile.close();
				}
			} catch (IOException e) {
				LOGGER.error("Not able to close streams", e);
			}
		}
	}

	/**
	 * Recurses into subdirectories and writes each regular file as an entry named by stripping the
	 * root's canonical path and one separator. For example, root /data/pkg and file
	 * /data/pkg/a/b.sql give the entry a/b.sql. Failures inside the loop are logged but not
	 * rethrown, so the rest of this directory is skipped while the caller carries on.
	 */
	private static void addChildDirToZip(File dirObj, ZipOutputStream outStream, File rootDir) throws IOException {
		File[] files = dirObj.listFiles();
		byte[] tmpBuf = new byte[1024];
		File file = null;
		FileInputStream ins = null;
		int len;
		try {
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				if (file.isDirectory()) {
					addChildDirToZip(file, outStream, rootDir);
				} else {
					ins = new FileInputStream(file);
					// generate zip path without root directory
					String zipFilePath = file.getCanonicalPath()
							.substring(rootDir.getCanonicalPath().length() + 1, file.getCanonicalPath().length());
					ZipEntry zipEntry = new ZipEntry(zipFilePath);
					outStream.putNextEntry(zipEntry);// begin writing a
					// new ZIP entry,
					// positions the stream to the start of the entry
					// data

					while ((len = ins.read(tmpBuf)) > 0) {
						outStream.write(tmpBuf, 0, len);
					}

					// Each entry is closed before the next putNextEntry so its data and sizes are
					// finalized in the archive.
					outStream.closeEntry();
					ins.close();
				}
			}
		} catch (Exception ex) {
			LOGGER.error("Not able to add file to the zip: " + file.getName(), ex);
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				LOGGER.error("Not able to close streams", e);
			}
		}
	}

}
