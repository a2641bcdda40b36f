/*
 * Records one SQL file within a stage history and the outcome of transforming it: its name, a
 * derived destination name, status, message and timing, plus the queries, functions and
 * intermediate outputs found in it. Queries sit in a TreeSet, so they iterate in natural order.
 * isFailed combines the file's own status with the validation state of every query, whether held
 * directly or inside functions.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.core.model.Options;
import com.lannenor.idw.wmg.core.model.QueryStatus;
import com.lannenor.idw.wmg.core.model.TransformStage;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class SqlFileBean implements Serializable {
	private Long id;
	private StageHistoryBean stageHistory;
	private String name;
	private String status;
	private String message;
	private String fileExecutionTime;
	private Boolean isExecutable;
	private String destName;
	private Integer index;
	/**
	 * TreeSet without a comparator, so each SqlQueryBean added must be Comparable or add throws
	 * ClassCastException, and two queries that compare as equal are kept only once.
	 */
	private TreeSet<SqlQueryBean> sqlQueries = new TreeSet<>();
	private Set<FunctionBean> functions = new HashSet<>(0);
	private Set<WMIntermediateOutputBean> wmIntermediateOutputs = new HashSet<>(0);

	private Set<String> temptableQueries = new HashSet<>();

	private String UUID;

	private Boolean isShell = false;

	public SqlFileBean() {

	}

	/**
	 * destName is computed from name through CoreUtil with the flag true. Later setName calls do
	 * not recompute it, so the two stay in step only if setDestName is called too.
	 */
	public SqlFileBean(Integer index, String name, String status) {
		this.index = index;
		this.name = name;
		this.destName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(name, true);
		this.status = status;
	}

	/**
	 * destName is derived from name, as in the three-argument constructor; the given sqlQueries
	 * and functions sets are stored as passed, replacing the empty defaults.
	 */
	public SqlFileBean(StageHistoryBean stageHistory, String name, String status, String message, String fileExecutionTime, Boolean isExecutable, String destName,
			Integer index, TreeSet<SqlQueryBean> sqlQueries, Set<FunctionBean> functions) {
		this.stageHistory = stageHistory;
		this.name = name;
		this.status = status;
		this.message = message;
		this.fileExecutionTime = fileExecutionTime;
		this.isExecutable = isExecutable;
		this.destName = CoreUtil.removeSpecailFromStrForPLSQLCompatiblity(name, true);
		this.index = index;
		this.sqlQueries = sqlQueries;
		this.functions = functions;
	}

	/**
	 * Leaves stageHistory, destName and index null; null sets passed here replace the empty
	 * defaults, which the isFailed checks tolerate.
	 */
	public SqlFileBean(String name, String status, String message, String fileExecutionTime, Boolean isExecutable, TreeSet<SqlQueryBean> sqlQueries,
			Set<FunctionBean> functions) {
		this.name = name;
		this.status = status;
		this.message = message;
		this.fileExecutionTime = fileExecutionTime;
		this.isExecutable = isExecutable;
		this.sqlQueries = sqlQueries;
		this.functions = functions;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public StageHistoryBean getStageHistory() {
		return this.stageHistory;
	}

	public void setStageHistory(StageHistoryBean stageHistory) {
		this.stageHistory = stageHistory;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFileExecutionTime() {
		return this.fileExecutionTime;
	}

	public void setFileExecutionTime(String fileExecutionTime) {
		this.fileExecutionTime = fileExecutionTime;
	}

	public Boolean getIsExecutable() {
		return this.isExecutable;
	}

	public void setIsExecutable(Boolean isExecutable) {
		// Null is stored as false, so after this setter getIsExecutable does not return null;
		// constructors assign the field directly and can still leave it null.
		this.isExecutable = isExecutable != null ? isExecutable : false;
	}

	public String getDestName() {
		return this.destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public Integer getIndex() {
		return this.index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public TreeSet<SqlQueryBean> getSqlQueries() {
		return this.sqlQueries;
	}

	public void setSqlQueries(TreeSet<SqlQueryBean> sqlQueries) {
		this.sqlQueries = sqlQueries;
	}

	public Set<FunctionBean> getFunctions() {
		return this.functions;
	}

	public void setFunctions(Set<FunctionBean> functions) {
		this.functions = functions;
	}

	public Set<String> getTemptableQueries() {
		return temptableQueries;
	}

	public void setTemptableQueries(Set<String> temptableQueries) {
		this.temptableQueries = temptableQueries;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public Set<WMIntermediateOutputBean> getWmIntermediateOutputs() {
		return wmIntermediateOutputs;
	}

	public void setWmIntermediateOutputs(Set<WMIntermediateOutputBean> wmIntermediateOutputs) {
		this.wmIntermediateOutputs = wmIntermediateOutputs;
	}

	public void addWmIntermediateOutputs(WMIntermediateOutputBean wmIntermediateOutput) {
		this.wmIntermediateOutputs.add(wmIntermediateOutput);
	}

	public Boolean getIsShell() {
		return isShell;
	}

	public void setIsShell(Boolean isShell) {
		this.isShell = isShell;
	}

	/**
	 * Failed when any one condition holds, checked in this order with short-circuit: the status
	 * equals PARSING_FAILED's stage ignoring case, a function query is unvalidated, or a SQL query
	 * is unvalidated. For example, status PARSED with one query neither VALIDATED nor manually
	 * validated YES gives true.
	 */
	public boolean isFailed() {
		boolean isFailed = TransformStage.PARSING_FAILED.getStage().equalsIgnoreCase(getStatus());
		return isFailed || !isFunctionTransformed(getFunctions()) || !isSqlQueryTransformed(getSqlQueries());
	}

	/**
	 * equalsIgnoreCase returns false for a null status, so a bean without a status is not parsed.
	 */
	public boolean isParsed() {
		return TransformStage.PARSED.getStage().equalsIgnoreCase(getStatus());
	}

	/**
	 * A null or empty function set counts as transformed; otherwise each function's queries are
	 * checked in turn, and the first function with an unvalidated query returns false.
	 */
	private boolean isFunctionTransformed(Set<FunctionBean> sqloffloadFunctions) {
		boolean retValue = true;
		if (null == sqloffloadFunctions || sqloffloadFunctions.isEmpty()) {
			return retValue;
		} else {
			for (FunctionBean function : sqloffloadFunctions) {
				Set<FunctionQueryBean> sqloffloadSqlQueries = function.getFunctionQueries();
				retValue = isQueryTransformed(sqloffloadSqlQueries);
				if (!retValue) {
					return false;
				}
			}
			return retValue;
		}
	}

	private boolean isQueryTransformed(Set<FunctionQueryBean> sqloffloadSqlQueries) {
		boolean retValue = true;
		if (null == sqloffloadSqlQueries || sqloffloadSqlQueries.isEmpty()) {
			return retValue;
		} else {
			for (FunctionQueryBean sqlQuery : sqloffloadSqlQueries) {
				// A query passes when its status matches VALIDATED or its manuallyValidated value
				// equals YES, both ignoring case. The second test runs only if the first fails,
				// and a null manuallyValidated at that point throws NullPointerException.
				retValue = QueryStatus.VALIDATED.getStatus().equalsIgnoreCase(sqlQuery.getStatus())
						|| sqlQuery.getManuallyValidated().equalsIgnoreCase(Options.YES.getOption());
				if (!retValue) {
					return false;
				}
			}
			return retValue;
		}
	}

	/**
	 * Applies the same rule as isQueryTransformed to the file's own SqlQueryBean set: null or
	 * empty passes, and the first query that fails returns false.
	 */
	private boolean isSqlQueryTransformed(Set<SqlQueryBean> sqloffloadSqlQueries) {
		boolean retValue = true;
		if (null == sqloffloadSqlQueries || sqloffloadSqlQueries.isEmpty()) {
			return retValue;
		} else {
			for (SqlQueryBean sqlQuery : sqloffloadSqlQueries) {
				retValue = QueryStatus.VALIDATED.getStatus().equalsIgnoreCase(sqlQuery.getStatus())
						|| sqlQuery.getManuallyValidated().equalsIgnoreCase(Options.YES.getOption());
				if (!retValue) {
					return false;
				}
			}
			return retValue;
		}
	}
}
