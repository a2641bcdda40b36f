package com.lannenor.idw.wmg.searchbased.evaluation;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.searchbased.Result;
import com.lannenor.idw.wmg.searchbased.SearchBasedConstants;
import com.lannenor.idw.wmg.searchbased.SelectSQL;
import com.lannenor.idw.wmg.searchbased.db.SeedExtractor;
import com.lannenor.idw.wmg.searchbased.db.Seeds;
import com.lannenor.idw.wmg.searchbased.fixture.Fixture;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGeneratorFactory;
import com.lannenor.idw.wmg.searchbased.instrumenter.Instrumentor;
import com.lannenor.idw.wmg.searchbased.metaheuristics.GAApproach;
import com.lannenor.idw.wmg.searchbased.query.generator.QueryGeneratorFactory;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.sql.parser.UsedColumnExtractor;
import com.lannenor.idw.wmg.searchbased.utils.QlvDataGenerationReport;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;
import com.lannenor.idw.wmg.searchbased.utils.SearchBasedSchemaPreparator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates data for one query: turns it into a SELECT, analyses it, seeds
 * and builds a population of fixtures, runs them against the database and
 * writes the INSERT statements of the fixture that makes the query return
 * rows (and of the one for the negative SQL, if any) into the query's folder.
 * Each query's report is appended to the run's log in the form
 * DataGenerationAnalysisUtility reads.
 */
public class Evaluation {

	private static final Logger LOGGER = Logger.getInstance(Evaluation.class);

	/** Text of the report entry when a table of the query is unknown. */
	static final String NO_USED_TABLE = "No used table found skipping...";

	/** Name of the run's log, next to the query folders. */
	static final String REPORT_LOG = "data_generation.log";

	private static final String SEPARATOR = StringUtils.repeat('-', 50);

	private static final Pattern CREATED_OBJECT = Pattern.compile("(?i)^create\\s+.*?\\b(?:table|view)\\s+([\\w.\"]+)");

	private final Map<TableSchemaKey, TableSchema> tableSchemas;
	private final ScenarioQuery scenarioQuery;
	private final String testDataFolder;
	private final String algorithm;
	private final Instrumentor instrumentor;
	private final String templatePath;
	private final String dbType;
	private final int populationSize;
	private final int rowSize;
	private final QueryReport queryReport;
	private final SearchBasedSchemaPreparator preparator;

	public Evaluation(Map<TableSchemaKey, TableSchema> tableSchemas, ScenarioQuery scenarioQuery,
			String testDataFolder, String algorithm, Instrumentor instrumentor, String templatePath, String dbType,
			int populationSize, int rowSize, QueryReport queryReport, SearchBasedSchemaPreparator preparator) {
		this.tableSchemas = tableSchemas;
		this.scenarioQuery = scenarioQuery;
		this.testDataFolder = testDataFolder;
		this.algorithm = algorithm;
		this.instrumentor = instrumentor;
		this.templatePath = templatePath;
		this.dbType = dbType;
		this.populationSize = populationSize;
		this.rowSize = rowSize;
		this.queryReport = queryReport;
		this.preparator = preparator;
	}

	/**
	 * @param procedureVariable
	 *            bind variables of the query (":NAME" as "NAME"); their values
	 *            are set to generated dummies
	 * @return the result, or null when no data was generated
	 */
	public Result perform(Map<String, String> procedureVariable) throws Exception {
		Map<String, String> variables = procedureVariable == null ? new HashMap<>() : procedureVariable;
		String query = preparator.cleanSqlQuery(scenarioQuery.getQuery(), dbType);
		queryReport.setOriginalQuery(query);
		queryReport.setSerialNo(scenarioQuery.getQueryNo());
		LOGGER.info(algorithm + " data generation for query " + scenarioQuery.getQueryNo());
		try {
			DWProvider provider = DWProvider.valueOf(dbType.toUpperCase());
			SelectSQL selectSQL = new QueryGeneratorFactory().getQueryGenerator(provider).generate(query, queryReport);
			if (StringUtils.isBlank(selectSQL.getSql())) {
				queryReport.setNA(true);
				return null;
			}
			Fixture fixture = generate(selectSQL.getSql(), variables);
			Fixture negativeFixture = selectSQL.hasNegativeSql() ? generate(selectSQL.getNegativeSql(), variables)
					: null;
			extractCreatedObject(query);
			if (fixture == null) {
				return null;
			}
			writeInserts(provider, fixture, "insert.sql");
			if (negativeFixture != null) {
				writeInserts(provider, negativeFixture, "insert_negative.sql");
			}
			return new Result();
		} finally {
			writeReport(query);
		}
	}

