/*
 * Drives search-based test data generation. init opens an instrumentor connection for the data
 * source, loads table schemas from database metadata and, for Teradata sources, also reads schemas
 * from CREATE ... AS SELECT statements in the given SQL files. generateData then runs one
 * Evaluation per query in its own numbered output folder and keeps the schemas that evaluation
 * returns for later queries. init must complete before generateData is called, and destroy closes
 * the connection that init opened.
 */
package com.lannenor.idw.wmg.searchbased.evaluation;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.searchbased.Result;
import com.lannenor.idw.wmg.searchbased.SearchBasedConstants;
import com.lannenor.idw.wmg.searchbased.exceptions.DataGenerationException;
import com.lannenor.idw.wmg.searchbased.instrumenter.Instrumentor;
import com.lannenor.idw.wmg.searchbased.instrumenter.InstrumentorFactory;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;
import com.lannenor.idw.wmg.searchbased.utils.SearchBasedSchemaPreparator;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * This is the entry point to search based data generation
 *
 */
public class SearchBasedDataGenerator {
	/**
	 * Set to true only on the last line of init, so if init throws part way, generateData keeps
	 * refusing to run.
	 */
	private boolean init = false;
	private Map<TableSchemaKey, TableSchema> schemas;

	private Instrumentor instrumentor;

	private int rowSize;

	private int populationSize;
	
	private SearchBasedSchemaPreparator searchBasedSchemaPreparator;

	private static final Logger LOGGER = Logger
			.getInstance(SearchBasedDataGenerator.class);

	/**
	 * Group 1 captures the database name and group 2 the table name from text such as "table
	 * db.name".
	 */
	private static final Pattern QUALIFIED_TABLE_PATTERN = Pattern
			.compile("(?i)table\\s+(\\w+)\\.(\\w+)");

	/**
	 * Group 1 captures whatever lies between the word "as" and the select or sel keyword, which
	 * tells whether an opening parenthesis is already there.
	 */
	private static final Pattern CTAS_PATTERN = Pattern
			.compile("(?i)\\s+as\\b(\\w*\\W*)\\b(select|sel)\\s+");

	public void init(List<DatabaseMetaDataBean> databaseMetaDataBeans, DataSourceBean source, int populationSize,
			int rowSize, Set<String> sqlAbsolutePath)
			throws SQLException, ClassNotFoundException {
		this.populationSize = populationSize;
		this.rowSize = rowSize;
		InstrumentorFactory factory = new InstrumentorFactory();
		instrumentor = factory.getInstrumentor(source);
		instrumentor.startConnection();
		searchBasedSchemaPreparator = new SearchBasedSchemaPreparator();
		// The current database is reset before the schemas are read, and the prepared value is
		// passed to the instrumentor afterwards.
		searchBasedSchemaPreparator.resetCurrentDatabase(source,instrumentor);
		schemas = searchBasedSchemaPreparator.getSchemaFromDatabaseMetadata(databaseMetaDataBeans);
		instrumentor.setCurrentDatabase(searchBasedSchemaPreparator.getCurrentDatabase());
		if(DWProvider.TERADATA.getProviderName().equalsIgnoreCase(source.getDbType()))
		{
			prepareCTASMetadata(sqlAbsolutePath);
		}
		init = true;
	}

	private void prepareCTASMetadata(Set<String> sqlAbsolutePath) {
		for(String ddl : sqlAbsolutePath)
		{
			File ddlFile = new File(ddl);
			try {
				String content = new String(
						Files.readAllBytes(Paths.get(ddlFile.getAbsolutePath())));
				// Each file is split into statements at every semicolon. An exception anywhere in
				// a file is logged, and the loop moves on to the next file.
				String[] axes = content.split(";");
				List<String> statements = Arrays.asList(axes);
				for (String viewQuery : statements) {
					viewQuery = searchBasedSchemaPreparator.cleanSqlQuery(viewQuery, null);
					// Only statements that begin with "create" and contain " select " or " sel "
					// are treated as CTAS statements.
					if (StringUtils.startsWithIgnoreCase(viewQuery, "create")
							&& (StringUtils.containsIgnoreCase(viewQuery, " select ")||StringUtils.containsIgnoreCase(viewQuery, " sel "))) {
						Matcher matcher = QUALIFIED_TABLE_PATTERN
								.matcher(viewQuery);
						if (matcher.find()) {
							// The key takes the table name first and the database name second,
							// which is the reverse of the order of the regex groups.
							TableSchemaKey tableSchemaKey = new TableSchemaKey(
									matcher.group(2), matcher.group(1));

							// Rewrite "create table ... as select" so the
							// table is created without data.
							Matcher match = CTAS_PATTERN.matcher(viewQuery);
							String suffix = "";
							if (match.find() && !StringUtils.containsIgnoreCase(viewQuery,
										" with no data")) {
								// Matches the chars between "AS" and the
								// select keyword; if they hold "(", the query
								// is already parenthesised.
								if (StringUtils.contains(match.group(1), "("))
									suffix = " with no data";
								else {
									// For example, "create table d.t as select a from s" becomes
									// "create table d.t as ( select a from s ) with no data".
									suffix = " ) with no data";
									viewQuery = viewQuery
											.replaceAll(match.group(),
													" as ( select ");
								}
							}
							// The instrumentor receives the shared schemas map together with the
							// rewritten statement.
							instrumentor.extract(tableSchemaKey, schemas,
									viewQuery + suffix);
						}
					}
				}
			} catch (Exception e) {
				LOGGER.error("Error creating metadata from CTAS ", e,
						new String[] {});
			}
			
		}
		
		
	}

	public Result generateData(int queryNo, String query, String outputDir,
			String templatePath, String dbType, Map<String, String> procedureVariable, QueryReport queryReport)
			throws DataGenerationException {
		try {
			if (!init) {
				LOGGER.warn("Data generator not initialised");
				throw new DataGenerationException("Data generator not initialised");  
			}
			// For example, outputDir "out" and queryNo 3 give "out", then the separator, then "3".
			String testDataFolder = outputDir+SearchBasedConstants.FILE_SEPARATOR+queryNo; 
			Files.createDirectories(Paths.get(testDataFolder));
			Evaluation eval = new Evaluation(schemas, new ScenarioQuery(
					queryNo, query), testDataFolder, "searchBased",
					instrumentor, templatePath, dbType, populationSize,
					rowSize, queryReport,searchBasedSchemaPreparator);
			Result perform = eval.perform(procedureVariable);
			// The field is replaced so that later queries see any schema changes made by this
			// evaluation.
			schemas = eval.getUpdatedTableSchema();
			// A null result is returned unchanged, without an output directory.
			if(perform!=null)
				perform.setOutputDataDir(testDataFolder);
			return perform;
		} catch (Exception e) {
			// Every failure, including the not-initialised case, is logged here and then rethrown
			// wrapped in a DataGenerationException.
			LOGGER.error("ERR", e, new String[] { e.getMessage() });
			throw new DataGenerationException(e);
		} 
		
	}

	public void destroy() {
		// This relies on init having created the instrumentor.
		instrumentor.closeConnection();
	}

	public Instrumentor getInstrumentor() {
		return instrumentor;
	}

}
