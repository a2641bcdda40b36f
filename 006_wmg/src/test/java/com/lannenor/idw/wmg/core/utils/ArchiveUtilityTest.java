/*
 * Exercises UnzipUtility and UntarUtility on archives built in a JUnit temp dir. The cases are a
 * zip unpacked into script beans and then re-zipped from the extracted directory, zip and tar.gz
 * entries whose paths climb out of the target, a file that is not a zip, and missing source or
 * target directories. The zip helper writes entries in the order given, so any ordering in the
 * results comes from the utilities.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.InputScriptBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Archives: zip in, script beans out; directory zipped; tar.gz unpacked; entries leaving the target refused. */
class ArchiveUtilityTest {

	@TempDir
	Path dir;

	/**
	 * Takes alternating entry name and content; an odd count throws ArrayIndexOutOfBoundsException
	 * when it reaches the last name.
	 */
	private void zip(Path zipFile, String... namesAndContents) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile.toFile()))) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndContents[i]));
				out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
	}

	@Test
	void unzipsScriptsInPathOrderAndZipsADirectory() throws Exception {
		zip(dir.resolve("in.zip"), "b/run.btq", ".logon x;", "a.sql", "select 1;", "notes.txt", "n", "conf/x.properties", "k=v",
				"c.bteq", "bt");
		InputScriptBean zipBean = new InputScriptBean();
		zipBean.setPath(dir.toString());
		zipBean.setFilename("in.zip");
		Path out = dir.resolve("out");

		// Numbering starts at the given 5, so the four script beans get 5 to 8 in path order:
		// a.sql, b/run.btq, c.bteq, conf/x.properties. Each bean is named without its directory.
		// notes.txt gets no bean but is still extracted.
		List<InputScriptBean> scripts = UnzipUtility.unzipFile(zipBean, out.toString(), (short) 5);

		assertEquals(Arrays.asList("a.sql", "run.btq", "c.bteq", "x.properties"),
				scripts.stream().map(InputScriptBean::getFilename).collect(Collectors.toList()));
		assertEquals(Arrays.asList((short) 5, (short) 6, (short) 7, (short) 8),
				scripts.stream().map(InputScriptBean::getSequence).collect(Collectors.toList()));
		assertArrayEquals("select 1;".getBytes(StandardCharsets.UTF_8), scripts.get(0).getContent());
		assertEquals("n", new String(Files.readAllBytes(out.resolve("notes.txt")), StandardCharsets.UTF_8));

		Path zipped = dir.resolve("again.zip");
		UnzipUtility.zipPLSQLContentDir(zipped.toString(), out.toString());
		try (ZipFile zipFile = new ZipFile(zipped.toFile())) {
			List<String> names = new ArrayList<>();
			zipFile.stream().forEach(e -> names.add(e.getName()));
			// Entry order in the zip is not asserted, so the names are sorted first; the b/ and
			// conf/ prefixes must survive the round trip.
			names.sort(null);
			assertEquals(Arrays.asList("a.sql", "b/run.btq", "c.bteq", "conf/x.properties", "notes.txt"), names);
		}
	}

	@Test
	void refusesEntriesOutsideTheTargetAndFilesThatAreNoZip() throws Exception {
		// '../evil.sql' resolved against out would land directly in dir. commonUnzip must throw,
		// and nothing may be written there.
		zip(dir.resolve("slip.zip"), "../evil.sql", "drop table x;");
		assertThrows(EtlOffloadException.class,
				() -> UnzipUtility.commonUnzip(dir.toString(), "slip.zip", dir.resolve("out").toString()));
		assertFalse(Files.exists(dir.resolve("evil.sql")));

		Files.write(dir.resolve("plain.zip"), "not a zip".getBytes(StandardCharsets.UTF_8));
		assertThrows(EtlOffloadException.class,
				() -> UnzipUtility.commonUnzip(dir.toString(), "plain.zip", dir.resolve("out").toString()));
		// The parent directory none/ of the zip to write does not exist.
		assertThrows(EtlOffloadException.class,
				() -> UnzipUtility.zipPLSQLContentDir(dir.resolve("none/x.zip").toString(), dir.toString()));
		// The directory to zip does not exist.
		assertThrows(EtlOffloadException.class,
				() -> UnzipUtility.zipPLSQLContentDir(dir.resolve("x.zip").toString(), dir.resolve("none").toString()));
	}

	@Test
	void untarsAGzippedTarball() throws Exception {
		Path tarGz = dir.resolve("in.tar.gz");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(
				new GzipCompressorOutputStream(Files.newOutputStream(tarGz)))) {
			// The safe entry is written before the escaping one.
			for (String name : new String[] { "graphs/load.mp", "../escape.mp" }) {
				byte[] content = name.getBytes(StandardCharsets.UTF_8);
				TarArchiveEntry entry = new TarArchiveEntry(name);
				entry.setSize(content.length);
				tar.putArchiveEntry(entry);
				tar.write(content);
				tar.closeArchiveEntry();
			}
		}
		Path out = dir.resolve("untarred");
		// The refusal comes only after graphs/load.mp is written, which the next line checks.
		// escape.mp, which would resolve to dir itself, must not appear.
		assertThrows(RuntimeException.class, () -> UntarUtility.commonUntar(tarGz.toString(), out.toString()));
		assertEquals("graphs/load.mp", new String(Files.readAllBytes(out.resolve("graphs/load.mp")), StandardCharsets.UTF_8));
		assertFalse(Files.exists(dir.resolve("escape.mp")));
	}
}
