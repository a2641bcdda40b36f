/*
 * Collects what the analysis of one SQL query finds in a single mutable object: tables read and
 * written, columns per clause, join, where and other conditions, window functions and other
 * functions, subqueries, sequences and feature tags. A parser fills it through the add and set
 * methods as it walks the query, and several add methods also derive flags and Tags as they record
 * an item. Nested subqueries are held as child QueryAnalysis objects keyed by clause name. Each
 * instance takes an id from a static counter shared by all instances. toString reduces the object
 * to a signature by resolving aliases to table names, replacing literal values with a constant and
 * sorting every collection, so the text does not depend on the order items were recorded in;
 * createDigest turns a string into an MD5 hex digest, and aggregate copies this object's
 * properties into another instance.
 */
package com.lannenor.idw.wmg.core.model;

import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.model.TableAndAlias;

import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;

public class QueryAnalysis {

  /**
   * Appended in place of any empty part of the toString signature, and used by getFlatConditions
   * for operands and fields that are missing.
   */
  private static String EMPTY_STRING = "";
  /**
   * Substituted by getTableByAlias when the name behind an alias contains a space, so a derived
   * table's full query text never enters the signature.
   */
  private static String COMMON_NAME_FOR_ALIAS = "alias";
  private static String DOT = ".";
  /**
   * Stands for every operand of type VALUE in getFlatConditions, so conditions that differ only in
   * their literals flatten to the same text.
   */
  private static String CONSTANT_STRING = "1";
  /**
   * Operand type names, matched ignoring case against the types of a QueryComparisionContidtion;
   * any other type, or null, flattens to the empty string.
   */
  private static String COLUMN = "COLUMN";
  private static String VALUE = "VALUE";

  /**
   * Taken from getNextId when the object is built; setId can overwrite it without touching maxId.
   */
  private int id;

  /**
   * Shared by every instance and advanced only inside the synchronized getNextId, so ids are
   * handed out 1, 2, 3 and so on across the process.
   */
  private static int maxId = 0;
  /**
   * Most setters and add methods raise this by one. getClauseWiseColumns also raises it on every
   * read, so a single addClauseCloumn(clause, column) call adds three. setWhereConditions,
   * setInputFile, setOriginalQuery, setSelectedElement and the join-name and function-set mutators
   * leave it unchanged.
   */
  private Integer uniqueIdentificationCount = 0;

  private String inputFile;

  private String inputQuery;

  private String transformedQuery;

  private Boolean analysed = false;

  private Set<String> tablesused;

  private Set<String> tablesImpacted;

  /**
   * Clause name mapped to the column strings seen in that clause, in first-seen order without
   * duplicates; the default TreeMap iterates the clauses alphabetically.
   */
  private Map<String, LinkedHashSet<String>> clauseWiseColumns;

  /**
   * columns and columnForDDLGen receive the same strings from addColumnUsage. This one is a set,
   * while columnForDDLGen is a list kept free of duplicates by a contains check; both keep
   * first-seen order.
   */
  private Set<String> columns;

  private List<String> columnForDDLGen;

  private List<String> selectedElement;

  /**
   * getFlatSkews sorts this list in place each time toString runs, so its order changes as a side
   * effect of rendering.
   */
  private List<String> skews;

  private TreeSet<String> joinNames;

  private List<String> joinStrings;

  private List<String> setOperators;

  private List<String> whereStrings;

  private List<String> otherConditionStrings;

  private List<QueryComparisionContidtion> joinConditions;

  private List<QueryComparisionContidtion> whereConditions;

  private List<QueryComparisionContidtion> otherConditions;

  private List<QueryComparisionContidtion> insertValueCondition;

  /**
   * Read only through getCounter, which pre-increments it, so successive reads on a fresh object
   * yield 1, 2, 3.
   */
  private int counter;

  private int tableUsedCounter = 1;

  private String insertTableName;

  private String currentColumnName;

  /**
   * Set by addTableUsed the first time the used-table set grows to two entries, unless a value is
   * already present.
   */
  private String selectTableNameForInsertQuery;

  private boolean hasParenthesis;

  private boolean hasAsterisk;

  private Map<String, ArrayList<String>> udfsAndColumns;
  
  private TreeSet<String> udfUsed;
  
  private TreeSet<String> windowOlapFunctionsUsed;
  
  private TreeSet<String> aggregateFunctionsUsed;

  private Map<String, String> columnDatatype;

  private Map<String, ColumnMetaDataBean> srcColumnDatatype;

  /**
   * Current nesting level while the parse moves into and out of subqueries; addSubQueryDepth
   * changes it only by relative steps.
   */
  private int currentSubqueryDepth = 0;

  /**
   * Comma-separated history of every depth value reached through addSubQueryDepth, for example
   * "1,2,1".
   */
  private String subQueryParsingPath = "";

  private List<String> subqueries;

  /**
   * Child analyses of subqueries, grouped under a clause name; toString renders them recursively
   * through getSubQueriesString.
   */
  private Map<String, ArrayList<QueryAnalysis>> subQueriesAnalysis;

  /**
   * Null marks a top-level analysis; aggregate sets its extra scalar fields on the target only in
   * that case.
   */
  private Integer parentid;

  private Boolean hasINOrNotIn = false;

  private Boolean hasExistsOrNotExists = false;

  private Boolean hasNotIn = false;

  /**
   * Deepest value that currentSubqueryDepth has reached; addSubQueryDepth only ever raises it.
   */
  private int subQueryDepth = 0;

  private Boolean hasNotExists = false;

  private Boolean hasWindowFunctions = false;

  private List<QueryWindowFunctionCall> windowFunctionCalls;

  private Boolean hasRowNumber = false;

  private Boolean hasRowId = false;

  private Boolean hasSequence = false;

  private List<String> sequences;

  private List<String> nonEquiJoinConditions;

  private Map<Integer, ArrayList<QueryJoin>> joins;

  private Boolean hasJoins = false;

  /**
   * A TreeSet of enum constants iterates in declaration order within Tags, not by text. The flag
   * setters add tags when passed true, but passing false never removes a tag added earlier.
   */
  private Set<Tags> queryTags;

  /**
   * Ordered alias entries that getTableByAlias searches; the first entry whose alias matches wins.
   */
  private List<TableAndAlias> tableAlias;

  private Map<String, String> params;

  private String databaseUsed;

  private Set<String> tablesFiltered;

  private String user;

  private String diskUsage;

  private String costConsumption;

  private int complexity;

  private String complexityMatrix;

  private Long queryType;

  private Map<String, TreeMap<String, String>> entitiesCreated;

  private Set<String> clausesUsed;

  /**
   * Not initialised, so getIsSubQuery returns null until something sets it.
   */
  private Boolean isSubQuery;

  private Boolean hasLimit = false;

  private Map<String, List<String>> duplicateColumnTableMap;

  private String queryWithoutLimitClause;

  private String createTableName;

  private transient String originalQuery;

