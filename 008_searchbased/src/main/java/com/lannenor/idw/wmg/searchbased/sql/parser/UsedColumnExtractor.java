/*
 * Works out which schema columns a set of parsed SQL query analyses touch, and links columns that
 * are compared with each other so their generated values can share seeds. extractFromWM first
 * collects every column name from the analyses and their nested subqueries, resolves each one to a
 * table through table names, aliases or the schema preparator, and marks the matching ColumnSchema
 * as used. It then walks every WHERE, JOIN and other condition, pairs the columns on both sides by
 * position, and registers each as a seed source of the other. Along the way, procedure variables
 * compared against a resolved column receive a random value of that column's type. The order
 * matters: linking only searches the columns marked in the first pass.
 */
package com.lannenor.idw.wmg.searchbased.sql.parser;

import com.lannenor.idw.wmg.searchbased.fixture.type.DBDate;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBString;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBType;
import com.lannenor.idw.wmg.searchbased.sql.ColumnSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.SearchBasedSchemaPreparator;
import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.core.model.QueryComparisionContidtion;
import com.lannenor.idw.wmg.pipeline.model.TableAndAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class UsedColumnExtractor {
	private static final String EXPRESSION = "EXPRESSION";
	private static final String SUBQUERY = "SUBQUERY";
	private static final String COLUMN = "COLUMN";
	private static final String COLUMNS = "COLUMNS";
	/**
	 * Every table and column lookup searches this map; the constructor fills it once.
	 */
	private Map<TableSchemaKey, TableSchema> tableSchemas;
	private List<QueryAnalysis> queryAnalyses = null;
	public int stringEqs;
	public int dateEqs;

	private String dbType;

	private String templatePath;

	private SearchBasedSchemaPreparator searchBasedSchemaPreparator;

	public UsedColumnExtractor(List<QueryAnalysis> queryAnalyses, Map<TableSchemaKey, TableSchema> tableSchemasInput,
			String dbType, String templatePath, SearchBasedSchemaPreparator searchBasedSchemaPreparator) {
		this.searchBasedSchemaPreparator = searchBasedSchemaPreparator;
		this.queryAnalyses = queryAnalyses;
		tableSchemas = new HashMap<>();
		stringEqs = 0;
		dateEqs = 0;
		this.dbType = dbType;
		this.templatePath = templatePath;
		// Entries are copied into a fresh map, but the TableSchema values are the caller's own
		// objects, so marking columns as used changes them for the caller too.
		tableSchemasInput.forEach((key, ts) -> {
			TableSchema schema = tableSchemas.put(key, ts);
		});
	}

	public Set<ColumnSchema> extract() {
		return Collections.emptySet();
	}

	/**
	 * procedureVariable must be non-null and mutable, since linking calls isEmpty on it and
	 * overwrites entries whose names appear in conditions. A null or empty analysis list yields an
	 * empty set and leaves the map untouched.
	 */
	public Set<ColumnSchema> extractFromWM(Map<String, String> procedureVariable) {
		Set<ColumnSchema> outputColumns = new HashSet<>();

		if (queryAnalyses != null && !queryAnalyses.isEmpty()) {
			// Must run first: linkJoinedColumns looks columns up only in outputColumns, so a
			// column that was never marked can never be linked.
			markUsedColums(queryAnalyses, outputColumns);
			linkJoinedColumns(queryAnalyses, outputColumns, procedureVariable);
		}

		return outputColumns;
	}

	private void markUsedColums(List<QueryAnalysis> queryAnalyses, Set<ColumnSchema> outputColumns) {
		Set<String> columns = findAllColumns(queryAnalyses);

		for (String column : columns) {
			if (column.contains(".")) {
				markColumnInKnownTable(queryAnalyses, column, outputColumns);
			} else {
				// A bare name gives no table, so the first matching column of every schema that
				// has it is marked; "id" in two tables marks both.
				for (TableSchema tableSchema : tableSchemas.values()) {
					findAndMarkUsedColumn(column, tableSchema, outputColumns);
				}
			}
		}
	}

	private Set<String> findAllColumns(List<QueryAnalysis> queryAnalyses) {
		Set<String> columns = new HashSet<>();

		findAllColumns(queryAnalyses, columns);

		return columns;
	}

	/**
	 * Recurses into each subquery list, so columns from any nesting depth end up in one set and
	 * duplicates collapse.
	 */
	private void findAllColumns(List<QueryAnalysis> queryAnalyses, Set<String> columns) {
		for (QueryAnalysis analysis : queryAnalyses) {
			columns.addAll(analysis.getColumns());
			if (analysis.getSubQueriesAnalysis() != null && analysis.getSubQueriesAnalysis().size() > 0) {
				Collection<ArrayList<QueryAnalysis>> values = analysis.getSubQueriesAnalysis().values();

				for (ArrayList<QueryAnalysis> arrayList : values) {
					findAllColumns(arrayList, columns);
				}
			}
		}
	}

	/**
	 * The table part is looked up in the query aliases first, then through the preparator; if
	 * neither yields a schema held in tableSchemas, the column is skipped without error.
	 */
	private void markColumnInKnownTable(List<QueryAnalysis> queryAnalyses, String column,
			Set<ColumnSchema> outputColumns) {
		String tableOrAlias = getTable(column);

		column = getColumnName(column);

		TableSchemaKey table = findTableKey(queryAnalyses, tableOrAlias);

		TableSchema tableSchema = findInTableSchema(table);

		if (tableSchema != null) {
			findAndMarkUsedColumn(column, tableSchema, outputColumns);
		}
	}

	/**
	 * Query aliases and table names take precedence and the preparator's key is the fallback, so
	 * this may return a key that has no schema in tableSchemas.
	 */
	private TableSchemaKey findTableKey(List<QueryAnalysis> queryAnalyses, String tableOrAlias) {
		TableSchemaKey table = determineTable(tableOrAlias, queryAnalyses);
		return table != null ? table : searchBasedSchemaPreparator.getTableKey(tableOrAlias);
	}

	private void findAndMarkUsedColumn(String column, TableSchema tableSchema, Set<ColumnSchema> outputColumns) {
		List<ColumnSchema> columnSchemas = tableSchema.getColumns();
		ColumnSchema columnSchemaObj = null;
		columnSchemaObj = findColumnSchema(column, columnSchemas);

		if (columnSchemaObj != null) {
			outputColumns.add(columnSchemaObj);
		}
	}

	/**
	 * Marks only the first column whose name matches, either case-insensitively or by membership
	 * when the name is a comma list, and the mark stays on the shared schema object.
	 */
	private ColumnSchema findColumnSchema(String column, List<ColumnSchema> columnSchemas) {
		for (ColumnSchema columnSchema : columnSchemas) {
			if (isPresent(column, columnSchema)) {
				columnSchema.setUsedColumn();
				return columnSchema;
			}
		}
		return null;
	}

	private TableSchema findInTableSchema(TableSchemaKey table) {
		if (tableSchemas.containsKey(table)) {
			return tableSchemas.get(table);
		}

		for (Map.Entry<TableSchemaKey, TableSchema> tableSchemaEntry : tableSchemas.entrySet()) {
			if (tableSchemaEntry.getKey().equals(table)) {
				return tableSchemaEntry.getValue();
			}
		}
		return null;
	}

	/**
	 * Depth-first: an analysis's own tables are checked before its subqueries, and the first key
	 * found wins, so an alias reused in an inner query resolves to the outer table.
	 */
	private TableSchemaKey determineTable(String tableOrAlias, List<QueryAnalysis> queryAnalyses) {
		TableSchemaKey tableKey = null;

		for (QueryAnalysis queryAnalysis : queryAnalyses) {
			List<TableAndAlias> tableAlias = queryAnalysis.getTableAlias();

			tableKey = tableKeyLookUp(tableOrAlias, tableAlias);

			if (null != tableKey) {
				return tableKey;
			}

			if (queryAnalysis.getSubQueriesAnalysis() != null && queryAnalysis.getSubQueriesAnalysis().size() > 0) {
				Collection<ArrayList<QueryAnalysis>> values = queryAnalysis.getSubQueriesAnalysis().values();

				for (ArrayList<QueryAnalysis> children : values) {
					tableKey = determineTable(tableOrAlias, children);

					if (null != tableKey) {
						return tableKey;
					}
				}
			}
		}

		return tableKey;
	}

	/**
	 * Two passes, where a later match overwrites an earlier one. The first matches by table name,
	 * also accepting "db.orders" for orders. The second matches aliases and overrides the first,
	 * but only if the preparator's key for the corrected or raw table name is already in
	 * tableSchemas; the key it returns is built from the corrected name.
	 */
	private TableSchemaKey tableKeyLookUp(String tableOrAlias, List<TableAndAlias> tableAlias) {
		TableSchemaKey tableKey = null;
		for (TableAndAlias tableUsed : tableAlias) {
			String tableName = tableUsed.getTableName();

			if ((tableOrAlias.contains(".") && tableOrAlias.split("\\.")[1].equalsIgnoreCase(tableName))
					|| tableOrAlias.equalsIgnoreCase(tableName)) {
				tableKey = new TableSchemaKey(tableName, tableUsed.getDatabase());
			}
		}

		for (TableAndAlias tableAndAlias : tableAlias) {
			String tableNameCorrected = tableAndAlias.getCorrectTableName();
			String tableName = tableAndAlias.getTableName();

			if (tableAndAlias.getAlias() != null && (tableAndAlias.getAlias().equalsIgnoreCase(tableOrAlias)
					&& (tableSchemas.containsKey(searchBasedSchemaPreparator.getTableKey(tableNameCorrected))
							|| tableSchemas.containsKey(searchBasedSchemaPreparator.getTableKey(tableName))))) {
				tableKey = searchBasedSchemaPreparator.getTableKey(tableNameCorrected);
			}
		}
		return tableKey;
	}

	/**
	 * Example: for "LPAD(t.code, 10, '0')" group 1 is "t.code". Returns an empty string when
	 * nothing matches.
	 */
	private String findColumnInExpression(String content) {
		Matcher match = EXPRESSION_PATTERN.matcher(content);
		if (match.find()) {
			return match.group(1);
		}
		return StringUtils.EMPTY;
	}

	/**
	 * Group 1 is the first word.word token, group 2 the first digit run after it, and group 3 the
	 * text inside the next pair of single quotes.
	 */
	private static final Pattern EXPRESSION_PATTERN = Pattern.compile("(\\w*\\.\\w*).*?(\\d+).*?'(\\W*\\w*\\W*)'");

	private void linkJoinedColumns(List<QueryAnalysis> queryAnalyses2, Set<ColumnSchema> outputColumns,
			Map<String, String> procedureVariable) {
		boolean targetPadding;
		// Conditions from every nesting level are processed against the same outputColumns.
		List<QueryComparisionContidtion> allConditions = getAllConditions(queryAnalyses2);
		List<String> columns1;
		List<ColumnSchema> columnSchemas1;
		for (QueryComparisionContidtion queryComparisionContidtion : allConditions) {
			targetPadding = false;
			if (isValidCondition(queryComparisionContidtion)) {
				columnSchemas1 = new ArrayList<>();
				columns1 = new ArrayList<>();
				// Parentheses are stripped from side one only; side two keeps them, which
				// formatSubQueryContent relies on when it unwraps subqueries.
				String content1 = queryComparisionContidtion.getContent1().replace("(", "").replace(")", "");
				if (EXPRESSION.equalsIgnoreCase(queryComparisionContidtion.getType1())) {
					columns1.add(findColumnInExpression(content1));
				} else {
					// COLUMN and COLUMNS content is split on commas, so "(a.x, a.y)" becomes two
					// positional entries, trimmed in the loop below.
					columns1 = Arrays.asList(content1.split(","));
				}
				// LPAD is matched case-insensitively on side one but case-sensitively on side two.
				if (StringUtils.containsIgnoreCase(content1, "LPAD")
						&& !queryComparisionContidtion.getContent2().contains("LPAD")) {
					targetPadding = true;
				}
				for (String column1 : columns1) {
					column1 = column1.trim();
					TableSchemaKey table1 = getTableRef(column1, queryAnalyses2);
					column1 = removeAlias(column1);
					ColumnSchema columnSchema1 = findColumnSchemaToBeLinked(outputColumns, column1, table1);
					// The variable key is normalised: ":p_id " becomes "P_ID". A matching
					// variable's value is replaced with a random value of the resolved column's
					// type.
					if (columnSchema1 != null && queryComparisionContidtion.getType2() != null
							&& !procedureVariable.isEmpty() && procedureVariable.containsKey(queryComparisionContidtion
									.getContent2().trim().replaceAll(":", "").toUpperCase())) {
						DBType dataType = columnSchema1.getType();
						String dummyValue = dataType.generateRandom(false);
						// isAssignableFrom is true when the runtime type is DBString or DBDate or
						// a supertype of either; those values are wrapped in single quotes, as SQL
						// string literals need.
						if (dataType.getClass().isAssignableFrom(DBString.class)
								|| dataType.getClass().isAssignableFrom(DBDate.class)) {
							dummyValue = "'" + dummyValue + "'";
						}
						procedureVariable.put(
								queryComparisionContidtion.getContent2().trim().replaceAll(":", "").toUpperCase(),
								dummyValue);
					}
					// Added even when null, so index i here still pairs with index i on side two.
					columnSchemas1.add(columnSchema1);
				}
				List<ColumnSchema> columnSchemas2 = new ArrayList<>();
				// A COLUMN side may yield several schemas when a bare name exists in more than one
				// table; see findColumnSchemasToBeLinked.
				if (queryComparisionContidtion.getType2() != null
						&& COLUMN.contentEquals(queryComparisionContidtion.getType2())) {
					String column2 = queryComparisionContidtion.getContent2();
					TableSchemaKey table2 = getTableRef(column2, queryAnalyses2);
					column2 = removeAlias(column2);
					columnSchemas2 = findColumnSchemasToBeLinked(outputColumns, column2, table2, content1,
							targetPadding);
				} else if (queryComparisionContidtion.getType2() != null
						&& EXPRESSION.contentEquals(queryComparisionContidtion.getType2())) {
					String column2 = findColumnInExpression(queryComparisionContidtion.getContent2());
					TableSchemaKey table2 = getTableRef(column2, queryAnalyses2);
					column2 = removeAlias(column2);
					columnSchemas2 = findColumnSchemasToBeLinked(outputColumns, column2, table2, null, false);
				} else if (queryComparisionContidtion.getType2() != null
						&& SUBQUERY.equalsIgnoreCase(queryComparisionContidtion.getType2())) {
					// "(SELECT ...)" is unwrapped and given a semicolon before reanalysis;
					// subquery text that does not start with SELECT adds nothing to side two.
					String subQuery = formatSubQueryContent(queryComparisionContidtion.getContent2());
					if (isSelect(subQuery)) {
						List<QueryAnalysis> analyzeQuery = searchBasedSchemaPreparator.analyzeQuery(subQuery, this.dbType,
								this.templatePath);
						if (analyzeQuery != null && !analyzeQuery.isEmpty()) {
							columnSchemas2 = processSelect(outputColumns, analyzeQuery);
						}
					}
				}
				String operator = queryComparisionContidtion.getOperator();
				// negated comparisons must not link the columns' seeds
				if (isValidOperatorForLinking(operator)) {
					continue;
				}
				mapColSchemaSeeds(columnSchemas1, columnSchemas2);
			}
		}
	}

	/**
	 * Returns true for <>, NOT IN and != (case-insensitive), and false for a null or empty
	 * operator.
	 */
	private boolean isValidOperatorForLinking(String operator) {
		return StringUtils.isNotEmpty(operator) && ("<>".equalsIgnoreCase(operator)
				|| "NOT IN".equalsIgnoreCase(operator) || "!=".equalsIgnoreCase(operator));
	}

	/**
	 * Uses only the first analysis. SELECT columns come from a LinkedHashSet, which keeps
	 * select-list order so column i lines up with column i of side one; unresolved columns are
	 * added as null for the same reason.
	 */
	private List<ColumnSchema> processSelect(Set<ColumnSchema> outputColumns, List<QueryAnalysis> analyzeQuery) {
		List<ColumnSchema> columnSchemas2 = new ArrayList<>();
		Map<String, LinkedHashSet<String>> clauseWiseColumns = analyzeQuery.get(0).getClauseWiseColumns();
		LinkedHashSet<String> selectClauseColumns = clauseWiseColumns.get("SELECT");
		Set<String> tablesUsed = analyzeQuery.get(0).getTablesused();
		Iterator<String> iterator = selectClauseColumns.iterator();
		while (iterator.hasNext()) {
			String column2 = iterator.next();
			column2 = removeAlias(column2);
			TableSchemaKey table2 = getTableRefForSubquery(tablesUsed, column2);
			ColumnSchema columnSchema2 = findColumnSchemaToBeLinked(outputColumns, column2, table2);
			columnSchemas2.add(columnSchema2);
		}
		return columnSchemas2;
	}

	/**
	 * Pairs by index and links both ways. Example: side one [x, y] and side two [x2] link only x
	 * with x2; extra entries on either side are ignored, and a null on either side skips that
	 * pair.
	 */
	private void mapColSchemaSeeds(List<ColumnSchema> columnSchemas1, List<ColumnSchema> columnSchemas2) {
		for (int i = 0; i < columnSchemas1.size(); i++) {

			ColumnSchema columnSchema1 = getColumnSchema(columnSchemas1, i);
			ColumnSchema columnSchema2 = getColumnSchema(columnSchemas2, i);
			if (columnSchema1 != null && columnSchema2 != null) {
				columnSchema1.addSeedSourceColumn(columnSchema2);
				columnSchema2.addSeedSourceColumn(columnSchema1);
			}

		}
	}

	private ColumnSchema getColumnSchema(List<ColumnSchema> columnSchemas, int i) {
		if (columnSchemas.isEmpty() || i >= columnSchemas.size())
			return null;

		return columnSchemas.get(i);
	}

	/**
	 * Any other side-one type, such as a literal, never links.
	 */
	private boolean isValidCondition(QueryComparisionContidtion queryComparisionContidtion) {
		return queryComparisionContidtion.getType1() != null
				&& (EXPRESSION.contentEquals(queryComparisionContidtion.getType1())
						|| COLUMN.contentEquals(queryComparisionContidtion.getType1())
						|| COLUMNS.contentEquals(queryComparisionContidtion.getType1()));
	}

	/**
	 * With no table it stops at the first name match; with a table it collects every match whose
	 * table name equals it case-insensitively.
	 */
	private List<ColumnSchema> findColumnSchemasToBeLinked(Set<ColumnSchema> outputColumns, String column1,
			TableSchemaKey table1, String content1, boolean targetPadding) {
		List<ColumnSchema> columnSchemas = new ArrayList<>();

		for (ColumnSchema columnSchema : outputColumns) {
			if (isPresent(column1, columnSchema)) {
				if (table1 == null) {
					addPadding(columnSchema, content1, targetPadding);
					columnSchemas.add(columnSchema);
					break;
				} else if (columnSchema.getTable().getName().equalsIgnoreCase(table1.getTableName())) {
					addPadding(columnSchema, content1, targetPadding);
					columnSchemas.add(columnSchema);
				}
			}
		}

		return columnSchemas;
	}

	private void addPadding(ColumnSchema cs, String content1, boolean targetPadding) {
		if (null != cs && targetPadding && content1 != null) {
			Matcher match = EXPRESSION_PATTERN.matcher(content1);
			if (match.find() && null != match.group(2) && null != match.group(3)) {
				;
			}
		}
	}

	/**
	 * Opposite precedence to the plural variant: with no table the last name match in the set's
	 * iteration order wins; with a table the first match on table name wins, and name matches in
	 * other tables only give null.
	 */
	private ColumnSchema findColumnSchemaToBeLinked(Set<ColumnSchema> outputColumns, String column,
			TableSchemaKey table) {
		ColumnSchema columnSchemaValue = null;

		for (ColumnSchema columnSchema : outputColumns) {
			if (columnSchema.getName().equalsIgnoreCase(column)) {
				if (table == null) {
					columnSchemaValue = columnSchema;
				} else if (columnSchema.getTable().getName().equalsIgnoreCase(table.getTableName())) {
					columnSchemaValue = columnSchema;
					break;
				}
			}
		}

		return columnSchemaValue;
	}

	/**
	 * Example: "id,code" matches a column named CODE; a single name is compared
	 * case-insensitively.
	 */
	private boolean isPresent(String column1, ColumnSchema columnSchema) {
		if (column1.contains(",")) {
			String[] columnStrings = column1.toLowerCase().split(",");

			List<String> columns = Arrays.asList(columnStrings);
			return columns.contains(columnSchema.getName().toLowerCase());
		} else {
			return columnSchema.getName().equalsIgnoreCase(column1);
		}
	}

	/**
	 * Scans schemas whose table or qualified name appears in the subquery's table list and returns
	 * the first that has the column; HashMap order decides when several do. Any exception yields
	 * null.
	 */
	private TableSchemaKey getTableRefForSubquery(Set<String> tablesused, String column) {
		try {
			for (Map.Entry<TableSchemaKey, TableSchema> tableSchmea : tableSchemas.entrySet()) {
				for (String tableUsed : tablesused) {
					if (matchTableName(tableSchmea, tableUsed)) {
						for (ColumnSchema columnSchema : tableSchmea.getValue().getColumns()) {
							if (column.trim().equalsIgnoreCase(columnSchema.getName().trim())) {
								return tableSchmea.getKey();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private boolean matchTableName(Map.Entry<TableSchemaKey, TableSchema> tableSchmea, String tableUsed) {
		return tableUsed.equalsIgnoreCase(tableSchmea.getKey().getTableName())
				|| tableUsed.equalsIgnoreCase(tableSchmea.getKey().getQualifiedName());
	}

	private boolean isSelect(String subQuery) {
		return subQuery.toUpperCase().trim().startsWith("SELECT");
	}

	/**
	 * "(SELECT id FROM t)" becomes "SELECT id FROM t;"; text not wrapped in parentheses is only
	 * trimmed.
	 */
	private String formatSubQueryContent(String content) {
		content = content.trim();

		if (content.startsWith("(") && content.endsWith(")")) {
			content = content.substring(1, content.length() - 1) + ";";
		}

		return content;
	}

	/**
	 * "o.id" gives "o" and "db.orders.id" gives "db.orders"; undotted input is returned unchanged.
	 */
	private String getTable(String column1) {
		if (column1.contains(".")) {
			String[] split = column1.split("\\.");
			String tableOrAlias = split[0];
			if (split.length == 3) {
				tableOrAlias = split[0] + "." + split[1];
			}
			return tableOrAlias;
		}
		return column1;
	}

	/**
	 * Both "o.id" and "db.orders.id" give "id"; undotted input is returned unchanged.
	 */
	private String getColumnName(String column1) {
		if (column1.contains(".")) {
			String[] split = column1.split("\\.");
			String colName = split[1];
			if (split.length == 3) {
				colName = split[2];
			}
			return colName;
		}
		return column1;
	}

	/**
	 * Dotted names go through alias and table resolution over the extractor's analyses; bare names
	 * are matched by scanning the tables used at this level.
	 */
	private TableSchemaKey getTableRef(String column1, List<QueryAnalysis> queryAnalyses2) {
		TableSchemaKey tableSchemaKey = null;
		if (column1.contains(".")) {
			String tableOrAlias = getTable(column1);
			tableSchemaKey = findTableKey(queryAnalyses, tableOrAlias);
		} else {
			Set<String> tablesused = getTableUsedAtLevel(queryAnalyses2);
			if (!tablesused.isEmpty()) {
				tableSchemaKey = findTableSchemaByScanning(column1, tablesused);
			}
		}
		return tableSchemaKey;
	}

	/**
	 * Example: outer tables {Orders, Customers} with a subquery over {customers} leave {orders},
	 * so a bare column is pinned to a table the outer query reads directly. Names are compared in
	 * lower case, and only the first analysis of each list is consulted.
	 */
	private Set<String> getTableUsedAtLevel(List<QueryAnalysis> queryAnalyses2) {
		Set<String> tablesused = queryAnalyses2.get(0).getTablesused().stream().map(String::toLowerCase)
				.collect(Collectors.toSet());
		Set<String> subQueryTables = new HashSet<>();
		Map<String, ArrayList<QueryAnalysis>> subQueriesAnalysis = queryAnalyses2.get(0).getSubQueriesAnalysis();
		if (subQueriesAnalysis != null && !subQueriesAnalysis.isEmpty()) {
			Collection<ArrayList<QueryAnalysis>> subQueries = subQueriesAnalysis.values();

			for (ArrayList<QueryAnalysis> arrayList : subQueries) {
				QueryAnalysis subQueryAnalysis = arrayList.get(0);
				if (subQueryAnalysis != null) {
					subQueryTables.addAll(subQueryAnalysis.getTablesused());
				}
			}
		}

		tablesused.removeAll(subQueryTables.stream().map(String::toLowerCase).collect(Collectors.toSet()));
		return tablesused;

	}

	/**
	 * Returns the first schema in HashMap order that has the column, so a name shared by two used
	 * tables may resolve to either one.
	 */
	private TableSchemaKey findTableSchemaByScanning(String column1, Set<String> tablesused) {
		for (Map.Entry<TableSchemaKey, TableSchema> tableSchmea : tableSchemas.entrySet()) {
			if (hasTableSchemaKeyInUsedTables(tablesused, tableSchmea)) {
				for (ColumnSchema columnSchema : tableSchmea.getValue().getColumns()) {
					if (column1.trim().equalsIgnoreCase(columnSchema.getName().trim())) {
						return tableSchmea.getKey();
					}
				}
			}
		}
		return null;
	}

	private boolean hasTableSchemaKeyInUsedTables(Set<String> tablesused,
			Map.Entry<TableSchemaKey, TableSchema> tableSchmea) {
		return tablesused.contains(tableSchmea.getKey().getTableName().toLowerCase())
				|| tablesused.contains(tableSchmea.getKey().getQualifiedName().toLowerCase());
	}

	private String removeAlias(String column1) {
		if (column1.contains(".")) {
			column1 = getColumnName(column1);
		}
		return column1.trim();
	}

	private List<QueryComparisionContidtion> getAllConditions(List<QueryAnalysis> queryAnalyses) {
		List<QueryComparisionContidtion> allConditions = new ArrayList<>();

		getAllConditions(queryAnalyses, allConditions);

		return allConditions;
	}

	/**
	 * Collects WHERE, JOIN and other conditions for each analysis in that order, then recurses
	 * into its subqueries.
	 */
	private void getAllConditions(List<QueryAnalysis> queryAnalyses, List<QueryComparisionContidtion> allConditions) {
		for (QueryAnalysis analysis : queryAnalyses) {
			allConditions.addAll(analysis.getWhereConditions());
			allConditions.addAll(analysis.getJoinConditions());
			allConditions.addAll(analysis.getOtherConditions());

			if (analysis.getSubQueriesAnalysis() != null && analysis.getSubQueriesAnalysis().size() > 0) {
				Collection<ArrayList<QueryAnalysis>> values = analysis.getSubQueriesAnalysis().values();

				for (ArrayList<QueryAnalysis> arrayList : values) {
					getAllConditions(arrayList, allConditions);
				}
			}
		}
	}
}
