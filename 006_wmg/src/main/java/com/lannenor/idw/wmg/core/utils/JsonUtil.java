package com.lannenor.idw.wmg.core.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannenor.idw.util.logging.IDWLogger;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Utility class to convert Json to Java Object and vice versa.
 * </p>
 *
 */

public class JsonUtil {
	
	private static final String ERROR_IN_JSON_PARSING_DUE_TO = "Error in json parsing due to";

	private static final String ERROR_WHILE_CONVERTING_MAP_FROM_JSON = "error while converting Map from JSON:";

	private static final IDWLogger LOGGER = IDWLogger.getLogger(JsonUtil.class);
	
	private static ObjectMapper mapper = new ObjectMapper();
	
	private JsonUtil()
	{
		/*utility class, not instantiated*/
	}

	/**
	 * <p>
	 * This API returns JSON value of the object input.
	 * </p>
	 * @param object
	 * @return byte[]
	 * @throws EtlOffloadException
	 */
	
	public static byte[] convertObjectToJsonBytes(Object object) throws EtlOffloadException {
		byte[] value = null;
		if (null == object) {
			return value;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			value = mapper.writeValueAsBytes(object);
			return value;
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + object, e);
			throw new EtlOffloadException(ERROR_IN_JSON_PARSING_DUE_TO, e);
		}
	}
	
	/**
	 * <p>
	 * This API returns json to java object.
	 * </p>
	 * @param json
	 * @return List 
	 * @throws EtlOffloadException 
	 */
	public static List<Map> convertStringToObjectByObjectMapper(String json) throws EtlOffloadException {
		if (null == json) {
			return new ArrayList<>();
		}
		List<Map> jsonJavaObject = null;
		try {
			jsonJavaObject = mapper.readValue(json, List.class);
			return jsonJavaObject;
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e);
			throw new EtlOffloadException(ERROR_IN_JSON_PARSING_DUE_TO, e);
		}
	}
	/**
	 * <p>
	 * This API returns Object to Json String.
	 * </p>
	 * @param json
	 * @return String 
	 */
	public static String convertObjectToStringByObjectMapper(Object json) {
		if (null == json) {
			return null;
		}
		String jsonInString = null;
		try {
			jsonInString = mapper.writeValueAsString(json);
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e);
		}
		return jsonInString;
	}
	
	/**
	 * <p>
	 * This API converts string to Map.
	 * </p>
	 * @param json
	 * @return Map 
	 * @throws EtlOffloadException
	 */
	public static Map convertStringToMap(String json) throws EtlOffloadException {
		if (null == json) {
			return null;
		}
		Map map = null;
		try {
			map = mapper.readValue(json, Map.class);
			return map;
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e);
			throw new EtlOffloadException(ERROR_IN_JSON_PARSING_DUE_TO, e);
		}
	}

	/**
	 * <p>
	 * This API converts Json to object.
	 * </p>
	 * @param json
	 * @param type
	 * @return <T> T 
	 */
	public static <T> T convertStringToObject(String json, Class<T> type) {
		if (null == json) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			return mapper.readValue(json, type);
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e);
		}
		return null;
	}

	/**
	 * <p>
	 * This API converts byte to object.
	 * </p>
	 * @param bytes
	 * @param type
	 * @return <T> T 
	 * @throws EtlOffloadException
	 */
	public static <T> T convertBytesToObject(byte[] bytes, Class<T> type) throws EtlOffloadException {
		if (null == bytes) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			return mapper.readValue(bytes, type);
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON, e);
			throw new EtlOffloadException(ERROR_IN_JSON_PARSING_DUE_TO, e);
		}
	}

	/**
	 * <p>
	 * This API converts string to array.
	 * </p>
	 * @param json
	 * @return String[] 
	 * @throws EtlOffloadException
	 */
	public static String[] convertStringToArray(String json) throws EtlOffloadException {
		String[] arr = new String[0];
		if (null == json) {
			return arr;
		}
		try {
			arr = mapper.readValue(json, String[].class);
			return arr;
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e);
			throw new EtlOffloadException(ERROR_IN_JSON_PARSING_DUE_TO, e);
		}
	}

	/**
	 * <p>
	 * This API converts file  to object.
	 * </p>
	 * @param json
	 * @param type
	 * @return <T> T 
	 * @throws EtlOffloadException
	 */
	public static <T> T convertStringToObject(File json, Class<T> type) throws EtlOffloadException {
		if (null == json) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			return mapper.readValue(json, type);
		} catch (Exception e) {
			LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e);
			throw new EtlOffloadException(ERROR_IN_JSON_PARSING_DUE_TO, e);
		}
	}
	
	/**
	 * <p>
	 * This API generate json file for python to run.
	 * </p>
	 * @param outPutDir
	 */
	public static void generateJsonForPython(String outPutDir) {
		Gson gson = new Gson();
		JsonObject executionProperties = new JsonObject();
		executionProperties.addProperty("classpath", "");
		executionProperties.addProperty("databaseName", "");
		executionProperties.addProperty("host", "");
		executionProperties.addProperty("port", "");
		executionProperties.addProperty("principle", "");
		try (FileWriter jsonfile = new FileWriter(outPutDir+File.separator+"execution_properties.json")){
			jsonfile.write(gson.toJson(executionProperties));
			jsonfile.flush();
		} catch (IOException e) {
			LOGGER.error("Not Able to Create execution_Properties File", e, "Not Able to Create File");
		}

	}

	/**
	 * <p>
	 * This API converts java object to Json file.
	 * </p>
	 * @param json
	 * @param outputDir
	 * @param fileName
	 */
	public static void convertObjectToJsonByObjectMapperForQLV(Object json, String outputDir,String fileName) {
		if (null != json) {
			File file = new File(outputDir);
			String outputPath = outputDir;
			if (file.isFile()) {
				outputPath = outputDir.substring(0, outputDir.lastIndexOf(File.separator));
			}
			try {
				mapper.writeValue(new File(outputPath+File.separator+fileName+"_json_report.json"), json);
			} catch (IOException e1) {
				LOGGER.error(ERROR_WHILE_CONVERTING_MAP_FROM_JSON + json, e1);
			}
		}
	}
}