  /**
   * Every collection is created up front, so the add methods work on a fresh object. The sorted
   * TreeSet and TreeMap types make iteration, and so toString, independent of insertion order,
   * while columns keeps insertion order as a LinkedHashSet.
   */
  public QueryAnalysis() {

    this.id = getNextId();
    this.tablesused = new TreeSet<String>();
    this.tablesImpacted = new TreeSet<String>();
    this.clauseWiseColumns = new TreeMap<String, LinkedHashSet<String>>();
    this.columns = new LinkedHashSet<String>();
    this.skews = new ArrayList<String>();
    this.joinNames = new TreeSet<String>();
    this.joinStrings = new ArrayList<String>();
    this.whereStrings = new ArrayList<String>();
    this.otherConditionStrings = new ArrayList<String>();
    this.joinConditions = new ArrayList<QueryComparisionContidtion>();
    this.whereConditions = new ArrayList<QueryComparisionContidtion>();
    this.otherConditions = new ArrayList<QueryComparisionContidtion>();
    this.insertValueCondition = new ArrayList<QueryComparisionContidtion>();
    this.udfsAndColumns = new TreeMap<String, ArrayList<String>>();
    this.entitiesCreated = new TreeMap<String, TreeMap<String, String>>();
    this.clausesUsed = new TreeSet<String>();
    this.selectedElement = new ArrayList<String>();
    this.subqueries = new ArrayList<String>();
    this.windowFunctionCalls = new ArrayList<QueryWindowFunctionCall>();
    this.sequences = new ArrayList<String>();
    this.nonEquiJoinConditions = new ArrayList<String>();
    this.joins = new TreeMap<Integer, ArrayList<QueryJoin>>();
    this.queryTags = new TreeSet<Tags>();
    this.params = new TreeMap<String, String>();
    this.tablesFiltered = new TreeSet<String>();
    this.columnDatatype = new TreeMap<String, String>();
    this.subQueriesAnalysis = new TreeMap<String, ArrayList<QueryAnalysis>>();
    this.srcColumnDatatype = new TreeMap<String, ColumnMetaDataBean>();
    this.columnForDDLGen = new ArrayList<String>();
    this.tableAlias = new ArrayList<TableAndAlias>();
    this.duplicateColumnTableMap = new TreeMap<>();
    this.udfUsed = new TreeSet<String>();
    this.windowOlapFunctionsUsed = new TreeSet<String>();
    this.aggregateFunctionsUsed = new TreeSet<String>(); 
    this.setOperators = new ArrayList<String>();

  }

  public Map<String, ColumnMetaDataBean> getSrcColumnDatatype() {
    return this.srcColumnDatatype;
  }

  public void setSrcColumnDatatype(Map<String, ColumnMetaDataBean> srcColumnDatatype) {
    ++uniqueIdentificationCount;
    this.srcColumnDatatype = srcColumnDatatype;
  }

  public Map<String, List<String>> getDuplicateColumnTableMap() {
    return duplicateColumnTableMap;
  }

  public void setDuplicateColumnTableMap(Map<String, List<String>> duplicateColumnTableMap) {
    ++uniqueIdentificationCount;
    this.duplicateColumnTableMap = duplicateColumnTableMap;
  }

  public String getCreateTableName() {
    return createTableName;
  }

  public void setCreateTableName(String createTableName) {
    ++uniqueIdentificationCount;
    this.createTableName = createTableName;
  }

  public Map<String, ArrayList<QueryAnalysis>> getSubQueriesAnalysis() {
    return subQueriesAnalysis;
  }

  public void setSubQueriesAnalysis(Map<String, ArrayList<QueryAnalysis>> subQueriesAnalysis) {
    ++uniqueIdentificationCount;
    this.subQueriesAnalysis = subQueriesAnalysis;
  }

  public Integer getParentid() {
    return parentid;
  }

  public void setParentid(Integer parentid) {
    ++uniqueIdentificationCount;
    this.parentid = parentid;
  }

  public String getQueryWithoutLimitClause() {
    return queryWithoutLimitClause;
  }

  public void setQueryWithoutLimitClause(String queryWithoutLimitClause) {
    ++uniqueIdentificationCount;
    this.queryWithoutLimitClause = queryWithoutLimitClause;
  }

  public Boolean getHasLimit() {
    return hasLimit;
  }

  public void setHasLimit(Boolean hasLimit) {
    ++uniqueIdentificationCount;
    this.hasLimit = hasLimit;
  }

  public Map<String, String> getColumnDatatype() {
    return columnDatatype;
  }

  public void setColumnDatatype(Map<String, String> columnDatatype) {
    ++uniqueIdentificationCount;
    this.columnDatatype = columnDatatype;
  }

  public int getId() {
    return this.id;
  }

  /**
   * Synchronized on the class so two constructors running at once never get the same value; the
   * first object created gets 1.
   */
  private synchronized static int getNextId() {
    maxId++;
    return maxId;
  }

  public Map<Integer, ArrayList<QueryJoin>> getJoins() {
    return joins;
  }

  public void setJoins(Map<Integer, ArrayList<QueryJoin>> joins) {
    ++uniqueIdentificationCount;
    this.joins = joins;
  }

  public Boolean getHasJoins() {
    return hasJoins;
  }

  public void setHasJoins(Boolean hasJoins) {
    ++uniqueIdentificationCount;
    this.hasJoins = hasJoins;
  }

  public Set<Tags> getQueryTags() {
    return queryTags;
  }

  public void setQueryTags(Set<Tags> queryTags) {
    ++uniqueIdentificationCount;
    this.queryTags = queryTags;
  }

  public List<String> getNonEquiJoinConditions() {
    return nonEquiJoinConditions;
  }

  public void setNonEquiJoinConditions(List<String> nonEquiJoinConditions) {
    ++uniqueIdentificationCount;
    this.nonEquiJoinConditions = nonEquiJoinConditions;
  }

  public List<String> getSequences() {
    return sequences;
  }

  public void setSequences(List<String> sequences) {
    ++uniqueIdentificationCount;
    this.sequences = sequences;
  }

  public Set<String> getTablesused() {
    return tablesused;
  }

  public void setTablesused(Set<String> tablesused) {
    ++uniqueIdentificationCount;
    this.tablesused = tablesused;
  }

  /**
   * Unlike the other getters, this one raises uniqueIdentificationCount, so each internal use
   * inside addClauseCloumn is counted as well.
   */
  public Map<String, LinkedHashSet<String>> getClauseWiseColumns() {
    ++uniqueIdentificationCount;
    return clauseWiseColumns;
  }

  public void setClauseWiseColumns(Map<String, LinkedHashSet<String>> clauseWiseColumns) {
    ++uniqueIdentificationCount;
    this.clauseWiseColumns = clauseWiseColumns;
  }

  public List<String> getSkews() {
    return skews;
  }

  public void setSkews(List<String> skews) {
    ++uniqueIdentificationCount;
    this.skews = skews;
  }

  public List<QueryComparisionContidtion> getJoinConditions() {
    return joinConditions;
  }

  public void setJoinConditions(List<QueryComparisionContidtion> joinConditions) {
    ++uniqueIdentificationCount;
    this.joinConditions = joinConditions;
  }

  public Map<String, ArrayList<String>> getUdfsAndColumns() {
    return udfsAndColumns;
  }

