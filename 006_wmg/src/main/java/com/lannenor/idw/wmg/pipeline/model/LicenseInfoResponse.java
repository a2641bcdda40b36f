/*
 * Carries license usage figures in two groups: one for queries and graphs, and one of erc-prefixed
 * fields. Each group has start and end dates, permitted counts kept as strings, consumed amounts
 * and percentages. All fields are public; the graph fields have getters and setters, while the
 * other fields have setters only.
 */
package com.lannenor.idw.wmg.pipeline.model;

public class LicenseInfoResponse extends BasePipelineResponse{
	

	private static final long serialVersionUID = 1L;
	
	public String startDate;
	public String endDate;
	public String permisibleQueryCount;
	/**
	 * Consumed counts and percentages default to zero, so an unset value reads as 0 rather than
	 * null. The permitted-count strings and the dates stay null until set.
	 */
	public Long queryConsumed = 0l;
	public Double queryConsumptionPercentage = 0.0;

	public String permisibleGraphCount;
	public Long graphConsumed = 0l;
	public Double graphConsumptionPercentage = 0.0;

	public String getPermisibleGraphCount() {
		return permisibleGraphCount;
	}

	public void setPermisibleGraphCount(String permisibleGraphCount) {
		this.permisibleGraphCount = permisibleGraphCount;
	}

	public Long getGraphConsumed() {
		return graphConsumed;
	}

	public void setGraphConsumed(Long graphConsumed) {
		this.graphConsumed = graphConsumed;
	}

	public Double getGraphConsumptionPercentage() {
		return graphConsumptionPercentage;
	}

	public void setGraphConsumptionPercentage(Double graphConsumptionPercentage) {
		this.graphConsumptionPercentage = graphConsumptionPercentage;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}
	
	public void setEndDate(String endDate){
		this.endDate = endDate;
	} 
	
	public void setPermisibleQueryCount(String pqCount){
		this.permisibleQueryCount = pqCount;
	}
	
	public void setQueryConsumed(Long queryConsumed){
		this.queryConsumed = queryConsumed;
	}
	
	public void setQueryConsumptionPercentage(Double queryPer){
		this.queryConsumptionPercentage = queryPer;
	}

	public String ercStartDate;
	public String ercEndDate;
	public String ercPermissableCount;
	
	/**
	 * Unlike queryConsumed, this consumed value is a String defaulting to "0", so any arithmetic
	 * on it first needs the string parsed.
	 */
	public String ercQueryConsumed = "0";
	public Double ercQueryPercentage = 0.0;
	public String ercErrMsz;
	
	public void setErcStartDate(String ercStartDate){
		this.ercStartDate = ercStartDate;
	}
	
	public void setErcEndDate(String ercEndDate){
		this.ercEndDate = ercEndDate;
	}
	
	public void setErcPermissableCount(String ercPerCount) 
	{
		this.ercPermissableCount = ercPerCount;
	}
	
	public void setErcQueryConsumed(String ercQueryCons){
		this.ercQueryConsumed = ercQueryCons;
	}
	
	public void setErcQueryPercentage(Double ercQueryPer){
		this.ercQueryPercentage = ercQueryPer;
	}
	
	public void setErcErrMsz(String ercErrMsz)
	{
		this.ercErrMsz = ercErrMsz;
	}
	
}
