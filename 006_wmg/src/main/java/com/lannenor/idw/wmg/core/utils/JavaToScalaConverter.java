/*
 * Turns the text of a generated Java data-access class into Scala source that runs its SQL through
 * Spark. convert applies configured before-replacements to each line, drops lines that start with
 * a skip prefix, and keeps the body after the public class line. processClassContent splits that
 * body on "public ", and handleParameter or handleMethod turn each piece into a Scala var or def,
 * rewriting SQL helper calls into sql(...) calls. prettyPrint applies after-replacements and
 * re-indents, postProcessContent strips semicolons, and a header and companion object for the
 * configured Spark version wrap the result. The replacement maps and skip list are static and
 * filled in convert, so the helpers rely on it running first.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.configuration.impl.CommonsConfigurationServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field and method is static, so the maps and the skip list below are shared by all callers
 * of convert.
 */
public class JavaToScalaConverter {
	/**
	 * Method names that mark SQL helper calls in the Java text; containsWMSQL, handleWMSQLLine and
	 * the semicolon pass match on these exact spellings.
	 */
	public static final String EXECUTE_IMMEDIATE_SQL_QUERIES = "executeImmedaiteSQLQueries";
	public static final String IS_BTEQ = "isBteq";
	public static final String EXECUTE_READ_SQL_QUERIES = "executeReadSQLQueries";
	private static final String EMPTY = "";
	private static final String SEMI_COLON = ";";
	public static final String EXECUTE_UPDATE_SQL_QUERIES = "executeUpdateSQLQueries";
	public static final String LINE_SEPARATOR =System.getProperty("line.separator");
	/**
	 * Temporary token that stands in for semicolons inside an update query string, so that
	 * statement splitting and the final semicolon strip leave the query alone;
	 * extractQueryOutOfWMSQL splits on it to emit one sql call per query.
	 */
	public static final String SEPARATOR_TEMP_MULTIPLE_QUERIES = "~~~";
	private static final Logger LOGGER = LoggerFactory.getLogger(JavaToScalaConverter.class);
	/**
	 * Comma-separated prefixes; convert drops any line whose trimmed text starts with one of them,
	 * so package, import, logger and similar lines never reach the class body.
	 */
	private static final String linesToSkipForContent = "package,import,public static final Logger LOGGER,public final boolean isBteq,dataSourceBean.setDatabaseName";

	//todo rethinking - resolve types fully, check if fully qualified name required. Or provide config field for the case.
	private static Map<String, String> javaTypesToScalaTypesMapping = new HashMap<String, String>();
	static{
		// Keys are Java type names exactly as written and values are Scala types; getScalaType
		// adds the ":" prefix, and a name that is not in the map becomes ":Unit". Note that int
		// maps to Integer.
		javaTypesToScalaTypesMapping.put("boolean", "Boolean");
		javaTypesToScalaTypesMapping.put("byte","Byte");
		javaTypesToScalaTypesMapping.put("short", "Short");
		javaTypesToScalaTypesMapping.put("int", "Integer");
		javaTypesToScalaTypesMapping.put("long", "Long");
		javaTypesToScalaTypesMapping.put("float", "Float");
		javaTypesToScalaTypesMapping.put("double","Double");
		javaTypesToScalaTypesMapping.put("char","Char");
		javaTypesToScalaTypesMapping.put("String","String");
		javaTypesToScalaTypesMapping.put("void", "Unit");

		javaTypesToScalaTypesMapping.put("Boolean", "Boolean");
		javaTypesToScalaTypesMapping.put("Byte","Byte");
		javaTypesToScalaTypesMapping.put("Short", "Short");
		javaTypesToScalaTypesMapping.put("Integer", "Integer");
		javaTypesToScalaTypesMapping.put("Long", "Long");
		javaTypesToScalaTypesMapping.put("Float", "Float");
		javaTypesToScalaTypesMapping.put("Double","Double");
		javaTypesToScalaTypesMapping.put("BigDecimal","java.math.BigDecimal");
		javaTypesToScalaTypesMapping.put("Char","Char");
		javaTypesToScalaTypesMapping.put("void", "Unit");
		// The placeholder tokens map to themselves, so a field typed with one keeps the token as
		// its annotation until postProcessContent turns it back into the marker text.
		javaTypesToScalaTypesMapping.put("COREUTIL_GETDATATYPE","COREUTIL_GETDATATYPE");
		javaTypesToScalaTypesMapping.put("TODO_RESOLVEROWTYPE","TODO_RESOLVEROWTYPE");
		// Generic keys match only this exact spelling, including the single space after the comma.
		javaTypesToScalaTypesMapping.put("Map<Integer, Object>", "LinkedHashMap[Integer, Any]");
		javaTypesToScalaTypesMapping.put("LinkedHashMap<Integer, Object>", "LinkedHashMap[Integer, Any]");
		// An empty value makes getScalaType return no annotation at all, and it makes
		// getRecordType fall back to String.
		javaTypesToScalaTypesMapping.put("SQLRecord", "");

		//rather than declare and intitalize manually, check declared vs initialized and put it in for loop.
		//todo logic to handle replaced in if then statement = call it replacedExpressions separately to handle both syntaxes.
	}

	/**
	 * Filled from configuration on each convert call and never cleared, so a later call overwrites
	 * values for equal keys and keeps the older keys. Before-keys are used as regexes through
	 * replaceAll; after-keys are matched literally through replace.
	 */
	static final Map<String, String> beforeReplacements = new HashMap<String,String>();
	static final Map<String, String> afterReplacements = new HashMap<String,String>();
	/**
	 * convert appends the prefixes on every call, so repeated calls leave duplicates; matching
	 * stops at the first hit, so duplicates do not change the result.
	 */
	protected static List<String> linesToSkipForContentList = new ArrayList<String>();