  public void setUdfsAndColumns(Map<String, ArrayList<String>> udfsAndColumns) {
    ++uniqueIdentificationCount;
    this.udfsAndColumns = udfsAndColumns;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    ++uniqueIdentificationCount;
    this.user = user;
  }

  public String getDiskUsage() {
    return diskUsage;
  }

  public void setDiskUsage(String diskUsage) {
    ++uniqueIdentificationCount;
    this.diskUsage = diskUsage;
  }

  public String getCostConsumption() {
    return costConsumption;
  }

  public void setCostConsumption(String costConsumption) {
    ++uniqueIdentificationCount;
    this.costConsumption = costConsumption;
  }

  public int getComplexity() {
    return complexity;
  }

  public void setComplexity(int complexity) {
    ++uniqueIdentificationCount;
    this.complexity = complexity;
  }

  public String getComplexityMatrix() {
    return complexityMatrix;
  }

  public void setComplexityMatrix(String complexityMatrix) {
    ++uniqueIdentificationCount;
    this.complexityMatrix = complexityMatrix;
  }

  public Long getQueryType() {
    return queryType;
  }

  public void setQueryType(Long queryType) {
    ++uniqueIdentificationCount;
    this.queryType = queryType;
  }

  public Map<String, TreeMap<String, String>> getEntitiesCreated() {
    return entitiesCreated;
  }

  public void setEntitiesCreated(Map<String, TreeMap<String, String>> entitiesCreated) {
    ++uniqueIdentificationCount;
    this.entitiesCreated = entitiesCreated;
  }

  public Set<String> getClausesUsed() {
    return clausesUsed;
  }

  public void setClausesUsed(Set<String> clausesUsed) {
    ++uniqueIdentificationCount;
    this.clausesUsed = clausesUsed;
  }

  public Set<String> getTablesImpacted() {
    return tablesImpacted;
  }

  public void setTablesImpacted(Set<String> tablesImpacted) {
    ++uniqueIdentificationCount;
    this.tablesImpacted = tablesImpacted;
  }

  public Set<String> getColumns() {
    return columns;
  }

  public void setColumns(Set<String> columns) {
    ++uniqueIdentificationCount;
    this.columns = columns;
  }

  public List<QueryComparisionContidtion> getWhereConditions() {
    return whereConditions;
  }

  public void setWhereConditions(List<QueryComparisionContidtion> whereConditions) {
    this.whereConditions = whereConditions;
  }

  public List<String> getJoinStrings() {
    return joinStrings;
  }

  public void setJoinStrings(List<String> joinStrings) {
    ++uniqueIdentificationCount;
    this.joinStrings = joinStrings;
  }

  public List<String> getWhereStrings() {
    return whereStrings;
  }

  public void setWhereStrings(List<String> whereStrings) {
    ++uniqueIdentificationCount;
    this.whereStrings = whereStrings;
  }

  public Boolean getAnalysed() {
    return analysed;
  }

  public void setAnalysed(Boolean analysed) {
    ++uniqueIdentificationCount;
    this.analysed = analysed;
  }

  public Boolean getIsSubQuery() {
    return isSubQuery;
  }

  public void setIsSubQuery(Boolean isSubQuery) {
    ++uniqueIdentificationCount;
    this.isSubQuery = isSubQuery;
  }

  public int getSubQueryDepth() {
    return subQueryDepth;
  }

  public void setSubQueryDepth(int subQueryDepth) {
    ++uniqueIdentificationCount;
    this.subQueryDepth = subQueryDepth;
  }

  public List<String> getSubqueries() {
    return subqueries;
  }

  public void setSubqueries(List<String> subqueries) {
    ++uniqueIdentificationCount;
    this.subqueries = subqueries;
  }

  public void setId(int id) {
    ++uniqueIdentificationCount;
    this.id = id;
  }

  public int getCurrentSubqueryDepth() {
    return currentSubqueryDepth;
  }

  public void setCurrentSubqueryDepth(int currentSubqueryDepth) {
    ++uniqueIdentificationCount;
    this.currentSubqueryDepth = currentSubqueryDepth;
  }

  public String getSubQueryParsingPath() {
    return subQueryParsingPath;
  }

  public void setSubQueryParsingPath(String subQueryParsingPath) {
    ++uniqueIdentificationCount;
    this.subQueryParsingPath = subQueryParsingPath;
  }

  public Boolean getHasINOrNotIn() {
    return hasINOrNotIn;
  }

  public void setHasINOrNotIn(Boolean hasINOrNotIn) {
    ++uniqueIdentificationCount;
    this.hasINOrNotIn = hasINOrNotIn;
    // The Boolean is unboxed, so passing null throws NullPointerException. Passing false clears
    // the flag but keeps an IN_OPERATOR tag added earlier.
    if (hasINOrNotIn) {
      this.queryTags.add(Tags.IN_OPERATOR);
    }
  }

  public Boolean getHasExistsOrNotExists() {
    return hasExistsOrNotExists;
  }

  public void setHasExistsOrNotExists(Boolean hasExistsOrNotExists) {
    ++uniqueIdentificationCount;
    this.hasExistsOrNotExists = hasExistsOrNotExists;
    // Same unboxing rule as setHasINOrNotIn; false keeps any EXISTS_OPERATOR tag already present.
    if (hasExistsOrNotExists) {
      this.queryTags.add(Tags.EXISTS_OPERATOR);
    }
  }

  public Boolean getHasWindowFunctions() {
    // Sticky on read: while windowFunctionCalls is non-empty, this switches the flag to true and
    // overrides an earlier setHasWindowFunctions(false).
    if (windowFunctionCalls.size() > 0) {
      hasWindowFunctions = true;
    }
    return hasWindowFunctions;
  }

  public void setHasWindowFunctions(Boolean hasWindowFunctions) {
    ++uniqueIdentificationCount;
    this.hasWindowFunctions = hasWindowFunctions;
  }

  public Boolean getHasRowNumber() {
    // Scans the calls by name, ignoring case. Once a ROW_NUMBER call is found the flag stays true,
    // even if the list is later replaced.
    if (windowFunctionCalls.size() > 0) {
      for (QueryWindowFunctionCall windowFunctionCall : windowFunctionCalls) {
        if (windowFunctionCall.getName().equalsIgnoreCase("ROW_NUMBER")) {
          hasRowNumber = true;
          break;
        }
      }
    }
    return hasRowNumber;
  }

  public void setHasRowNumber(Boolean hasRowNumber) {
    ++uniqueIdentificationCount;
    this.hasRowNumber = hasRowNumber;
  }

  public Boolean getHasRowId() {
    return hasRowId;
  }

  public void setHasRowId(Boolean hasRowId) {
    ++uniqueIdentificationCount;
    this.hasRowId = hasRowId;
    // Null is unboxed and throws NullPointerException; false leaves an existing ROW_ID tag in
    // place.
    if (hasRowId) {
      this.queryTags.add(Tags.ROW_ID);
    }
  }

  public Boolean getHasSequence() {
    return hasSequence;
  }

  public void setHasSequence(Boolean hasSequence) {
    ++uniqueIdentificationCount;
    this.hasSequence = hasSequence;
  }

  public String getInputFile() {
    return inputFile;
  }

  public void setInputFile(String inputFile) {
    this.inputFile = inputFile;
  }

