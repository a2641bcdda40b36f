/*
 * Extracts a gzip-compressed tar archive into a directory by streaming the file through gzip
 * decompression and then tar parsing. Each entry's target path is built against the output
 * directory and checked by isInsideDirectory before anything is written, so an entry that resolves
 * elsewhere stops extraction. Any failure is logged and rethrown unchecked, and the finally block
 * closes whichever streams were opened.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.logger.EtlLogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.slf4j.Logger;

public class UntarUtility {

    private static final Logger LOGGER = EtlLogFactory.getLogger(UntarUtility.class);

    /**
     * The streams are declared outside the try so the finally block can close those opened before
     * a failure; untaredFile holds the latest entry's output stream.
     */
    public static void commonUntar(String inputFilePath, String outputDirectory) {

        File tarFile = null;
        InputStream tarFileSource = null;
        FileOutputStream untaredFile = null;
        ArchiveEntry gzipFileEntry = null;
        GzipCompressorInputStream gzipFileSource = null;
        TarArchiveInputStream tarFileInputStream = null;
        File unTarFolder = null;

        try {
            tarFile = new File(inputFilePath);
            tarFileSource = new FileInputStream(tarFile);
            gzipFileSource = new GzipCompressorInputStream(tarFileSource);
            tarFileInputStream = new TarArchiveInputStream(gzipFileSource);
            unTarFolder = new File(outputDirectory);
            // create output dir
            unTarFolder.mkdirs();
            File extractionBase = new File(outputDirectory + "/");

            while ((gzipFileEntry = tarFileInputStream.getNextEntry()) != null) {

                // Create a extractedFileBuffer for read bytes
                byte[] extractedFileBuffer = new byte[4096];
                // Make a complete absolute target directory path for extracting file
                String fileExtractionPath = outputDirectory + "/" + gzipFileEntry.getName();
                File extractedFile = new File(fileExtractionPath);
                // With output "/out", an entry "../etc/x" resolves to "/etc/x", which lacks the
                // "/out/" prefix, so an IOException ends extraction and entries already written
                // stay on disk.
                if (!isInsideDirectory(extractionBase, extractedFile)) {
                    throw new IOException("Tar entry is outside of the target directory: " + gzipFileEntry.getName());
                }
                int byteCount = 0;
                if (gzipFileEntry.isDirectory()) {
                    // if file is directory create it at target
                    extractedFile.mkdir();
                } else {
                    if (extractedFile.getParentFile() != null && !extractedFile.getParentFile().exists()) {
                        extractedFile.getParentFile().mkdirs();
                    }

                    // extract tar/zip files entries !
                    untaredFile = new FileOutputStream(fileExtractionPath);
                    // The tar stream's read returns -1 at the end of the current entry, not of the
                    // whole archive, so this loop copies exactly one entry.
                    while ((byteCount = tarFileInputStream.read(extractedFileBuffer)) != -1) {
                        untaredFile.write(extractedFileBuffer, 0, byteCount);
                    }
                    untaredFile.close();
                }
            }

        } catch (Exception e) {
            // Every failure, including non-gzip input or an escaping entry, is logged and wrapped
            // in a RuntimeException, so callers see no checked exception.
            LOGGER.error("*** Some exception occured during untar file : " + inputFilePath, e);
            throw new RuntimeException("Untar failed for file : " + inputFilePath, e);
        } finally {

            try {
                // close the files
                if (tarFileSource != null) {
                    tarFileSource.close();
                }
                if (gzipFileSource != null) {
                    gzipFileSource.close();
                }
                if (tarFileInputStream != null) {
                    tarFileInputStream.close();
                }
                // This covers an entry whose copy failed before the close in the loop; closing an
                // already closed file stream again has no effect.
                if (untaredFile != null) {
                    untaredFile.close();
                }
            } catch (IOException e) {
                LOGGER.error("*** Some exception occured while closing untar stream for file : " + inputFilePath, e);
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links, so the test uses real locations; the appended
     * separator keeps "/out2/a" from passing as inside "/out".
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
}
