package com.lannenor.idw.wmg.core.utils.csv;

import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the helper class used for reading and writing the csv files.
 */

public class CSVParser {

  private static String separator = ",";
  private static String blank = "";

  private static Logger LOGGER = LoggerFactory.getLogger(CSVParser.class);

  /**
   * Method used for initialising the CSVParser with the client provided settings.
   * 
   * @param fileSeparator - separator used to separate the column records.
   * @param defaultValue - defaultValue used to represent the null value.
   */

  public static void init(String fileSeparator, String defaultValue) {

    if (!StringUtils.isEmpty(fileSeparator)) {
      separator = fileSeparator;
    }
    if (!StringUtils.isEmpty(defaultValue)) {
      blank = defaultValue;
    }
  }

  /**
   * This method is used to read the records from a CSV File. Utilises the opencsv jar to read the
   * records.
   * 
   * @param file - file object where values will be read.
   * @param keys - column names/keys values.
   * @return List of all records.
   */

  public static List<CSVRecord> getRecordsFromCsv(File file, List<String> keys)
      throws IOException {

    List<CSVRecord> records = new ArrayList<>();

    FileReader fileReader = new FileReader(file);

    com.opencsv.CSVParser parser = new com.opencsv.CSVParser(separator.charAt(0));

    CSVReader csvReader =
        new CSVReaderBuilder(fileReader).withSkipLines(1).withCSVParser(parser).build();

    List<String[]> allData = csvReader.readAll();

    for (String[] data : allData) {
      CSVRecord record = new CSVRecord(file.getName());

      for (int i = 0; i < data.length; i++) {
        record.put(keys.get(i), data[i]);
      }
      records.add(record);

    }
    return records;
  }

  /**
   * This method is used to read the header value from a CSV File. Utilises the opencsv jar to read
   * the records.
   * 
   * @param file - file object where values will be read.
   * @return List of header values.
   */

  public static List<String> getHeadersFromACsv(File file) throws IOException {

    com.opencsv.CSVParser parser = new com.opencsv.CSVParser(separator.charAt(0));
    CSVReader csvReader =
        new CSVReaderBuilder(new FileReader(file)).withCSVParser(parser).build();

    return Arrays.asList(csvReader.readNext());

  }

  /**
   * Method used to write the records to a CSV File. This method utilises the opencsv jar to write
   * the CSV file.
   * 
   * @param file file to write
   * @param headers list of headers to write
   * @param records list of records to write
   */

  public static void writeToCsv(File file, List<String> headers, List<CSVRecord> records)
      throws IOException {

    FileWriter csvWriter = new FileWriter(file);

    CSVWriter writer = new CSVWriter(csvWriter);

    List<String[]> data = new ArrayList<>();

    String[] headersArr = headers.toArray(new String[headers.size()]);
    data.add(headersArr);

    for (CSVRecord record : records) {

      String[] dataArray = new String[headersArr.length];

      for (int i = 0; i < headersArr.length; i++) {
        if(record.get(headersArr[i])!=null){
          dataArray[i] = record.get(headersArr[i]);
        }else{
          dataArray[i]=blank;
        }
        
      }
      data.add(dataArray);

    }

    LOGGER.debug("  final to write {} and records size {} and file {}", data.size(),
        records.size(), file.getAbsolutePath());

    writer.writeAll(data);
    writer.close();
    csvWriter.close();
  }

  public static void getRecordsFromCsvWithPagination(File file, List<String> keys, int threshold,
      File targetFile, List<String> headers, CSVWriter csvWriter, Boolean flag) throws IOException {

    List<CSVRecord> records = new ArrayList<>();

    FileReader fileReader = new FileReader(file);

    com.opencsv.CSVParser parser = new com.opencsv.CSVParser(separator.charAt(0));
    CSVReader csvReader =
        new CSVReaderBuilder(fileReader).withSkipLines(1).withCSVParser(parser).build();

    int lineNumber = 0;
    Iterator<String[]> iterator = csvReader.iterator();
    while (iterator.hasNext()) {
      String[] data = iterator.next();
      CSVRecord record = new CSVRecord(file.getName());

      for (int i = 0; i < data.length; i++) {
        record.put(keys.get(i), data[i]);
      }
      records.add(record);
      lineNumber++;
      if (lineNumber % threshold == 0) {
        writeBigFileToCsv(csvWriter, headers, records, flag);
        records.clear();
        flag = false;
      }
    }

    writeBigFileToCsv(csvWriter, headers, records, flag);
    records.clear();

  }

  public static void writeBigFileToCsv(CSVWriter writer, List<String> headers,
      List<CSVRecord> records, Boolean flag) throws IOException {
    List<String[]> data = new ArrayList<>();

    String[] headersArr = headers.toArray(new String[headers.size()]);

    if (flag) {
      data.add(headersArr);
    }

    for (CSVRecord record : records) {

      String[] dataArray = new String[headersArr.length];

      for (int i = 0; i < headersArr.length; i++) {
        if(record.get(headersArr[i])!=null){
          dataArray[i] = record.get(headersArr[i]);
        }else{
          dataArray[i]=blank;
        }
      }
      data.add(dataArray);

    }
    LOGGER.debug("  final to write {} and records size {} ", data.size(), records.size());
    writer.writeAll(data);
  }

}
