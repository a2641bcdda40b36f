/*
 * Carries the parameters of one load run: the stage, stage history and pipeline ids, ids of
 * migration stages, the export time window and the user name. It has only accessors;
 * migrationStageIds starts as an empty set, while every other field starts null.
 */
package com.lannenor.idw.wmg.core.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoadRequestBean implements Serializable {

    private static final long serialVersionUID = -6536342211881895874L;

    private Long stageId;

    private Long stageHistoryId;
    
    private Long pipelineId;
    
    /**
     * Starts empty so callers can add ids at once, though setMigrationStageIds can replace it with
     * any set, including null.
     */
    private Set<Long> migrationStageIds = new HashSet<>();
    
    private Date lastExportTime;
    
    private Date currentExportTime;
    
    private String userName;

    public Long getStageId() {
        return stageId;
    }

    public void setStageId(Long stageId) {
        this.stageId = stageId;
    }

    public Long getStageHistoryId() {
        return stageHistoryId;
    }

    public void setStageHistoryId(Long stageHistoryId) {
        this.stageHistoryId = stageHistoryId;
    }

    public Long getPipelineId() {
		return pipelineId;
	}

	public void setPipelineId(Long pipelineId) {
		this.pipelineId = pipelineId;
	}
	
	public Set<Long> getMigrationStageIds() {
		return migrationStageIds;
	}

	public void setMigrationStageIds(Set<Long> migrationStageIds) {
		this.migrationStageIds = migrationStageIds;
	}

	public Date getLastExportTime() {
        return lastExportTime;
    }

    /**
     * Whatever the parameter is called, the value is stored in lastExportTime;
     * setCurrentExportTime likewise stores into currentExportTime.
     */
    public void setLastExportTime(Date lastImportTime) {
        this.lastExportTime = lastImportTime;
    }

    public Date getCurrentExportTime() {
        return currentExportTime;
    }

    public void setCurrentExportTime(Date currentImportTime) {
        this.currentExportTime = currentImportTime;
    }

	/**
	 * Static accessor that returns the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