	/**
	 * Both replacement settings are expected in the form "key,value;key,value" (see
	 * initializeReplacementMaps). The result is the version-specific header, then the converted
	 * and pretty-printed body, then the footer that closes the class and adds the companion
	 * object.
	 */
	public static String convert(String fileContent) throws IOException {

		String beforeReplacementsString = CommonsConfigurationServiceImpl.getInstance().getString("wmTransformConf", "transformation.java.to.scala.conversion.replace.before");
		String afterReplacementsString = CommonsConfigurationServiceImpl.getInstance().getString("wmTransformConf", "transformation.java.to.scala.conversion.replace.after");

		initializeReplacementMaps(beforeReplacementsString, beforeReplacements);
		initializeReplacementMaps(afterReplacementsString, afterReplacements);

		// If the platform separator is "\r\n" but the file uses "\n", the first split yields a
		// single element, so the code splits again on "\n".
		String[] lines = fileContent.split(LINE_SEPARATOR);
		if(lines.length<2){
			//try with \n
			// rather understand what is the file format
			lines = fileContent.split("\n");
		}
		//todo log error failure notWm Sql file separately in the manager?
		String[] skipStrings = linesToSkipForContent.split(",");
		for (int i=0;i<skipStrings.length;i++) {
			linesToSkipForContentList.add(skipStrings[i]);
		}
		boolean classStarted=false;
		String line = EMPTY;
		StringWriter classContent = new StringWriter();
		StringBuffer outputContent = new StringBuffer();
		String preClassContentSpark1=null;
		String preClassContentSpark2=null;
		String postClassContentSpark1 =null;
		String postClassContentSpark2 =null;
		String className =null;
		for (int i=0;i<lines.length;i++) {
			line = lines[i];
			//handle syntactical replacements with before replacement map
			for(String replaceString : beforeReplacements.keySet()) {
				if(line.contains(replaceString)) {
					line = line.replaceAll(replaceString,beforeReplacements.get(replaceString));
					// no break: multiple syntactical replacements
				}
			}
			//todo - set
			boolean skipLine=false;

			if(linesToSkipForContentList.size()>=1) {
				for (String skipString : linesToSkipForContentList) {
					// The test uses the trimmed line, so indented lines such as "    import x;"
					// are dropped as well.
					if (line.trim().startsWith(skipString.trim())) {

						skipLine=true;
						break;
					}
				}
			}
			if (!skipLine) {

				// The test does not trim, so the declaration must start at column 0. The class
				// name is the text up to the next space: "public class Foo extends Bar {" gives
				// Foo. A name with no space after it makes indexOf return -1 and substring throw.
				if (line.startsWith("public class")) {
					String classLine = line.substring("public class ".length(), line.length());
					className =classLine.substring(0,classLine.indexOf(" "));
					preClassContentSpark1=prepareInitClassContentSpark1(className);
					preClassContentSpark2=prepareInitClassContentSpark2(className);
					classStarted = true;

				} else if (classStarted) {

					// Lines before the class declaration are ignored. Later lines are kept with a
					// platform separator appended.
					classContent.append(line).append(LINE_SEPARATOR);

				}
			}
		}

		// Cuts at the last "}" to remove the class's own closing brace. If no class line was
		// found, the body is empty, lastIndexOf returns -1, and substring throws.
		processClassContent(outputContent, className,classContent.toString().substring(0,classContent.toString().lastIndexOf("}")));
		postClassContentSpark1 = preparePostClassContentSpark1(className);
		postClassContentSpark2 = preparePostClassContentSpark2(className);
		String prettyPrint = prettyPrint(outputContent);
		prettyPrint = postProcessContent(prettyPrint);
        // The header and footer must use the same variable name (sqlContext or spark) that
        // extractQueryOutOfWMSQL wrote into every sql call, so both come from getSQLCommandPrefix.
        if(getSQLCommandPrefix().equals("sqlContext")){
            return preClassContentSpark1+ prettyPrint+postClassContentSpark1;
        }
        else{
           return preClassContentSpark2+ prettyPrint+postClassContentSpark2;

        }  		
	}

	/**
	 * Footer for Spark 2. It closes the class body opened by the header and emits a companion
	 * object whose main builds a Hive-enabled SparkSession, falling back to a local master on any
	 * Throwable. For class Foo it ends with def foo = new Foo(spark,"default").
	 */
	private static String preparePostClassContentSpark2(String className) {

		StringWriter outputContent = new StringWriter();
		outputContent.append("}").append("\n");
		outputContent.append("object "+className +" {").append("\n");
		outputContent.append("var spark:SparkSession =_").append("\n");
		outputContent.append("def main(args: Array[String]): Unit = {").append("\n");
		outputContent.append("try {").append("\n");
		outputContent.append("    spark=SparkSession.builder().enableHiveSupport().getOrCreate()").append("\n");
		outputContent.append("} catch {").append("\n");
		outputContent.append("  case t: Throwable => {").append("\n");
		outputContent.append("    spark = SparkSession.builder().master(\"local\").appName(\""+className+"\").enableHiveSupport().getOrCreate()").append("\n");
		outputContent.append("  }").append("\n");
		outputContent.append("}").append("\n");
		outputContent.append("def " + className.toLowerCase() + " = new "+className +"(spark,\"default\")").append("\n");
		outputContent.append("}").append("\n");
		outputContent.append("}").append("\n");
		return outputContent.toString();
	}


	/**
	 * Footer for Spark 1. It uses SparkContext.getOrCreate, falls back to a local[2] context with
	 * 512m executor memory, wraps the context in a HiveContext, and exposes a lowercased def that
	 * builds the class with the "default" prefix.
	 */
	private static String preparePostClassContentSpark1(String className) {

		StringWriter outputContent = new StringWriter();
		outputContent.append("}").append("\n");
		outputContent.append("object "+className +" {").append("\n");
		outputContent.append("var conf: SparkConf = _").append("\n");		
		outputContent.append("var sc: SparkContext = _").append("\n");
		outputContent.append("def main(args: Array[String]): Unit = {").append("\n");
		outputContent.append("try {").append("\n");
		outputContent.append("    sc = SparkContext.getOrCreate").append("\n");
		outputContent.append("} catch {").append("\n");
		outputContent.append("  case t: Throwable => {").append("\n");
		outputContent.append("    conf = new SparkConf().setAppName(\""+className+"\").setMaster(\"local[2]\").set(\"spark.executor.memory\", \"512m\")").append("\n");
		outputContent.append("    sc = new SparkContext(conf)").append("\n");
		outputContent.append("  }").append("\n");
		outputContent.append("}").append("\n");
		outputContent.append("var sqlContext = new HiveContext(sc)").append("\n");
		outputContent.append("def " + className.toLowerCase() + " = new "+className +"(sqlContext,\"default\")").append("\n");
		outputContent.append("}").append("\n");
		outputContent.append("}").append("\n");		
		return outputContent.toString();
	}

	/**
	 * Runs after prettyPrint and removes every semicolon, including those inside string literals.
	 * This is why update-query semicolons were turned into the temporary separator and then into
	 * separate sql calls earlier.
	 */
	private static String postProcessContent(String content) {

		content = content.replaceAll("COREUTIL_GETDATATYPE","<<CoreUtil.getDataType()>>");
		content = content.replaceAll("TODO_RESOLVEROWTYPE","<<TODO : resolveRowType>>");
		content = content.replaceAll(SEMI_COLON, EMPTY);
		return content;
	}

