/*
 * Holds one query of a function as it moves through a transformation pipeline: its original and
 * transformed text, status, type, message, the UDF names it uses with their count, related
 * configurations and any manually transformed versions. Beans sort by index when one is set and by
 * id otherwise. Two beans are equal when their type and original query text match, so hashing uses
 * only the type.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;

public class FunctionQueryBean implements Serializable, Comparable<FunctionQueryBean> {

	private Long id;
	private FunctionBean function;
	private String status;
	private String type;
	private String originalQueryStr;
	private String udfList;
	private String message;
	private String transformedQueryStr;
	private Integer udfCount;
	private Integer index;
	/**
	 * Starts as an empty set; the eight-argument constructor keeps it, so that constructor's
	 * udfList and udfCount are not derived from this set.
	 */
	private Set<String> udfs = new HashSet<String>();
	private Set<BDWConfiguration> configurations = new HashSet<BDWConfiguration>();
	private String UUID;
	private String manualTransformedQueryStr;
	private String manuallyValidated = "";
	/**
	 * Filled one entry at a time through addManualTransformedQuery, which rebuilds the list if a
	 * setter left it null.
	 */
	private List<String> manualTransformedQueries = new ArrayList<String>();
	private String commentUUID;

	public FunctionQueryBean() {

	}

	/**
	 * Derives udfList from the given set through CoreUtil and stores the set itself, so later
	 * changes to the caller's set show through getUdfs; function, id and originalQueryStr stay
	 * null.
	 */
	public FunctionQueryBean(Integer index, String status, String type, Set<String> udfs, String message,
			String transformedQueryStr) {
		this.status = status;
		this.message = message;
		this.type = type;
		this.udfs = udfs;
		this.udfList = CoreUtil.convertSetToStr(udfs);
		// With a null set, udfCount stays null rather than zero; a set of three names gives 3.
		if (udfs != null) {
			this.udfCount = udfs.size();
		}
		this.transformedQueryStr = transformedQueryStr;
		this.index = index;
	}

	/**
	 * Takes udfList and udfCount as given, without checking them against each other or against
	 * udfs.
	 */
	public FunctionQueryBean(FunctionBean function, String status, String type, String originalQueryStr, String udfList,
			String message, String transformedQueryStr, Integer udfCount) {
		super();

		this.function = function;
		this.status = status;
		this.type = type;
		this.originalQueryStr = originalQueryStr;
		this.udfList = udfList;
		this.message = message;
		this.transformedQueryStr = transformedQueryStr;
		this.udfCount = udfCount;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public FunctionBean getFunction() {
		return function;
	}

	public void setFunction(FunctionBean function) {
		this.function = function;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOriginalQueryStr() {
		return originalQueryStr;
	}

	public void setOriginalQueryStr(String originalQueryStr) {
		this.originalQueryStr = originalQueryStr;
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

	public String getTransformedQueryStr() {
		return transformedQueryStr;
	}

	public void setTransformedQueryStr(String transformedQueryStr) {
		this.transformedQueryStr = transformedQueryStr;
	}

	public Integer getUdfCount() {
		return udfCount;
	}

	public void setUdfCount(Integer udfCount) {
		this.udfCount = udfCount;
	}

	public Set<String> getUdfs() {
		return udfs;
	}

	public void setUdfs(Set<String> udfs) {
		this.udfs = udfs;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Set<BDWConfiguration> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(Set<BDWConfiguration> configurations) {
		this.configurations = configurations;
	}

	@Override
	public int compareTo(FunctionQueryBean sqb) {

		// Without an index on this bean the order falls back to ids. Equal non-null ids give 0, a
		// null id sorts before a non-null one, two null ids give 1, and otherwise the larger id
		// wins, so ids 7 and 4 give 1.
		if (index == null) {
			if (this.id != null && Objects.equals(this.id, sqb.id)) {
				return 0;
			} else {
				if (this.id != null && sqb.id == null) {
					return 1;
				}
				if (this.id == null && sqb.id != null) {
					return -1;
				}
				if (this.id == null && sqb.id == null) {
					return 1;
				} else {
					return this.id > sqb.id ? 1 : -1;
				}

			}
		} else {
			// Once this bean has an index, equal indexes give 0 and a null index on the other bean
			// makes this one larger; indexes 3 and 5 give -1.
			if (Objects.equals(this.index, sqb.index)) {
				return 0;
			} else {
				if (this.index != null && sqb.index == null) {
					return 1;
				}
				if (this.index == null && sqb.index != null) {
					return -1;
				}
				if (this.index == null && sqb.index == null) {
					return 1;
				} else {
					return this.index > sqb.index ? 1 : -1;
				}

			}
		}
	}

	@Override
	public int hashCode() {
		// Depends only on the type's length modulo 13, so "SELECT" (6 characters) hashes to 6 and
		// a 16-character type to 3. Beans that equals matches always share a type and therefore a
		// hash.
		return type == null ? 0 : type.length() % 13;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null before the cast below.
		if (!(obj instanceof FunctionQueryBean))
			return false;
		if (obj == this)
			return true;
		FunctionQueryBean sqb = (FunctionQueryBean) obj;
		// Only type and originalQueryStr take part, so beans that differ in id, index, status or
		// transformed text still count as equal.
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

	public List<String> getManualTransformedQueries() {
		return manualTransformedQueries;
	}

	public void setManualTransformedQueries(List<String> manualTransformedQueries) {
		this.manualTransformedQueries = manualTransformedQueries;
	}

	public void addManualTransformedQuery(String manualTransformedQuery) {
		// Rebuilds the list only when it is null; an existing list keeps its entries and gains the
		// new one at the end.
		if (null == manualTransformedQueries) {
			manualTransformedQueries = new ArrayList<>();
		}
		manualTransformedQueries.add(manualTransformedQuery);
	}

	public String getCommentUUID() {
		return commentUUID;
	}

	public void setCommentUUID(String commentUUID) {
		this.commentUUID = commentUUID;
	}
}