	/**
	 * @return the schemas, with the objects the queries created
	 */
	public Map<TableSchemaKey, TableSchema> getUpdatedTableSchema() {
		return tableSchemas;
	}

	/**
	 * Runs the search for one SELECT.
	 *
	 * @return the fixture that makes it return rows, or null
	 */
	private Fixture generate(String sql, Map<String, String> variables) throws Exception {
		List<QueryAnalysis> analyses = preparator.analyzeQuery(sql, dbType, templatePath);
		Set<String> tableNames = new TreeSet<>();
		collectTables(analyses, tableNames);
		Map<TableSchemaKey, TableSchema> usedTables = new MockedSchemaExtractor(tableSchemas, preparator)
				.getTablesFromQuery(tableNames);
		if (usedTables.isEmpty() || usedTables.containsValue(null)) {
			queryReport.setColumnSchemaNull(true);
			queryReport.getReportDetails().put(NO_USED_TABLE, tableNames);
			return null;
		}
		if (!instrumentor.executeExplainPlan(sql)) {
			queryReport.setExplainPlanError(true);
			queryReport.getReportDetails().put("Explain Plan Error", "Explain plan failed for the query");
		}
		new UsedColumnExtractor(analyses, usedTables, dbType, templatePath, preparator).extractFromWM(variables);
		String boundSql = bindVariables(sql, variables);
		if (!boundSql.equals(sql)) {
			analyses = preparator.analyzeQuery(boundSql, dbType, templatePath);
		}
		Seeds seeds = new SeedExtractor(analyses, queryReport).extract();
		List<Fixture> population = new GAApproach(new ArrayList<>(), usedTables, boundSql, seeds, populationSize,
				rowSize).executeRandom(0, seeds);
		if (population.isEmpty()) {
			return null;
		}
		instrumentor.setQueryReport(queryReport);
		instrumentor.instrument(boundSql, population);
		return population.isEmpty() ? null : population.get(0);
	}

	private static void collectTables(Collection<QueryAnalysis> analyses, Set<String> tableNames) {
		for (QueryAnalysis analysis : analyses) {
			tableNames.addAll(analysis.getTablesused());
			for (List<QueryAnalysis> subQueries : analysis.getSubQueriesAnalysis().values()) {
				collectTables(subQueries, tableNames);
			}
		}
	}

	/** Puts the bind variables' values in place of ":NAME". */
	private static String bindVariables(String sql, Map<String, String> variables) {
		String bound = sql;
		for (Map.Entry<String, String> variable : variables.entrySet()) {
			if (variable.getValue() != null) {
				bound = bound.replaceAll("(?i):" + Pattern.quote(variable.getKey()) + "\\b",
						Matcher.quoteReplacement(variable.getValue()));
			}
		}
		return bound;
	}

	/** Adds the table or view a CREATE statement makes to the schemas. */
	private void extractCreatedObject(String query) {
		Matcher matcher = CREATED_OBJECT.matcher(query);
		if (matcher.find()) {
			try {
				instrumentor.extract(preparator.getTableKey(matcher.group(1)), tableSchemas, query);
			} catch (RuntimeException e) {
				LOGGER.error("ERR", e, "Could not extract the schema of " + matcher.group(1));
				queryReport.getAllErrors().add("Schema Creation Error : " + e.getMessage());
			}
		}
	}

	private void writeInserts(DWProvider provider, Fixture fixture, String fileName) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Set<String> statements : new InsertStatementGeneratorFactory().getInsertStatementGenerator(provider)
				.getInsertStatement(fixture).values()) {
			for (String statement : statements) {
				text.append(statement).append(";").append(System.lineSeparator());
			}
		}
		Files.write(Paths.get(testDataFolder + SearchBasedConstants.FILE_SEPARATOR + fileName),
				text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Appends "S E R I A L n", the query, one "key : value" line per detail and a rule. */
	private void writeReport(String query) {
		StringBuilder entry = new StringBuilder("S E R I A L ").append(queryReport.getSerialNo())
				.append(System.lineSeparator()).append(query).append(System.lineSeparator());
		for (Map.Entry<String, Object> detail : queryReport.getReportDetails().entrySet()) {
			entry.append(detail.getKey()).append(" : ").append(detail.getValue()).append(System.lineSeparator());
		}
		QlvDataGenerationReport report = new QlvDataGenerationReport();
		report.setErrorOutputPath(new File(testDataFolder).getParent() + File.separator + REPORT_LOG);
		report.writeSearchBasedErrorFile(entry.append(SEPARATOR).toString());
	}
}
