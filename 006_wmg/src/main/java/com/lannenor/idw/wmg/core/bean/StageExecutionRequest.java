/*
 * Serializable holder pairing a stage identifier with a callback URL; both start null, and the
 * setters store values without any checks.
 */
package com.lannenor.idw.wmg.core.bean;

import java.io.Serializable;

public class StageExecutionRequest implements Serializable{
    /**
     * Fixed version identifier that Java serialization compares when an instance is read back.
     */
    private static final long serialVersionUID = 1L;
    private String stageId;
    private String callbackURL;

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }
}
