/*
 * Lists data warehouse and storage targets, each with a provider name. Most names are lower case,
 * but EMRHIVE, REDSHIFT and SNOWFLAKE use upper case and HIVE_SPARK uses "hive/spark". Code that
 * compares names must match those exact forms.
 */
package com.lannenor.idw.wmg.core.model;

public enum DWProvider {

	NETEZZA("netezza"), TERADATA("teradata"), SQLSERVER("sqlserver"), HIVE(
			"hive"), MYSQL("mysql"), DB2("db2"), ORACLE("oracle"), GENERIC(
			"generic"), SAPHANA("saphana"),SPARK("spark"),SPARKSQLHIVE("sparksqlhive"),
			RDBMS("rdbms"),UFS("ufs"),PHOENIXHBASE("phoenixhbase"),HBASE("hbase"),
			ABINITIO("abinitio"),IMPALA("impala"),
			HIVE_SPARK("hive/spark"),GREENPLUM("greenplum"),
			TABLEAU("tableau"),VERTICA("vertica"),HDFS("hdfs"),
			S3("s3"),SFTP("sftp"),DATABRICKS("databricks"),
			AZURE("azure"),
			EMRHIVE("EMRHIVE"),
			REDSHIFT("REDSHIFT"),
			SNOWFLAKE("SNOWFLAKE");
	
	
	private String providerName;

	private DWProvider(String providerName) {
		this.providerName = providerName;
	}

	public String getProviderName() {
		return providerName;
	}
}
