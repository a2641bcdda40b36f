/*
 * Runs the command-line programs of core.utils inside the test JVM and checks what they print or
 * produce. stdout() swaps System.out for a buffer around one call, which lets the encryption and
 * decryption programs, the Java-to-Scala converter and their error lines be checked as text.
 * Spreadsheets for ExcelReader are built on the fly by workbook() in the JUnit temporary
 * directory, so each test supplies exactly the rows it needs.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Category;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command-line programs of core.utils, run through their main or the method main calls. */
class UtilityProgramsTest {

	@TempDir
	Path dir;

	/**
	 * Like Runnable but allowed to throw checked exceptions, so main methods that declare them can
	 * be passed as lambdas.
	 */
	interface Program {
		void run() throws Exception;
	}

	/** Runs the program and gives what it printed on System.out. */
	private static String stdout(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// The buffer is decoded as UTF-8 to match the encoding used here, and System.out is
		// restored in finally even if the program throws.
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return new String(captured.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	void encryptedValueDecryptsBackAndNoArgumentIsReported() throws Exception {
		String printed = stdout(() -> EncryptionUtil.main(new String[] { "s3cret" }));
		// The encrypted text is whatever follows the 18-character label "Encrypted Value : ".
		String encrypted = printed.substring(printed.indexOf("Encrypted Value : ") + 18).trim();
		assertTrue(printed.startsWith("Orginal Value   : s3cret"));
		assertTrue(!encrypted.isEmpty() && !encrypted.equals("s3cret"));
		// Feeding the printed ciphertext to DecryptionUtil prints the original back, so the two
		// programs must agree on key and scheme.
		assertEquals("s3cret", stdout(() -> DecryptionUtil.main(new String[] { encrypted })).trim());

		// With no arguments, each program prints a failure line instead of throwing.
		assertEquals("Encrption failed # No arguments specified.", stdout(() -> EncryptionUtil.main(new String[0])).trim());
		assertEquals("Decryption failed # No arguments specified.", stdout(() -> DecryptionUtil.main(new String[0])).trim());
	}

	@Test
	void convertsGeneratedDaoToSpark2Scala() throws Exception {
		Path dao = dir.resolve("SalesDao.java");
		// A small DAO in the form the converter reads: a class extending DefaultHiveDao, a
		// constructor, and one method with update, read and immediate SQL calls.
		Files.write(dao, ("package com.lannenor.idw.wmg.workload.dao;\n"
				+ "import java.util.List;\n"
				+ "public class SalesDao extends DefaultHiveDao {\n"
				+ "\tpublic final boolean isBteq = false;\n"
				+ "\tpublic SalesDao(DataSourceBean dataSourceBean) {\n"
				+ "\t\tsuper(dataSourceBean);\n"
				+ "\t}\n"
				+ "\tpublic void loadSales() throws EtlOffloadException {\n"
				+ "\t\texecuteUpdateSQLQueries(\"DELETE FROM staging; INSERT INTO sales SELECT 1\", true, null, isBteq);\n"
				+ "\t\tList<SQLRecord> rows = executeReadSQLQueries(\"SELECT id FROM sales\", false, null);\n"
				+ "\t\texecuteImmedaiteSQLQueries(\"TRUNCATE TABLE staging\", false);\n"
				+ "\t}\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));

		// Given the path of the Java file, the converter prints Scala source to standard output.
		String scala = stdout(() -> JavaToScalaConverter.main(new String[] { dao.toString() }));
		assertTrue(scala.startsWith("package com.lannenor.idw.wmg.workload.dao.scala2"), scala);
		assertTrue(scala.contains("class SalesDao(var spark: SparkSession"), scala);
		assertTrue(scala.contains("def  loadSales():Unit ="), scala);
		// The update string is split at ';' into two spark.sql calls, and the second keeps its
		// leading space.
		assertTrue(scala.contains("spark.sql(\"DELETE FROM staging\")\n"), scala);
		assertTrue(scala.contains("spark.sql(\" INSERT INTO sales SELECT 1\")\n"), scala);
		// The read query assigned to "rows" becomes a def that collects the query result.
		assertTrue(scala.contains("def  rows=spark.sql(\"SELECT id FROM sales\").collect()"), scala);
		assertTrue(scala.contains("spark.sql(\"TRUNCATE TABLE staging\")\n"), scala);
		// An instance named after the class in lower case is built with the Spark session and
		// "default".
		assertTrue(scala.contains("def salesdao = new SalesDao(spark,\"default\")"), scala);
	}

	@Test
	void readsEachCategoryWithItsOwnMaximumAndRejectsAWrongHeader() throws Exception {
		// The two Joins rows name their subcategory "Tables" and "tables", which merge under one
		// key "TABLES" holding both ranges; CatMaxValue becomes the category's maximum complexity.
		String matrix = workbook(new Object[][] { { "Category", "SubCategory", "MinValue", "MaxValue", "Complexity", "CatMaxValue" },
				{ "Joins", "Tables", 0d, 5d, 1d, 3d }, { "Joins", "tables", 6d, 10d, 2d, 3d }, { "Functions", "UDF", 0d, 3d, 1d, 2d } });
		Set<Category> categories = new HashSet<Category>();
		ExcelReader.readCategoriesFromExcelFile(categories, matrix);

		Map<String, Category> byName = new HashMap<String, Category>();
		categories.forEach(c -> byName.put(c.getName(), c));
		// Categories are keyed by name, so the three rows give two categories.
		assertEquals(2, byName.size());
		assertEquals(3, byName.get("Joins").getMaxComplexity());
		assertEquals(2, byName.get("Functions").getMaxComplexity());
		assertEquals(2, byName.get("Joins").getSubCategoryMap().get("TABLES").size());
		// The second range (6 to 10) sits at index 1, so sheet order is kept.
		assertEquals(10, byName.get("Joins").getSubCategoryMap().get("TABLES").get(1).getMaxValue());

		// A header missing the expected columns is rejected with EtlOffloadException.
		String wrong = workbook(new Object[][] { { "Category", "MinValue" } });
		assertThrows(EtlOffloadException.class, () -> ExcelReader.readCategoriesFromExcelFile(new HashSet<Category>(), wrong));
	}

	/** Writes the rows to the first sheet of a new workbook and gives its path. */
	private String workbook(Object[][] rows) throws Exception {
		// Created inside the temporary directory so that JUnit deletes it afterwards.
		Path file = Files.createTempFile(dir, "matrix", ".xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file.toFile())) {
			Sheet sheet = workbook.createSheet();
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					// Cells hold either String or Double; any other value would fail the Double
					// cast.
					if (rows[r][c] instanceof String) {
						row.createCell(c).setCellValue((String) rows[r][c]);
					} else {
						row.createCell(c).setCellValue((Double) rows[r][c]);
					}
				}
			}
			workbook.write(out);
		}
		return file.toString();
	}
}
