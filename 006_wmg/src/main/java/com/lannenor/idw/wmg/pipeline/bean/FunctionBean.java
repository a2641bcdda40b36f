/*
 * Describes one function found in an SQL file: its name, type, status and message, plus the
 * user-defined functions it uses, kept as a set, as a joined string and as a count. It also holds
 * an ordered set of related queries. Only the first constructor derives the string and count from
 * the set, and the setters change each field alone, so the three can disagree.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class FunctionBean implements Serializable {

	private Long id;
	private String type;
	
	private SqlFileBean sqlFile;
	private String name;
	private String status;
	private String udfList;
	private String message;
	private Integer udfCount;
	private String returnType;
	private Integer numberParams;
	private Integer index;
	private String UUID;
	private Set<String> udfs = new HashSet<String>();
	/**
	 * A TreeSet with no comparator, so its elements must be Comparable or adding them throws
	 * ClassCastException. Two queries that compare as equal are stored only once.
	 */
	private TreeSet<FunctionQueryBean> functionQueries = new TreeSet<FunctionQueryBean>();

	public FunctionBean() {

	}

	/**
	 * Keeps the caller's set itself, not a copy, and builds udfList from it with
	 * CoreUtil.convertSetToStr. udfCount stays null when udfs is null; otherwise it is the set
	 * size, so {a, b} gives 2.
	 */
	public FunctionBean(String name, String type, String status, Set<String> udfs) {
		this.name = name;
		this.type = type;
		this.status = status;
		this.udfs = udfs;
		this.udfList = CoreUtil.convertSetToStr(udfs);
		if (udfs != null) {
			udfCount = udfs.size();
		}
	}

	/**
	 * Takes the list string and the count exactly as passed without checking them against each
	 * other, and leaves udfs as the empty set.
	 */
	public FunctionBean(SqlFileBean sqlFile, String name, String status, String udfList, String message,
			Integer udfCount, TreeSet<FunctionQueryBean> functionQueries) {
		this.sqlFile = sqlFile;
		this.name = name;
		this.status = status;
		this.udfList = udfList;
		this.message = message;
		this.udfCount = udfCount;
		this.functionQueries = functionQueries;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SqlFileBean getSqlFile() {
		return sqlFile;
	}

	public void setSqlFile(SqlFileBean sqlFile) {
		this.sqlFile = sqlFile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUdfList() {
		return udfList;
	}

	public void setUdfList(String udfList) {
		this.udfList = udfList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getUdfCount() {
		return udfCount;
	}

	public void setUdfCount(Integer udfCount) {
		this.udfCount = udfCount;
	}

	public TreeSet<FunctionQueryBean> getFunctionQueries() {
		return functionQueries;
	}

	public void setFunctionQueries(TreeSet<FunctionQueryBean> functionQueries) {
		this.functionQueries = functionQueries;
	}

	public Set<String> getUdfs() {
		return udfs;
	}

	/**
	 * Replaces only the set; udfList and udfCount keep their previous values.
	 */
	public void setUdfs(Set<String> udfs) {
		this.udfs = udfs;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public Integer getNumberParams() {
		return numberParams;
	}

	public void setNumberParams(Integer numberParams) {
		this.numberParams = numberParams;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
