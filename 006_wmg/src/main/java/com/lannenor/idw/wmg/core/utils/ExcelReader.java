/*
 * Loads a complexity matrix from the first sheet of an .xlsx workbook into Category objects, each
 * holding SubCategory rows with min, max and complexity values. readCategoriesFromExcelFile
 * validates the header row with checkComplexityMatrixHeaders, then walks the data rows cell by
 * cell and reads values through getCellValue. A non-empty column-0 cell starts a new category, and
 * blank ones continue the current one. The caller supplies the Set that receives the results, and
 * main runs the loader and logs what it found.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Category;
import com.lannenor.idw.wmg.core.model.SubCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ExcelReader.
 */
public class ExcelReader {

	private static final Logger LOG = LoggerFactory.getLogger(ExcelReader.class);

	/**
	 * Expected header text in column order; matching ignores case and surrounding spaces, and data
	 * cells 2 to 5 are read in this same order.
	 */
	private static final String[] ASSESSMENT_COMPLEXITY_HEADER = { "Category", "SubCategory", "MinValue", "MaxValue",
			"Complexity", "CatMaxValue" };

	/**
	 * Read categories from excel file.
	 *
	 * @param categories
	 *            the categories
	 * @param excelFilePath
	 *            the excel file path
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void readCategoriesFromExcelFile(final Set<Category> categories, final String excelFilePath)
			throws IOException, EtlOffloadException {

		FileInputStream inputStream = null;
		Workbook workbook = null;
		try {
			inputStream = new FileInputStream(new File(excelFilePath));

			Map<String, List<SubCategory>> subCategoryMap = null;

			workbook = new XSSFWorkbook(inputStream);
			Sheet firstSheet = workbook.getSheetAt(0);
			Iterator<Row> iterator = firstSheet.iterator();

			boolean firstRowProcessed = Boolean.FALSE;
			String prevCat = null;
			String currCat = null;

			Category category = null;
			SubCategory subCategory = null;
			// Highest CatMaxValue seen for the current category; it restarts at Integer.MIN_VALUE
			// with each new category, so a category whose rows have no CatMaxValue ends with that
			// minimum as its max complexity.
			int categoryMaxValue = Integer.MIN_VALUE;
			while (iterator.hasNext()) {
				// Reset on every row so that columns 2 to 5 update only a SubCategory created by
				// column 1 of the same row; a row with a blank SubCategory leaves the previous one
				// untouched.
				boolean subCatAddFlag = Boolean.FALSE;
				Row nextRow = iterator.next();

				if (!firstRowProcessed) {
					// Checking Complexity Matrix file header
					final boolean flag = checkComplexityMatrixHeaders(nextRow);
					if (!flag) {
						LOG.warn("Complexity matrix excel file is not having header in proper format or Order");
						LOG.info("Complexity Header should be " + Arrays.toString(ASSESSMENT_COMPLEXITY_HEADER));
						throw new EtlOffloadException(
								"Complexity matrix excel file is not having header in proper format or Order ");
					}
					firstRowProcessed = Boolean.TRUE;
				} else {
					Iterator<Cell> cellIterator = nextRow.cellIterator();
					while (cellIterator.hasNext()) {

						Cell nextCell = cellIterator.next();
						int columnIndex = nextCell.getColumnIndex();

						switch (columnIndex) {
						case 0:
							String categoryStr = (String) getCellValue(nextCell);
							currCat = categoryStr;
							// Example: the rows "Joins, Inner, ..." and then " , Outer, ..." give
							// one Category Joins, and a following "JOINS" row stays in it, while
							// "Sorts" starts a new Category with a fresh map.
							if (!StringUtils.isEmpty(categoryStr)
									&& (prevCat == null || !prevCat.equalsIgnoreCase(currCat))) {

								category = new Category();
								subCategoryMap = new HashMap<String, List<SubCategory>>();
								categoryMaxValue = Integer.MIN_VALUE;
								prevCat = categoryStr;

								category.setName(categoryStr);
							}
							break;
						case 1:
							String subCategoryStr = (String) getCellValue(nextCell);
							if (!StringUtils.isEmpty(subCategoryStr)) {
								subCategory = new SubCategory();
								subCategory.setName(subCategoryStr);
								subCatAddFlag = Boolean.TRUE;
								if (subCategoryMap == null) {
									subCategoryMap = new HashMap<String, List<SubCategory>>();
								}

								// Sub-categories are grouped by upper-cased name, so "Inner" and
								// "INNER" rows within one category land in the same list.
								if (subCategoryMap.get(subCategoryStr.toUpperCase()) == null) {
									subCategoryMap.put(subCategoryStr.toUpperCase(), new ArrayList<SubCategory>());
								}
								subCategoryMap.get(subCategoryStr.toUpperCase()).add(subCategory);
							}
							break;
						case 2:
							// Numeric columns are cast to Double, so a text cell in columns 2 to 5
							// fails with ClassCastException; intValue truncates fractions, so 4.9
							// becomes 4.
							Double minValue = (Double) getCellValue(nextCell);
							if (minValue != null && subCatAddFlag) {
								subCategory.setMinValue(minValue.intValue());
							}
							break;
						case 3:
							Double maxValue = (Double) getCellValue(nextCell);
							if (maxValue != null && subCatAddFlag) {
								subCategory.setMaxValue(maxValue.intValue());
							}
							break;
						case 4:
							Double complexity = (Double) getCellValue(nextCell);
							if (complexity != null && subCatAddFlag) {
								subCategory.setComplexity(complexity.intValue());
							}
							break;
						case 5:
							Double categoryMaxVal = (Double) getCellValue(nextCell);
							if (categoryMaxVal != null && subCatAddFlag
									&& categoryMaxVal.intValue() > categoryMaxValue) {
								categoryMaxValue = categoryMaxVal.intValue();
							}
							break;
						default:
							break;
						}
					}
				}
				// Runs after every row, re-adding the current category and copying its
				// sub-category map again, so the map and max complexity reflect all rows read so
				// far; the header row and rows before any category add nothing.
				if (category != null && subCategoryMap != null) {
					category.getSubCategoryMap().putAll(subCategoryMap);
					category.setMaxComplexity(categoryMaxValue);
					categories.add(category);
				}
			}
			LOG.info("Categories found in file :" + categories.size());
		} finally {
			// Closes the workbook before the stream it was built from, both on success and when
			// the header check throws.
			if (workbook != null) {
				workbook.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}

		}
	}

	private static Boolean checkComplexityMatrixHeaders(final Row nextRow) {

		final Iterator<Cell> cellIterator = nextRow.cellIterator();
		boolean flag = Boolean.TRUE;

		// Compares at most six leading cells, so a shorter header row passes, and a blank or
		// formula cell yields null and is not compared.
		for (int i = 0; cellIterator.hasNext() && flag && i < ASSESSMENT_COMPLEXITY_HEADER.length; i++) {

			// validating header
			final Cell nextCell = cellIterator.next();
			final String cellContent = (String) ExcelReader.getCellValue(nextCell);
			if (cellContent != null && !ASSESSMENT_COMPLEXITY_HEADER[i].equalsIgnoreCase(cellContent.trim())) {
				LOG.info("Mismatching complexity file header, cellContent :" + cellContent + ", excepted :"
						+ ASSESSMENT_COMPLEXITY_HEADER[i]);
				flag = Boolean.FALSE;
				break;
			}
		}
		return flag;
	}

	private static Object getCellValue(Cell cell) {
		// Maps the three handled cell types to String, Boolean or Double; blank, formula and error
		// cells return null, which the callers treat as absent.
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_STRING:
			return cell.getStringCellValue();

		case Cell.CELL_TYPE_BOOLEAN:
			return cell.getBooleanCellValue();

		case Cell.CELL_TYPE_NUMERIC:
			return cell.getNumericCellValue();
		}

		return null;
	}

	public static void main(String[] args) throws IOException, EtlOffloadException {
		String excelFilePath = "D:\\var\\lib\\idw_wmg\\conf\\ComplexityMatrix.xlsx";
		// Uses the first argument as the workbook path when one is given, otherwise a built-in
		// default.
		if (args.length > 0) {
			excelFilePath = args[0];
		}

		Set<Category> categories = new HashSet<>();

		readCategoriesFromExcelFile(categories, excelFilePath);
		for (Category category : categories) {

			LOG.info("\n category name :" + category.getName() + ", Max Complexity :" + category.getMaxComplexity());
			for (Map.Entry<String, List<SubCategory>> entry : category.getSubCategoryMap().entrySet()) {
				LOG.info("SubCategory Name :" + entry.getKey());
				for (SubCategory subCategory : entry.getValue()) {
					LOG.info(subCategory + "\n=====================\n");
				}
			}
		}

		LOG.info("Completed, size :" + categories.size());
	}

}