  public List<QueryWindowFunctionCall> getWindowFunctionCalls() {
    return windowFunctionCalls;
  }

  public void setWindowFunctionCalls(List<QueryWindowFunctionCall> windowFunctionCalls) {
    ++uniqueIdentificationCount;
    this.windowFunctionCalls = windowFunctionCalls;
  }

  public String getOriginalQuery() {
    return originalQuery;
  }

  public void setOriginalQuery(String originalQuery) {
    this.originalQuery = originalQuery;
  }

  /**
   * Records a table read by the query as "database.table", or as the bare table name when database
   * is null. As a side effect it fills createTableName and selectTableNameForInsertQuery from the
   * first tables seen.
   */
  public void addTableUsed(String database, String table) {
    ++uniqueIdentificationCount;
    // This runs before the add, so createTableName comes from tables recorded by earlier calls.
    // With the default TreeSet that is the alphabetically first name, not the first one added. For
    // example, add("db","t1") leaves createTableName null; a following add(null,"s") sets it to
    // "db.t1".
    if (getCreateTableName() == null && tablesused.size() > 0) {
      setCreateTableName(new ArrayList<String>(tablesused).get(0));
    }
    if (database != null) {
      this.tablesused.add(database + "." + table);
      // Continuing that example, adding "s" makes the size 2, so selectTableNameForInsertQuery
      // becomes "default.s" through the else branch, even though the set itself stores the bare
      // "s".
      if (this.tablesused.size() == 2 && selectTableNameForInsertQuery == null) {
        setSelectTableNameForInsertQuery(database + "." + table);
      }
    } else {
      this.tablesused.add(table);
      if (this.tablesused.size() == 2 && selectTableNameForInsertQuery == null) {
        setSelectTableNameForInsertQuery("default." + table);
      }
    }
  }

  /**
   * Gets or creates the ordered set for the clause and adds the column to it. The LinkedHashSet
   * drops repeats but keeps first-seen order.
   */
  public void addClauseCloumn(String clause, String column) {
    ++uniqueIdentificationCount;
    LinkedHashSet<String> columnList = getClauseWiseColumns().get(clause);
    if (columnList == null) {
      columnList = new LinkedHashSet<String>();
    }
    // put runs even when the set already exists; that maps the same object again, and it is also
    // what stores a newly made set.
    getClauseWiseColumns().put(clause, columnList);
    columnList.add(column);
  }

  /**
   * Joins one to three identifier parts with dots and records the result in both columns and
   * columnForDDLGen.
   */
  public void addColumnUsage(List<String> ids) {
    ++uniqueIdentificationCount;
    if (ids.size() == 2) {
      this.columns.add(ids.get(0) + "." + ids.get(1));
      if (!this.columnForDDLGen.contains(ids.get(0) + "." + ids.get(1))) {
        this.columnForDDLGen.add(ids.get(0) + "." + ids.get(1));
      }
    } else if (ids.size() == 1) {
      this.columns.add(ids.get(0));
      if (!this.columnForDDLGen.contains(ids.get(0))) {
        this.columnForDDLGen.add(ids.get(0));
      }
    } else {
      // A list of four or more parts keeps only the first three. An empty list also reaches this
      // branch and throws IndexOutOfBoundsException.
      this.columns.add(ids.get(0) + "." + ids.get(1) + "." + ids.get(2));
      if (!this.columnForDDLGen.contains(ids.get(0) + "." + ids.get(1) + "." + ids.get(2))) {
        this.columnForDDLGen.add(ids.get(0) + "." + ids.get(1) + "." + ids.get(2));
      }
    }

  }

  public void addColumnUsage(String tableForAlias, String column) {
    ++uniqueIdentificationCount;
    this.columns.add(tableForAlias + "." + column);
    if (!this.columnForDDLGen.contains(tableForAlias + "." + column)) {
      this.columnForDDLGen.add(tableForAlias + "." + column);
    }
  }

  /**
   * Uses the same "database.table" or bare form as addTableUsed. extractTablesSelected relies on
   * this, because it subtracts impacted tables from used tables by exact string match.
   */
  public void addTableImpacted(String database, String table) {
    ++uniqueIdentificationCount;
    if (database != null) {
      this.tablesImpacted.add(database + "." + table);
    } else {
      this.tablesImpacted.add(table);
    }
  }

  /**
   * Lists with zero or more than three parts leave the column as the empty string, which is still
   * recorded under the clause.
   */
  public void addClauseCloumn(String clause, List<String> ids) {
    ++uniqueIdentificationCount;
    String column = "";
    if (ids.size() == 2) {
      column = ids.get(0) + "." + ids.get(1);
    } else if (ids.size() == 1) {
      column = ids.get(0);
    } else if (ids.size() == 3) {
      column = ids.get(0) + "." + ids.get(1) + "." + ids.get(2);
    }

    addClauseCloumn(clause, column);
  }

  public void addClauseCloumn(String clause, String table, String column) {
    ++uniqueIdentificationCount;
    String columnString = "";
    columnString = table + "." + column;
    addClauseCloumn(clause, columnString);
  }

  public void addWhereString(String condition) {
    ++uniqueIdentificationCount;
    this.whereStrings.add(condition);
  }

  public void addJoinString(String condition) {
    ++uniqueIdentificationCount;
    this.joinStrings.add(condition);
  }

  public void addOtherCondition(QueryComparisionContidtion condition) {
    ++uniqueIdentificationCount;
    this.otherConditions.add(condition);
  }

  public void addInsertValueCondition(QueryComparisionContidtion condition) {
    ++uniqueIdentificationCount;
    this.insertValueCondition.add(condition);
  }

  public void addJoinCondition(QueryComparisionContidtion condition) {
    ++uniqueIdentificationCount;
    this.joinConditions.add(condition);
  }

  public void addWhereCondition(QueryComparisionContidtion condition) {
    ++uniqueIdentificationCount;
    this.whereConditions.add(condition);
  }

  public void addClause(String clause) {
    ++uniqueIdentificationCount;
    this.clausesUsed.add(clause);

  }

  /**
   * put replaces any list already stored for this name with a new empty one, so a repeated call
   * discards the columns collected for that function.
   */
  public void addUDF(String functionNameString) {
    ++uniqueIdentificationCount;
    this.udfsAndColumns.put(functionNameString, new ArrayList<String>());
    this.queryTags.add(Tags.CUSTOM_UDF);
  }

  /**
   * Steps the depth by i, which may be negative on leaving a subquery, and appends the new depth
   * to the path. Starting from 0, calls with +1, +1, -1 give depths 1, 2, 1, a maximum of 2 and
   * the path "1,2,1".
   */
  public void addSubQueryDepth(int i) {
    ++uniqueIdentificationCount;
    this.currentSubqueryDepth += i;
    if (currentSubqueryDepth > this.subQueryDepth) {
      this.subQueryDepth = currentSubqueryDepth;
    }
    if (StringUtils.isEmpty(subQueryParsingPath)) {
      subQueryParsingPath = "" + currentSubqueryDepth;
    } else {
      subQueryParsingPath = subQueryParsingPath + "," + currentSubqueryDepth;
    }
    // A maximum depth of exactly 1 does not add the tag; SUB_QUERY is added only once nesting has
    // reached level 2.
    if (this.subQueryDepth > 1) {
      queryTags.add(Tags.SUB_QUERY);
    }

  }