	/**
	 * Header for Spark 1. It opens the class, and its body strips one trailing "." from the
	 * prefix, issues "use <prefix>", and adds the dot back so generated code can put it in front
	 * of table names: "sales." runs "use sales" and leaves "sales.". The class brace is closed by
	 * the matching footer.
	 */
	private static String prepareInitClassContentSpark1(String className) {
		StringWriter outputContent = new StringWriter();

		outputContent.append("package com.lannenor.idw.wmg.workload.dao.scala").append("\n");
		outputContent.append("import org.apache.spark.SparkConf").append("\n");
		outputContent.append("import org.apache.spark.SparkContext").append("\n");
		outputContent.append("import org.apache.spark.sql.SQLContext").append("\n");
		outputContent.append("import org.apache.spark.sql.hive.HiveContext").append("\n");
		outputContent.append("import org.slf4j.LoggerFactory").append("\n");
		outputContent.append("import scala.collection.mutable.LinkedHashMap").append(LINE_SEPARATOR);

		outputContent.append("class "+ className +"(var sqlContext: SQLContext, var databasePrefix: String = \"default\") {").append("\n");
		outputContent.append("def this(sqlContext: SQLContext) {").append("\n");
		outputContent.append("this(sqlContext, \"default\")").append("\n");
		outputContent.append("}").append("\n");
		outputContent.append(" if (databasePrefix.trim().endsWith(\".\")) {").append("\n");
		outputContent.append(" databasePrefix = databasePrefix.substring(0, databasePrefix.lastIndexOf(\".\"))").append("\n");
		outputContent.append(" }").append("\n");
		outputContent.append(" sqlContext.sql(\"use \" + databasePrefix)").append("\n");
		outputContent.append(" databasePrefix = databasePrefix + \".\"").append("\n");
		outputContent.append("  var LOGGER = LoggerFactory.getLogger(this.getClass)").append("\n");
		outputContent.append("  var ERRORCODE = 0 ").append("\n");


		return outputContent.toString();
	}

	/**
	 * Same layout as the Spark 1 header, but it takes a SparkSession and runs spark.sql.
	 */
	private static String prepareInitClassContentSpark2(String className) {
		StringWriter outputContent = new StringWriter();
		outputContent.append("package com.lannenor.idw.wmg.workload.dao.scala2").append("\n");
		outputContent.append("import org.apache.spark.sql.SparkSession").append("\n");
		outputContent.append("import org.slf4j.LoggerFactory").append("\n");
		outputContent.append("import scala.collection.mutable.LinkedHashMap").append(LINE_SEPARATOR);
		outputContent.append("class "+ className +"(var spark: SparkSession, var databasePrefix: String = \"default\") {").append("\n");
		outputContent.append("def this(spark: SparkSession) {").append("\n");
		outputContent.append("this(spark, \"default\")").append("\n");
		outputContent.append("}").append("\n");
		outputContent.append(" if (databasePrefix.trim().endsWith(\".\")) {").append("\n");
		outputContent.append(" databasePrefix = databasePrefix.substring(0, databasePrefix.lastIndexOf(\".\"))").append("\n");
		outputContent.append(" }").append("\n");
		outputContent.append(" spark.sql(\"use \" + databasePrefix)").append("\n");
		outputContent.append(" databasePrefix = databasePrefix + \".\"").append("\n");
		outputContent.append("  var LOGGER = LoggerFactory.getLogger(this.getClass)").append("\n");
		outputContent.append("  var ERRORCODE = 0 ").append("\n");
		return outputContent.toString();
	}

	/**
	 * Splits on ";" and then at the first "," in each pair, so "a,b,c;d" yields a -> "b,c" and
	 * drops "d" because it has no comma. Keys and values cannot contain ";". Null or blank input
	 * leaves the map unchanged.
	 */
	private static void initializeReplacementMaps(String beforeReplacementsString, Map<String, String> replacementMap) {
		if(beforeReplacementsString == null || beforeReplacementsString == null || beforeReplacementsString.trim().equals(EMPTY)){
			return;
		}
		String[] split = beforeReplacementsString.split(SEMI_COLON);
		for(String keyValuePair:split){
			if(keyValuePair.contains(",")) {
				replacementMap.put((keyValuePair.substring(0, keyValuePair.indexOf(","))),keyValuePair.substring(keyValuePair.indexOf(",")+1));
			}
		}
	}

	/**
	 * Works on the platform separator, applies at most one after-replacement per line (the first
	 * match in HashMap order), and drops blank lines.
	 */
	private static String prettyPrint(StringBuffer outputContent) {
		StringWriter prettyContent = new StringWriter();

		String[] lines = outputContent.toString().split(LINE_SEPARATOR);
		String appendSpace = "    ";
		for(String line : lines){
			for(String replaceString:afterReplacements.keySet()){
				if(line.contains(replaceString)){
					line = line.replace(replaceString,afterReplacements.get(replaceString));
					break;
				}
			}
			if(line.trim().equals(EMPTY))
				continue;

			// Indentation rules: object and class lines go to column 0. Lines starting with "{" or
			// "def" print at the current indent and then deepen it by four spaces. Lines starting
			// with "}" shrink it first, but never below four spaces. For example, "def f() ="
			// prints at 4 spaces, "{" at 8, the body at 12, and the closing "}" at 8.
			if(line.trim().startsWith("object") || line.trim().startsWith("class")) {
				prettyContent.append(line.trim()).append(LINE_SEPARATOR);
			}
			else if(line.trim().startsWith("{") || line.trim().startsWith("def")) {
				prettyContent.append(appendSpace).append(line.trim()).append(LINE_SEPARATOR);
				appendSpace = appendSpace + "    ";
			}
			else {
				if(line.trim().startsWith("}") && appendSpace.length()>4) {
					appendSpace = appendSpace.substring(4);
				}
				// Block comments get an empty line before them so they stand apart from the
				// preceding code.
				if(line.trim().startsWith("/*"))
				{
					prettyContent.append(LINE_SEPARATOR).append(appendSpace).append(line.trim()).append(LINE_SEPARATOR);
				}
				else {
					prettyContent.append(appendSpace).append(line.trim()).append(LINE_SEPARATOR);
				}
			}

		}

		return prettyContent.toString();
	}

