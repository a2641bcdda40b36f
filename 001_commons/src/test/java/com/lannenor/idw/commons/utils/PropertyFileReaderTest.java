/*
 * Checks the lookup order of PropertyFileReader.readProperty in one test. A path to an existing
 * file is read from disk, and a bare name is found on the test classpath. A name found in neither
 * throws IOException with a message naming the file.
 */
package com.lannenor.idw.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyFileReaderTest {

    @Test
    void readsFromFileThenClasspathElseFails(@TempDir Path dir) throws IOException {
        Path file = Files.write(dir.resolve("job.properties"), "job.name=daily\n".getBytes());
        assertEquals("daily", PropertyFileReader.readProperty(file.toString()).getProperty("job.name"));

        // commons-test.properties is a test classpath resource, not a file in the working
        // directory.
        assertEquals("idw-commons", PropertyFileReader.readProperty("commons-test.properties").getProperty("commons.name"));

        IOException e = assertThrows(IOException.class, () -> PropertyFileReader.readProperty("missing.properties"));
        assertEquals("Property file [missing.properties] not found.", e.getMessage());
    }
}
