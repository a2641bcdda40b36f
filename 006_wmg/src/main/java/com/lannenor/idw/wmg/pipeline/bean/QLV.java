/*
 * Holds a list of QLVFiles entries and a default_db string, both null until set; setFiles stores
 * the caller's list itself.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.List;

public class QLV {
    private List<QLVFiles> files;
    private String default_db;

    public List<QLVFiles> getFiles() {
        return files;
    }

    public void setFiles(List<QLVFiles> files) {
        this.files = files;
    }

    public String getDefault_db() {
        return default_db;
    }

    public void setDefault_db(String default_db) {
        this.default_db = default_db;
    }
}