	/**
	 * Only bodies that contain both "try" and "catch" are rewritten. Handlers for the listed
	 * exception names become a Scala catch block with a single case for Exception; all other
	 * pieces are appended as they are.
	 */
	private static String handleCatchStatements(String convertedMethodBody) {
		// handling "Exception and its subclass mapping with Exception"
		if(convertedMethodBody.contains("try") && convertedMethodBody.contains("catch")) {
			StringWriter catchHandledString = new StringWriter();
			//separate out matters
			String[] tries = convertedMethodBody.toString().split("(?<=try)");
			if(tries.length>0) {
				for(String triesContent:tries) {
					if(triesContent.contains("catch")) {
						String[] catches = triesContent.toString().split("catch");
						if(catches.length>0) {
							for(String catchString : catches) {
								if(catchString.contains("ETLOffloadOracleSqlException") || catchString.contains("EtlOffloadUdfException") || catchString.contains("EtlOffloadException")){
									if(catchString.trim().startsWith("(ETLOffloadOracleSqlException") || catchString.trim().startsWith("( ETLOffloadOracleSqlException")){
										catchHandledString.append("catch {").append(LINE_SEPARATOR);

										// Only the text between the first "{" and the first "}" of
										// the piece goes into the case.
										// "(ETLOffloadOracleSqlException e) { log(sqlerrm); }"
										// becomes "case e:Exception=> { log(e.getMessage()); "
										// followed by a closing brace on the next line.
										String catchReplacement = "case e:Exception=> {" + catchString.substring(catchString.indexOf("{")+1,catchString.indexOf("}")) + "";
										if(catchString.contains("ETLOffloadOracleSqlException")) {
											catchHandledString.append(catchReplacement.replaceAll("ETLOffloadOracleSqlException","Exception").replaceAll("sqlerrm","e.getMessage()")).append(LINE_SEPARATOR);
										// TODO - chain sql errors handling	
											catchHandledString.append("}").append(LINE_SEPARATOR);
										}

									}
									if(catchString.contains("EtlOffloadException")) {
										// Keeps the rest of the piece starting at its first "}",
										// which carries the code that follows the handler.
										String remainingContent = catchString.substring(catchString.indexOf("}"));
										catchHandledString.append(remainingContent);
									}
								}
								else {
									catchHandledString.append(catchString);
								}
							}
						}
						else {
							catchHandledString.append(triesContent);
						}
					}
					else {
						catchHandledString.append(triesContent);
					}
				}
			}
			else {
				catchHandledString.append(convertedMethodBody);
			}

			return catchHandledString.toString();
		}
		return convertedMethodBody;
	}

	/**
	 * Splits the class body into the pieces that start with "public " and converts each one. Block
	 * comments that contain "public " are hidden behind UUID keys first, so the split cannot cut
	 * them, and they are restored into the output at the end.
	 */
	private static void processClassContent(StringBuffer outputContent,String className, String classContent) {
		//enclose comments
		Matcher matcher = Pattern.compile("(/\\*.*?\\*/)",Pattern.DOTALL | Pattern.MULTILINE).matcher(classContent);
		HashMap<String,String> commentsMap = new HashMap<String, String>();
		while(matcher.find()) {
			if(matcher.group().contains("public ")) {
				String UUID =CoreUtil.generateUUID();
				commentsMap.put(UUID, matcher.group());
				// The matcher keeps scanning the original string, so reassigning classContent here
				// does not disturb find().
				classContent = classContent.replace(matcher.group(), UUID+"\n");
			}
		}
		// Any text before the first "public " becomes the first piece and is converted as well.
		// Pieces that start with the class name are constructors and are skipped.
		String[] methodsOrConstructsOrParameters = classContent.split("public ");
		for(String publicContent:methodsOrConstructsOrParameters) {
			//excluding construct for now, assume package structure would be used for classification.
			if(!(publicContent.trim().startsWith(className.trim()))){
				//method or parameters
				handleParamatersAndMethods(outputContent, publicContent);
			}
		}
		//replace the comments back in output content
		for(String key: commentsMap.keySet()) {
			// Each key is replaced at its last occurrence in the output, which puts the original
			// comment text back.
			if(outputContent.toString().contains(key)){
				int position = outputContent.lastIndexOf(key);
				outputContent.replace(position, position+key.length(), commentsMap.get(key));
			}
		}
	}


	private static void handleParamatersAndMethods(StringBuffer outputContent, String publicContent) {
		// The markers become single-word tokens so the later type parsing sees one word:
		// "<<CoreUtil.getDataType()>> amount;" becomes "COREUTIL_GETDATATYPE amount;".
		publicContent = publicContent.replaceAll("<<CoreUtil.getDataType\\(\\)>>", "COREUTIL_GETDATATYPE");
		publicContent = publicContent.replaceAll("<<TODO : resolveRowType>>", "TODO_RESOLVEROWTYPE");
		// A piece is sorted by its characters: any "{" means a method, otherwise ";" means a
		// field, and anything else is copied unchanged.
		if(publicContent.contains("{"))
		{
			//method or method with parameter
			handleMethod(outputContent, publicContent);
		}
		else if(publicContent.contains(SEMI_COLON))
		{
			//class parameter, assume no parameters being initialized in method call
			outputContent.append(handleParameter(publicContent)).append(LINE_SEPARATOR);
		}
		else {
			//as-is, handle case comes here
			handleRemaining(outputContent, publicContent);
		}
	}

	private static void handleRemaining(StringBuffer outputContent, String remainingContent) {
		outputContent.append(remainingContent).append(LINE_SEPARATOR);
	}

	/**
	 * Builds "<var> name :Type [= value]". For "int count = 0;" the type key is "int", the name
	 * keeps its leading space, and the result is "var  count :Integer =0;"; the semicolon is
	 * stripped later.
	 */
	private static String handleParameter(String paramContent, boolean addVar) {

		// SQL helper assignments are routed to handleWMSQLLine before any declaration parsing.
		boolean containsWMSQL = containsWMSQL(paramContent.trim());
		if(containsWMSQL){
			return handleWMSQLLine(paramContent);
		}

		String paramBeforeEqual = null;
		String afterEqualContent = null;
		// Splits at the first "=", so an "==" in the initializer stays in the value. "String
		// name;" has no "=" and takes the semicolon branch, which gives "var  name :String = _".
		if(paramContent.contains("=")) {
			paramBeforeEqual = paramContent.substring(0, paramContent.indexOf("=")).trim();
			afterEqualContent = paramContent.substring(paramContent.indexOf("=")+1).trim();
		}
		else if(paramContent.contains(SEMI_COLON)) {
			//quick hack, might cause issue but I think it will be fine.
			// ideally, k= v type syntax should be obtained.
			//substring till ;
			paramBeforeEqual = paramContent.substring(0, paramContent.indexOf(SEMI_COLON)).trim();
		}
		else {
			paramBeforeEqual = paramContent.trim();
		}

		// The type is everything before the last space, so modifiers stay in the key: "final int
		// x" looks up "final int", which is not in the map and becomes ":Unit". Text with no space
		// makes substring throw.
		String paramType = getScalaType(paramBeforeEqual.substring(0,paramBeforeEqual.lastIndexOf(" ")).trim());
		String paramName = paramBeforeEqual.substring(paramBeforeEqual.lastIndexOf(" "));
		String parameter = null;
		String prefixVarString = EMPTY;
		if(addVar) {
			prefixVarString = "var ";
		}

		if(afterEqualContent!=null) {
			// For a mapped constructor type, the type after "new" is swapped and the argument text
			// is kept: "new BigDecimal(0)" becomes "new java.math.BigDecimal(0)". The value must
			// contain "(" after "new ".
			if(afterEqualContent.contains("new ")) {
				//handle typed initialization, if any
				String objectName = afterEqualContent.substring(afterEqualContent.indexOf("new ") + "new ".length(), afterEqualContent.indexOf("(")).trim();
				String afterEqualContentFromReplacement = afterEqualContent;
				// cases true, false without new
				if(javaTypesToScalaTypesMapping.get(objectName)!=null){
					afterEqualContentFromReplacement = "new " + javaTypesToScalaTypesMapping.get(objectName)+afterEqualContent.substring(afterEqualContent.indexOf("("));
				}
				parameter = prefixVarString+paramName + " " + paramType + " ="+ afterEqualContentFromReplacement;
			}
			else {
				parameter = prefixVarString+paramName + " " + paramType + " ="+ afterEqualContent;
			}
		}
		else if(paramContent.contains(SEMI_COLON)) {
			// A declared field with no initializer gets Scala's default initializer "_".
			parameter = prefixVarString+paramName + " " + paramType  +" = _";
		}
		else {
			// Only method parameters reach this branch (no "=", no ";"): with addVar false, "int
			// a" becomes " a :Integer".
			parameter = prefixVarString+paramName + " "+ paramType;
		}
		return parameter;
	}

