/*
 * Describes one connection endpoint as a serializable set of properties: host, port, database,
 * user and password, JDBC URL and driver, Kerberos, SSH and stage beans, cloud keys and bucket,
 * account and warehouse names, and a list of key/value properties. Almost every member only reads
 * or writes its own field; the exceptions are setWarehouseDir, which trims its input, getProperty,
 * which searches jsonProperties, and toString, which masks three credential fields. Four argument
 * constructors each fill a different subset of fields and leave the rest at their declared
 * defaults.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.pipeline.model.ErrorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSourceBean implements Serializable {

	/**
	 * Fixed UID; changing it makes instances serialized earlier fail to deserialize. Every
	 * non-null referenced object, such as errorInfo, stageBean or the list contents, must itself
	 * be serializable for serialization to succeed.
	 */
	private static final long serialVersionUID = 7515699673475481020L;

	/**
	 * Two constants, each carrying the lowercase text stored for it; the authType field below is a
	 * plain String and no code here checks it against them.
	 */
	public static enum AuthenticationType {
		PASSWORD("password"),
		KEY("key");
		
		private String authType;
		
		private AuthenticationType(String authType) {
			this.authType = authType;
		}
		
		/**
		 * Returns that text: KEY.getValue() gives "key", while name() would give "KEY".
		 */
		public String getValue() {
            return authType;
        }
	};
	
	/**
	 * Defaults to the empty string rather than null, so a bean built by any constructor reports ""
	 * until setAuthType is called.
	 */
	private String authType = "";
	/**
	 * Raw List, so the compiler checks nothing about element types; it starts empty, so getKeyUrl
	 * is non-null until replaced.
	 */
	private List keyUrl = new ArrayList();
	private Long id;
	private String type;
	private Integer mdDsId;
	private Integer targetMdDsId;
	private String name;
	private String databaseName;
	private String hostName;
	/**
	 * Boxed, so an unset port is null; the constructors also take Integer, so null may be passed
	 * there.
	 */
	private Integer port;
	private String userName;
	private String password;
	private String principal;
	private String displayName;
	private String warehouseDir;
	private String jdbcUrl;
	private String driverClassName;
	private ErrorInfo errorInfo;
	private Integer mdRepoId;
	private StageBean stageBean;
	private SshSourceBean sshSource;
	private String gui;
	private String guiId;
	private String output;
	private String inputStage;
	private String description;
	private String schema;
	private String hibernateDialect;
	private String quartzDriverDelegateClass;
	/**
	 * Starts false, but as a Boolean the setter accepts null, after which getIsDummy returns null.
	 */
	private Boolean isDummy = false;
	private String dbType;
	/**
	 * Starts empty, so getProperty on a fresh bean finds nothing and returns null instead of
	 * failing.
	 */
	private List<PropertyBean> jsonProperties = new ArrayList<PropertyBean>();
	private DBObjectsMappingBean dbObjectsMapping;
	/**
	 * Primitive, so it is false until setKerberos(true) and can never be null, unlike the Boolean
	 * isDummy.
	 */
	private boolean isKerberos;
	private KerberoseConnectionInfoBean kerberoseConnectionInfo;
	private String workspaceName;
	private String clusterId;
	private String accessKey;
	private String secretKey;
	private String bucketName;
	private String accountName;
	private String clientID;
	private String refreshURL;
	private String credentials;
	private String warehouseName;
	
	
	
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getRefreshURL() {
		return refreshURL;
	}

	public void setRefreshURL(String refreshURL) {
		this.refreshURL = refreshURL;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	/**
	 * Leaves every field at its declared default: authType "", empty keyUrl and jsonProperties,
	 * isDummy false, isKerberos false, and all others null.
	 */
	public DataSourceBean() {
	}

	/**
	 * Sets the six basic connection fields; type, principal and everything else keep their
	 * declared defaults.
	 */
	public DataSourceBean(String name, String databaseName, String hostName,
			Integer port, String userName, String password) {
		this.name = name;
		this.databaseName = databaseName;
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Same as the six-argument form, plus principal.
	 */
	public DataSourceBean(String name, String databaseName, String hostName,
			Integer port, String userName, String password, String principal) {
		this.name = name;
		this.databaseName = databaseName;
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.principal = principal;
	}

	/**
	 * Assigns warehouseDir directly, so unlike setWarehouseDir it keeps surrounding spaces: " wh "
	 * is stored as " wh ".
	 */
	public DataSourceBean(String type, String name, String databaseName,
			String hostName, Integer port, String userName, String password,
			String displayName, String warehouseDir) {
		this.type = type;
		this.name = name;
		this.databaseName = databaseName;
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.displayName = displayName;
		this.warehouseDir = warehouseDir;
	}

	/**
	 * Fills only type, mdDsId, stageBean and sshSource, leaving host, port and the login fields
	 * null.
	 */
	public DataSourceBean(String type, Integer mdDsId, StageBean stageBean,
			SshSourceBean sshSource) {
		this.type = type;
		this.mdDsId = mdDsId;
		this.stageBean = stageBean;
		this.sshSource = sshSource;
	}

	public DBObjectsMappingBean getDbObjectsMapping() {
		return dbObjectsMapping;
	}

	public void setDbObjectsMapping(DBObjectsMappingBean dbObjectsMapping) {
		this.dbObjectsMapping = dbObjectsMapping;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getMdDsId() {
		return mdDsId;
	}

	public void setMdDsId(Integer mdDsId) {
		this.mdDsId = mdDsId;
	}

	public SshSourceBean getSshSource() {
		return sshSource;
	}

	public void setSshSource(SshSourceBean sshSource) {
		this.sshSource = sshSource;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getWarehouseDir() {
		return warehouseDir;
	}

	public void setWarehouseDir(String warehouseDir) {
		// Trims before storing, so " wh " becomes "wh"; null skips the trim and is stored as null.
		if (warehouseDir != null) {
			warehouseDir = warehouseDir.trim();
		}
		this.warehouseDir = warehouseDir;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public Integer getMdRepoId() {
		return mdRepoId;
	}

	public void setMdRepoId(Integer mdRepoId) {
		this.mdRepoId = mdRepoId;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getGui() {
		return gui;
	}

	public void setGui(String gui) {
		this.gui = gui;
	}

	public String getGuiId() {
		return guiId;
	}

	public void setGuiId(String guiId) {
		this.guiId = guiId;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getInputStage() {
		return inputStage;
	}

	public void setInputStage(String inputStage) {
		this.inputStage = inputStage;
	}

	public StageBean getStageBean() {
		return stageBean;
	}

	public void setStageBean(StageBean stageBean) {
		this.stageBean = stageBean;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Returns the live list, so entries added through it are visible to getProperty on this bean.
	 */
	public List<PropertyBean> getJsonProperties() {
		return jsonProperties;
	}

	/**
	 * Replaces the list that getProperty searches; the given list is kept by reference, not
	 * copied.
	 */
	public void setJsonProperties(List<PropertyBean> jsonProperties) {
		this.jsonProperties = jsonProperties;
	}

	/**
	 * Walks jsonProperties in order and returns the value of the first entry whose key equals
	 * propertyName; with entries a=1, b=2, a=3, getProperty("a") returns "1". If no key matches or
	 * the list is empty, value is still null when the loop ends and null is returned.
	 */
	public String getProperty(String propertyName) {
		String value = null;
		for (PropertyBean propertyBean : jsonProperties) {
			if (propertyBean.getKey().equals(propertyName)) {
				value = propertyBean.getValue();
				return value;
			}
		}
		return value;
	}

	public Boolean getIsDummy() {
		return isDummy;
	}

	public void setIsDummy(Boolean isDummy) {
		this.isDummy = isDummy;
	}

	public String getHibernateDialect() {
		return hibernateDialect;
	}

	public void setHibernateDialect(String hibernateDialect) {
		this.hibernateDialect = hibernateDialect;
	}

	public String getQuartzDriverDelegateClass() {
		return quartzDriverDelegateClass;
	}

	public void setQuartzDriverDelegateClass(String quartzDriverDelegateClass) {
		this.quartzDriverDelegateClass = quartzDriverDelegateClass;
	}

	/**
	 * Named isKerberos with setter setKerberos, so JavaBeans tools see a boolean property called
	 * kerberos, not isKerberos.
	 */
	public boolean isKerberos() {
		return isKerberos;
	}

	public void setKerberos(boolean isKerberos) {
		this.isKerberos = isKerberos;
	}

	public KerberoseConnectionInfoBean getKerberoseConnectionInfo() {
		return kerberoseConnectionInfo;
	}

	public void setKerberoseConnectionInfo(
			KerberoseConnectionInfoBean kerberoseConnectionInfo) {
		this.kerberoseConnectionInfo = kerberoseConnectionInfo;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String workspaceName) {
		this.workspaceName = workspaceName;
	}



	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this bean.
	 */
	public List getKeyUrl() {
		return keyUrl;
	}

	public void setKeyUrl(List keyUrl) {
		this.keyUrl = keyUrl;
	}

	
	
	public Integer getTargetMdDsId() {
		return targetMdDsId;
	}

	public void setTargetMdDsId(Integer targetMdDsId) {
		this.targetMdDsId = targetMdDsId;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	/**
	 * Builds one line with the fields in declaration order from authType to credentials;
	 * targetMdDsId and warehouseName are not included. Masked fields show "****" when set and null
	 * when unset, so a log still shows whether each was supplied. The closing bracket is appended
	 * inside the last append's argument.
	 */
	@Override
	public String toString() {
		// secret values are masked so they do not end up in logs
		return new StringBuilder("DataSourceBean ").
		append("[authType=" + authType).
		append(", keyUrl=" + keyUrl).
		append(", id=" + id).
		append(", type=" + type).
		append(", mdDsId=" + mdDsId).
		append(", name=" + name).
		append(", databaseName=" + databaseName).
		append(", hostName=" + hostName).
		append(", port=" + port).
		append(", userName=" + userName).
		append(", password=" + (password != null ? "****" : null)).
		append(", principal=" + principal).
		append(", displayName=" + displayName).
		append(", warehouseDir=" + warehouseDir).
		append(", jdbcUrl=" + jdbcUrl).
		append(", driverClassName=" + driverClassName).
		append(", errorInfo=" + errorInfo).
		append(", mdRepoId=" + mdRepoId).
		append(", stageBean=" + stageBean).
		append(", sshSource=" + sshSource).
		append(", gui=" + gui).
		append(", guiId=" + guiId).
		append(", output=" + output).
		append(", inputStage=" + inputStage).
		append(", description=" + description).
		append(", schema=" + schema).
		append(", hibernateDialect=" + hibernateDialect).
		append(", quartzDriverDelegateClass=" + quartzDriverDelegateClass).
		append(", isDummy=" + isDummy).
		append(", dbType=" + dbType).
		append(", jsonProperties=" + jsonProperties).
		append(", dbObjectsMapping=" + dbObjectsMapping).
		append(", isKerberos=" + isKerberos).
		append(", kerberoseConnectionInfo=" + kerberoseConnectionInfo).
		append(", workspaceName=" + workspaceName).
		append(", clusterId=" + clusterId).
		append(", accessKey=" + accessKey).
		append(", secretKey=" + (secretKey != null ? "****" : null)).
		append(", bucketName=" + bucketName).
		append(", accountName=" + accountName).
		append(", clientID=" + clientID).
		append(", refreshURL=" + refreshURL).
		append(", credentials=" + (credentials != null ? "****" : null) + "]").toString();
	
	}

}
