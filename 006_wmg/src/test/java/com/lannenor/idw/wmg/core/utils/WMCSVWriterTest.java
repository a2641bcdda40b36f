/*
 * Exercises WMCSVWriter's report writers end to end and reads each result back: CSV files through
 * WMCSVReader or Files, and xlsx workbooks through Apache POI's XSSFWorkbook with DataFormatter.
 * Small helpers build SqlQueryBean rows and read single cells as displayed text. One test runs an
 * in-memory H2 ResultSet through genCSVsForAssessmentRep and then merges CSV folders into
 * workbooks. The last test drives the csv package's CSVParser through its read, write and
 * paginated copy. Every file is written under the injected temporary directory, so the tests share
 * no files.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.wmg.core.model.AssessmentReportDTO;
import com.lannenor.idw.wmg.core.model.EntityReportDTO;
import com.lannenor.idw.wmg.core.utils.csv.CSVParser;
import com.lannenor.idw.wmg.core.utils.csv.CSVRecord;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataValidationResponseBean;
import com.lannenor.idw.wmg.pipeline.bean.DataValidationTableResponseBean;
import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryFunctionBean;
import com.lannenor.idw.wmg.pipeline.bean.SqlFileBean;
import com.lannenor.idw.wmg.pipeline.bean.SqlQueryBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reports: CSV and xlsx files written from beans, CSVs and a ResultSet. */
class WMCSVWriterTest {

	/**
	 * JUnit injects a fresh temporary directory and deletes it, with every report written into it,
	 * after the test.
	 */
	@TempDir
	Path dir;

	/**
	 * Builds a validated INSERT_SELECT query whose original and transformed text are both the
	 * original text, with UUID "u" plus the index and tables "t" plus the index. A non-null manual
	 * text marks the query as manually validated "Y". For example, query(1, ..., "insert into t1
	 * values (1)") yields UUID u1, and the asserts below expect "Yes" in CSV column 8 and the
	 * manual text in xlsx column 10.
	 */
	private static SqlQueryBean query(int index, String original, String manual) {
		SqlQueryBean query = new SqlQueryBean(index, "validated", "INSERT_SELECT", new HashSet<>(), "ok", original, original);
		query.setUUID("u" + index);
		query.setTablesUsed("t" + index);
		if (manual != null) {
			query.setManuallyValidated("Y");
			query.setManualTransformedQueryStr(manual);
		}
		return query;
	}

	/**
	 * Rows and columns are zero-based, and DataFormatter returns the cell as displayed, so numbers
	 * compare as strings such as "2" or "50.00%". A row that was never written makes getRow return
	 * null and the call fail.
	 */
	private static String cell(Sheet sheet, int row, int col) {
		return new DataFormatter().formatCellValue(sheet.getRow(row).getCell(col));
	}

	/**
	 * The workbook is loaded fully before the stream closes, so callers only need to close the
	 * returned workbook.
	 */
	private static XSSFWorkbook read(String path) throws IOException {
		try (FileInputStream in = new FileInputStream(path)) {
			return new XSSFWorkbook(in);
		}
	}