	/**
	 * Turns a method piece into "def name(params):Type =" followed by the converted body. For "int
	 * add(int a, int b) {" the output is "def  add( a :Integer, b :Integer):Integer =".
	 */
	private static void handleMethod(StringBuffer outputContent, String methodContent) {

		// append def name
		// substring till open brace
		String methodSignature = methodContent.substring(0,methodContent.indexOf("{")).trim();
		// (m p1, m p2) or (d.m p1,p.class p2)
		methodSignature = methodSignature.replaceAll(" \\(","\\(").replaceAll("\\( ","\\(").replaceAll(" \\)","\\)").replaceAll("\\) ","\\)");
		// Spaces around the parentheses were removed just above, so the last space before "("
		// separates the return type from the name. Modifiers such as static stay in the return
		// type and map to Unit.
		String methodNameWithReturnType = methodSignature.substring(0,methodSignature.indexOf("("));
		//add check for return type Unit removal
		String methodReturnType = methodNameWithReturnType.substring(0, methodNameWithReturnType.lastIndexOf(" "));
		String methodName = methodNameWithReturnType.substring(methodNameWithReturnType.lastIndexOf(" "));
		// The parameters run from "(" up to, but not including, the first ")", so
		// handleMethodParameters receives a leading "(".
		String methodParameters = methodSignature.substring(methodSignature.indexOf("("),methodSignature.indexOf(")"));
		//todo add check for ()

		String methodParametersConverted = handleMethodParameters(methodParameters);

		// The body starts at the first "{" and runs to the end of the piece, so it includes every
		// closing brace up to the next "public ".
		String methodBody = methodContent.substring(methodContent.indexOf("{"));

		outputContent.append("def "+ methodName +"(" + methodParametersConverted + ")" + getScalaType(methodReturnType) + " = "+ LINE_SEPARATOR);

		//handle method body
		String convertedMethodBody = handleMethodBody(methodBody);

		// Catch rewriting runs on the whole converted body, because a try and its catch span
		// several lines.
		convertedMethodBody = handleCatchStatements(convertedMethodBody);

		outputContent.append(convertedMethodBody);
	}

	private static String handleMethodParameters(String methodParameters) {
		// A bare "(" means an empty parameter list. Otherwise the "(" is dropped and the list is
		// split on commas, with each entry converted without a var prefix.
		if(methodParameters.equals("("))
			return EMPTY;
		methodParameters = methodParameters.substring(1);
		String[] methodParams = methodParameters.split(",");
		StringWriter parameters = new StringWriter();
		for(int i=0;i<methodParams.length;i++){
			parameters.append(handleParameter(methodParams[i],false));
			if(i<methodParams.length-1)
				parameters.append(",");
		}
		return parameters.toString();
	}

	/**
	 * Runs three passes in order. Protecting semicolons comes first because flattening treats each
	 * ";" as the end of a statement; line conversion comes last because it needs each statement on
	 * one line. Lines inside comments are copied unchanged.
	 */
	private static String handleMethodBody(String methodBody) {
		String readyMethodBody = handleSemiColonInCommentsAndInExecuteUpdateSQLCommandInMethodBody(methodBody);
		readyMethodBody = flattenMultiLineCommands(readyMethodBody);
		String[] methodBodyLines = readyMethodBody.split( "\n");
		//Raw line by line handling, commands flattened
		StringWriter convertedMethod = new StringWriter();
		boolean commentStarted=false;
		for(int i=0;i<methodBodyLines.length;i++){
			String methodLine = methodBodyLines[i];
			//multiline comment handling
			if(methodLine.trim().startsWith("/*") && methodLine.trim().endsWith("*/")){
				//comment start and end in the same line
				commentStarted=false;
			}
			else if(methodLine.trim().startsWith("/*")){
				commentStarted=true;
			}
			else if(methodLine.trim().startsWith("*/")){
				commentStarted=false;
			}
			if(!commentStarted){
				//not a multi-line comment
				if(!methodLine.trim().startsWith("//")){
					//not a line with single line comment
					handleMethodLines(convertedMethod, methodLine);
				}
				else{
					convertedMethod.append(methodLine).append(LINE_SEPARATOR);
				}
			}
			else {
				//retain the multi-line comment
				convertedMethod.append(methodLine).append(LINE_SEPARATOR);
			}
		}
		return convertedMethod.toString();
	}

	/**
	 * Joins a statement that spans several lines into one. Non-terminal lines collect into
	 * previousLine until a line that ends with ";", a brace or comment line, or a control keyword
	 * is reached, and that line is emitted after them. "String q = \"a\" +" followed by "\"b\";"
	 * becomes one line.
	 */
	private static String flattenMultiLineCommands(String convertedMethod) {
		StringWriter result = new StringWriter();
		//idea one, split by ;, and split on lines
		String[] methodBodyBrokenBySemiColon = convertedMethod.split("(?<=;)");
		String previousLine =null;
		String currentLine =null;
		for(String methodPart :methodBodyBrokenBySemiColon){
			currentLine = null;
			previousLine =null;
			for(String lineInMethodPart:methodPart.split(LINE_SEPARATOR)){
				currentLine = lineInMethodPart;
				//exclusing control flow statements, unused statements, end control flow statements, comments
				if(lineInMethodPart.trim().equals(EMPTY) ||
						lineInMethodPart.trim().endsWith(SEMI_COLON) ||
						lineInMethodPart.trim().startsWith("{") ||
						lineInMethodPart.trim().startsWith("for ") ||
						lineInMethodPart.trim().startsWith("while ") ||
						lineInMethodPart.trim().startsWith("if ") ||
						lineInMethodPart.trim().startsWith("try") ||
						lineInMethodPart.trim().startsWith("catch") ||
						lineInMethodPart.trim().endsWith("}")  ||
						lineInMethodPart.trim().startsWith("/*") ||
						lineInMethodPart.trim().startsWith("} catch") ||
						lineInMethodPart.trim().endsWith("*/") ||
						lineInMethodPart.trim().startsWith("*") ||
						lineInMethodPart.trim().startsWith("//")
						){
					if(previousLine==null) {
						result.append(lineInMethodPart).append(LINE_SEPARATOR);
					}
					else {
						currentLine=previousLine + " " + currentLine;	
						result.append(currentLine).append(LINE_SEPARATOR);
						previousLine =null;
					}
				}
				else{
					previousLine = (previousLine==null?EMPTY:previousLine) + " "+ lineInMethodPart;
				}
			}
		}
		return result.toString();
	}

