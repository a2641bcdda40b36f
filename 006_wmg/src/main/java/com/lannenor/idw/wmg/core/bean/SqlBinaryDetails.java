/*
 * Groups the SQL files found at one location with a description, and on construction flattens each
 * query's original text onto one line.
 */
package com.lannenor.idw.wmg.core.bean;

import com.lannenor.idw.wmg.pipeline.bean.SqlFileBean;
import com.lannenor.idw.wmg.pipeline.bean.SqlQueryBean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class SqlBinaryDetails implements Serializable{

	private static final long serialVersionUID = 1L;
	private String location;
	private Set<SqlFileBean> sqlFiles = new HashSet<>();
	private String desc;
	
	/**
	 * Replaces each newline, carriage return and tab in every non-null originalQueryStr with one
	 * space, changing the passed SqlFileBean objects in place. For example, "SELECT a\r\n\tFROM t"
	 * becomes "SELECT a   FROM t" with three spaces. A null sqlFiles set, null query sets and null
	 * strings are skipped.
	 */
	public SqlBinaryDetails(String location, Set<SqlFileBean> sqlFiles,String desc) {
		super();
		this.location = location;
		this.sqlFiles = sqlFiles;
        if(this.sqlFiles!=null) {
            for(SqlFileBean sqlFile:this.sqlFiles) {
                if(sqlFile.getSqlQueries()!=null) {
                    for(SqlQueryBean sqlQuery:sqlFile.getSqlQueries()) {
                        if(sqlQuery.getOriginalQueryStr()!=null) {
                            sqlQuery.setOriginalQueryStr(sqlQuery.getOriginalQueryStr().replace("\n", " ").replace("\r", " ").replace("\t", " "));
                        }
                    }
                }
            }
        }
		this.desc = desc;
	}
	
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Set<SqlFileBean> getSqlFiles() {
		return sqlFiles;
	}
	/**
	 * Stores the set as given; unlike the constructor, it does not flatten the query text.
	 */
	public void setSqlFiles(Set<SqlFileBean> sqlFiles) {
		this.sqlFiles = sqlFiles;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

}