	@Test
	void writesCsvAndWorkbooksForTranslatedSqlFiles() throws Exception {
		// The space in the file name is kept in the xlsx report but replaced in the CSV file name.
		SqlFileBean file = new SqlFileBean(1, "sales load.sql", "parsed");
		file.getSqlQueries().add(query(1, "insert into t1 select 1", "insert into t1 values (1)"));
		file.getSqlQueries().add(query(2, "insert into t2\nselect 2", null));

		// Only the bare file name comes back, with the space turned into an underscore and .sql
		// into .csv ("sales load.sql" becomes "sales_load.csv"), so it is resolved against dir.
		String csv = WMCSVWriter.generateCsvForSqlFilesBackUp(file, dir.toString());
		assertEquals("sales_load.csv", csv);
		// The header is row 0, so rows 1 and 2 hold queries 1 and 2, and column 10 is "Tables
		// Used".
		List<org.apache.commons.csv.CSVRecord> rows = WMCSVReader.readCSVFile(dir.resolve(csv).toString());
		assertEquals("Tables Used", rows.get(0).get(10));
		assertEquals("Yes", rows.get(1).get(8));
		assertEquals("t1", rows.get(1).get(10));
		// Query 2 has no manual text, so its "Manually Corrected" cell is empty and the later
		// columns keep their places.
		assertEquals("", rows.get(2).get(8));
		assertEquals("t2", rows.get(2).get(10)); // not shifted under "Manually Corrected"
		Map<String, String> details = new HashMap<>();
		// The map overload keys rows by the upper-cased UUID; for query 2 the value starts with a
		// colon, and the newline of its text has become a space.
		WMCSVReader.readCSVFile(dir.resolve(csv).toString(), details);
		assertEquals(":insert into t2 select 2", details.get("U2"));

		// Despite its name this call writes an xlsx workbook and returns a path that can be opened
		// directly.
		String xlsx = WMCSVWriter.generateCsvForSqlFiles(file, dir.toString());
		try (XSSFWorkbook workbook = read(xlsx)) {
			Sheet sheet = workbook.getSheet("Translation Report");
			// Rows 0 and 1 are headers, so row 2 is query 1 and row 3 is query 2.
			assertEquals("sales load.sql", cell(sheet, 2, 1));
			assertEquals("insert into t1 values (1)", cell(sheet, 2, 10));
			assertEquals("t2", cell(sheet, 3, 14));
		}

		// One statement type with total 3 and auto-converted 2, so the summary's TOTAL row can
		// only be this row's numbers.
		AssessmentReportDTO inserts = new AssessmentReportDTO();
		inserts.setStatement("INSERT");
		inserts.setTotalCount(3L);
		inserts.setAutoConvertedCount(2L);
		String assessment = dir.resolve("assessment.xlsx").toString();
		WMCSVWriter.generateExcelFile(Collections.singleton(file), Collections.singletonList(inserts), assessment);
		try (XSSFWorkbook workbook = read(assessment)) {
			assertEquals("TOTAL", cell(workbook.getSheet("Summary"), 3, 0));
			assertEquals("2", cell(workbook.getSheet("Summary"), 3, 2));
			// Unlike the CSV details map, the Assessment Report keeps the newline inside the
			// original query text.
			assertEquals("insert into t2\nselect 2", cell(workbook.getSheet("Assessment Report"), 3, 3));
		}
	}

