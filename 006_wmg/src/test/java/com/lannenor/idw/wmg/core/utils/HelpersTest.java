/*
 * Exercises small static helpers of core.utils and checks each result against values worked out by
 * hand or read from shipped configuration. Stage path templates are filled, cleaned and searched
 * inside a JUnit temporary directory. The UDF name lookup is compared entry by entry with the
 * properties file found through the IDW_WMG_CONF environment variable. Generated passwords are
 * checked for their mix of characters, --key=value arguments are split, and logging is expected to
 * be configured once the logger factory is first used.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.core.logger.EtlLogFactory;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Small helpers: stage paths, Ab Initio UDF names, generated passwords, --key=value arguments, logging set-up. */
class HelpersTest {

	@TempDir
	Path dir;

	@Test
	void fillsStagePathTemplatesAndListsJavaFiles() throws Exception {
		// The placeholders are filled in order, and the assertion shows that the pipeline name
		// "daily load-1" becomes "daily_load_1", so both the space and the hyphen turn into
		// underscores.
		String template = dir + "/{pipeline_name}/{stageId}/{stageHistoryId}";
		assertEquals(dir + "/daily_load_1/3/7", AdaptorEnvCoreUtil.getDirStructure(template, "daily load-1", 3L, 7L));
		Path stageDir = dir.resolve("daily_load_1/3/7");
		Files.createDirectories(stageDir.resolve("old"));
		// The "old" subdirectory created just before lets the test prove that an existing stage
		// directory is emptied rather than reused; the filled path is returned.
		assertEquals(stageDir.toString(), AdaptorEnvCoreUtil.cleanAndCreateDirStructure(template, "daily load-1", 3L, 7L));
		assertFalse(Files.exists(stageDir.resolve("old")));

		Files.createDirectories(stageDir.resolve("com/x"));
		Files.write(stageDir.resolve("com/x/A.java"), new byte[0]);
		// The .scala file is a decoy: getAllFiles searches recursively and returns only the .java
		// file, as a full path string.
		Files.write(stageDir.resolve("B.scala"), new byte[0]);
		assertEquals(Collections.singletonList(stageDir.resolve("com/x/A.java").toString()),
				AdaptorEnvCoreUtil.getAllFiles(stageDir.toString()));
		// The dot in "daily.load" also becomes an underscore, so the name fills a single package
		// segment.
		assertEquals("com.wmg.daily_load.dao", AdaptorEnvCoreUtil.cleanAndCreateJavaPackageStructure("com.wmg.{pipeline_name}.dao", "daily.load"));
	}

	@Test
	void mapsAbInitioFunctionsToUdfsFromTheShippedFile() throws Exception {
		Properties shipped = new Properties();
		// IDW_WMG_CONF must be set when tests run; if it is unset, getenv gives null and the path
		// begins with "null", so opening the file fails.
		try (FileInputStream in = new FileInputStream(System.getenv("IDW_WMG_CONF") + "/core/abinitiotoudfmapping.properties")) {
			shipped.load(in);
		}
		assertFalse(shipped.isEmpty());
		for (String function : shipped.stringPropertyNames()) {
			// Every key in the file must map to its value, so the lookup and the file cannot drift
			// apart.
			assertEquals(shipped.getProperty(function), AbInitioEquivalentUDF.getUDFName(function));
		}
		// An unknown name comes back unchanged, not as null.
		assertEquals("no_such_function", AbInitioEquivalentUDF.getUDFName("no_such_function"));
	}

	@Test
	void generatesPasswordsAndParsesArguments() throws Exception {
		// Repeated 20 times because each password is random and a single draw could pass by
		// chance.
		for (int i = 0; i < 20; i++) {
			String password = RandomPasswordGenerator.getGvRandomPassword();
			assertEquals(9, password.length());
			// The counts are 3 lowercase, 2 digits, one '@' and 3 uppercase, which add up to 9,
			// the full length, so no other character can appear.
			assertEquals(Arrays.asList(3L, 2L, 1L, 3L), Arrays.asList(password.chars().filter(Character::isLowerCase).count(),
					password.chars().filter(Character::isDigit).count(), password.chars().filter(c -> c == '@').count(),
					password.chars().filter(Character::isUpperCase).count()));
		}

		// The value itself holds '=' and ';', so the value must be taken from the first '=' after
		// the key.
		String url = "--url=jdbc:h2:mem:x;MODE=Oracle";
		assertTrue(CommandParseUtil.isValidArgument(url));
		// An argument is invalid if it lacks the leading "--" or if it lacks '='.
		assertFalse(CommandParseUtil.isValidArgument("url=x") || CommandParseUtil.isValidArgument("--url"));
		assertEquals("url", CommandParseUtil.getArgKey(url));
		assertEquals("jdbc:h2:mem:x;MODE=Oracle", CommandParseUtil.getArgValue(url));
		// Nothing after '=' gives the empty string, not null.
		assertEquals("", CommandParseUtil.getArgValue("--empty="));
	}

	@Test
	void configuresLog4jFromTheConfiguredFile() {
		assertEquals(HelpersTest.class.getName(), EtlLogFactory.getLogger(HelpersTest.class).getName());
		// The "console" appender exists on the root logger only if the configured log4j file was
		// loaded, so this checks the side effect of the factory, not just the logger name.
		assertNotNull(org.apache.log4j.Logger.getRootLogger().getAppender("console"));
	}
}