  public void addNonEquiJoinConditions(String condidtion) {
    ++uniqueIdentificationCount;
    this.nonEquiJoinConditions.add(condidtion);
    this.queryTags.add(Tags.NON_EQUI_JOIN);
  }

  /**
   * Builds a table-to-properties map on demand. A later value for the same table and property
   * overwrites the earlier one, and every call adds TEMP_TABLE_CREATED.
   */
  public void addEntitiesCreated(String table, String property, String value) {
    ++uniqueIdentificationCount;
    TreeMap<String, String> tableProperties = entitiesCreated.get(table);
    if (tableProperties == null) {
      tableProperties = new TreeMap<String, String>();
      entitiesCreated.put(table, tableProperties);

    }
    tableProperties.put(property, value);
    queryTags.add(Tags.TEMP_TABLE_CREATED);
  }

  /**
   * The list keeps repeats; the flag and the SEQUENCE tag are set on every call.
   */
  public void addSequences(String sequenceName) {
    ++uniqueIdentificationCount;
    this.sequences.add(sequenceName);
    this.hasSequence = true;
    queryTags.add(Tags.SEQUENCE);
  }

  public void addWindowFunctionCalls(QueryWindowFunctionCall queryWindowFunctionCall) {
    ++uniqueIdentificationCount;
    // A duplicate expression is not stored again, but the flag, tag and ROW_NUMBER checks below
    // still run for it.
    if (!containsWindowFunction(queryWindowFunctionCall)) {
      windowFunctionCalls.add(queryWindowFunctionCall);
    }
    this.hasWindowFunctions = true;
    queryTags.add(Tags.WINDOW_FUNCTIONS);
    if (queryWindowFunctionCall.getName().equalsIgnoreCase("ROW_NUMBER")) {
      hasRowNumber = true;
      queryTags.add(Tags.ROW_NUMBER);
    }
    // No PARTITION BY columns adds WINDOW_FUNCTION_SKEW. getPartitionByColumns must return a list
    // here, because its size is read directly.
    if (queryWindowFunctionCall.getPartitionByColumns().size() == 0) {
      queryTags.add(Tags.WINDOW_FUNCTION_SKEW);
    }
  }