	/**
	 * Prepares a body for flattening: it strips semicolons from comment lines and hides the
	 * semicolons inside update-query strings behind the temporary separator, keeping the
	 * statement's final ";".
	 */
	private static String handleSemiColonInCommentsAndInExecuteUpdateSQLCommandInMethodBody(String methodBody) {

		String[] methodBodyLines = methodBody.split(LINE_SEPARATOR);
		//Raw line by line handling
		StringWriter convertedMethod = new StringWriter();
		boolean commentStarted=false;
		for(int i=0;i<methodBodyLines.length;i++){
			String methodLine = methodBodyLines[i];
			//multiline comment handling - remove semicolons
			if(methodLine.trim().startsWith("/*") && methodLine.trim().endsWith("*/")){
				//comment start and end in the same line
				commentStarted=false;
			}
			else if(methodLine.trim().startsWith("/*")){
				commentStarted=true;
			}
			else if(methodLine.trim().startsWith("*/")){
				commentStarted=false;
			}
			if(!commentStarted){
				//not a multi-line comment
				if(!methodLine.trim().startsWith("//")){
					//not a line with single line comment
					if(methodLine.trim().startsWith(EXECUTE_UPDATE_SQL_QUERIES) && methodLine.indexOf("(\"")>=0 && methodLine.lastIndexOf(";")>=methodLine.indexOf("(\"")){
						//handle the scenario of ; in query which is allowed in Java
						String wmSQLWithSemicolons = methodLine.substring(methodLine.indexOf("(\""),methodLine.lastIndexOf(";"));
						if(wmSQLWithSemicolons.contains(SEMI_COLON)){
							convertedMethod.append(methodLine.substring(0,methodLine.indexOf("(\""))).
							append(wmSQLWithSemicolons.replaceAll(SEMI_COLON,SEPARATOR_TEMP_MULTIPLE_QUERIES)).
							append(methodLine.substring(methodLine.lastIndexOf(SEMI_COLON))).append(LINE_SEPARATOR);
						}
						else{
							convertedMethod.append(methodLine).append(LINE_SEPARATOR);
						}

					}
					else{
						convertedMethod.append(methodLine).append(LINE_SEPARATOR);
					}
				}
				else{
					//single line comment
					convertedMethod.append(methodLine.replaceAll(SEMI_COLON,EMPTY)).append(LINE_SEPARATOR);
				}
			}
			else {
				//remove ;  or parts lines of multi-line comment
				if(methodLine.trim().startsWith("*") || methodLine.trim().startsWith("/*") || methodLine.trim().endsWith("*/")){
					convertedMethod.append(methodLine.replaceAll(SEMI_COLON,EMPTY)).append(LINE_SEPARATOR);
				}
				else{
					// Inner comment lines that lack a leading "*" get one, so
					// flattenMultiLineCommands sees them as comment lines and does not join them.
					convertedMethod.append(("             *") + methodLine.replaceAll(SEMI_COLON,EMPTY)).append(LINE_SEPARATOR);
				}
			}
		}
		return convertedMethod.toString();
	}

	/**
	 * Converts one flattened line. A typed assignment becomes a declaration, a plain assignment
	 * may get a record-access rewrite, and SQL helper lines go to handleWMSQLLine. Every result
	 * then passes through the for-loop, BigDecimal and UDF-manager rewrites.
	 */
	private static void handleMethodLines(StringWriter convertedMethod, String methodLine) {
		//todo handle the stuff for faster processing, pick fixed occurrences and then replaces
		//todo handle comments - a. map lines of code to HashMap<Integer,String> b. separate comments by generating UUIDs c. use UUIDs if possible directly to match instead of lines d. use params map<UUID, LineNumber>
		String convertedLine = EMPTY;

		boolean containsWMSQL = containsWMSQL(methodLine.trim());
		if(methodLine.contains("=") && !isReserved(methodLine.trim()) && !containsWMSQL){
			String beforeEqualContent = methodLine.substring(0, methodLine.indexOf("=")).trim();
			// More than one word before "=" means a type and a name: "int x = 5;" becomes "var  x
			// :Integer =5;", while "x = 5;" stays as written.
			if(beforeEqualContent.trim().split(" ").length>1) {
				convertedLine = handleParameter(methodLine.trim()); 

				convertedLine = handleRowExtractionAndReplacement(convertedLine);
			}
			else {
				//handle row extraction record.getRecord(0).get("1"),1,0,1) from COMMON_EIA_UTIL_Helper_INSTR

				methodLine = handleRecordGetRecord(methodLine);

				convertedLine =  methodLine;
			}
		}
		else if(containsWMSQL){
			convertedLine = handleWMSQLLine(methodLine);
		}
		else {
			if(methodLine.contains(".size()")) {
				//Handle only size() function call and not in defining size
				methodLine = methodLine.replaceAll(".size\\(\\)", ".size");
			}
			convertedLine = methodLine;
		}

		//todo if required - have enclosing brackets logic

		convertedLine = handleForLoopReplacement(convertedLine);

		convertedLine = handleBigDecimalReplacement(convertedLine);

		convertedLine = handleCommonUDFManagerConstructsReplacement(convertedLine);

		convertedMethod.append(convertedLine).append(LINE_SEPARATOR);
	}

	/**
	 * Removes "this.dataSourceBean, commonEDWUDFManager," and everything up to the next ")": "f(a,
	 * this.dataSourceBean, commonEDWUDFManager, X, null)" becomes "f(a, )". A line with no later
	 * ")" makes substring throw.
	 */
	private static String handleCommonUDFManagerConstructsReplacement(
            String convertedLine) {
		if(convertedLine.contains("this.dataSourceBean, commonEDWUDFManager,")) {
			//replace commonUDF manager and dataSourceBean together with uncommon scope
			// todo assumption trailing ) and whether there is a "," after that could not be ensured.
			int indexOfReplacement =convertedLine.indexOf("this.dataSourceBean, commonEDWUDFManager,");
			convertedLine = convertedLine.substring(0,indexOfReplacement) +convertedLine.substring(convertedLine.indexOf(")",indexOfReplacement));
			//This is a quick fix on the statement as defined in
			//dao.coreutil.commonEDWUDFManager = (new CreateGenericEDWUDFContext(dataSourceBean)).createOracleUDFString(this.dataSourceBean, commonEDWUDFManager, COMMON_EIA_CUR_ERR_LOGS_GETEIAERRORMESSAGE, CoreUtil.getEIAErrorMessage.class, null, dataSourceBean.DATABASE_STRING, dataSourceBean.DATABASE_USER, dataSourceBean.getNoSQLConnections());
			//Unit should be replaced, know what in case of index substring
			convertedLine = convertedLine.replace(":Unit","");
		}
	    return convertedLine;
    }