	@Test
	void writesValidationDdlAndMissingEntityWorkbooks() throws Exception {
		DataValidationTableResponseBean counts = new DataValidationTableResponseBean();
		counts.setName("orders");
		counts.setSourceNumOfRows(10L);
		counts.setDestNumOfRows(9L);
		// A false row-count flag is reported as FAILED next to the source and destination counts
		// 10 and 9.
		counts.setRowCount(false);
		DataValidationResponseBean validation = new DataValidationResponseBean();
		validation.addDataValidationTableResponseBean(counts);
		String validationXlsx = dir.resolve("validation.xlsx").toString();
		// No second argument is given, so only the table-wise sheet is checked.
		WMCSVWriter.generateValidationExcelFile(validation, null, validationXlsx);
		try (XSSFWorkbook workbook = read(validationXlsx)) {
			Sheet sheet = workbook.getSheet("Table wise Validation Report");
			assertEquals("orders 10 9 FAILED", cell(sheet, 1, 0) + " " + cell(sheet, 1, 1) + " "
					+ cell(sheet, 1, 2) + " " + cell(sheet, 1, 3));
		}

		// The third constructor argument, "id", appears in column 3 of the table's row.
		TableMetaDataBean table = new TableMetaDataBean("orders", null, "id", null, null, null, null, false);
		ColumnMetaDataBean column = new ColumnMetaDataBean();
		column.setName("id");
		column.setDataType("INTEGER");
		column.setOrdinalPosition(1);
		table.setColumnMetaDatas(Collections.singletonMap("id", column));
		String ddlXlsx = dir.resolve("ddl.xlsx").toString();
		WMCSVWriter.generateExcelFileForDDLMetaData(Collections.singleton(table), ddlXlsx);
		try (XSSFWorkbook workbook = read(ddlXlsx)) {
			Sheet sheet = workbook.getSheet("DDL MetaData Report");
			assertEquals("orders id", cell(sheet, 2, 0) + " " + cell(sheet, 2, 3));
			// Row 2 carries the table and row 3 its column, with name, type and ordinal position
			// in columns 5, 6 and 10.
			assertEquals("id INTEGER 1", cell(sheet, 3, 5) + " " + cell(sheet, 3, 6) + " " + cell(sheet, 3, 10));
		}

		EntityReportDTO ddl = new EntityReportDTO();
		ddl.setScriptFileName("ddl.sql");
		ddl.addTableUsed("orders");
		EntityReportDTO dml = new EntityReportDTO();
		dml.setScriptFileName("load.sql");
		dml.addTableUsed("orders");
		// Of the three tables load.sql uses, orders is defined by ddl.sql and tmp_x is a declared
		// temp table, so only customers counts as missing, with a count of 1.
		dml.addTableUsed("tmp_x");
		dml.addTableUsed("customers");
		dml.addTempTables("tmp_x");
		LicenseQueryFunctionBean function = new LicenseQueryFunctionBean();
		function.setFunctionName("nvl2");
		dml.addLicenseQueryFunctionBean(function);
		String entitiesXlsx = dir.resolve("entities.xlsx").toString();
		WMCSVWriter.genMissingEntReport(Collections.singleton(ddl), Collections.singleton(dml), entitiesXlsx);
		try (XSSFWorkbook workbook = read(entitiesXlsx)) {
			assertEquals("load.sql 1 customers", cell(workbook.getSheet("Script wise missing entities"), 2, 0) + " "
					+ cell(workbook.getSheet("Script wise missing entities"), 2, 1) + " "
					+ cell(workbook.getSheet("Script wise missing entities"), 2, 2));
			assertEquals("customers", cell(workbook.getSheet("Missing Entities"), 2, 3));
		}

		String functionsXlsx = dir.resolve("functions.xlsx").toString();
		// Both known-function sets hold only COALESCE, so the nvl2 used by load.sql is missing;
		// the sheet shows it upper-cased (NVL2) and as written (nvl2), each with count 1.
		WMCSVWriter.genMissingFuncReport(Collections.singleton("COALESCE"), Collections.singleton("COALESCE"),
				Collections.singleton(dml), functionsXlsx);
		try (XSSFWorkbook workbook = read(functionsXlsx)) {
			Sheet sheet = workbook.getSheet("Script Wise Missing Functions");
			// all functions missing: the equal counts keep their own columns
			assertEquals("load.sql NVL2 1 nvl2 1", cell(sheet, 2, 0) + " " + cell(sheet, 2, 1) + " "
					+ cell(sheet, 2, 2) + " " + cell(sheet, 2, 3) + " " + cell(sheet, 2, 4));
			assertEquals("COALESCE", cell(workbook.getSheet("IDW WM Functions"), 2, 1));
			assertEquals("nvl2", cell(workbook.getSheet("Missing Functions"), 2, 0));
		}
	}

