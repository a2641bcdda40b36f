/*
 * Builds report workbooks (.xlsx via Apache POI) and CSV files from assessment, validation,
 * DDL-metadata, entity and function data, and merges CSV files from a directory into one workbook.
 * Each public generator creates a workbook, builds its header and cell styles once, writes a
 * header row and then passes a running row index through per-item helpers. Each helper creates
 * rows below the last one and returns the new last index. Row-filling helpers walk column indexes
 * from zero to the header length with a switch, so cell positions must stay in step with the
 * constant header arrays. The class holds no instance state: every member is static and shared
 * data is limited to constant headers and size limits.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.model.AssessmentReportDTO;
import com.lannenor.idw.wmg.core.model.EntityReportDTO;
import com.lannenor.idw.wmg.core.model.Options;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataValidationQueryResponseBean;
import com.lannenor.idw.wmg.pipeline.bean.DataValidationResponseBean;
import com.lannenor.idw.wmg.pipeline.bean.DataValidationTableResponseBean;
import com.lannenor.idw.wmg.pipeline.bean.FunctionBean;
import com.lannenor.idw.wmg.pipeline.bean.FunctionQueryBean;
import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryFunctionBean;
import com.lannenor.idw.wmg.pipeline.bean.SqlFileBean;
import com.lannenor.idw.wmg.pipeline.bean.SqlQueryBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ValidationOperatorWiseResultBean;
import com.lannenor.idw.wmg.pipeline.model.DataDiffColumnComparisionResponse;
import com.lannenor.idw.wmg.pipeline.model.DataDiffCompareDBMetaDataResponse;
import com.lannenor.idw.wmg.pipeline.model.DataDiffTableComparisonResponse;
import com.lannenor.idw.wmg.pipeline.model.DataDiffViewComparisonResponse;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WMCSVWriter {
	private static final Logger LOG = LoggerFactory.getLogger(WMCSVWriter.class);
	/**
	 * Fourteen columns for the CSV writer. Query rows fill all fourteen, in this order.
	 * Function-query rows fill only the first eight, so their records are shorter than the header.
	 */
	private static final Object[]                       CSV_FILE_HEADER                       = { "UUID", "Function Name", "Original Query", "Query Type",
            "Transformed Query", "Status", "UDF", "Message","Manually Corrected","Manual Query","Tables Used","Tables Impacted","Query level validation status",
            "QLV Comments" };
	private static final String ASSESSMENT_REPORT_SHEET = "Assessment Report";
    private static final String ASSESSMENT_SUMMARY_SHEET = "Summary";
    /**
     * Sixteen columns for the assessment sheet. The switch in the SqlQueryBean/FunctionQueryBean
     * addCell maps cases 0 to 15 to these positions, so a reorder here must be matched there.
     * Unlike the CSV header, "Tables Impacted" comes before "Tables Used".
     */
    private static final String[] ASSESSMENT_REPORT_HEADER = new String[] { "UUID", "File Name", "Procedure Name",
            "Original Query", "Query Type", "Auto Generated Query", "Status", "UDF Used", "Error Message",
            "Manually Corrected","Manual Query","Query level validation status","QLV Comments","Tables Impacted","Tables Used","Excluded Columns"};
    
    /**
     * Three columns. genAssessmentSummarySheet fills them per statement and then appends a TOTAL
     * row that sums columns 1 and 2.
     */
    private static final String[] ASSESSMENT_SUMMARY_HEADER = new String[] { "Statements", "Total Count", 
    		"Auto Converted Count"};
    
    private static final String DDL_METADATA_REPORT = "DDL MetaData Report";
    /**
     * Twelve columns. On a table row only indexes 0 to 4 are filled, and on a column row only
     * indexes 5 to 11, so each table's block reads as one table line followed by its column lines.
     */
    private static final String[] DDL_METADATA_REPORT_HEADER = new String[] { "Table Name", "Partition By", "Cluster By",
            "Primary Columns", "Unique Columns", "Column Name", "DataType",
            "Nullable","Precision","Scale","Ordinal Position","Default Value"};
    
    private static final String IDW_WM_FUNCTIONS = "IDW WM Functions";
    private static final String MISSING_FUNCTIONS = "Missing Functions";
    private static final String SCRIPT_WISE_MISSING_FUNCTIONS = "Script Wise Missing Functions";
    private static final String[] IDW_WM_FUNCTIONS_HEADER = new String[] {"S No", "Function Name"};
    private static final String[] SCRIPT_WISE_MISSING_FUNCTIONS_HEADER = new String[] { "Script File", 
    		"Distinct Functions","Total Functions Count", "Missing Funtions","Total Missing Functions Count"};
    
    private static final String[] MISSING_FUNCTIONS_HEADER = new String[] {"Missing Funtions", "Total"};
    
    private static final String ENTITY_DETAILS = "Entity Details";
    /**
     * Excel's per-cell character limit. In the CSV-to-sheet converters, a longer field is cut to
     * 32760 characters and "..." is appended, giving 32763 characters.
     */
    private static final int CELL_MAX_CHAR_LEN = 32767;
    private static final String MISSING_ENTITIES = "Missing Entities";
    private static final String SCRIPT_WISE_MISSING_ENTITIES = "Script wise missing entities";
    private static final String[] ENTITY_DETAILS_HEADER = new String[] {"File Type","Script File", "Parsing Syntax Errors",
    		"Parsing Error File", "Temp Tables", "Tables","Views","Tables Count"};
    private static final String[] SCRIPT_WISE_MISSING_ENTITIES_HEADER = new String[] { "Script File", 
    		"Tables Count", "Tables"};
    
    /**
     * Five columns written as one summary row by genMissingEntRepSheet. The first four hold
     * comma-joined name sets and the last holds the count of missing tables.
     */
    private static final String[] MISSING_ENTITIES_HEADER = new String[] {"Total Tables in DDL","Total Views in DDL","Total Tables Referred in DML",
    		"Missing Tables","Missing Tables Count"};
    private static final String VALIDATION_QUERYWISE_REPORT_SHEET = "Query wise Validation Report";
	private static final String VALIDATION_TABLEWISE_REPORT_SHEET = "Table wise Validation Report";
	private static final String VALIDATION_DATADIFF_TABLE_REPORT_SHEET = "Table wise DataDiff Report";
	private static final String VALIDATION_DATADIFF_VIEW_REPORT_SHEET = "Table wise View Report";
    /**
     * Ten columns. Index 9 ("Remarks") is the column merged vertically across the operator rows of
     * one query in genAssessmentRepSheet.
     */
    private static final String[] VALIDATION_QUERYWISE_REPORT_HEADER = new String[] { "Original Query",
            "Transformed Query", "Table Name", "SQL FileName","Status","column Name","Function","Source Result","Destination Result","Remarks"};
    private static final String[] VALIDATION_TABLEWISE_REPORT_HEADER = new String[] { "Table Name","Source Result", "Destination Result","Status"};
	private static final String[]  VALIDATION_DATADIFF_TABLE_REPORT_HEADER = new String[] { "Source Table Name",
			"Destination Table Name","Table Found Status","Column Name","Column Found Status","Source Data Type",
			"Destination Data Type"};
	private static final String[] VALIDATION_DATADIFF_VIEW_REPORT_HEADER = new String[] { "Source View Name",
			"Destination View Name","View Found Status","Column Name","Column Found Status","Source Data Type",
			"Destination Data Type"};
    /**
     * Sixteen columns. csvToXLSWithFormatting writes these in place of the CSV's own first line.
     * Its per-index switch types columns 2 to 13 as numbers and columns 5 to 7 as percentages, so
     * this order must match the CSV column order.
     */
    private static final String[] ASSESSMENT_USER_APP_HEADER = new String[] { "Username", "Application", "CPU (Total)",
            "I/O (Total)", "Execution Time (Total)", "CPU (%)", "I/O (%)", "Execution Time (%)", "Total Query Count",
            "Unique Query Count (Text)", "Unique Query Count (Pattern)", "Query Count with Low Complexity (1-3)",
            "Query Count with Medium Complexity (4-7)", "Query Count with High Complexity (8-10)", "Schemas",
            "Tables (Used/ Impacted)" };
    /**
     * Width passed to StringUtils.abbreviate for long query and message text. Text longer than
     * 32700 characters becomes its first 32697 characters plus "...", which stays under Excel's
     * cell limit. Null stays null.
     */
    private static int MAX_CELL_LENGTH = 32700;
    /**
     * Excel's maximum row count per sheet (2^20). The CSV converters stop reading once this many
     * rows have been counted.
     */
    private static long MAX_ROW_LENGTH = 1048576;
    private static final String TYPE_CREATE = "CREATE";
	private static final String TYPE_INSERT = "INSERT";
	private static final String TYPE_UPDATE = "UPDATE";
	private static final String TYPE_DELETE = "DELETE";
	private static final String TYPE_SELECT = "SELECT";
	private static final String TYPE_DROP = "DROP";
	private static final String TYPE_OTHERS = "OTHERS";
	/**
	 * reportType value that makes mergeCSVstoXlsx use the formatted user/application conversion
	 * instead of the plain one.
	 */
	private static final Integer USER_APPS_REPORT = 6;
	private static final Integer UDFS_USED = 7;
	

    /**
     * Writes a one-sheet "Translation Report" workbook for a single SqlFileBean, even though the
     * method is named for CSV. The file is named from the cleaned bean name plus ".xlsx" and
     * placed in outputPath. Any exception is logged rather than thrown, and the full path is
     * returned whether or not writing succeeded.
     */
    public static String generateCsvForSqlFiles(SqlFileBean sqlOffloadSqlFile, String outputPath) {
        FileOutputStream outputStream = null;
        // The file name comes from CoreUtil's character cleanup of the bean name, so two beans
        // whose names clean to the same text write to the same file.
        String csvName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(sqlOffloadSqlFile.getName(), true) + ".xlsx";
        String excelFilename = outputPath + File.separator + csvName;
        try {
            long startTime = System.currentTimeMillis();
            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFCellStyle headCellStyle = getExcelHeaderStyle(workbook);
            XSSFCellStyle cellStyle = getExcelCellStyle(workbook,false);
            int rowCount = 0;
            XSSFSheet sheet = workbook.createSheet("Translation Report");
            // Incrementing before createRow puts the header on row index 1 and leaves row 0 empty.
            // genAssessmentRepSheet also increments before each row, so data starts at index 2.
            rowCount++;
            XSSFRow row = sheet.createRow(rowCount);
            addHeader(ASSESSMENT_REPORT_HEADER, row, headCellStyle);
            if(sqlOffloadSqlFile != null) {
                // The returned last-row index is not needed here because nothing is written below
                // the query rows.
                genAssessmentRepSheet(sheet,sqlOffloadSqlFile,rowCount,cellStyle);
            }
            outputStream = new FileOutputStream(excelFilename);
            workbook.write(outputStream);
            long endTime = System.currentTimeMillis();
            LOG.debug("Time taken to generate excel file(ms) :" + (endTime - startTime));
            LOG.debug("EXIT WMCSVWriter.generateExcelFile method");
        } catch ( Exception e ) {
            LOG.error("Error in generateCsvForSqlFiles !!!", e);
        } finally {
            try {
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch ( IOException e ) {
                LOG.error("Error while flushing/closing fileWriter !!!", e);
            }
        }
        return excelFilename;
    }

    /**
     * Writes the same per-file data as a CSV named from the cleaned bean name plus ".csv" in
     * outputPath. It writes one record per SQL query, then one per function query. The bare file
     * name is returned, not the path, and errors are logged rather than thrown.
     */
    public static String generateCsvForSqlFilesBackUp(SqlFileBean sqlOffloadSqlFile, String outputPath) {
        FileWriter fileWriter = null;
        CSVPrinter csvFilePrinter = null;
        String csvName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(sqlOffloadSqlFile.getName(), true) + ".csv";
        try {
            String csvFilePath = outputPath + "/" + csvName;
            // CSVFormat.DEFAULT quotes fields that contain commas or quotes. The record separator
            // is set to "\n" in place of the default CRLF.
            CSVFormat csvFileFormat = CSVFormat.DEFAULT.withRecordSeparator("\n");
            fileWriter = new FileWriter(csvFilePath);
            csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
            csvFilePrinter.printRecord(CSV_FILE_HEADER);
            Set<SqlQueryBean> sqlQueries = sqlOffloadSqlFile.getSqlQueries();
            for ( SqlQueryBean sqlQueryBean : sqlQueries ) {
                List<String> csvDataRecord = new ArrayList<String>();
                addFieldtoCSV(sqlQueryBean.getUUID(), csvDataRecord);
                addFieldtoCSV("", csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getOriginalQueryStr(), csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getType() != null ? sqlQueryBean.getType().replaceAll("_", " ") : "", 
                			  csvDataRecord);
                String transformedQuery = sqlQueryBean.getTransformedQueryStr();
                // Removes every "WM_;" token from the generated query before it is written.
                transformedQuery = transformedQuery.replace("WM_;", "");
                addFieldtoCSV(transformedQuery, csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getStatus(), csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getUdfList(), csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getMessage(), csvDataRecord);
                // The "Manually Corrected" and "Manual Query" fields are filled only when the
                // manual-validation flag equals the Options.YES option, ignoring case. Otherwise
                // two empty fields are added so the later fields stay under their headers.
                if (sqlQueryBean.getManuallyValidated().equalsIgnoreCase(Options.YES.getOption())) {
                    addFieldtoCSV("Yes", csvDataRecord);
                    addFieldtoCSV(sqlQueryBean.getManualTransformedQueryStr(), csvDataRecord);
                } else {
                    addFieldtoCSV("", csvDataRecord);
                    addFieldtoCSV("", csvDataRecord);
                }
                addFieldtoCSV(sqlQueryBean.getTablesUsed(), csvDataRecord);
                // Impacted tables are joined with commas into one field. CSVPrinter quotes that
                // field, so the commas do not split it into columns.
                addFieldtoCSV(StringUtils.join(sqlQueryBean.getTablesImpacted(),','), csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getQlvStatus(), csvDataRecord);
                addFieldtoCSV(sqlQueryBean.getQLVComments(), csvDataRecord);
                csvFilePrinter.printRecord(csvDataRecord);

            }
            // Function-query records get only eight fields (UUID through Message). The manual and
            // table columns are absent rather than empty.
            if(sqlOffloadSqlFile.getFunctions() != null && sqlOffloadSqlFile.getFunctions().size() > 0) {
                for(FunctionBean function : sqlOffloadSqlFile.getFunctions()) {                    
                    Set<FunctionQueryBean> functionQueries = function.getFunctionQueries();
                    if(functionQueries != null && functionQueries.size() > 0) {
                        for(FunctionQueryBean funcQueryBean : functionQueries) {                            
                            List<String> csvDataRecord = new ArrayList<String>();
                            addFieldtoCSV(function.getUUID(), csvDataRecord);
                            addFieldtoCSV(function.getName(), csvDataRecord);
                            addFieldtoCSV(funcQueryBean.getOriginalQueryStr(), csvDataRecord);
                            addFieldtoCSV(funcQueryBean.getType() != null ? funcQueryBean.getType().replaceAll("_", " ") : "", 
                                         csvDataRecord);
                            // Write Manual Transformed Query if available else write Transformed Query
                            String transformedFunctionQuery = null;
                            // A function row shows the manual query in place of the generated one
                            // when the manual-validation flag is set. Query rows instead keep both
                            // in separate columns.
                            if (funcQueryBean.getManuallyValidated().equalsIgnoreCase(Options.YES.getOption())) {
                                transformedFunctionQuery = funcQueryBean.getManualTransformedQueryStr();
                            } else {
                                transformedFunctionQuery = funcQueryBean.getTransformedQueryStr();
                            }
                            addFieldtoCSV(transformedFunctionQuery, csvDataRecord);
                            addFieldtoCSV(funcQueryBean.getStatus(), csvDataRecord);
                            addFieldtoCSV(funcQueryBean.getUdfList(), csvDataRecord);
                            addFieldtoCSV(funcQueryBean.getMessage(), csvDataRecord);
                            csvFilePrinter.printRecord(csvDataRecord);                
                        }
                    }
                }               
            }
        } catch ( Exception e ) {
            LOG.error("Error in CsvFileWriter !!!", e);
        } finally {
            // Closing happens in finally so both writers are released even after a failure partway
            // through the records. A close error is logged, not rethrown.
            try {
                if(fileWriter != null) {
                    fileWriter.flush();
                    fileWriter.close();
                }
                if(csvFilePrinter != null) {
                    csvFilePrinter.close();
                }
            } catch ( IOException e ) {
                LOG.error("Error while flushing/closing fileWriter/csvPrinter !!!", e);
            }
        }
        return csvName;
    }
    
    /**
     * Null or empty values become "" so every record keeps one field per column. Each CRLF, CR or
     * LF becomes a single space so a record stays on one physical line. CRLF is tried first, so
     * "a\r\nb" becomes "a b" rather than "a  b".
     */
    private static void addFieldtoCSV(String fieldValue, List<String> csvDataRecords) {
        if(StringUtils.isNotEmpty(fieldValue)) {
            csvDataRecords.add(fieldValue.replaceAll("\\r\\n|\\r|\\n"," "));
        } else {
            csvDataRecords.add("");
        }
    }
    
    
    /**
     * Builds the assessment workbook across many SQL files. A "Summary" sheet is added first, and
     * only when assessRepDataList is non-empty. An "Assessment Report" sheet always follows, with
     * one row per query and function query of every file. Write errors propagate to the caller.
     */
    public static void generateExcelFile(Set<SqlFileBean> sqloffloadSqlFiles,
                                         List<AssessmentReportDTO> assessRepDataList,
                                         String excelFilename) throws FileNotFoundException, IOException {
        LOG.debug("ENTER WMCSVWriter.generateExcelFile method");
        long startTime = System.currentTimeMillis();
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFCellStyle headCellStyle = getExcelHeaderStyle(workbook);
        XSSFCellStyle cellStyle = getExcelCellStyle(workbook,false);
        int rowCount = 0;
        if(assessRepDataList != null && !assessRepDataList.isEmpty()) {
            XSSFSheet sheet = workbook.createSheet(ASSESSMENT_SUMMARY_SHEET);
            rowCount++;
            XSSFRow row = sheet.createRow(rowCount);
            addHeader(ASSESSMENT_SUMMARY_HEADER, row, headCellStyle);
            // genAssessmentSummarySheet takes the index as an Integer parameter and returns
            // nothing, so the local counter is not advanced here. It is reset below anyway.
            genAssessmentSummarySheet(sheet,assessRepDataList,rowCount,cellStyle);
        }
        XSSFSheet sheet = workbook.createSheet(ASSESSMENT_REPORT_SHEET);
        // The report sheet's header also goes on row index 1, matching the summary sheet's layout.
        rowCount = 0;
        rowCount++;
        XSSFRow row = sheet.createRow(rowCount);
        addHeader(ASSESSMENT_REPORT_HEADER, row, headCellStyle);
        for ( SqlFileBean sqlOffloadSqlFile : sqloffloadSqlFiles ) {
             // The counter is chained through the files, so each file's rows follow the previous
             // file's. For example, if file A's queries fill rows 2 to 4, file B starts at row 5.
             rowCount = genAssessmentRepSheet(sheet,sqlOffloadSqlFile,rowCount,cellStyle);
        }
        // try-with-resources closes the stream even if write throws, and the IOException still
        // reaches the caller.
        try ( FileOutputStream outputStream = new FileOutputStream(excelFilename) ) {
            workbook.write(outputStream);
        }
        long endTime = System.currentTimeMillis();
        LOG.debug("Time taken to generate excel file(ms) :" + (endTime - startTime));
        LOG.debug("EXIT WMCSVWriter.generateExcelFile method");
    }
    
    /**
     * Builds up to four sheets: query-wise, table-wise, table data-diff and view data-diff. Each
     * sheet is created only when its list is non-null and non-empty. If neither argument supplies
     * any rows, the workbook is still written, with no sheets. Unlike the other reports, headers
     * here sit on row index 0.
     */
    public static void generateValidationExcelFile(DataValidationResponseBean dataValidationResponseBean,
    		DataDiffCompareDBMetaDataResponse dataDiffCompareDBMetaDataResponse,
                                         String excelFilename) throws FileNotFoundException, IOException {
    	LOG.debug("ENTER WMCSVWriter.generateValidationExcelFile method");
    	long startTime = System.currentTimeMillis();
    	XSSFWorkbook workbook = new XSSFWorkbook();
    	XSSFCellStyle headCellStyle = getExcelHeaderStyle(workbook);
    	XSSFCellStyle cellStyle = getExcelCellStyle(workbook,false);
    	int rowCount = 0;
    	if(dataValidationResponseBean != null) {
    		if(dataValidationResponseBean.getDataValidationQueryResponseBeans() != null 
    				&& dataValidationResponseBean.getDataValidationQueryResponseBeans().size() > 0) {

    			XSSFSheet sheet = workbook.createSheet(VALIDATION_QUERYWISE_REPORT_SHEET);
    			// The header takes row 0, and each helper increments before creating a row, so
    			// data starts at row 1.
    			rowCount = 0;
    			XSSFRow row = sheet.createRow(rowCount);
    			addHeader(VALIDATION_QUERYWISE_REPORT_HEADER, row, headCellStyle);
    			for (DataValidationQueryResponseBean dataValidationQueryResponseBean : dataValidationResponseBean.getDataValidationQueryResponseBeans()) {
    				rowCount = genAssessmentRepSheet(sheet,dataValidationQueryResponseBean,rowCount,cellStyle);
    			}
    		}
    		if(dataValidationResponseBean.getDataValidationTableResponseBeans() != null 
    				&& dataValidationResponseBean.getDataValidationTableResponseBeans().size() > 0) {
    			XSSFSheet sheet = workbook.createSheet(VALIDATION_TABLEWISE_REPORT_SHEET);
    			rowCount = 0;
    			XSSFRow row = sheet.createRow(rowCount);
    			addHeader(VALIDATION_TABLEWISE_REPORT_HEADER, row, headCellStyle);
    			for (DataValidationTableResponseBean dataValidationTableResponseBean : dataValidationResponseBean.getDataValidationTableResponseBeans()) {
    				rowCount = genAssessmentRepSheet(sheet,dataValidationTableResponseBean,rowCount,cellStyle);
    			}
    		}

    	}
    	if(dataDiffCompareDBMetaDataResponse != null) {
    		if(dataDiffCompareDBMetaDataResponse.getDataDiffTableComparisonResponses() != null && 
    				dataDiffCompareDBMetaDataResponse.getDataDiffTableComparisonResponses().size() > 0) {
    			XSSFSheet sheet = workbook.createSheet(VALIDATION_DATADIFF_TABLE_REPORT_SHEET);
    			rowCount = 0;
    			XSSFRow row = sheet.createRow(rowCount);
    			addHeader(VALIDATION_DATADIFF_TABLE_REPORT_HEADER, row, headCellStyle);
    			for (DataDiffTableComparisonResponse dataDiffTableComparisonResponse : dataDiffCompareDBMetaDataResponse.getDataDiffTableComparisonResponses()) {
    				rowCount = genAssessmentRepSheet(sheet,dataDiffTableComparisonResponse,rowCount,cellStyle);
    			}
    		}
    		if(dataDiffCompareDBMetaDataResponse.getDataDiffViewComparisonResponses() != null && 
    				dataDiffCompareDBMetaDataResponse.getDataDiffViewComparisonResponses().size() > 0) {
    			XSSFSheet sheet = workbook.createSheet(VALIDATION_DATADIFF_VIEW_REPORT_SHEET);
    			rowCount = 0;
    			XSSFRow row = sheet.createRow(rowCount);
    			addHeader(VALIDATION_DATADIFF_VIEW_REPORT_HEADER, row, headCellStyle);
    			for (DataDiffViewComparisonResponse dataDiffViewComparisonResponse : dataDiffCompareDBMetaDataResponse.getDataDiffViewComparisonResponses()) {
    				rowCount = genAssessmentRepSheet(sheet,dataDiffViewComparisonResponse,rowCount,cellStyle);
    			}
    		}
    	}

		try ( FileOutputStream outputStream = new FileOutputStream(excelFilename) ) {
			workbook.write(outputStream);
		}
		long endTime = System.currentTimeMillis();
		LOG.debug("Time taken to generate excel file(ms) :" + (endTime - startTime));
		LOG.debug("EXIT WMCSVWriter.generateExcelFile method");
	}
    
    /**
     * A query with no operator results gets one row carrying only query-level fields. Otherwise it
     * gets one row per operator result, repeating the query fields. Example: rowCount 4 with three
     * results fills rows 5 to 7, merges the Remarks column over rows 5 to 7 and returns 7.
     */
    public static int genAssessmentRepSheet(XSSFSheet sheet, DataValidationQueryResponseBean dataValidationQueryResponseBean,
            int rowCount, XSSFCellStyle cellStyle) throws IOException {
    	List<ValidationOperatorWiseResultBean> validationOperatorWiseResultBeans = dataValidationQueryResponseBean.getValidationOperatorWiseResultBeans();
        if (validationOperatorWiseResultBeans == null || validationOperatorWiseResultBeans.isEmpty()) {
        	rowCount++;
            XSSFRow row = sheet.createRow(rowCount);
            addCell(row, cellStyle, dataValidationQueryResponseBean, null);

        } else {
            LOG.info("Number of Sql Queries :" + validationOperatorWiseResultBeans.size() + "\t rowCount :" + rowCount);
            int startRowCount = rowCount + 1;
            int endRowCount = rowCount + validationOperatorWiseResultBeans.size();
            XSSFRow row = null;
            for ( ValidationOperatorWiseResultBean validationOperatorWiseResultBean : validationOperatorWiseResultBeans ) {
                rowCount ++;
                row = sheet.createRow(rowCount);
                addCell(row, cellStyle, dataValidationQueryResponseBean, validationOperatorWiseResultBean);
            }
            // The "Remarks" column is shared by all operator rows of the query
            if(startRowCount != endRowCount) {
                // The region covers only the last header column. A single result gives start equal
                // to end and is skipped, because POI rejects a merged region of one cell.
                sheet.addMergedRegion(new CellRangeAddress(startRowCount, endRowCount, VALIDATION_QUERYWISE_REPORT_HEADER.length - 1, VALIDATION_QUERYWISE_REPORT_HEADER.length - 1));
            }
        }
        return rowCount;
    }
    
    /**
     * Same layout as the table variant: one row per column comparison, with the view-level name
     * and found flag repeated on each row. With no column comparisons, a single view-only row is
     * written.
     */
    public static int genAssessmentRepSheet(XSSFSheet sheet, DataDiffViewComparisonResponse dataDiffViewComparisonResponse,
            int rowCount, XSSFCellStyle cellStyle) throws IOException {
    	List<DataDiffColumnComparisionResponse> dataDiffColumnComparisionResponses = dataDiffViewComparisonResponse.getDataDiffColumnComparisionResponses();
        if (dataDiffColumnComparisionResponses == null || dataDiffColumnComparisionResponses.isEmpty()) {
        	rowCount++;
            XSSFRow row = sheet.createRow(rowCount);
            addCell(row, cellStyle, dataDiffViewComparisonResponse,null);

        } else {
            LOG.info("Number of Sql Queries :" + dataDiffColumnComparisionResponses.size() + "\t rowCount :" + rowCount);
            XSSFRow row = null;
            for ( DataDiffColumnComparisionResponse dataDiffColumnComparisionResponse : dataDiffColumnComparisionResponses ) {
                rowCount ++;
                row = sheet.createRow(rowCount);
                addCell(row, cellStyle, dataDiffViewComparisonResponse,dataDiffColumnComparisionResponse);
            }
        }
        return rowCount;
    }

    /**
     * Writes one row per column comparison, repeating the table-level name and found flag. A table
     * with no column comparisons gets one row whose column fields are empty. Returns the index of
     * the last row created.
     */
    public static int genAssessmentRepSheet(XSSFSheet sheet, DataDiffTableComparisonResponse dataDiffTableComparisonResponse,
            int rowCount, XSSFCellStyle cellStyle) throws IOException {
    	List<DataDiffColumnComparisionResponse> dataDiffColumnComparisionResponses = dataDiffTableComparisonResponse.getDataDiffColumnComparisionResponses();
        if (dataDiffColumnComparisionResponses == null || dataDiffColumnComparisionResponses.isEmpty()) {
        	rowCount++;
            XSSFRow row = sheet.createRow(rowCount);
            addCell(row, cellStyle, dataDiffTableComparisonResponse,null);

        } else {
            LOG.info("Number of Sql Queries :" + dataDiffColumnComparisionResponses.size() + "\t rowCount :" + rowCount);
            XSSFRow row = null;
            for ( DataDiffColumnComparisionResponse dataDiffColumnComparisionResponse : dataDiffColumnComparisionResponses ) {
                rowCount ++;
                row = sheet.createRow(rowCount);
                addCell(row, cellStyle, dataDiffTableComparisonResponse,dataDiffColumnComparisionResponse);
            }
        }
        return rowCount;
    }


    /**
     * Column 4 shows the operator result's Boolean as "SUCCESS" or "FAILED". Without an operator
     * result, it shows the query's own status only when that status equals "SUCCESS" ignoring
     * case, keeping its original spelling. Anything else, including null, shows "FAILED". Columns
     * 5 to 8 are empty when there is no operator result.
     */
    private static void addCell(XSSFRow row, XSSFCellStyle cellStyle,DataValidationQueryResponseBean dataValidationQueryResponseBean,ValidationOperatorWiseResultBean validationOperatorWiseResultBean) {
        // We have 10 columns per Table 
        XSSFCell cell = null;
        if(dataValidationQueryResponseBean != null ) {
        	Integer columnCount = dataValidationQueryResponseBean.getValidationOperatorWiseResultBeans() == null ? 0:
        		dataValidationQueryResponseBean.getValidationOperatorWiseResultBeans().size();
        	String cellVal = null;
        	for ( int i=0 ; i < VALIDATION_QUERYWISE_REPORT_HEADER.length; i++) {
                cell = row.createCell(i);
                cellVal = "";
                switch (i){
                case 0:
                    // abbreviate keeps the cell under Excel's size limit. A query longer than
                    // 32700 characters is cut to 32697 characters plus "...".
                    String sourceQuery = StringUtils.abbreviate(
                    		dataValidationQueryResponseBean.getSourceQuery(), MAX_CELL_LENGTH);
                    cellVal  = sourceQuery;
                    break;
                case 1:
                    String destQuery = StringUtils.abbreviate(
                    		dataValidationQueryResponseBean.getDestQuery(), MAX_CELL_LENGTH);
                    cellVal  = destQuery;
                	break;
                case 2:
                	cellVal = dataValidationQueryResponseBean.getTableName();
                	break;
                case 3:
                	cellVal = dataValidationQueryResponseBean.getFileName();
                	break;
                case 4:
                	if(validationOperatorWiseResultBean != null && 
                			validationOperatorWiseResultBean.getStatus() != null) {
                		Boolean status = validationOperatorWiseResultBean.getStatus();
                		if(status != null && status) {
                			cellVal = "SUCCESS";
                		}else {
                			cellVal = "FAILED"; 
                		}
                	}else {
                		cellVal = "";
                		// The query-level status is used only for the single row written when
                		// there are no operator results.
                		String status = dataValidationQueryResponseBean.getStatus();
                		if(status != null && status.equalsIgnoreCase("SUCCESS")) {
                			cellVal = status;
                		}else {
                			cellVal = "FAILED"; 
                		}
                	}
                	break;
                case 5:
                	if(validationOperatorWiseResultBean != null) {
                		cellVal = validationOperatorWiseResultBean.getColumnName();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 6:
                	if(validationOperatorWiseResultBean != null) {
                		cellVal = validationOperatorWiseResultBean.getOperator();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 7:
                	if(validationOperatorWiseResultBean != null) {
                		cellVal = validationOperatorWiseResultBean.getEdwResult();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 8:
                	if(validationOperatorWiseResultBean != null) {
                		cellVal = validationOperatorWiseResultBean.getBdwResult();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 9:
                	// Remarks are taken from the query bean, so every operator row of one query
                	// gets the same text. That is what lets the caller merge this column.
                	if(dataValidationQueryResponseBean.getCommments() != null) {
                		cellVal = dataValidationQueryResponseBean.getCommments();
                	}
                	else {
                		cellVal = "";
                	}
                	break;    
                default:
                	break;
                }
                cell.setCellValue(cellVal);
                cell.setCellStyle(cellStyle);
            }
        }
    }
    
    /**
     * Seven columns. Columns 0 to 2 come from the table comparison on every row. The table found
     * flag is written as "true" or "false", with null treated as "false". Columns 3 to 6 come from
     * the column comparison, and are empty strings when none is given.
     */
    private static void addCell(XSSFRow row, XSSFCellStyle cellStyle,DataDiffTableComparisonResponse dataDiffTableComparisonResponse,
    		DataDiffColumnComparisionResponse dataDiffColumnComparisionResponse) {
        XSSFCell cell = null;
        if(dataDiffTableComparisonResponse != null ) {
        	Integer columnCount = dataDiffTableComparisonResponse.getDataDiffColumnComparisionResponses() == null ? 0:
        		dataDiffTableComparisonResponse.getDataDiffColumnComparisionResponses().size();
        	String cellVal = null;
        	for ( int i=0 ; i < VALIDATION_DATADIFF_TABLE_REPORT_HEADER.length; i++) {
                cell = row.createCell(i);
                cellVal = "";
                switch (i){
                case 0:
                	cellVal = dataDiffTableComparisonResponse.getEdwName();
                	break;
                case 1:
                	cellVal = dataDiffTableComparisonResponse.getBdwName();
                	break;
                case 2:
                	if(dataDiffTableComparisonResponse.getIsFound() != null) {
                		cellVal = dataDiffTableComparisonResponse.getIsFound().toString();
                	}
                	else {
                		cellVal = "false";
                	}
                    break;
                case 3:
                	if(dataDiffColumnComparisionResponse != null) {
                		cellVal = dataDiffColumnComparisionResponse.getEdwcolumnName();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 4:
                	if(dataDiffColumnComparisionResponse != null) {
                		// toString is called directly, so any column comparison passed in must
                		// carry a non-null found flag.
                		cellVal = dataDiffColumnComparisionResponse.getIsFound().toString();
                	}
                	else {
                		cellVal = "";
                	}
                    break;
                case 5:
                	if(dataDiffColumnComparisionResponse != null) {
                		cellVal = dataDiffColumnComparisionResponse.getEdwDataType();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 6:
                	if(dataDiffColumnComparisionResponse != null) {
                		cellVal = dataDiffColumnComparisionResponse.getBdwDataType();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                default:
                	break;
                }
                cell.setCellValue(cellVal);
                cell.setCellStyle(cellStyle);
            }
        }
    }
    
    /**
     * Loops over the table data-diff header's length. Both diff headers have seven entries, so the
     * cells line up under the view header too. A null view found flag is written as "false".
     */
    private static void addCell(XSSFRow row, XSSFCellStyle cellStyle,DataDiffViewComparisonResponse dataDiffViewComparisonResponse,
    		DataDiffColumnComparisionResponse dataDiffColumnComparisionResponse) {
        XSSFCell cell = null;
        if(dataDiffViewComparisonResponse != null ) {
        	Integer columnCount = dataDiffViewComparisonResponse.getDataDiffColumnComparisionResponses() == null ? 0:
        		dataDiffViewComparisonResponse.getDataDiffColumnComparisionResponses().size();
        	String cellVal = null;
        	for ( int i=0 ; i < VALIDATION_DATADIFF_TABLE_REPORT_HEADER.length; i++) {
                cell = row.createCell(i);
                cellVal = "";
                switch (i){
                case 0:
                	cellVal = dataDiffViewComparisonResponse.getEdwName();
                	break;
                case 1:
                	cellVal = dataDiffViewComparisonResponse.getBdwName();
                	break;
                case 2:
                	if(dataDiffViewComparisonResponse.getIsFound() != null) {
                		cellVal = dataDiffViewComparisonResponse.getIsFound().toString();
                	}
                	else {
                		cellVal = "false";
                	}
                	break;
                case 3:
                	if(dataDiffColumnComparisionResponse != null) {
                		cellVal = dataDiffColumnComparisionResponse.getEdwcolumnName();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 4:
                	if(dataDiffColumnComparisionResponse != null) {
                		cellVal = dataDiffColumnComparisionResponse.getIsFound().toString();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
                case 5:
                	if(dataDiffColumnComparisionResponse != null) {
                		cellVal = dataDiffColumnComparisionResponse.getEdwDataType();
                	}
                	else {
                		cellVal = "";
                	}
                	break;
				case 6:
					if (dataDiffColumnComparisionResponse != null) {
						cellVal = dataDiffColumnComparisionResponse.getBdwDataType();
					}
					else {
						cellVal = "";
					}
					break;
				default:
					break;
                }
                cell.setCellValue(cellVal);
                cell.setCellStyle(cellStyle);
            }
        }
    }
    
    /**
     * Four columns. Row counts are written as text, with null giving an empty cell. The status is
     * "SUCCESS" only when getRowCount() prints as "true" ignoring case. Any other value, including
     * null, gives "FAILED".
     */
    private static void addCell(XSSFRow row, XSSFCellStyle cellStyle, DataValidationTableResponseBean dataValidationTableResponseBean) {
        XSSFCell cell = null;
        String cellVal = null;
        for ( int i=0 ; i < VALIDATION_TABLEWISE_REPORT_HEADER.length; i++) {
            cell = row.createCell(i);
            cellVal = "";
            switch (i){
            	case 0:
            		cellVal = dataValidationTableResponseBean.getName();
            		break;
            	case 1:
            		if(dataValidationTableResponseBean.getSourceNumOfRows() != null) {
                        cellVal =  dataValidationTableResponseBean.getSourceNumOfRows().toString();
            		}else {
            			cellVal = "";
            		}
            		break;
            	case 2:
            		if(dataValidationTableResponseBean.getDestNumOfRows() != null) {
                        cellVal =  dataValidationTableResponseBean.getDestNumOfRows().toString();
            		}else {
            			cellVal = "";
            		}
            		break;
            	case 3:
            		if(dataValidationTableResponseBean.getRowCount() != null) {
            			cellVal = dataValidationTableResponseBean.getRowCount().toString().equalsIgnoreCase("true") ? "SUCCESS":"FAILED";
            		}else {
            			cellVal = "FAILED";
            		}
            		break;
            	default:
            		break;
            }
            cell.setCellValue(cellVal);
            cell.setCellStyle(cellStyle);
        }
    }
    
    /**
     * Always writes exactly one row, directly after the current index, and returns that row's
     * index.
     */
    public static int genAssessmentRepSheet(XSSFSheet sheet, DataValidationTableResponseBean dataValidationTableResponseBean,
            int rowCount, XSSFCellStyle cellStyle) throws IOException {
    	rowCount++;
        XSSFRow row = sheet.createRow(rowCount);
        addCell(row, cellStyle, dataValidationTableResponseBean);
        return rowCount;
    }
    
    /**
     * Writes one row per DTO, then a TOTAL row. The totals are summed in longs, with null counts
     * counted as 0. Example: rows (10, 7) and (5, null) give TOTAL 15 and 7. The TOTAL row is
     * written only when the list is non-empty.
     */
    private static void genAssessmentSummarySheet(XSSFSheet sheet, List<AssessmentReportDTO> assessRepDataList,
            Integer rowCount, XSSFCellStyle cellStyle) {
        LOG.info("Number of statements in Assessment summary :" + assessRepDataList.size());
        long totCntSum = 0;
        long autoCntSum = 0;
        for ( AssessmentReportDTO data : assessRepDataList ) {
            // Assigning inside the call advances the counter before the row is made, so the first
            // statement sits directly under the header.
            XSSFRow row = sheet.createRow(rowCount = rowCount + 1);
            addCell(row, cellStyle, data);
            totCntSum = totCntSum + (data.getTotalCount() != null ? data.getTotalCount().longValue() : 0);
            autoCntSum = autoCntSum + (data.getAutoConvertedCount() != null ? data.getAutoConvertedCount().longValue() : 0);
        }
        LOG.info("totCntSum :" + totCntSum + "\t autoCntSum : " + autoCntSum);
        if(assessRepDataList != null && assessRepDataList.size() > 0){
            XSSFRow row = sheet.createRow(rowCount = rowCount + 1);
            XSSFCell cell = row.createCell(0);
            cell.setCellValue("TOTAL");
            cell.setCellStyle(cellStyle);
            cell = row.createCell(1);
            cell.setCellValue(totCntSum);
            cell.setCellStyle(cellStyle);
            cell = row.createCell(2);
            cell.setCellValue(autoCntSum);
            cell.setCellStyle(cellStyle);
        }
    }
    
    /**
     * Counts are stored as numeric cells (doubles), with null written as 0.0, so the sheet can sum
     * and sort them. Column 0 is the statement text.
     */
    private static void addCell(XSSFRow row, XSSFCellStyle cellStyle,AssessmentReportDTO data) {
        // We have 3 columns for Assessment Summary Report 
        XSSFCell cell = null;
        String cellVal = null;
        for ( int i=0 ; i < ASSESSMENT_SUMMARY_HEADER.length; i++) {
            cell = row.createCell(i);
            cellVal = "";
            Double val = 0.0;
            switch (i){
                case 0:
                	cellVal = data.getStatement();
                	cell.setCellValue(cellVal);
                	break;
                case 1:
                	if(data.getTotalCount() != null) {
                		val = data.getTotalCount().doubleValue();
            		}
                	cell.setCellValue(val);
                	cell.setCellType(CellType.NUMERIC);
                	break;
                case 2:
                	if(data.getAutoConvertedCount() != null) {
                		val = data.getAutoConvertedCount().doubleValue();
            		}
            		cell.setCellValue(val);
                	break;
                default:
					break;
            }
            cell.setCellStyle(cellStyle);
        }
    }
    
    /**
     * Writes the file's SQL query rows first, with an empty Procedure Name column. Then, for each
     * function, its query rows follow with the function name in that column. Empty or null
     * collections add no rows, and the index is returned unchanged. Row order follows the
     * iteration order of the returned sets.
     */
    public static int genAssessmentRepSheet(XSSFSheet sheet, SqlFileBean sqlOffloadSqlFile,
            int rowCount, XSSFCellStyle cellStyle) throws IOException {
        Set<SqlQueryBean> sqlQueries = sqlOffloadSqlFile.getSqlQueries();
        if (sqlQueries == null || sqlQueries.isEmpty()) {
        } else {
            LOG.info("Number of Sql Queries :" + sqlQueries.size() + "\t rowCount :" + rowCount);
            for ( SqlQueryBean sqlQueryBean : sqlQueries ) {
                rowCount ++;
                XSSFRow row = sheet.createRow(rowCount);
                addCell(row, cellStyle, sqlQueryBean, null,sqlOffloadSqlFile.getName(),"");
            }
        }
        if (sqlOffloadSqlFile.getFunctions() == null || sqlOffloadSqlFile.getFunctions().isEmpty()) {
        } else {
            for ( FunctionBean function : sqlOffloadSqlFile.getFunctions() ) {
                Set<FunctionQueryBean> functionQueries = function.getFunctionQueries();
                LOG.info("Function name :" + function.getName());
                if (functionQueries == null || functionQueries.isEmpty()) {
                } else {
                    LOG.info("Number of function queries :" + functionQueries.size() + "\t rowCount :" + rowCount);
                    for ( FunctionQueryBean funcQueryBean : functionQueries ) {
                        rowCount ++;
                        XSSFRow row = sheet.createRow(rowCount);
                        addCell(row, cellStyle, null, funcQueryBean,sqlOffloadSqlFile.getName(),function.getName());
                    }
                }
            }
        }
        return rowCount;
    }
    
    /**
     * Arial 12pt bold, centred, with medium borders on all sides. Each call adds a new font and
     * style to the workbook, which is why the generators create them once and pass them to every
     * row helper.
     */
    public static XSSFCellStyle getExcelHeaderStyle(XSSFWorkbook workbook ){
        LOG.info("ENTER WMCSVWriter.getExcelHeaderStyle method");
        XSSFFont headerFont = workbook.createFont();
        headerFont.setFontName("Arial");
        headerFont.setFontHeightInPoints((short) 12);
        headerFont.setBold(true);
        XSSFCellStyle headCellStyle = workbook.createCellStyle();
        headCellStyle.setFont(headerFont);
        headCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headCellStyle.setBorderBottom(BorderStyle.MEDIUM);
        headCellStyle.setBorderTop(BorderStyle.MEDIUM);
        headCellStyle.setBorderRight(BorderStyle.MEDIUM);
        headCellStyle.setBorderLeft(BorderStyle.MEDIUM);
        LOG.info("EXIT WMCSVWriter.getExcelHeaderStyle method");
        return headCellStyle;
    }
    
    /**
     * Same as the Arial variant except for the caller's font name and size. The size is narrowed
     * to a short, as POI's point-size setter requires.
     */
    public static XSSFCellStyle getExcelHeaderStyle(XSSFWorkbook workbook, String fontName, int fontHeight){
        LOG.info("ENTER WMCSVWriter.getExcelHeaderStyle method");
        XSSFFont headerFont = workbook.createFont();
        headerFont.setFontName(fontName);
        headerFont.setFontHeightInPoints((short) fontHeight);
        headerFont.setBold(true);
        XSSFCellStyle headCellStyle = workbook.createCellStyle();
        headCellStyle.setFont(headerFont);
        headCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headCellStyle.setBorderBottom(BorderStyle.MEDIUM);
        headCellStyle.setBorderTop(BorderStyle.MEDIUM);
        headCellStyle.setBorderRight(BorderStyle.MEDIUM);
        headCellStyle.setBorderLeft(BorderStyle.MEDIUM);
        LOG.info("EXIT WMCSVWriter.getExcelHeaderStyle method");
        return headCellStyle;
    }
    
    /**
     * Arial 10pt, left-aligned, with thin borders. When custom is true, wrap text is switched on.
     * The DDL, entity and function reports ask for it, so long comma-joined lists stay readable.
     */
    public static XSSFCellStyle getExcelCellStyle(XSSFWorkbook workbook, boolean custom ){
        LOG.info("ENTER WMCSVWriter.getExcelCellStyle method");
        XSSFFont cellTextFont = workbook.createFont();
        cellTextFont.setFontName("Arial");
        cellTextFont.setFontHeightInPoints((short) 10);
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFont(cellTextFont);
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        if(custom) {
            cellStyle.setWrapText(true);
        }
        LOG.info("EXIT WMCSVWriter.getExcelCellStyle method");
        return cellStyle;
    }
    /**
     * Arial 10pt, left-aligned, with wrap text and no borders.
     */
    public static XSSFCellStyle getExcelCellStyleWOBorder(XSSFWorkbook workbook ){
        LOG.info("ENTER WMCSVWriter.getExcelCellStyleWOBorder method");
        XSSFFont cellTextFont = workbook.createFont();
        cellTextFont.setFontName("Arial");
        cellTextFont.setFontHeightInPoints((short) 10);
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFont(cellTextFont);
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setWrapText(true);
        LOG.info("EXIT WMCSVWriter.getExcelCellStyleWOBorder method");
        return cellStyle;
    }

    /**
     * Bold Arial 10pt, left-aligned and vertically centred, with wrap text and no borders.
     * Vertical centring keeps text in the middle of a cell that spans several rows.
     */
    public static XSSFCellStyle getMergedCellStyleWOBorder(XSSFWorkbook workbook){
		LOG.info("ENTER WMCSVWriter.getMergedCellStyleWOBorder method");
		XSSFFont cellTextFont = workbook.createFont(); 
		cellTextFont.setFontName("Arial");
		cellTextFont.setFontHeightInPoints((short)10);
		cellTextFont.setBold(true);
		XSSFCellStyle cellStyle = workbook.createCellStyle(); 
		cellStyle.setFont(cellTextFont);
		cellStyle.setAlignment(HorizontalAlignment.LEFT);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		LOG.info("EXIT WMCSVWriter.getMergedCellStyleWOBorder method");
		return cellStyle;
	}
    
    
    /**
     * Writes the headers left to right from column 0 of the given row, in array order, all with
     * the same style.
     */
    public static void addHeader(String[] headers, XSSFRow row, XSSFCellStyle headCellStyle) {
        int i = 0;
        LOG.debug("Headers : " + headers);
        for (String string : headers) {
            XSSFCell myCell = row.createCell(i++);
            myCell.setCellStyle(headCellStyle);
            myCell.setCellValue(string);
        }
    }
    /**
     * Builds a two-level header. Each entry in headers is written at the start of a group on row
     * and merged across commonHeaders.length columns, and the row after it repeats commonHeaders
     * under every group. Example: colCount 2, headers {A, B}, three common headers: A spans 2 to
     * 4, B spans 5 to 7, and the next row gets x, y, z, x, y, z in 2 to 7. The caller's rowCount
     * is not advanced.
     */
    public static void addCustomHeader(XSSFSheet sheet, String[] headers, XSSFRow row, XSSFCellStyle headCellStyle,int colCount,String[] commonHeaders,int rowCount) {
        LOG.debug("Headers : " + headers.toString());
        rowCount++;
        XSSFRow nextRow = sheet.createRow(rowCount);
        int localCnt = colCount;

        for (String string : headers) {
            XSSFCell firstCell = row.createCell(colCount++);
            firstCell.setCellStyle(headCellStyle);
            LOG.debug("commonHeaders length : " + commonHeaders.length);
            // The merge spans from the group's first column to first + commonHeaders.length - 1.
            // With one common header the region would be a single cell, which POI rejects, so at
            // least two are needed.
            sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), colCount - 1, colCount + commonHeaders.length - 2));
            firstCell.setCellValue(string);
            for(String commonHeader :commonHeaders) {
                XSSFCell tblCell = nextRow.createCell(localCnt++);
                tblCell.setCellStyle(headCellStyle);
                tblCell.setCellValue(commonHeader);
            }
            colCount = localCnt;
        }
    }
    
    /**
     * Fills a sheet row from either a SQL query or a function query. Only one is expected, and the
     * SQL query wins if both are given. Columns 11 to 15 (validation status and comments, tables,
     * excluded columns) are filled only for SQL queries. The manual-validation flag is written as
     * stored, unlike the CSV writer, which writes "Yes".
     */
    private static void addCell(XSSFRow row, XSSFCellStyle cellStyle,SqlQueryBean sqlQueryBean, FunctionQueryBean funcQueryBean, 
    		String fileName, String functioName) {
        XSSFCell cell = null;
        for ( int i=0 ; i < ASSESSMENT_REPORT_HEADER.length; i++) {
            cell = row.createCell(i);
            String cellVal = "";
            switch (i){
            case 0:
                if(sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getUUID();
                } else if(funcQueryBean != null) {
                    cellVal = funcQueryBean.getUUID();
                }
                break;
            case 1:
            	cellVal = fileName;
                break;
            case 2:
            	cellVal = functioName;
                break;
            case 3:
                if(sqlQueryBean != null)  {
                    String sourceQuery = StringUtils.abbreviate(
                    		sqlQueryBean.getOriginalQueryStr(), MAX_CELL_LENGTH);
                    cellVal  = sourceQuery;
                } else if(funcQueryBean != null) {
                    String sourceQuery = StringUtils.abbreviate(
                    		funcQueryBean.getOriginalQueryStr(), MAX_CELL_LENGTH);
                    cellVal  = sourceQuery;
                }
                break;
            case 4:
                if(sqlQueryBean != null) {
                    // Underscores in the type become spaces, so a type such as "CREATE_TABLE"
                    // shows as "CREATE TABLE". A null type gives an empty cell.
                    cellVal = sqlQueryBean.getType() != null ? sqlQueryBean.getType().replaceAll("_", " ") : "";
                } else if(funcQueryBean != null) {
                    cellVal = funcQueryBean.getType() != null ? funcQueryBean.getType().replaceAll("_", " ") : "";
                }
                break;
            case 5:
                if(sqlQueryBean != null) {
                    String transformedQuery = StringUtils.abbreviate(
                    		sqlQueryBean.getTransformedQueryStr(), MAX_CELL_LENGTH);
                    cellVal  = transformedQuery;
                } else if(funcQueryBean != null) {
                    String transformedQuery = StringUtils.abbreviate(
                    		funcQueryBean.getTransformedQueryStr(), MAX_CELL_LENGTH);
                    cellVal  = transformedQuery;
                }
                break;
            case 6:
                if(sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getStatus();
                } else if(funcQueryBean != null) {
                    cellVal = funcQueryBean.getStatus();
                }
                break;
            case 7:
                if(sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getUdfList();
                } else if(funcQueryBean != null) {
                    cellVal = funcQueryBean.getUdfList();
                }
                break;
            case 8:
                if(sqlQueryBean != null) {
                    String msg = StringUtils.abbreviate(
                                     sqlQueryBean.getMessage(), MAX_CELL_LENGTH);
                    cellVal  = msg;
                } else if(funcQueryBean != null) {
                    String msg = StringUtils.abbreviate(
                                     funcQueryBean.getMessage(), MAX_CELL_LENGTH);
                    cellVal  = msg;
                }
                break;
            case 9:
                if(sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getManuallyValidated();
                }
                else if(funcQueryBean != null) {
                    cellVal = funcQueryBean.getManuallyValidated();
                }
                break;
            case 10:
                if (sqlQueryBean != null) {
                    String transformedQuery = StringUtils.abbreviate(
                    		sqlQueryBean.getManualTransformedQueryStr(), MAX_CELL_LENGTH);
                    cellVal  = transformedQuery;
                } else if (funcQueryBean != null) {
                    String transformedQuery = StringUtils.abbreviate(
                    		funcQueryBean.getManualTransformedQueryStr(), MAX_CELL_LENGTH);
                    cellVal  = transformedQuery;
                } 
                break;
            case 11:
                if (sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getQlvStatus();
                }
                break;
            case 12:
                if (sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getQLVComments();
                }
                break;
            case 13:
                if (sqlQueryBean != null) {
                    // The impacted tables are joined with commas into one cell.
                    cellVal = StringUtils.join(sqlQueryBean.getTablesImpacted(),',');
                }
                break;
            case 14:
                if (sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getTablesUsed();
                }
                break;
            case 15:
                if (sqlQueryBean != null) {
                    cellVal = sqlQueryBean.getExcludedColumns();
                }
                break;
            default:
				break;
            }
            cell.setCellValue(cellVal);
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Builds a one-sheet DDL metadata workbook with its header on row index 1. Each table
     * contributes one table row followed by one row per column. The cell style wraps text, and
     * write errors propagate to the caller.
     */
    public static void generateExcelFileForDDLMetaData(Set<TableMetaDataBean> tableMDSet,
			String excelFilename) throws FileNotFoundException, IOException {
		LOG.debug("ENTER WMCSVWriter.generateExcelFileForDDLMetaData method");
		long startTime = System.currentTimeMillis();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFCellStyle headCellStyle = getExcelHeaderStyle(workbook);
		XSSFCellStyle cellStyle = getExcelCellStyle(workbook,true);
		int rowCount = 0;
		XSSFSheet sheet = workbook.createSheet(DDL_METADATA_REPORT);
		rowCount = 0;
		rowCount++;
		XSSFRow row = sheet.createRow(rowCount);
		addHeader(DDL_METADATA_REPORT_HEADER, row, headCellStyle);
		for (TableMetaDataBean tableMetaData : tableMDSet) {
			rowCount = genDDLMetaDataRepSheet(sheet, tableMetaData, rowCount, cellStyle);
		}
		try (FileOutputStream outputStream = new FileOutputStream(excelFilename)) {
			workbook.write(outputStream);
		}
		long endTime = System.currentTimeMillis();
		LOG.debug("Time taken to generate excel file(ms) :" + (endTime - startTime));
		LOG.debug("EXIT WMCSVWriter.generateExcelFileForDDLMetaData method");
	}

	/**
	 * Puts the table row right after rowCount, then one row per column. Example: rowCount 1 and a
	 * table with three columns fill rows 2 (table) and 3 to 5, returning 5. A null table adds
	 * nothing. getColumnMetaDatas must not be null.
	 */
	private static int genDDLMetaDataRepSheet(XSSFSheet sheet, TableMetaDataBean tableMetaData, int rowCount,
			XSSFCellStyle cellStyle) {
		XSSFRow row = null;
		if (tableMetaData != null) {
			rowCount++;
			row = sheet.createRow(rowCount);
			addCellToDDLMetaData(row, cellStyle, tableMetaData, null);
			for (ColumnMetaDataBean colData : tableMetaData.getColumnMetaDatas()) {
				rowCount++;
				row = sheet.createRow(rowCount);
				addCellToDDLMetaData(row, cellStyle, null, colData);
			}
		}
		return rowCount;
	}
	
	/**
	 * Exactly one of tableMetaData or colData is expected, and the other half of the columns is
	 * left as empty strings. Precision, scale and ordinal position are set as numbers only when
	 * non-null. Otherwise the cell stays empty with a numeric type.
	 */
	private static void addCellToDDLMetaData(XSSFRow row, XSSFCellStyle cellStyle, TableMetaDataBean tableMetaData,
			ColumnMetaDataBean colData) {
		XSSFCell cell = null;
		for (int i = 0; i < DDL_METADATA_REPORT_HEADER.length; i++) {
			cell = row.createCell(i);
			String cellVal = "";
			Integer val = null;
			switch (i) {
			case 0:
				if (tableMetaData != null) {
					cellVal = tableMetaData.getName();
				}
				cell.setCellValue(cellVal);
				break;
			case 1:
				if (tableMetaData != null) {
					cellVal = tableMetaData.getPartitionBy();
				}
				cell.setCellValue(cellVal);
				break;
			case 2:
				if (tableMetaData != null) {
					cellVal = tableMetaData.getClusterBy();
				}
				cell.setCellValue(cellVal);
				break;
			case 3:
				if (tableMetaData != null) {
					cellVal = tableMetaData.getPrimaryColumnName();
				}
				cell.setCellValue(cellVal);
				break;
			case 4:
				if (tableMetaData != null) {
					cellVal = tableMetaData.getUniqueColumn();
				}
				cell.setCellValue(cellVal);
				break;
			case 5:
				if (colData != null) {
					cellVal = colData.getName();
				}
				cell.setCellValue(cellVal);
				break;
			case 6:
				if (colData != null) {
					cellVal = colData.getDataType();
				}
				cell.setCellValue(cellVal);
				break;
			case 7:
				if (colData != null) {
					// Concatenating with "" turns the nullable value into its text form, for
					// example true becomes "true".
					cellVal = colData.getNullable() + "";
				}
				cell.setCellValue(cellVal);
				break;
			case 8:
				if(colData != null) {
					val = colData.getPrecision();
					if(val != null)
						cell.setCellValue(val);
				}
				cell.setCellType(CellType.NUMERIC);
				break;
			case 9:
				if(colData != null) {
					val = colData.getScale();
					if(val != null)
						cell.setCellValue(val);
				}
				cell.setCellType(CellType.NUMERIC);
				break;
			case 10:
				if(colData != null) {
					val = colData.getOrdinalPosition();
					if(val != null)
						cell.setCellValue(val);
				}
				cell.setCellType(CellType.NUMERIC);
				break;
			case 11:
				if(colData != null) {
					cellVal = colData.getDefaultValue();
				}
				cell.setCellValue(cellVal);
				break;
			default:
				break;
			}
			cell.setCellStyle(cellStyle);
		}
	}
	
	/**
	 * Produces three sheets. "Entity Details" lists DDL scripts, a blank row, then DML scripts.
	 * The script-wise sheet lists, per DML script, the tables found neither among DDL tables nor
	 * DDL views. The summary sheet gives one row with all sets, and it is written only when at
	 * least one table is missing. DDL tables and views are gathered while the DDL rows are
	 * written.
	 */
	public static void genMissingEntReport(Set<EntityReportDTO> repDDLList, Set<EntityReportDTO> repDMLList, String excelFilename)
			throws IOException {
		LOG.debug("ENTER WMCSVWriter.genMissingEntReport method");
		long startTime = System.currentTimeMillis();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFCellStyle headCellStyle = getExcelHeaderStyle(workbook);
		XSSFCellStyle cellStyle = getExcelCellStyle(workbook,true);
		int rowCount = 0;
		Set<String> ddlTables = new HashSet<>();
		Set<String> dmlTables = new HashSet<>();
		Set<String> ddlViews = new HashSet<>();
		XSSFSheet sheet = workbook.createSheet(ENTITY_DETAILS);
		rowCount = 0;
		rowCount++;
		XSSFRow row = sheet.createRow(rowCount);
		addHeader(ENTITY_DETAILS_HEADER, row, headCellStyle);
		for (EntityReportDTO reportdata : repDDLList) {
			rowCount = genEntityRepSheet(sheet, reportdata, rowCount, cellStyle, "DDL");
			if(reportdata.getTablesUsed() != null && !reportdata.getTablesUsed().isEmpty()) {
				ddlTables.addAll(reportdata.getTablesUsed());
			}
			if (reportdata.getView_used() != null && !reportdata.getView_used().isEmpty()) {
                ddlViews.addAll(reportdata.getView_used());
            }
		}
		// Skipping one index leaves a blank row between the DDL block and the DML block.
		rowCount++;
		for (EntityReportDTO reportdata : repDMLList) {
			rowCount = genEntityRepSheet(sheet, reportdata, rowCount, cellStyle, "DML");
			
		}
		sheet = workbook.createSheet(SCRIPT_WISE_MISSING_ENTITIES);
		rowCount = 0;
		rowCount++;
		row = sheet.createRow(rowCount);
		addHeader(SCRIPT_WISE_MISSING_ENTITIES_HEADER, row, headCellStyle);
		Map<String, Set<String>> missingTableMap = new HashMap<>();
		// This call removes temp tables from each DML DTO's tables-used set and fills
		// missingTableMap and dmlTables as side effects. It runs after the Entity Details sheet is
		// written, so that sheet still lists temp tables under "Tables". It also needs the DDL
		// sets to be complete before it runs.
		Set<String> totScriptTables = getMissingEntitiesInDML(repDMLList, missingTableMap, ddlTables, ddlViews, dmlTables);
		// Entries come out in HashMap order, so the script rows have no fixed order.
		for (Map.Entry<String, Set<String>> entry : missingTableMap.entrySet()) {
			rowCount = genScriptBasedMissingEntRepSheet(sheet, entry, rowCount, cellStyle);
		}
		sheet = workbook.createSheet(MISSING_ENTITIES);
		rowCount = 0;
		rowCount++;
		row = sheet.createRow(rowCount);
		addHeader(MISSING_ENTITIES_HEADER, row, headCellStyle);
		if(totScriptTables != null && !totScriptTables.isEmpty()) {
			genMissingEntRepSheet(sheet, totScriptTables, ddlTables, ddlViews, dmlTables, rowCount, cellStyle);
		}
		try (FileOutputStream outputStream = new FileOutputStream(excelFilename)) {
			workbook.write(outputStream);
		}
		long endTime = System.currentTimeMillis();
		LOG.debug("Time taken to generate excel file(ms) :" + (endTime - startTime));
		LOG.debug("EXIT WMCSVWriter.genMissingEntReport method");
	}

	/**
	 * Writes a single row under the header. POI column widths are in 1/256 of a character, so
	 * 15360 is 60 characters, 7680 is 30 and 6400 is 25. The missing count is written as text, not
	 * as a number.
	 */
	private static void genMissingEntRepSheet(XSSFSheet sheet, Set<String> totScriptTables, Set<String> ddlTables,
			Set<String> ddlViews, Set<String> dmlTables, int rowCount, XSSFCellStyle cellStyle) {
		XSSFCell cell = null;
		rowCount++;
		XSSFRow row = sheet.createRow(rowCount);
		sheet.setColumnWidth(0, 15360);
		sheet.setColumnWidth(1, 7680);
		sheet.setColumnWidth(2, 15360);
		sheet.setColumnWidth(3, 15360);
		sheet.setColumnWidth(4, 6400);
		int tableCnt = totScriptTables == null ? 0 : totScriptTables.size();
		
		for (int i = 0; i < MISSING_ENTITIES_HEADER.length; i++) {
			cell = row.createCell(i);
			switch (i) {
			case 0:
				cell.setCellValue(StringUtils.join(ddlTables, ','));
				break;
			case 1:
				cell.setCellValue(StringUtils.join(ddlViews, ','));
				break;
			case 2:
				cell.setCellValue(StringUtils.join(dmlTables, ','));
				break;
			case 3:
				cell.setCellValue(StringUtils.join(totScriptTables, ','));
				break;
			case 4:
				cell.setCellValue(tableCnt + "");
				break;
			default:
				break;

			}
			cell.setCellStyle(cellStyle);
		}
	}

	/**
	 * Writes one row per script. Widths are 40, 25 and 80 characters (10240, 6400 and 20480 in
	 * 1/256 units), and they are reapplied on every call. A null entry adds no row and returns the
	 * index unchanged.
	 */
	private static int genScriptBasedMissingEntRepSheet(XSSFSheet sheet, Map.Entry<String, Set<String>> entry,
			int rowCount, XSSFCellStyle cellStyle) {
		XSSFRow row = null;
		if (entry != null) {
			rowCount++;
			row = sheet.createRow(rowCount);
			sheet.setColumnWidth(0, 10240);
			sheet.setColumnWidth(1, 6400);
			sheet.setColumnWidth(2, 20480);
			addCellToScriptBasedMissingEnt(row, cellStyle, entry);
		}
		return rowCount;
	}

	/**
	 * Column 1 is the number of missing tables, with 0 for a null set. Column 2 joins the names
	 * with commas.
	 */
	private static void addCellToScriptBasedMissingEnt(XSSFRow row, XSSFCellStyle cellStyle,
			Map.Entry<String, Set<String>> entry) {
		XSSFCell cell = null;
		for (int i = 0; i < SCRIPT_WISE_MISSING_ENTITIES_HEADER.length; i++) {
			cell = row.createCell(i);
			switch (i) {
			case 0:
				cell.setCellValue(entry.getKey());
				break;
			case 1:
				cell.setCellValue(entry.getValue() == null ? 0 : entry.getValue().size());
				cell.setCellType(CellType.NUMERIC);
				break;
			case 2:
				cell.setCellValue(StringUtils.join(entry.getValue(), ','));
				break;
			default:
				break;
			}
			cell.setCellStyle(cellStyle);
		}
	}

	/**
	 * Writes one entity row per non-null DTO and sets eight column widths from 15 to 60
	 * characters. The fileType label ("DDL" or "DML") is passed by the caller.
	 */
	private static int genEntityRepSheet(XSSFSheet sheet, EntityReportDTO reportdata, int rowCount,
			XSSFCellStyle cellStyle, String fileType) {
		XSSFRow row = null;
		if (reportdata != null) {
			rowCount++;
			row = sheet.createRow(rowCount);
			sheet.setColumnWidth(0, 3840);
			sheet.setColumnWidth(1, 10240);
			sheet.setColumnWidth(2, 6400);
			sheet.setColumnWidth(3, 12800);
			sheet.setColumnWidth(4, 7680);
			sheet.setColumnWidth(5, 15360);
			sheet.setColumnWidth(6, 7680);
			sheet.setColumnWidth(7, 6400);
			addCellToDDLEntity(row, cellStyle, reportdata, fileType);
		}
		return rowCount;
	}

	/**
	 * Temp tables, tables and views are each joined with commas into one cell. Column 7 counts the
	 * tables-used set, with 0 when it is null. Columns 2 and 7 are set to numeric type.
	 */
	private static void addCellToDDLEntity(XSSFRow row, XSSFCellStyle cellStyle, EntityReportDTO reportdata, String fileType) {
		XSSFCell cell = null;
		if (reportdata != null) {
			for (int i = 0; i < ENTITY_DETAILS_HEADER.length; i++) {
				cell = row.createCell(i);
				switch (i) {
				case 0:
					cell.setCellValue(fileType);
					break;
				case 1:
					cell.setCellValue(reportdata.getScriptFileName());
					break;
				case 2:
					cell.setCellValue(reportdata.getParsingErrs());
					cell.setCellType(CellType.NUMERIC);
					break;
				case 3:
					cell.setCellValue(reportdata.getParsingErrFileName());
					break;
				case 4:
					cell.setCellValue(StringUtils.join(reportdata.getTempTables(), ','));
					break;
				case 5:
					cell.setCellValue(StringUtils.join(reportdata.getTablesUsed(), ','));
					break;
				case 6:
					cell.setCellValue(StringUtils.join(reportdata.getView_used(), ','));
					break;
				case 7:
					cell.setCellValue(reportdata.getTablesUsed() == null ? 0 : reportdata.getTablesUsed().size());
					cell.setCellType(CellType.NUMERIC);
					break;
				default:
					break;
				}
				cell.setCellStyle(cellStyle);
			}
		}
	}
	
	/**
	 * For each DML script, first drops its temp tables from its tables-used set. It then marks as
	 * missing any table not found by exact, case-sensitive match in the DDL tables or DDL views.
	 * Example: used {A, B, T}, temp {T}, DDL tables {A} gives missing {B}, adds A and B to
	 * dmlTables, and B to the returned union. A script with a null set gets an empty missing set
	 * in the map.
	 */
	private static Set<String> getMissingEntitiesInDML(Set<EntityReportDTO> repDMLList, Map<String, Set<String>> missingTableMap, 
			Set<String> ddlTables, Set<String> ddlViews, Set<String> dmlTables) {
		Set<String> scriptTables = null;
		Set<String> totScriptTables = new HashSet<>();
		if(repDMLList != null && !repDMLList.isEmpty()) {
			LOG.info("Report data bean in DML scripts :" +repDMLList.size());
			for(EntityReportDTO dmlBean : repDMLList) {
				if(dmlBean != null && dmlBean.getTempTables() != null && !dmlBean.getTempTables().isEmpty()) {
					// This mutates the DTO's own set, so any later reader of getTablesUsed sees
					// the list without temp tables.
					dmlBean.getTablesUsed().removeAll(dmlBean.getTempTables());
				}
				scriptTables = dmlBean.getTablesUsed();
				Set<String> missingTables = new HashSet<>();
				if(scriptTables != null) {
					for(String scriptTab :scriptTables) {
						if(scriptTab != null && !ddlTables.contains(scriptTab) && !ddlViews.contains(scriptTab)) {
							missingTables.add(scriptTab);
						}
					}
					totScriptTables.addAll(missingTables);
					dmlTables.addAll(scriptTables);
				}
				// The map is keyed by script file name, so two scripts with the same name keep
				// only the later one's missing set.
				missingTableMap.put(dmlBean.getScriptFileName(), missingTables);
			}
		}else {
			LOG.info("Report data bean in DML scripts :0");
		}
		return totScriptTables;
	}

	/**
	 * Produces three sheets. The first is a numbered list of idwFuncList, written only when
	 * masterList is non-empty. The second gives per-script function counts and the functions
	 * missing from masterList. The third is one row with every missing function. Write errors
	 * propagate to the caller.
	 */
	public static void genMissingFuncReport(Set<String> idwFuncList, Set<String> masterList, Set<EntityReportDTO> repDMLList, 
			String excelFilename) throws IOException {
		LOG.debug("ENTER WMCSVWriter.genMissingFuncReport method");
		long startTime = System.currentTimeMillis();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFCellStyle headCellStyle = getExcelHeaderStyle(workbook);
		XSSFCellStyle cellStyle = getExcelCellStyle(workbook,true);
		int rowCount = 0;
		XSSFSheet sheet = workbook.createSheet(IDW_WM_FUNCTIONS);
		rowCount = 0;
		rowCount++;
		XSSFRow row = sheet.createRow(rowCount);
		addHeader(IDW_WM_FUNCTIONS_HEADER, row, headCellStyle);
		if(masterList != null && !masterList.isEmpty()) {
			genIDWFuncRepSheet(sheet, idwFuncList, rowCount, cellStyle);
		}
		
		sheet = workbook.createSheet(SCRIPT_WISE_MISSING_FUNCTIONS);
		rowCount = 0;
		rowCount++;
		row = sheet.createRow(rowCount);
		addHeader(SCRIPT_WISE_MISSING_FUNCTIONS_HEADER, row, headCellStyle);
		Map<String, List<String>> missingFunctionMap = new HashMap<>();
		// Fills missingFunctionMap with four-entry lists per script and returns the union of
		// missing names. With an empty masterList nothing is counted as missing.
		Set<String> totMissingFunctions =  getMissingFunctionInDML(masterList, repDMLList, missingFunctionMap);
		for(Map.Entry<String, List<String>> entry : missingFunctionMap.entrySet()) {
			rowCount = genScriptBasedMissingFuncRepSheet(sheet, entry, rowCount, cellStyle);
		}
		
		sheet = workbook.createSheet(MISSING_FUNCTIONS);
		rowCount = 0;
		rowCount++;
		row = sheet.createRow(rowCount);
		addHeader(MISSING_FUNCTIONS_HEADER, row, headCellStyle);
		if(totMissingFunctions != null && !totMissingFunctions.isEmpty()) {
			genMissingFuncRepSheet(sheet, totMissingFunctions, rowCount, cellStyle);
		}
		
		
		try (FileOutputStream outputStream = new FileOutputStream(excelFilename)) {
			workbook.write(outputStream);
		}
		long endTime = System.currentTimeMillis();
		LOG.debug("Time taken to generate excel file(ms) :" + (endTime - startTime));
		LOG.debug("EXIT WMCSVWriter.genMissingFuncReport method");
	}

	/**
	 * Numbers the rows 1, 2, 3 and so on in the set's iteration order. Widths are 10 and 50
	 * characters (2560 and 12800 in 1/256 units).
	 */
	private static void genIDWFuncRepSheet(XSSFSheet sheet, Set<String> idwFuncList, int rowCount,
			XSSFCellStyle cellStyle) {
		XSSFCell cell = null;
		int cnt = 1;
		if(idwFuncList != null && !idwFuncList.isEmpty()) {
			sheet.setColumnWidth(0, 2560);
			sheet.setColumnWidth(1, 12800);
			for(String function : idwFuncList) {
				rowCount++;
				XSSFRow row = sheet.createRow(rowCount);
				for (int i = 0; i < IDW_WM_FUNCTIONS_HEADER.length; i++) {
					cell = row.createCell(i);
					switch (i) {
					case 0:
						cell.setCellValue(cnt++);
						cell.setCellType(CellType.NUMERIC);
						break;
					case 1:
						cell.setCellValue(function);
						break;
					default:
						break;
					}
					cell.setCellStyle(cellStyle);
				}
			}
		}
	}

	/**
	 * Scripts with no function beans only produce a log line and get no map entry. Distinct names
	 * are stored in upper case. Each name is compared to masterList ignoring case, and unmatched
	 * names are kept in their original spelling. Example: {nvl, NVL, foo} against {NVL} gives
	 * distinct {NVL, FOO} (count 2) and missing {foo} (count 1). Both "foo" and "FOO" would count
	 * as separate missing names.
	 */
	private static Set<String> getMissingFunctionInDML(Set<String> masterList, Set<EntityReportDTO> repDMLList, Map<String, List<String>> missingFunctionMap) {
		Set<String> missingFunctionList = null;
		List<String> functionSet = new ArrayList<>();
		Set<String> totMissingFunctions = new HashSet<>();
		Set<String> functionListFromDML = null;
		if(repDMLList != null && !repDMLList.isEmpty()) {
			LOG.info("Report data bean in DML scripts :" +repDMLList.size());
			for(EntityReportDTO dmlBean : repDMLList) {
				if(dmlBean != null && dmlBean.getLicenseQueryFunctionBeans() != null && !dmlBean.getLicenseQueryFunctionBeans().isEmpty()) {
					Set<LicenseQueryFunctionBean> functions = dmlBean.getLicenseQueryFunctionBeans();
					functionSet = new ArrayList<>();
					functionListFromDML = new HashSet<>();
					missingFunctionList = new HashSet<>();
					for(LicenseQueryFunctionBean func : functions) {
						boolean isExist = false;
						if(func.getFunctionName() != null) {
							String functionName = func.getFunctionName();
							// Upper-casing makes "nvl" and "NVL" count as one distinct function.
							functionListFromDML.add(functionName.toUpperCase());
							if(masterList != null && !masterList.isEmpty()) {
								for(String idwFunction : masterList) {
									if(idwFunction.equalsIgnoreCase(functionName)) {
										isExist = true;
										break;
									}
								}
								if(!isExist) {
									missingFunctionList.add(functionName);
								}
							}
						}
					}
					if(missingFunctionList != null && !missingFunctionList.isEmpty()) {
						totMissingFunctions.addAll(missingFunctionList);
					}
					// Ordered entries: distinct names, distinct count, missing names, missing count
					functionSet.add(StringUtils.join(functionListFromDML, ','));
					functionSet.add(functionListFromDML == null ? "0" : functionListFromDML.size() + "");
					functionSet.add(StringUtils.join(missingFunctionList, ','));
					functionSet.add(missingFunctionList == null ? "0" :  missingFunctionList.size() + "");
					missingFunctionMap.put(dmlBean.getScriptFileName(), functionSet);
				}else {
					LOG.info("No function found in " +dmlBean.getScriptFileName());
				}
			}
		}else {
			LOG.info("Report data bean in DML scripts :0");
		}
		return totMissingFunctions;
	}

	private static int genScriptBasedMissingFuncRepSheet(XSSFSheet sheet, Map.Entry<String, List<String>> entry, 
			int rowCount, XSSFCellStyle cellStyle) {
		XSSFRow row = null;
		if(entry != null) {
			rowCount++;
			row = sheet.createRow(rowCount);
			sheet.setColumnWidth(0, 10240);
			sheet.setColumnWidth(1, 15360);
			sheet.setColumnWidth(2, 7680);
			sheet.setColumnWidth(3, 12800);
			sheet.setColumnWidth(4, 8960);
			addCellToScriptBasedMissingFunc(row, cellStyle, entry);
		}
		return rowCount;
	}

	/**
	 * Reads back the four positional entries built by getMissingFunctionInDML. A count that fails
	 * to parse is logged and written as 0. Entries past the fourth are ignored. Missing entries
	 * leave the names empty and the counts at 0.
	 */
	private static void addCellToScriptBasedMissingFunc(XSSFRow row, XSSFCellStyle cellStyle,
			Map.Entry<String, List<String>> entry) {
		XSSFCell cell = null;
		String distinctFuncNames = null;
		int distinctFuncCount = 0;
		String missingFuncNames = null;
		int missingFuncCount = 0;
		int index = 0;
		if(entry.getValue() != null) {
			for(String functionNames : entry.getValue()) {
				switch (index++) {
				case 0:
					distinctFuncNames = functionNames;
					break;
				case 1:
					try {
						distinctFuncCount = Integer.parseInt(functionNames);
					} catch (NumberFormatException e) {
						LOG.warn("Exception in converting distinct Function Count from string to Int", e);
					}
					break;
				case 2:
					missingFuncNames  = functionNames;
					break;
				case 3:
					try {
						missingFuncCount = Integer.parseInt(functionNames);
					} catch (NumberFormatException e) {
						LOG.warn("Exception in converting missing Function Count from string to Int", e);
					}
					break;
				}
			}
		}
		for (int i = 0; i < SCRIPT_WISE_MISSING_FUNCTIONS_HEADER.length; i++) {
			cell = row.createCell(i);
			switch (i) {
			case 0:
				cell.setCellValue(entry.getKey());
				break;
			case 1:
				cell.setCellValue(distinctFuncNames);
				break;
			case 2:
				cell.setCellValue(distinctFuncCount);
				cell.setCellType(CellType.NUMERIC);
				break;
			case 3:
				cell.setCellValue(missingFuncNames);
				break;
			case 4:
				cell.setCellValue(missingFuncCount);
				cell.setCellType(CellType.NUMERIC);
				break;
			default:
				break;
			}
			cell.setCellStyle(cellStyle);
		}
	}

	/**
	 * Writes one row with all missing names joined by commas and their count as a number. Widths
	 * are 80 and 25 characters.
	 */
	private static void genMissingFuncRepSheet(XSSFSheet sheet, Set<String> totMissingFunctions, int rowCount, XSSFCellStyle cellStyle) {
		XSSFCell cell = null;
		if(totMissingFunctions != null && !totMissingFunctions.isEmpty()) {
			rowCount++;
			XSSFRow row = sheet.createRow(rowCount);
			sheet.setColumnWidth(0, 20480);
			sheet.setColumnWidth(1, 6400);
			for(int i = 0; i < MISSING_FUNCTIONS_HEADER.length; i++) {
				cell = row.createCell(i);
				switch (i) {
				case 0:
					cell.setCellValue(StringUtils.join(totMissingFunctions, ','));
					break;
				case 1:
					cell.setCellValue(totMissingFunctions.size());
					cell.setCellType(CellType.NUMERIC);
					break;
				default:
					break;
				}
				cell.setCellStyle(cellStyle);
			}
		}
	}
	
	/**
	 * Turns every CSV file that CoreUtil lists in cSVFileLocation into a sheet named after the
	 * file without its extension. For reportType 6, underscores in that name become spaces and the
	 * formatted conversion is used. Any other value, including null, uses the plain conversion.
	 * Each conversion rewrites the whole workbook to excelFileLocation, so the file ends up
	 * holding every sheet. Errors are logged, and the workbook is closed in finally.
	 */
	public static void mergeCSVstoXlsx(String cSVFileLocation, String excelFileLocation,Boolean queryType, Integer reportType)
			throws IOException {
		LOG.info(" Entered mergeCSVstoXlsx with parameters cSVFileLocation:" +
				cSVFileLocation + " ,excelFileLocation:" + excelFileLocation);
		XSSFWorkbook workBook = null;
		try {
			List<String> fileList = CoreUtil.listOfCsvFiles(cSVFileLocation);
			workBook = new XSSFWorkbook();
			for (int i=0;i<fileList.size();i++) {
				String cSVAbsolutePath = fileList.get(i);
				Path p = Paths.get(cSVAbsolutePath);
		        String file = p.getFileName().toString();
				if(USER_APPS_REPORT.equals(reportType)) {
					csvToXLSWithFormatting(cSVAbsolutePath, FilenameUtils.removeExtension(file).replaceAll("_", " "), workBook,excelFileLocation);
				}
				else {
					csvToXLS(cSVAbsolutePath, FilenameUtils.removeExtension(file), workBook,excelFileLocation,queryType);
				}
			}
			LOG.info(" Exiting mergeCSVstoXlsx !!");
		} catch (Exception e) {
			LOG.error("Exception occurred", e);
		} finally {
			if(workBook != null) {
				workBook.close();
			}
		}
	}
	
	/**
	 * Copies one CSV into a new sheet of the shared workbook, one cell per field. It reads until
	 * end of input or until MAX_ROW_LENGTH rows are counted, then writes the whole workbook to
	 * excelWorkBookLocation. A failure, such as a duplicate sheet name or unreadable file, is
	 * logged and that sheet's write is skipped.
	 */
	public static void csvToXLS(String csvName, String excelSheetName,
			XSSFWorkbook workBook,  String excelWorkBookLocation,Boolean queryType) {
		LOG.info("Entered csvToXLS with params - csvName:" + csvName + " ,excelSheetName:" 
		         + excelSheetName +" ,excelWorkBookLocation:" + excelWorkBookLocation 
		         );	
		FileOutputStream fileOut = null;
		CSVReader reader = null;
		try {
				XSSFCreationHelper creationHelper = workBook.getCreationHelper();
				XSSFSheet sheet = workBook.createSheet(excelSheetName);
				reader = new CSVReader(new FileReader(csvName));
				long r = 0;
				String[] line;
				for (long rowCount = 0; ((line = reader.readNext()) != null && rowCount < MAX_ROW_LENGTH); rowCount++) {
					// r is incremented after the row is created, so inside the loop r is the
					// 1-based number of the current line. r != 1 below therefore excludes the CSV
					// header line.
					XSSFRow row = sheet.createRow((int) r++);

					for (int i = 0; i < line.length; i++) {
						RichTextString str = creationHelper.createRichTextString(line[i]);
						if (str != null) {
							if (str.length() > CELL_MAX_CHAR_LEN) {
								LOG.info("Length : " + str.length());
								// Example: a 40000-character field keeps its first 32760
								// characters plus "...", giving 32763 characters, within Excel's
								// limit.
								row.createCell(i).setCellValue(StringUtils.substring(str.getString(), 0, CELL_MAX_CHAR_LEN - 7) + "...");
							} else if (i == 3 && queryType && r != 1) {
								// Column 3 of data rows holds a numeric query type code
								String queryTypeStr = "";
								try {
									// Example: "6" becomes "INSERT". A non-number, including an
									// empty field, throws NumberFormatException and leaves the
									// cell as an empty string.
									Integer queryTypeInt = new Integer(str.toString());
									queryTypeStr = getQueryType(queryTypeInt);
								} catch (NumberFormatException ne) {
									LOG.warn("Exeption in query type: " + str.toString());
								}
								row.createCell(i).setCellValue(queryTypeStr);
							} else {
								row.createCell(i).setCellValue(str);
							}
						} else {
							row.createCell(i).setCellValue(str);
						}
					}

				}
				// Writes every sheet made so far in this workbook, overwriting the file from the
				// previous call.
				fileOut = new FileOutputStream(excelWorkBookLocation);
				workBook.write(fileOut);
				LOG.info("Exiting csvToXLS ");
			}catch(Exception ex) {
				LOG.error("Exception occured in CSV merging",ex);
			} finally {
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
						LOG.error("Exception in closing file stream ", e);
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						LOG.error("Exception in closing flie CSVReader Stream ", e);
					}
				}
			}
		
	}
	/**
	 * Maps a numeric code to a statement label: 1 is SELECT, 2 UPDATE, 3 DELETE, 4, 8, 9 and 10
	 * CREATE, 5 DROP, 6 INSERT. Any other code, such as 7, gives "OTHERS", and null gives "".
	 */
	private static String getQueryType(Integer queryTypeNum) {
		String queryType ="";
		if(queryTypeNum != null) {
			switch(queryTypeNum) {
	        case 1 :
	            queryType = TYPE_SELECT;
	            break;
	        case 2 :
	            queryType = TYPE_UPDATE;
	            break;
	        case 3 :
	            queryType = TYPE_DELETE;
	            break;
	        case 4 :
	        case 8 :
	        case 9 :
	        case 10 :
	            queryType = TYPE_CREATE;
	            break;
	        case 5 :
	            queryType = TYPE_DROP;
	            break;
	        case 6 :
	            queryType = TYPE_INSERT;
	            break;
	        default :
	            queryType = TYPE_OTHERS;
			}
		}
		return queryType;
	}

	/**
	 * Calls CoreUtil.initialiseOutputDir on cSVDir, then writes the ResultSet to the file at
	 * cSVLocation. withHeader(rs) takes the header line from the result set's column labels, and
	 * printRecords reads the result set to its end. Errors are logged; only a failure closing the
	 * writer reaches the caller.
	 */
	public static void genCSVsForAssessmentRep(String cSVLocation,ResultSet rs, String cSVDir)throws IOException {
		FileWriter out = null;
		try {
			CoreUtil.initialiseOutputDir(cSVDir);
			out=new FileWriter(cSVLocation);
			CSVPrinter printer = CSVFormat.DEFAULT
		            .withHeader(rs).print(out);
			printer.printRecords(rs);
			// Closing the printer flushes it and closes the underlying writer; the close in
			// finally covers the case where printing failed first.
			printer.close();
		} catch (Exception e) {
			LOG.error("Exception occured while generating CSVs", e);
		} finally {
			if(out != null) {
				out.close();
			}
		}
	}
	
	
	/**
	 * Converts one user/application CSV into a typed sheet. The first line becomes the fixed
	 * ASSESSMENT_USER_APP_HEADER row in Calibri 11. Columns 0, 1, 14 and 15 stay text, 2 to 4
	 * become doubles, 5 to 7 percentages and 8 to 13 integers. Empty fields leave blank cells. A
	 * non-numeric value in a number column stops the conversion at that point, and the error is
	 * logged without writing the workbook.
	 */
	private static void csvToXLSWithFormatting(String csvName, String excelSheetName,XSSFWorkbook workBook,  String excelWorkBookLocation) {
		LOG.info("Entered csvToXLS with params - csvName:" + csvName + " ,excelSheetName:" 
		         + excelSheetName +" ,excelWorkBookLocation:" + excelWorkBookLocation 
		         );	
		FileOutputStream fileOut = null;
		CSVReader reader = null;
		try {
				XSSFCreationHelper creationHelper = workBook.getCreationHelper();
				XSSFSheet sheet = workBook.createSheet(excelSheetName);
				reader = new CSVReader(new FileReader(csvName));
				long r = 0, rowCount = 0;
				CellStyle percentStyle = workBook.createCellStyle();
				// Built-in "0.00%" multiplies for display only, so a stored 0.1234 shows as
				// 12.34%. The CSV must therefore hold fractions, not percent values.
				percentStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00%"));
				String[] line;
				while (((line = reader.readNext()) != null && rowCount < MAX_ROW_LENGTH)) {
					XSSFRow row = sheet.createRow((int) r++);
						// r was incremented when the row was made, so r == 1 means the first CSV
						// line. The continue also skips the rowCount++ below, so only data rows
						// count toward MAX_ROW_LENGTH.
						if(r==1) {
							// The CSV header row is replaced by the report's own headers
							XSSFCellStyle headCellStyle = getExcelHeaderStyle(workBook, "Calibri", 11);
							addHeader(ASSESSMENT_USER_APP_HEADER, row, headCellStyle);
							continue;
						}else {
							for (int i = 0; i < line.length; i++) {
								RichTextString str = creationHelper.createRichTextString(line[i]);
								XSSFCell cell = row.createCell(i);
								switch (i) {
								case 0:
								case 1:
								case 14:
								case 15:
									cell.setCellValue(str);
									break;
								case 2:
								case 3:
								case 4:
									Double val = null;
									if (StringUtils.isNotEmpty(str.toString())) {
										val = new Double(str.toString());
										cell.setCellValue(val);
										cell.setCellType(CellType.NUMERIC);
									}
									break;
								case 5:
								case 6:
								case 7:
									if (str != null && StringUtils.isNotEmpty(str.toString())) {
										val = new Double(str.toString());
										cell.setCellStyle(percentStyle);
										cell.setCellType(CellType.NUMERIC);
										cell.setCellValue(val);
									}
									break;
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
								case 13:
									if (StringUtils.isNotEmpty(str.toString())) {
										// new Integer requires a whole number, so a value such as
										// "12.0" in columns 8 to 13 throws and stops the
										// conversion.
										Integer intVal = new Integer(str.toString());
										cell.setCellValue(intVal);
										cell.setCellType(CellType.NUMERIC);
									}
									break;
								default:
									cell.setCellValue(str);
								}
								
							}
						}
						rowCount++;
					}
				fileOut = new FileOutputStream(excelWorkBookLocation);
				workBook.write(fileOut);
				LOG.info("Exiting csvToXLS ");
			}catch(Exception ex) {
				LOG.error("Exception occured in CSV merging",ex);
			} finally {
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
						LOG.error("Exception in closing flie starem ", e);
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						LOG.error("Exception in closing flie starem ", e);
					}
				}
			}
		
	}

	/**
	 * Behaves the same as csvToXLS, with the same truncation, row limit and column-3 query-type
	 * decoding. Its log calls use SLF4J {} placeholders instead of string concatenation.
	 */
	public static void csvToXLSForUDF(String csvName, String excelSheetName,
			XSSFWorkbook workBook,  String excelWorkBookLocation,Boolean queryType) {
		LOG.info("Entered csvToXLS with params - csvName:{} ,excelSheetName: {} ,excelWorkBookLocation:{}",
				csvName, excelSheetName, excelWorkBookLocation);
		FileOutputStream fileOut = null;
		CSVReader reader = null;
		try {
				XSSFCreationHelper creationHelper = workBook.getCreationHelper();
				XSSFSheet sheet = workBook.createSheet(excelSheetName);
				reader = new CSVReader(new FileReader(csvName));
				long r = 0;
				String[] line;
				for (long rowCount = 0; ((line = reader.readNext()) != null && rowCount < MAX_ROW_LENGTH); rowCount++) {
					XSSFRow row = sheet.createRow((int) r++);

					for (int i = 0; i < line.length; i++) {
						RichTextString str = creationHelper.createRichTextString(line[i]);
						if (str != null) {
							if (str.length() > CELL_MAX_CHAR_LEN) {
								LOG.info("Length : {}", str.length());
								// The same cut as csvToXLS: 32760 characters plus "..." for any
								// field over 32767 characters.
								row.createCell(i).setCellValue(StringUtils.substring(str.getString(), 0, CELL_MAX_CHAR_LEN - 7) + "...");
							} else if (i == 3 && queryType && r != 1) {
								// Column 3 of data rows holds a numeric query type code
								String queryTypeStr = "";
								try {
									Integer queryTypeInt = new Integer(str.toString());
									queryTypeStr = getQueryType(queryTypeInt);
								} catch (NumberFormatException ne) {
									LOG.warn("Exeption in query type: {}", str.toString());
								}
								row.createCell(i).setCellValue(queryTypeStr);
							} else {
								row.createCell(i).setCellValue(str);
							}
						} else {
							row.createCell(i).setCellValue(str);
						}
					}

				}
				// Rewrites the whole shared workbook, including sheets from earlier calls, to the
				// given location.
				fileOut = new FileOutputStream(excelWorkBookLocation);
				workBook.write(fileOut);
				LOG.info("Exiting csvToXLS ");
			}catch(Exception ex) {
				LOG.error("Exception occured in CSV merging {}",ex);
			} finally {
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
						LOG.error("Exception in closing file stream {}", e);
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						LOG.error("Exception in closing flie CSVReader Stream {}", e);
					}
				}
			}
		
	}
}
