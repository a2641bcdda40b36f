/*
 * Serializable carrier for one query's measurements: the query text and user, start and end times,
 * elapsed time, identifiers and a set of CPU, I/O and parser figures. Every field is public and
 * also has a getter and setter, so values can be read or written either way with the same effect.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.Date;

public class QueryMetaDataBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable after compatible edits to the
	 * class; changing it makes previously serialized objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 875062480077857082L;
	public String queryString;
	public String userName;
	/**
	 * Numeric fields are Double wrappers, so an unset measure is null and unboxing it into a
	 * double throws NullPointerException; elapsedTime is stored on its own and is not computed
	 * from startTime and endTime.
	 */
	public Double elapsedTime;
	/**
	 * The Date objects are stored and returned as the same references, so mutating a returned Date
	 * changes this bean's value.
	 */
	public Date startTime;
    public Date endTime;
    public String procID;
    public String queryID;
    public String appID;
    public Double aMPCPUTime;
    public Double cPUImpact;
    public Double cPUSkew;
    public Double iOSkew;
    public Double totalIOCount;
    public Double iOImpact;
    public Double lHR;
    public Double rHL;
    public Double parserCPUTime;
    
	public String getProcID() {
		return procID;
	}
	public void setProcID(String procID) {
		this.procID = procID;
	}
	public String getQueryID() {
		return queryID;
	}
	public void setQueryID(String queryID) {
		this.queryID = queryID;
	}
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	/**
	 * Accessor names capitalise the field's first letter, so aMPCPUTime is reached through
	 * getAMPCPUTime and setAMPCPUTime.
	 */
	public Double getAMPCPUTime() {
		return aMPCPUTime;
	}
	public void setAMPCPUTime(Double aMPCPUTime) {
		this.aMPCPUTime = aMPCPUTime;
	}
	public Double getCPUImpact() {
		return cPUImpact;
	}
	public void setCPUImpact(Double cPUImpact) {
		this.cPUImpact = cPUImpact;
	}
	public Double getCPUSkew() {
		return cPUSkew;
	}
	public void setCPUSkew(Double cPUSkew) {
		this.cPUSkew = cPUSkew;
	}
	public Double getIOSkew() {
		return iOSkew;
	}
	public void setIOSkew(Double iOSkew) {
		this.iOSkew = iOSkew;
	}
	public Double getTotalIOCount() {
		return totalIOCount;
	}
	public void setTotalIOCount(Double totalIOCount) {
		this.totalIOCount = totalIOCount;
	}
	public Double getIOImpact() {
		return iOImpact;
	}
	public void setIOImpact(Double iOImpact) {
		this.iOImpact = iOImpact;
	}
	public Double getLHR() {
		return lHR;
	}
	public void setLHR(Double lHR) {
		this.lHR = lHR;
	}
	public Double getRHL() {
		return rHL;
	}
	public void setRHL(Double rHL) {
		this.rHL = rHL;
	}
	public Double getParserCPUTime() {
		return parserCPUTime;
	}
	public void setParserCPUTime(Double parserCPUTime) {
		this.parserCPUTime = parserCPUTime;
	}
	
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Double getElapsedTime() {
		return elapsedTime;
	}
	public void setElapsedTime(Double elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

}
