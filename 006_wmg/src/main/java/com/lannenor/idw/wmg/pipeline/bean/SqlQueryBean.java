/*
 * Holds one SQL statement as it is processed: its original, transformed, manually transformed and
 * validation texts, status and message, the UDFs found, the tables used and impacted, and a QLV
 * status with its parsed response bean. One constructor derives udfList and udfCount from a UDF
 * set, and the other takes them as given. Ordering uses index, falling back to id when index is
 * null. Equality uses type and originalQueryStr, and the hash uses only the length of type.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.core.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;

public class SqlQueryBean implements Serializable, Comparable<SqlQueryBean> {
	/**
	 * Initial value of qlvStatus, kept until setQlvStatus replaces it.
	 */
	private static final String QLV_DEFAULT_STATUS = "NA";
	private Long id;
	private SqlFileBean sqlFile;
	private String status;
	private String type;
	private String originalQueryStr;
	private String udfList;
	private String message;
	private String actualQuery;
	private String transformedQueryStr;
	private String validateQueryString;
	private String manualTransformedQueryStr;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String manuallyValidated = "";
	private Boolean isConditionalQuery = false;
	private Integer udfCount;
	private Integer index;
	private String UUID;
	/**
	 * These collections start empty, but the constructors and setters can replace them with null,
	 * so callers should not assume they are non-null.
	 */
	private Set<String> udfs = new HashSet<>();
	private Set<BDWConfiguration> configurations = new HashSet<>();
	private List<String> manualTransformedQueries = new ArrayList<>();
	private String commentUUID;
	private String tablesUsed;
	/**
	 * No initializer, so this is null until setTablesImpacted is called.
	 */
	private Set<String> tablesImpacted;
	private String excludedColumns;

	private String qlvStatus = QLV_DEFAULT_STATUS;
	private DataValidationQueryResponseBean qlvValidationQueryResponseBean;
	private String QLVComments = "";

	public String getExcludedColumns() {
		return excludedColumns;
	}

	public void setExcludedColumns(String excludedColumns) {
		this.excludedColumns = excludedColumns;
	}

	public SqlQueryBean() {
	}

	/**
	 * Builds a bean from a UDF set: udfList is derived through CoreUtil.convertSetToStr and
	 * udfCount from the set's size. The set reference itself is stored, not a copy. sqlFile and id
	 * stay null.
	 */
	public SqlQueryBean(Integer index, String status, String type, Set<String> udfs, String message, String originalQueryStr, String transformedQueryStr) {
		this.index = index;
		this.status = status;
		this.message = message;
		this.type = type;
		this.udfs = udfs;
		this.udfList = CoreUtil.convertSetToStr(udfs);
		// With a null udfs set this skips the size call, and udfCount stays null instead of 0.
		if (udfs != null) {
			this.udfCount = udfs.size();
		}
		this.originalQueryStr = originalQueryStr;
		this.transformedQueryStr = transformedQueryStr;
	}

	/**
	 * Takes udfList and udfCount as given, with no check that they agree with each other. udfs
	 * keeps its empty default set.
	 */
	public SqlQueryBean(Integer index, SqlFileBean sqlFile, String status, String type, String originalQueryStr, String udfList, String message,
			String transformedQueryStr, Integer udfCount) {
		this.index = index;
		this.sqlFile = sqlFile;
		this.status = status;
		this.type = type;
		this.originalQueryStr = originalQueryStr;
		this.udfList = udfList;
		this.udfCount = udfCount;
		this.message = message;
		this.transformedQueryStr = transformedQueryStr;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SqlFileBean getSqlFile() {
		return this.sqlFile;
	}

	public void setSqlFile(SqlFileBean sqlFile) {
		this.sqlFile = sqlFile;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOriginalQueryStr() {
		return this.originalQueryStr;
	}

	public void setOriginalQueryStr(String originalQueryStr) {
		this.originalQueryStr = originalQueryStr;
	}

	public String getUdfList() {
		return this.udfList;
	}

	public void setUdfList(String udfList) {
		this.udfList = udfList;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTransformedQueryStr() {
		return this.transformedQueryStr;
	}

	public void setTransformedQueryStr(String transformedQueryStr) {
		this.transformedQueryStr = transformedQueryStr;
	}

	public Integer getUdfCount() {
		return this.udfCount;
	}

	public void setUdfCount(Integer udfCount) {
		this.udfCount = udfCount;
	}

	public Set<String> getUdfs() {
		return this.udfs;
	}

	public void setUdfs(Set<String> udfs) {
		this.udfs = udfs;
	}

	public Integer getIndex() {
		return this.index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Set<BDWConfiguration> getConfigurations() {
		return this.configurations;
	}

	public void setConfigurations(Set<BDWConfiguration> configurations) {
		this.configurations = configurations;
	}

	public String getValidateQueryString() {
		return validateQueryString;
	}

	public void setValidateQueryString(String validateQueryString) {
		this.validateQueryString = validateQueryString;
	}

	@Override
	public int compareTo(SqlQueryBean sqb) {
		// When this bean has no index, only ids are compared and sqb.index is not consulted. Equal
		// non-null ids give 0, a bean with an id sorts after one without, and two null ids return
		// 1.
		if (index == null) {
			if (id != null && Objects.equals(id, sqb.id)) {
				return 0;
			}
			if (id != null && sqb.id == null) {
				return 1;
			}
			if (id == null && sqb.id != null) {
				return -1;
			}
			if (id == null && sqb.id == null) {
				return 1;
			}
			// Both ids are non-null and differ here. For example, id 9 against id 4 returns 1.
			return id > sqb.id ? 1 : -1;
		}
		// This bean has an index here, so equals is called on a non-null value. An equal index
		// gives 0, and a null sqb.index makes this bean sort after it.
		if (index.equals(sqb.index)) {
			return 0;
		}
		if (index != null && sqb.index == null) {
			return 1;
		}
		if (index == null && sqb.index != null) {
			return -1;
		}
		if (index == null && sqb.index == null) {
			return 1;
		}
		// The larger index sorts later. For example, index 2 against index 7 returns -1.
		return index > sqb.index ? 1 : -1;
	}

	@Override
	public int hashCode() {
		// Only the length of type counts, so hashes fall in 0 to 12. For example, "SELECT" has
		// length 6 and hashes to 6. Beans that are equal share a type, so they share a hash.
		return type == null ? 0 : type.length() % 13;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SqlQueryBean))
			return false;
		if (obj == this)
			return true;
		SqlQueryBean sqb = (SqlQueryBean) obj;
		// Equality is null-safe and uses only type and originalQueryStr, while compareTo uses
		// index and id. A sorted collection and a hash-based collection can therefore treat the
		// same two beans differently.
		return new EqualsBuilder().append(type, sqb.type).append(originalQueryStr, sqb.originalQueryStr).isEquals();
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getManualTransformedQueryStr() {
		return manualTransformedQueryStr;
	}

	public void setManualTransformedQueryStr(String manualTransformedQueryStr) {
		this.manualTransformedQueryStr = manualTransformedQueryStr;
	}

	public String getManuallyValidated() {
		return manuallyValidated;
	}

	public void setManuallyValidated(String manuallyValidated) {
		this.manuallyValidated = manuallyValidated;
	}

	public Boolean getIsConditionalQuery() {
		return isConditionalQuery;
	}

	public void setIsConditionalQuery(Boolean isConditionalQuery) {
		this.isConditionalQuery = isConditionalQuery;
	}

	public String getActualQuery() {
		return actualQuery;
	}

	public void setActualQuery(String actualQuery) {
		this.actualQuery = actualQuery;
	}

	public List<String> getManualTransformedQueries() {
		return manualTransformedQueries;
	}

	public void setManualTransformedQueries(List<String> manualTransformedQueries) {
		this.manualTransformedQueries = manualTransformedQueries;
	}

	public void addManualTransformedQuery(String manualTransformedQuery) {
		// Re-creates the list if a caller set it to null. Queries are appended in call order, and
		// duplicates are kept.
		if (this.manualTransformedQueries == null) {
			this.manualTransformedQueries = new ArrayList<>();
		}
		this.manualTransformedQueries.add(manualTransformedQuery);
	}

	public String getCommentUUID() {
		return commentUUID;
	}

	public void setCommentUUID(String commentUUID) {
		this.commentUUID = commentUUID;
	}

	public String getTablesUsed() {
		return tablesUsed;
	}

	public void setTablesUsed(String tablesUsed) {
		this.tablesUsed = tablesUsed;
	}

	public Set<String> getTablesImpacted() {
		return tablesImpacted;
	}

	public void setTablesImpacted(Set<String> tablesImpacted) {
		this.tablesImpacted = tablesImpacted;
	}

	public String getQlvStatus() {
		return qlvStatus;
	}

	public void setQlvStatus(String qlvStatus) {
		this.qlvStatus = qlvStatus;
	}

	public DataValidationQueryResponseBean getQlvValidationQueryResponseBean() {
		return qlvValidationQueryResponseBean;
	}

	public void setQlvValidationQueryResponseBean(DataValidationQueryResponseBean qlvValidationQueryResponseBean) {
		this.qlvValidationQueryResponseBean = qlvValidationQueryResponseBean;
	}

	@JsonIgnore
	public void setQlvValidationQueryResponseBeanFromStr(String qlvValidationQueryResponseBeanStr) {
		this.qlvValidationQueryResponseBean = JsonUtil.convertStringToObject(qlvValidationQueryResponseBeanStr, DataValidationQueryResponseBean.class);
	}

	public String getQLVComments() {
		return QLVComments;
	}

	public void setQLVComments(String qLVComments) {
		QLVComments = qLVComments;
	}

}