	@Test
	void mergesResultSetCsvsIntoOneWorkbook() throws Exception {
		Path csvDir = dir.resolve("csv");
		// The named in-memory H2 database exists only while this connection is open, so the CSV is
		// written inside the block.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:reports");
				Statement statement = connection.createStatement()) {
			statement.execute("create table q(id int, txt varchar(20), code varchar(20), qtype int)");
			// The qtype codes 1 and 5 come back as SELECT and DROP in the merged workbook.
			statement.execute("insert into q values (1, 'select 1', 'a', 1), (2, 'drop t', 'b', 5)");
			try (ResultSet rs = statement.executeQuery("select * from q order by id")) {
				// The CSV header takes the upper-case column labels H2 reports, and values are
				// written without quotes.
				WMCSVWriter.genCSVsForAssessmentRep(csvDir.resolve("queries.csv").toString(), rs, csvDir.toString());
			}
		}
		assertEquals(Arrays.asList("ID,TXT,CODE,QTYPE", "1,select 1,a,1", "2,drop t,b,5"),
				Files.readAllLines(csvDir.resolve("queries.csv"), StandardCharsets.UTF_8));
		// A second CSV in the same folder shows that every CSV becomes a sheet named after its
		// file's base name.
		Files.write(csvDir.resolve("another.csv"), Arrays.asList("k,v", "x,1"));

		String xlsx = dir.resolve("merged.xlsx").toString();
		// With these arguments the merge turns the QTYPE codes into statement names, and the
		// assertions expect "another" as the first sheet.
		WMCSVWriter.mergeCSVstoXlsx(csvDir.toString(), xlsx, true, 1);
		try (XSSFWorkbook workbook = read(xlsx)) {
			assertEquals("another", workbook.getSheetName(0));
			Sheet sheet = workbook.getSheet("queries");
			assertEquals("QTYPE SELECT DROP", cell(sheet, 0, 3) + " " + cell(sheet, 1, 3) + " " + cell(sheet, 2, 3));
		}

		Path appsDir = Files.createDirectories(dir.resolve("apps"));
		// One header line and a single 16-field data row; the fields at indexes 2, 5 and 8 are 3,
		// 0.5 and 2.
		Files.write(appsDir.resolve("user_apps.csv"), Arrays.asList("h", "ann,app,3,,1,0.5,,,2,,,,,,x,y"));
		// With false and 6 the sheet name gets a space for the underscore, and the 0.5 in column 5
		// is shown as 50.00%.
		WMCSVWriter.mergeCSVstoXlsx(appsDir.toString(), dir.resolve("apps.xlsx").toString(), false, 6);
		try (XSSFWorkbook workbook = read(dir.resolve("apps.xlsx").toString())) {
			Sheet sheet = workbook.getSheet("user apps");
			assertEquals("3 50.00% 2", cell(sheet, 1, 2) + " " + cell(sheet, 1, 5) + " " + cell(sheet, 1, 8));
		}
	}

	@Test
	void csvParserReadsWritesAndPages() throws Exception {
		File source = dir.resolve("in.csv").toFile();
		// The "bob," line has an empty city, which must survive the read and both writes as an
		// empty value.
		Files.write(source.toPath(), Arrays.asList("name,city", "ann,oslo", "bob,", "cy,rome"));
		List<String> headers = CSVParser.getHeadersFromACsv(source);
		assertEquals(Arrays.asList("name", "city"), headers);
		// The header line is not a record, so the four lines give three records keyed by header
		// name.
		List<CSVRecord> records = CSVParser.getRecordsFromCsv(source, headers);
		assertEquals(3, records.size());
		assertEquals("oslo", records.get(0).get("city"));

		File written = dir.resolve("out.csv").toFile();
		CSVParser.writeToCsv(written, Arrays.asList("city", "name", "zip"), records);
		assertEquals("\"rome\",\"cy\",\"\"", Files.readAllLines(written.toPath()).get(3));

		File paged = dir.resolve("paged.csv").toFile();
		try (CSVWriter writer = new CSVWriter(new FileWriter(paged))) {
			// With a page size of 2 over three records, the copy still ends with the header plus
			// all three rows, every field quoted by opencsv.
			CSVParser.getRecordsFromCsvWithPagination(source, headers, 2, paged, headers, writer, true);
		}
		assertEquals(Arrays.asList("\"name\",\"city\"", "\"ann\",\"oslo\"", "\"bob\",\"\"", "\"cy\",\"rome\""),
				Files.readAllLines(paged.toPath()));
	}
}