	/**
	 * Only the first occurrence's preceding character is checked, so a line such as
	 * ":java.math.BigDecimal = new java.math.BigDecimal(0)", already qualified by getScalaType, is
	 * not qualified twice. When BigDecimal is the first character, substring(-1,0) throws and the
	 * catch leaves the line unchanged.
	 */
	private static String handleBigDecimalReplacement(String convertedLine) {
		if(convertedLine.contains("BigDecimal")) {
			// Find crude pattern
			//Get character at bigdecimal starting position -1
			int bigDecimalIndex = convertedLine.indexOf("BigDecimal");
			try{
				String bigDecimalPrefix = convertedLine.substring(bigDecimalIndex-1,bigDecimalIndex);
				if(!bigDecimalPrefix.equals(".")){
					convertedLine = convertedLine.replace("BigDecimal", "java.math.BigDecimal");	
				}
				//If BigDecimal not preceded by "."
			}
			catch(Exception e){

				//ignore, since in this case it is probably first character in segment

			}
		}
		return convertedLine;
	}

	/**
	 * Covers loop lines and any line that mentions SQLRecord. "for (SQLRecord record : rows) {"
	 * becomes "for ( record <- rows) {"; every colon on such a line turns into "<-".
	 */
	private static String handleForLoopReplacement(String convertedLine) {

		//removing SQLRecord and converting for-each syntax
		if(convertedLine.trim().startsWith("for ") || convertedLine.trim().startsWith("for(") || convertedLine.contains("SQLRecord")) {
			convertedLine = convertedLine.replace("SQLRecord", "");
			convertedLine = convertedLine.replace(":", "<-");
		}
		return convertedLine;
	}

	/**
	 * "x = (String) record.getRecord(0).get(\"1\");" becomes "x  = record.getAs[String](\"1\");".
	 * The cast text between "=" and the call, without its parentheses, picks the type, and
	 * everything after the first ".get" is kept.
	 */
	private static String handleRecordGetRecord(String methodLine) {
		if(methodLine.contains("record.getRecord")) {
			String preRecord = methodLine.substring(methodLine.indexOf("=")+1,methodLine.indexOf("record.getRecord")).trim();
			preRecord = preRecord.replaceAll("\\(", "").replaceAll("\\)", "");
			//get the last word record.get
			methodLine = methodLine.substring(0, methodLine.indexOf("=")) +" = record.getAs[" + (getRecordType(preRecord))+"]" + methodLine.substring(methodLine.indexOf(".get(")+".get".length());
		}
		return methodLine;
	}

	/**
	 * The lookup uses the trimmed cast text. Unmapped types and types mapped to an empty value,
	 * such as SQLRecord, fall back to String.
	 */
	private static String getRecordType(String preRecord) {
		String recordType = javaTypesToScalaTypesMapping.get(preRecord.trim());
		if(recordType!= null && !recordType.equals(EMPTY)){
			return recordType;
		}
		return "String";
	}

	private static String handleRowExtractionAndReplacement(
			String convertedLine) {
		// Scala indexes a collection with parentheses, so on declarations that mention resultlist,
		// "resultlist.get(0)" becomes "resultlist(0)".
		if(convertedLine.contains("resultlist") && convertedLine.contains(".get(")){
			convertedLine = convertedLine.replace(".get(", "(");
		}
		return convertedLine;
	}

	/**
	 * Fields and local declarations get the var prefix; method parameters call the two-argument
	 * form with false instead.
	 */
	private static String handleParameter(String param) {
		return handleParameter(param, true);
	}

	/**
	 * Update lines become one or more sql(...) lines. A read such as "rows =
	 * executeReadSQLQueries(\"select 1\", false);" becomes "def  rows=sqlContext.sql(\"select
	 * 1\").collect()". Immediate lines are handled like updates. Other lines are returned
	 * unchanged.
	 */
	private static String handleWMSQLLine(String methodLine) {
		//check for wmSQL method use, and proceed to replace
		StringWriter wmSQLLine = new StringWriter();
		if(methodLine.contains(EXECUTE_UPDATE_SQL_QUERIES)){
			extractQueryOutOfWMSQL(methodLine, wmSQLLine);
			return wmSQLLine.toString();
		}
		else if(methodLine.contains(EXECUTE_READ_SQL_QUERIES)){
			String queryPart;
			methodLine = methodLine.trim();
			// Cuts the two characters just before the helper name, which in the assignment form
			// containsWMSQL requires are "= ", and takes the last word as the name.
			String parameterPart =  methodLine.substring(0,methodLine.indexOf(EXECUTE_READ_SQL_QUERIES)-2).trim();
			queryPart = methodLine.substring(methodLine.indexOf(EXECUTE_READ_SQL_QUERIES) + EXECUTE_READ_SQL_QUERIES.length());
			extractQueryOutOfWMSQL(queryPart, wmSQLLine,false);
			return "def " + parameterPart.substring(parameterPart.lastIndexOf(" ")) + "=" + wmSQLLine.toString() + ".collect()";
		}
		else if(methodLine.contains(EXECUTE_IMMEDIATE_SQL_QUERIES)){
			String queryPart;
			// extractQueryOutOfWMSQL starts at the first "(" it finds, so only the text from the
			// call's opening parenthesis onward matters here.
			queryPart = methodLine.substring(methodLine.indexOf(EXECUTE_IMMEDIATE_SQL_QUERIES) + EXECUTE_READ_SQL_QUERIES.length());
			extractQueryOutOfWMSQL(queryPart, wmSQLLine);
			return wmSQLLine.toString();
		}

		return methodLine;
	}

	private static void extractQueryOutOfWMSQL(String methodLine, StringWriter wmSQLLine) {
		extractQueryOutOfWMSQL(methodLine, wmSQLLine, true);
	}

