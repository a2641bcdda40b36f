/*
 * Serializable report row that pairs a statement and its status with a total count, an
 * auto-converted count and a plain count.
 */
package com.lannenor.idw.wmg.core.model;

import java.io.Serializable;

public class AssessmentReportDTO implements Serializable {

	private String statement;
	private String status;
	/**
	 * Both counters start at zero rather than null, so callers can add to them directly; count has
	 * no default and stays null until set.
	 */
	private Long totalCount=0l;
	private Long autoConvertedCount = 0l;
	private Long count;

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public Long getAutoConvertedCount() {
		return autoConvertedCount;
	}

	public void setAutoConvertedCount(Long autoConvertedCount) {
		this.autoConvertedCount = autoConvertedCount;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// The label "automatedCount" prints the autoConvertedCount field.
		return "AssessmentReportDTO [statement=" + statement + ", Status="+status+", totalCount=" + totalCount + ", automatedCount=" + autoConvertedCount
				+ ", count=" + count + "]";
	}

}