  // check if window function has been already added.
  private boolean containsWindowFunction(QueryWindowFunctionCall queryWindowFunctionCall) {
    // Only surrounding whitespace and letter case are ignored, so "OVER (x)" and "OVER(x)" count
    // as different expressions.
    if (windowFunctionCalls != null && windowFunctionCalls.size() > 0) {
      for (QueryWindowFunctionCall queryWFCall : windowFunctionCalls) {
        if (queryWFCall.getFunctionExpression().trim()
            .equalsIgnoreCase(queryWindowFunctionCall.getFunctionExpression().trim())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Feature labels whose display text comes from getValue. Constants such as JOIN, UNION or
   * INTERVAL are not added by any method in this class, and reordering the constants changes the
   * iteration order of queryTags.
   */
  public enum Tags {
    WINDOW_FUNCTION_SKEW("Window Analytic Function without Partiontion By "),
    ROW_NUMBER("Row_number() used"),
    WINDOW_FUNCTIONS("Window Analytic Functions used "),
    SEQUENCE("Sequence Used"),
    TEMP_TABLE_CREATED("Temporary Table created"),
    NON_EQUI_JOIN("Non-equi join in query"),
    CUSTOM_UDF("Custom UDFs used in query"),
    ROW_ID("ROWID used in query"),
    JOIN("JOIN used in query"),
    IN_OPERATOR("In Operator"),
    EXISTS_OPERATOR("Exists Operator"),
    SUB_QUERY("Subquery used"),
    NESTED_SUBQUERY("Nested Subqueries"),
    MULTIPLE_JOINS("Multiple Joins"),
    CROSS_JOIN("Cross Join"),
    INNER_JOIN("Inner Join"),
    OUTER_JOIN("Outer Join"),
    LEFT_OUTER_JOIN("Left Outer Join"),
    RIGHT_OUTER_JOIN("Right Outer Join"),
    FULL_OUTER_JOIN("Full Outer Join"),
    UNION("Union"),
    MINUS("MINUS"),
    INTERSECT("INTERSECT"),
    EXCEPT("EXCEPT"),
    INTERVAL("INTERVAL");

    private String value;

    private Tags(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * Returns the entries whose table name is not, ignoring case, the alias of a different entry.
   * For example, from (orders, o) and (o, x) only (orders, o) is kept. The entries are compared by
   * identity, so an entry is never matched against itself, and the check takes quadratic time.
   */
  public List<TableAndAlias> fetchTableAlias() {
    List<TableAndAlias> fetchtableAlias = new ArrayList<TableAndAlias>();
    for (TableAndAlias tableAndAlias1 : tableAlias) {
      boolean found = false;
      for (TableAndAlias tableAndAlias2 : tableAlias) {
        if ((tableAndAlias1 != tableAndAlias2)
            && tableAndAlias1.getTable().equalsIgnoreCase(tableAndAlias2.getAlias())) {
          found = true;
        }
      }
      if (!found) {
        fetchtableAlias.add(tableAndAlias1);
      }
    }
    return fetchtableAlias;
  }

  public List<TableAndAlias> getTableAlias() {
    return tableAlias;
  }

  public void setTableAlias(List<TableAndAlias> tableAlias) {
    ++uniqueIdentificationCount;
    this.tableAlias = tableAlias;
  }

  /**
   * Appends without removing repeats; because getTableByAlias takes the first match, an earlier
   * entry shadows a later one with the same alias.
   */
  public void addTableAndAlias(List<TableAndAlias> tableAlias) {
    ++uniqueIdentificationCount;
    this.tableAlias.addAll(tableAlias);
  }

  /**
   * Used tables minus impacted tables by exact string, in the iteration order of tablesused; with
   * the default sets that order is alphabetical.
   */
  public List<String> extractTablesSelected() {
    List<String> tablesSelected = new ArrayList<String>();
    for (String tableused : this.tablesused) {
      if (!this.tablesImpacted.contains(tableused)) {
        tablesSelected.add(tableused);
      }
    }
    return tablesSelected;
  }

  public Boolean getHasNotIn() {
    return hasNotIn;
  }

  public void setHasNotIn(Boolean hasNotIn) {
    ++uniqueIdentificationCount;
    this.hasNotIn = hasNotIn;
  }

  public Boolean getHasNotExists() {
    return hasNotExists;
  }

  public void setHasNotExists(Boolean hasNotExists) {
    ++uniqueIdentificationCount;
    this.hasNotExists = hasNotExists;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public void setParams(Map<String, String> params) {
    ++uniqueIdentificationCount;
    this.params = params;
  }

  public String getInputQuery() {
    return inputQuery;
  }

  public void setInputQuery(String inputQuery) {
    ++uniqueIdentificationCount;
    this.inputQuery = inputQuery;
  }

  public String getTransformedQuery() {
    return transformedQuery;
  }

  public void setTransformedQuery(String transformedQuery) {
    ++uniqueIdentificationCount;
    this.transformedQuery = transformedQuery;
  }

  public String getDatabaseUsed() {
    return databaseUsed;
  }

  public void setDatabaseUsed(String databaseUsed) {
    ++uniqueIdentificationCount;
    this.databaseUsed = databaseUsed;
  }

  public Set<String> getTablesFiltered() {
    return tablesFiltered;
  }

  public void setTablesFiltered(Set<String> tablesFiltered) {
    ++uniqueIdentificationCount;
    this.tablesFiltered = tablesFiltered;
  }

  /**
   * Copies this object's bean properties onto analysisModel. For a top-level analysis it then sets
   * the query text, cost, depth and path fields on the target explicitly, and the analysed flag
   * becomes the OR of the target's value after the copy and this object's value.
   */
  public void aggregate(QueryAnalysis analysisModel) {
    ++uniqueIdentificationCount;
    try {
      // BeanUtils takes the destination first and the source second. Reading getCounter and
      // getClauseWiseColumns during the copy advances this object's counter and
      // uniqueIdentificationCount.
      BeanUtils.copyProperties(analysisModel, this);
      if (this.parentid == null) {
        analysisModel.setAnalysed(analysisModel.getAnalysed() || this.getAnalysed());
        analysisModel.setComplexity(this.getComplexity());
        analysisModel.setComplexityMatrix(this.getComplexityMatrix());
        analysisModel.setQueryType(this.getQueryType());
        analysisModel.setTransformedQuery(this.getTransformedQuery());
        analysisModel.setDiskUsage(this.diskUsage);
        analysisModel.setInputFile(this.inputFile);
        analysisModel.setInputQuery(this.inputQuery);
        analysisModel.setSubQueryDepth(this.subQueryDepth);
        analysisModel.setCurrentSubqueryDepth(this.currentSubqueryDepth);
        analysisModel.setSubQueryParsingPath(this.subQueryParsingPath);
        analysisModel.setDatabaseUsed(this.databaseUsed);
        analysisModel.setUser(this.user);
        analysisModel.setDiskUsage(this.diskUsage);
        analysisModel.setCostConsumption(this.costConsumption);
        analysisModel.setQueryWithoutLimitClause(queryWithoutLimitClause);
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public List<String> getOtherConditionStrings() {
    return otherConditionStrings;
  }

  public void setOtherConditionStrings(List<String> otherConditionStrings) {
    ++uniqueIdentificationCount;
    this.otherConditionStrings = otherConditionStrings;
  }

  public List<QueryComparisionContidtion> getOtherConditions() {
    return otherConditions;
  }

  public void setOtherConditions(List<QueryComparisionContidtion> otherConditions) {
    ++uniqueIdentificationCount;
    this.otherConditions = otherConditions;
  }

  public List<String> getSelectedElement() {
    return selectedElement;
  }

  public void setSelectedElement(List<String> selectedElement) {

    this.selectedElement = selectedElement;
  }

  /**
   * Pre-increments, so every call, including a bean-copy read, hands out the next number. After
   * setCounter(5), the next read returns 6.
   */
  public int getCounter() {
    return ++counter;
  }

  public void setCounter(int counter) {
    ++uniqueIdentificationCount;
    this.counter = counter;
  }

  public int getTableUsedCounter() {
    return tableUsedCounter;
  }

  public void setTableUsedCounter(int tableUsedCounter) {
    ++uniqueIdentificationCount;
    this.tableUsedCounter = tableUsedCounter;
  }

  public String getInsertTableName() {
    return insertTableName;
  }

  public void setInsertTableName(String insertTableName) {
    ++uniqueIdentificationCount;
    this.insertTableName = insertTableName;
  }

  public boolean isHasAsterisk() {
    return hasAsterisk;
  }

  public void setHasAsterisk(boolean hasAsterisk) {
    ++uniqueIdentificationCount;
    this.hasAsterisk = hasAsterisk;
  }

  public String getCurrentColumnName() {
    return currentColumnName;
  }

  public void setCurrentColumnName(String currentColumnName) {
    ++uniqueIdentificationCount;
    this.currentColumnName = currentColumnName;
  }

  public List<String> getColumnForDDLGen() {
    return columnForDDLGen;
  }

  public void setColumnForDDLGen(List<String> columnForDDLGen) {
    ++uniqueIdentificationCount;
    this.columnForDDLGen = columnForDDLGen;
  }

  public boolean getHasParenthesis() {
    return hasParenthesis;
  }

  public void setHasParenthesis(boolean hasParenthesis) {
    ++uniqueIdentificationCount;
    this.hasParenthesis = hasParenthesis;
  }

  public String getSelectTableNameForInsertQuery() {
    return selectTableNameForInsertQuery;
  }

  public void setSelectTableNameForInsertQuery(String selectTableNameForInsertQuery) {
    ++uniqueIdentificationCount;
    this.selectTableNameForInsertQuery = selectTableNameForInsertQuery;
  }

  /**
   * @return the uniqueIdentificationCount
   */

  public int getUniqueIdentificationCount() {
    return uniqueIdentificationCount;
  }

  /**
   * @param uniqueIdentificationCount the uniqueIdentificationCount to set
   */

  public void setUniqueIdentificationCount(int uniqueIdentificationCount) {
    this.uniqueIdentificationCount = uniqueIdentificationCount;
  }

  public TreeSet<String> getJoinNames() {
    return joinNames;
  }

  /**
   * The set is changed in place and then set again as the same object; uniqueIdentificationCount
   * does not move.
   */
  public void addJoinNames(String joinNames) {
    this.joinNames.add(joinNames);
    setJoinNames(this.joinNames);
  }

  public void setJoinNames(TreeSet<String> joinNames) {
    this.joinNames = joinNames;
  }

  /**
   * @return the udfUsed
   */
  public TreeSet<String> getUdfUsed() {
    return udfUsed;
  }

  /**
   * @param udfUsed the function name to add
   */
  public void addUdfUsed(String udfUsed) {
    if (isAggrigateFunction(udfUsed)) {
      getAggregateFunctionsUsed().add(udfUsed);
    } else if (isWindowOlapFunction(udfUsed)) {
      getWindowOlapFunctionsUsed().add(udfUsed);
    } else {
      this.udfUsed.add(udfUsed);
    }
    setUdfUsed(this.udfUsed);
  }

  public void setUdfUsed(TreeSet<String> udfUsed) {
    this.udfUsed = udfUsed;
  }

  /**
   * The check is substring containment in the pipe-joined text after upper-casing the name, so a
   * fragment such as "UM" also counts as an aggregate.
   */
  private Boolean isAggrigateFunction(String functionName) {
    String allWindowFunctions = "COUNT|SUM|MAX|MIN|AVG";
    return allWindowFunctions.contains(functionName.toUpperCase());
  }
  
  /**
   * Uses the same substring rule, so "ROW" or "RANK" fragments match, and "MAVG" lands here
   * because the aggregate text does not contain it.
   */
  private Boolean isWindowOlapFunction(String functionName) {
    String allWindowFunctions = "CSUM|MAVG|MSUM|MDIFF|RANK|QUANTILE|SAMPLE|MLINREG|ROLLUP|CUBE|ROW_NUM|ROW_NUMBER";
    return allWindowFunctions.contains(functionName.toUpperCase());
  }

  /**
   * @return the windowOlapFunctionsUsed
   */
  public TreeSet<String> getWindowOlapFunctionsUsed() {
    return windowOlapFunctionsUsed;
  }

  /**
   * @param windowOlapFunctionsUsed the windowOlapFunctionsUsed to set
   */
  public void setWindowOlapFunctionsUsed(TreeSet<String> windowOlapFunctionsUsed) {
    this.windowOlapFunctionsUsed = windowOlapFunctionsUsed;
  }

  /**
   * @return the aggregateFunctionsUsed
   */
  public TreeSet<String> getAggregateFunctionsUsed() {
    return aggregateFunctionsUsed;
  }

  /**
   * @param aggrigateFunctionsUsed the aggregateFunctionsUsed to set
   */
  public void setAggregateFunctionsUsed(TreeSet<String> aggrigateFunctionsUsed) {
    aggregateFunctionsUsed = aggrigateFunctionsUsed;
  }

  public List<String> getSetOperators() {
    return setOperators;
  }

  public void setSetOperators(List<String> setOperators) {
    this.setOperators = setOperators;
  }

  /**
   * queryType must be set before this is called, because calling toString on a null Long throws
   * NullPointerException. The parts are concatenated without separators, so their order is part of
   * the signature and of any digest made from it.
   */
  @Override
  public String toString() {

    StringBuilder queryAnalysisToString = new StringBuilder();

    queryAnalysisToString.append(this.getQueryType().toString());

    // Table names are shown with aliases resolved and sorted, while tablesused itself is left
    // unchanged.
    queryAnalysisToString
        .append(tablesused.isEmpty() ? EMPTY_STRING : preProcessElements(this.tablesused)
            .toString());

    queryAnalysisToString
        .append(clauseWiseColumns.isEmpty() ? EMPTY_STRING : getFlatClauseWiseColumns());

    queryAnalysisToString.append(
        columns.isEmpty() ? EMPTY_STRING : getFlatColumns(this.columns));

    // This call also leaves the skews field sorted.
    queryAnalysisToString.append(skews.isEmpty() ? EMPTY_STRING : getFlatSkews());

    queryAnalysisToString.append(joinNames.isEmpty() ? EMPTY_STRING : joinNames.toString());

    queryAnalysisToString.append(joinConditions.isEmpty() ? EMPTY_STRING
        : getFlatConditions(joinConditions));

    queryAnalysisToString.append(whereConditions.isEmpty() ? EMPTY_STRING
        : getFlatConditions(whereConditions));

    queryAnalysisToString.append(otherConditions.isEmpty() ? EMPTY_STRING
        : getFlatConditions(otherConditions));

    // The remaining parts are appended after the condition lists, in a fixed order.
    toStringExtension(queryAnalysisToString);

    return queryAnalysisToString.toString();
  }

  private void toStringExtension(StringBuilder queryAnalysisToString) {

    queryAnalysisToString.append(insertValueCondition.isEmpty() ? EMPTY_STRING
        : getFlatConditions(insertValueCondition));
    queryAnalysisToString.append(udfUsed.isEmpty() ? EMPTY_STRING : udfUsed.toString());
    queryAnalysisToString.append(windowOlapFunctionsUsed.isEmpty() ? EMPTY_STRING
        : windowOlapFunctionsUsed.toString());
    queryAnalysisToString.append(aggregateFunctionsUsed.isEmpty() ? EMPTY_STRING
        : aggregateFunctionsUsed.toString());
    queryAnalysisToString.append(subQueriesAnalysis.isEmpty() ? EMPTY_STRING
        : getSubQueriesString(subQueriesAnalysis));
    // Copying into a TreeSet sorts the operators and drops repeats, so UNION used twice appears
    // once.
    queryAnalysisToString.append(setOperators.isEmpty() ? EMPTY_STRING
      :new TreeSet(getSetOperators()).toString());


  }

  private Set<String> sortFunctionsAndUdfs(List<String> list) {

    Collections.sort(list);
    return new TreeSet<String>(list);

  }

  /**
   * Returns a new sorted set with every non-null entry passed through removeAliseFromColumn. An
   * empty input is returned as the same object, and the caller's set is never modified.
   */
  private Set<String> preProcessElements(Set<String> set) {
    Set<String> setElements = new TreeSet<String>();
    if (!set.isEmpty()) {
      setElements.addAll(set);
      set = new TreeSet<String>();
      Iterator<String> iterator = setElements.iterator();
      String tableAsAlias;
      while (iterator.hasNext()) {
        tableAsAlias = iterator.next();
        if (tableAsAlias != null) {

          set.add(this.removeAliseFromColumn(tableAsAlias));
        }
      }
    }
    return set;
  }

  /**
   * Puts every clause name first, run together in key order, followed by one sorted set holding
   * every child's toString. The output therefore does not show which child belongs to which
   * clause, and each child must have a queryType.
   */
  private String getSubQueriesString(Map<String, ArrayList<QueryAnalysis>> subQueriesAnalysis) {

    TreeSet<String> subQueriesString = new TreeSet<String>();
    Set<String> clause = subQueriesAnalysis.keySet();

    Iterator<String> iterator = clause.iterator();
    String subQuery = "";
    while (iterator.hasNext()) {
      String clauseName = iterator.next();
      subQuery = subQuery + clauseName;
      ArrayList<QueryAnalysis> subQueryList = subQueriesAnalysis.get(clauseName);
      if (!subQueryList.isEmpty()) {
        for (int count = 0; count < subQueryList.size(); count++) {
          String subQueryString = subQueryList.get(count).toString();
          if (subQueryString != null) {
            subQueriesString.add(subQueryString);
          }
        }
      }
    }
    if (!subQueriesString.isEmpty()) {
      subQuery = subQuery + subQueriesString.toString();
    }
    return subQuery;
  }

  /**
   * Resolves aliases, skips nulls and sorts. Two aliases of the same table collapse into one
   * entry, for example "o.id" and "orders.id" when o maps to orders.
   */
  private String getFlatColumns(Set<String> columns) {

    TreeSet<String> sortedColumnsSet = new TreeSet<String>();
    Iterator<String> iterator = columns.iterator();
    while (iterator.hasNext()) {
      String columnWithAlias = iterator.next();
      if (columnWithAlias != null) {
        sortedColumnsSet.add(removeAliseFromColumn(columnWithAlias));
      }
    }
    return sortedColumnsSet.toString();
  }

  /**
   * Splits on literal dots and treats the middle part of three, or the first part of two, as the
   * alias. For example, "db.o.amt" becomes "db.orders.amt" and "o.amt" becomes "orders.amt"; any
   * other part count is looked up as a whole.
   */
  private String removeAliseFromColumn(String columnName) {
    String[] split = columnName.split("\\.");
    if (split.length == 3) {
      return (split[0] + DOT + getTableByAlias(split[1]) + DOT + split[2]);
    } else if (split.length == 2) {
      return (getTableByAlias(split[0]) + DOT + split[1]);
    }
    return getTableByAlias(columnName);
  }

  /**
   * Compares the trimmed alias case-sensitively and returns the first matching entry's table. With
   * no match it returns the trimmed input. Either result becomes "alias" when it contains a space.
   */
  private String getTableByAlias(String alias) {

    if (null != tableAlias && !tableAlias.isEmpty()) {
      alias = alias.trim();
      int size = tableAlias.size();
      TableAndAlias tableAndAlias;
      for (int count = 0; count < size; count++) {
        tableAndAlias = tableAlias.get(count);
        if ((tableAndAlias != null) && (tableAndAlias.getAlias() != null)
            && tableAndAlias.getAlias().trim().equals(alias)) {

          return isQuery(tableAndAlias.getTable()) ? COMMON_NAME_FOR_ALIAS : tableAndAlias.getTable();
        }
      }
    }

    return isQuery(alias) ? COMMON_NAME_FOR_ALIAS : alias;
  }

  /**
   * Trims first, so only an inner space marks query text; a plain name with leading or trailing
   * spaces still counts as a table.
   */
  private boolean isQuery(String table) {
    table = table.trim();
    if (table.contains(" ")) {
      return true;
    } else {
      return false;
    }
  }

  private String getFlatSkews() {
    Collections.sort(skews);
    return skews.toString();
  }

  /**
   * Builds clause name mapped to the sorted, alias-resolved columns of that clause, rendered as
   * TreeMap text.
   */
  private String getFlatClauseWiseColumns() {

    TreeMap<String, ArrayList<String>> treeMap = new TreeMap<String, ArrayList<String>>();
    Set<String> set = clauseWiseColumns.keySet();

    Iterator<String> iterator = set.iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      TreeSet<String> treeSet = null;
      if (clauseWiseColumns.get(key) != null && !clauseWiseColumns.get(key).isEmpty()) {
        // The cast holds because preProcessElements returns a new TreeSet whenever its input is
        // non-empty, which the condition above guarantees.
        treeSet = (TreeSet<String>) (preProcessElements(clauseWiseColumns.get(key)));
        if (key.equalsIgnoreCase("SELECT")) {
          // Adds the count of raw SELECT entries, so two select items still show as two after
          // aliases collapse. For example, {o.id, orders.id} becomes [2, orders.id].
          treeSet.add(Integer.valueOf((clauseWiseColumns.get(key).size())).toString());
        }
      }
      treeMap.put(key, new ArrayList<String>(treeSet));

    }

    if (treeMap.isEmpty()) {
      return EMPTY_STRING;
    } else {
      return treeMap.toString();
    }
  }

  /**
   * Flattens each non-null condition into a sorted list of seven or more strings: three operands
   * resolved by type, the operator, the logical operator, every element of args1 (or one empty
   * string) and the function name.
   */
  private String getFlatConditions(List<QueryComparisionContidtion> conditions) {
    int size = conditions.size();
    ArrayList<String> arrayList = new ArrayList<String>();
    ArrayList<String> tempArrayList;
    for (int count = 0; count < size; count++) {
      QueryComparisionContidtion queryComparisionContidtion = conditions.get(count);
      if (null != queryComparisionContidtion) {
        tempArrayList = new ArrayList<String>();
        if ((queryComparisionContidtion.getType1() != null)
            && queryComparisionContidtion.getType1().equalsIgnoreCase(COLUMN)) {
          tempArrayList.add(removeAliseFromColumn(queryComparisionContidtion.getContent1()));
        } else if ((queryComparisionContidtion.getType1() != null)
            && queryComparisionContidtion.getType1().equalsIgnoreCase(VALUE)) {
          tempArrayList.add(CONSTANT_STRING);
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        if ((queryComparisionContidtion.getType2() != null)
            && queryComparisionContidtion.getType2().equalsIgnoreCase(COLUMN)) {
          tempArrayList.add(removeAliseFromColumn(queryComparisionContidtion.getContent2()));
        } else if ((queryComparisionContidtion.getType2() != null)
            && queryComparisionContidtion.getType2().equalsIgnoreCase(VALUE)) {
          tempArrayList.add(CONSTANT_STRING);
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        if ((queryComparisionContidtion.getType3() != null)
            && queryComparisionContidtion.getType3().equalsIgnoreCase(COLUMN)) {
          tempArrayList.add(removeAliseFromColumn(queryComparisionContidtion.getContent3()));
        } else if ((queryComparisionContidtion.getType3() != null)
            && queryComparisionContidtion.getType3().equalsIgnoreCase(VALUE)) {
          tempArrayList.add(CONSTANT_STRING);
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        if (queryComparisionContidtion.getOperator() != null) {
          tempArrayList.add(queryComparisionContidtion.getOperator());
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        if (queryComparisionContidtion.getLogicalOperator() != null) {
          tempArrayList.add(queryComparisionContidtion.getLogicalOperator());
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        if (queryComparisionContidtion.getArgs1() != null) {
          tempArrayList.addAll(Arrays.asList(queryComparisionContidtion.getArgs1()));
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        if (queryComparisionContidtion.getFunctionName1() != null) {
          tempArrayList.add(queryComparisionContidtion.getFunctionName1());
        } else {
          tempArrayList.add(EMPTY_STRING);
        }

        // Sorting discards operand positions, so "a = b" and "b = a" flatten alike. Column o.id
        // compared with "=" to a value gives ["", "", "", "", 1, =, orders.id] with empty strings
        // shown blank.
        Collections.sort(tempArrayList);

        arrayList.add(tempArrayList.toString());
      }

    }
    // The condition strings themselves are sorted, so the order conditions were added in does not
    // matter; only a list of all-null conditions yields the empty string.
    Collections.sort(arrayList);
    if (arrayList.isEmpty()) {
      return EMPTY_STRING;
    } else {
      return arrayList.toString();
    }

  }

  /**
   * Returns the 32-character lowercase hex MD5 of the lower-cased input. It returns null for null
   * or empty input, or when MD5 is unavailable.
   */
  public String createDigest(String queryAnalysisString) {
    MessageDigest md = null;
    String digest = null;
    if (queryAnalysisString != null && !queryAnalysisString.equals("")) {
      String query = queryAnalysisString;
      try {
        if (query != null && !"".equals(query)) {
          // Lower-casing first makes the digest ignore letter case, matching case-insensitive SQL
          // keywords.
          query = query.toLowerCase();
          md = MessageDigest.getInstance("MD5");
          // getBytes uses the platform default charset, so input with non-ASCII characters can
          // hash differently on machines with different defaults.
          md.update(query.getBytes());
          byte byteData[] = md.digest();
          // convert the bytes to hex format
          StringBuffer sb = new StringBuffer();
          for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits, and dropping the first one keeps a leading
            // zero. For example, byte 0x0a gives 266, which is "10a" in hex, and that becomes
            // "0a"; the mask first turns negative bytes into 0 to 255.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
          }
          digest = sb.toString();
          // Every successful call prints the lower-cased query and its digest to standard output.
          System.out.println("\nQuery: " + query + "\nDigest(in hex format):: " + digest);
        }
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }
    return digest;
  }

}