	/**
	 * The query is the text from just after the first "(" to the first trailing-argument pattern
	 * found, checked in the order written. "(\"select 1\", true);" gives "\"select 1\"". If the
	 * end does not come after the start, the query stays empty and an empty sql() call is emitted.
	 */
	private static void extractQueryOutOfWMSQL(String methodLine, StringWriter wmSQLLine, boolean addLineSeparatorAtEndOfLine) {
		String queryContent=EMPTY;
		int startIndex = methodLine.indexOf("(")+1;
		if(methodLine.contains(IS_BTEQ)){
			int endIndex = methodLine.indexOf(IS_BTEQ) - 12;
			queryContent = startIndex<endIndex?methodLine.substring(startIndex,endIndex):queryContent;
		}
		else if(methodLine.contains(", null);")){
			int endIndex = methodLine.indexOf(", null);") - 6;
			queryContent = startIndex<endIndex?methodLine.substring(startIndex,endIndex):queryContent;
		}
		else if(methodLine.contains(", true, null );")){
			int endIndex = methodLine.indexOf(", true, null );");
			queryContent = startIndex<endIndex?methodLine.substring(startIndex,endIndex):queryContent;
		}
		else if(methodLine.contains(", false, null );")){
			int endIndex = methodLine.indexOf(", false, null );");
			queryContent = startIndex<endIndex?methodLine.substring(startIndex,endIndex):queryContent;
		}
		else if(methodLine.contains(", false);")){
			int endIndex = methodLine.indexOf(", false);");
			queryContent = startIndex<endIndex?methodLine.substring(startIndex,endIndex):queryContent;
		}
		else if(methodLine.contains(", true);")){
			int endIndex = methodLine.indexOf(", true);");
			queryContent = startIndex<endIndex?methodLine.substring(startIndex,endIndex):queryContent;
		}
		//handle trailing ","
		if(queryContent.trim().endsWith(",")) {
			queryContent = queryContent.substring(0, queryContent.lastIndexOf(","));
		}
		//multiple queries: emit one sql call per query
		if(queryContent.contains(SEPARATOR_TEMP_MULTIPLE_QUERIES)) {
			String[] individualQueries = queryContent.split(SEPARATOR_TEMP_MULTIPLE_QUERIES);

			for(String query:individualQueries) {
				//this will open the query - does not handle ending and closing quotes, which is needed for parameter handling.
				if(query.startsWith("\"")){
					//" needs to be pulled back
					//exception case
					//"TEMP_INT_Account NA),N" + " N"),COALESCE(I" + "NT_FNT_SRC_Account_NA.
					query = query.substring(1);
				}
				//TODO: separate off the query append from before and temopraru long queries.
				if(query.trim().endsWith("\""))
				{
					wmSQLLine.append(getSQLCommandPrefix()+".sql(\"" + cleanQuery(query) + ")").append(LINE_SEPARATOR);
				}
				else{
					wmSQLLine.append(getSQLCommandPrefix()+".sql(\"" + cleanQuery(query) + "\")").append(LINE_SEPARATOR);
				}
			}
		}
		else{
			// A single query keeps its own quotes. The read path leaves off the line separator so
			// ".collect()" can follow on the same line.
			if(addLineSeparatorAtEndOfLine){
				wmSQLLine.append(getSQLCommandPrefix()+".sql(" + cleanQuery(queryContent) + ")").append(LINE_SEPARATOR);
			}
			else{
				wmSQLLine.append(getSQLCommandPrefix()+".sql(" + cleanQuery(queryContent) + ")");
			}
		}
	}

	/**
	 * The returned name must match the constructor parameter declared in the chosen header: spark
	 * for versions starting with "2", sqlContext for all others. Configuration is read again on
	 * each call.
	 */
	private static String getSQLCommandPrefix() {
		String sparkVersion = getSparkVersion();
		if (sparkVersion.startsWith("2"))
			return "spark";
		return "sqlContext";
	}

	/**
	 * The default 1.6 is used only when the configuration lookup throws, and a warning is logged
	 * in that case.
	 */
	public static String getSparkVersion() {
		String sparkVersion = "1.6";
		try{
			sparkVersion = CommonsConfigurationServiceImpl.getInstance().getString("wmTransformConf", "transformation.java.to.scala.conversion.spark.version");
		}
		catch(Exception e) {
			LOGGER.warn("Spark version problem -transformation.java.to.scala.conversion.spark.version in wm transform config " + e.getMessage());
		}
		return sparkVersion;
	}

	/**
	 * Tabs and line separators become spaces, then triple and then double spaces are collapsed in
	 * one pass each: 6 spaces end as 1, but 7 end as 2.
	 */
	private static String cleanQuery(String query) {
		query = query.replaceAll(LINE_SEPARATOR, " ").replaceAll("\t"," ");
		query = query.replaceAll("   "," ");
		query = query.replaceAll("  "," ");
		return query;
	}

	/**
	 * True when the line starts with the update or immediate helper name, or when its first "=" is
	 * followed directly by " execute", as in "rows = executeReadSQLQueries(...)"; a read call is
	 * only detected in that assignment form.
	 */
	private static boolean containsWMSQL(String methodLine) {
		if(!methodLine.startsWith(EXECUTE_UPDATE_SQL_QUERIES) && !methodLine.startsWith(EXECUTE_IMMEDIATE_SQL_QUERIES) ){
			if(methodLine.contains("=") && methodLine.contains("execute") && methodLine.startsWith("= execute", methodLine.indexOf("="))){
				return true;
			}
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Control-flow lines that contain "=", such as "if (a == b)", must not be parsed as
	 * declarations, so handleMethodLines checks this prefix first.
	 */
	private static boolean isReserved(String methodLine) {
		//add program flow checks
		if(methodLine.startsWith("if") || methodLine.startsWith("else") || methodLine.startsWith("while"))
			return true;
		return false;
	}

	private static String getScalaType(String methodReturnType) {

		// getScalaType("int") returns ":Integer", getScalaType("SQLRecord") returns an empty
		// string, and getScalaType("List<String>") returns ":Unit".
		if(javaTypesToScalaTypesMapping.get(methodReturnType)==null){

			//unknown types map to Unit
			return ":Unit";

		}
		if(javaTypesToScalaTypesMapping.get(methodReturnType).equals(EMPTY)){
			return EMPTY;
		}
		return ":" + javaTypesToScalaTypesMapping.get(methodReturnType);
	}

	/**
	 * Reads the whole file into a buffer sized to the channel length with a single read call, and
	 * decodes the bytes with the platform default charset.
	 */
	private static String getRawFileContent(File inFile) throws FileNotFoundException, IOException{

		//read as raw byte strings
		RandomAccessFile aFile = new RandomAccessFile(inFile, "r");
		FileChannel inChannel = aFile.getChannel();
		long fileSize = inChannel.size();
		ByteBuffer buffer = ByteBuffer.allocate((int) fileSize);
		inChannel.read(buffer);
		buffer.flip();
		inChannel.close();
		aFile.close();
		return new String(buffer.array());
	}

	/**
	 * Converts the file named by the first argument, or by a built-in default path when none is
	 * given, and prints the Scala source to standard output.
	 */
	public static void main(String args[]) throws IOException {
		String path ="/Users/exampleuser/Documents/work/IDW/scala-wrappers/oracle_queries_output/Plsqlsamplesql.java"	;
		if (args.length >0){
			path = args[0];
		}
		String fileContent = getRawFileContent(new File(path));
		System.out.println(convert(fileContent));
	}
}
