/*
 * Holds one pipeline configuration as a plain, mutable JavaBean: input, library, output,
 * compilation and archival paths, package and archive names, feature flags, connection settings,
 * and links to a StageBean and a QLV. The class does no work of its own. Callers fill it either
 * through the eighteen-argument constructor or through setters, and read it back through the
 * matching getters. Every field uses a wrapper type, so any value not set stays null, apart from
 * the seven Boolean flags that have initializers. It implements Serializable, so serialization
 * succeeds only when the StageBean and QLV it holds, if any, are serializable too.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    /**
     * Neither constructor assigns this, so it stays null until setId is called.
     */
    private Long id;

    /**
     * Holds the caller's object by reference, with no copy, so later changes to that StageBean are
     * visible through getStage.
     */
    private StageBean stage;

    private String inputPath;

    /**
     * This is not among the full constructor's arguments, so setInputDDLPath is the only way to
     * fill it.
     */
    private String inputDDLPath;

    private String libraryPath;

    private String plsqlCodeOutputPath;

    private String dynamicUdfCodeOutputPath;

    private String plsqlCodeCompilationPath;

    private String dynamicUdfCodeCompilationPath;

    private String dynamicUdfCodeArchivalPath;

    private String plsqlCodeArchivalPath;

    private String plsqlCodePackge;

    private String dynamicUdfCodePackge;

    private String dynamicUdfCodeSrcJarName;

    private String plsqlCodeSrcZipName;

    private String dynamicUdfCodeJarName;

    private String plsqlCodeJarName;

    /**
     * The no-arg constructor leaves this null. A caller that unboxes getIncreamentalupdate() to
     * boolean without a null check gets a NullPointerException.
     */
    private Boolean increamentalupdate;
   
    /**
     * Stored verbatim. Nothing in this class parses it or keeps it consistent with the individual
     * path and flag fields, so the two can disagree after either is changed.
     */
    private String rawConfig;
    
    private String name;  
    
    private String description;

    /**
     * Starts true. Field initializers run before either constructor body, so both constructors
     * keep it true, and only setDeleteScripts changes it.
     */
    private Boolean deleteScripts = true;

    /**
     * This has no initializer, so unlike the neighbouring flags it reads null until the full
     * constructor or setIsConfigUpdated supplies it.
     */
    private Boolean isConfigUpdated;
    
    /**
     * Starts true in every new instance, and neither constructor touches it.
     */
    private Boolean isActive = true;
    
    /**
     * Nothing in this class bounds the value: any int, negative or large, or null is stored and
     * returned as given.
     */
    private Integer datadiffPercentageSampling;

    /**
     * This flag and the false-initialized flags below make a freshly built bean report false for
     * each of them rather than null. Passing null to their setters undoes that.
     */
    private Boolean isRbacEnabled = false;

    private Boolean isValidationEnabled = false;

    private String notificationUrl;

    private Boolean isEdwAccessDisabled = false;

    private Boolean deleteDDLScripts = false;

    private Boolean isValidationScript = false;

    private String validationReportPath;

    private String sourceType;

    private String targetSqlType;
    
    private String etlToolType;

    private String  repositoryType;

    private String driverType;

    /**
     * There is no range check, and it is null until setPort runs.
     */
    private Integer port;

    private String host;

    private String username;

    private String password;

    private String database;

    private String service;

    /**
     * Null until setQlv is called, because neither constructor takes a QLV.
     */
    private QLV qlv;

    /**
     * Produces an empty bean for setter-based population. The id, the paths and the connection
     * settings all read null until they are set.
     */
    public ConfigBean() {
        super();
    }

	/**
	 * Assigns eighteen fields by position. Many adjacent parameters are Strings, so swapping two
	 * arguments at a call site still compiles and stores values under the wrong fields. Fields
	 * outside this list, such as id, name, description, inputDDLPath, the connection settings and
	 * qlv, stay null or keep their preset defaults.
	 */
	public ConfigBean(StageBean stage, String inputPath, String libraryPath,
			String plsqlCodeOutputPath, String dynamicUdfCodeOutputPath,
			String plsqlCodeCompilationPath,
			String dynamicUdfCodeCompilationPath,
			String dynamicUdfCodeArchivalPath, String plsqlCodeArchivalPath,
			String plsqlCodePackge, String dynamicUdfCodePackge,
			String dynamicUdfCodeSrcJarName, String plsqlCodeSrcZipName,
			String dynamicUdfCodeJarName, String plsqlCodeJarName,
			Boolean increamentalupdate, String rawConfig,  Boolean isConfigUpdated) {
		// After Object's constructor returns, the field initializers run and then the assignments
		// below, so no default can overwrite a value passed here.
		super();
		this.stage = stage;
		this.inputPath = inputPath;
		this.libraryPath = libraryPath;
		this.plsqlCodeOutputPath = plsqlCodeOutputPath;
		this.dynamicUdfCodeOutputPath = dynamicUdfCodeOutputPath;
		this.plsqlCodeCompilationPath = plsqlCodeCompilationPath;
		this.dynamicUdfCodeCompilationPath = dynamicUdfCodeCompilationPath;
		this.dynamicUdfCodeArchivalPath = dynamicUdfCodeArchivalPath;
		this.plsqlCodeArchivalPath = plsqlCodeArchivalPath;
		this.plsqlCodePackge = plsqlCodePackge;
		this.dynamicUdfCodePackge = dynamicUdfCodePackge;
		this.dynamicUdfCodeSrcJarName = dynamicUdfCodeSrcJarName;
		this.plsqlCodeSrcZipName = plsqlCodeSrcZipName;
		this.dynamicUdfCodeJarName = dynamicUdfCodeJarName;
		this.plsqlCodeJarName = plsqlCodeJarName;
		this.increamentalupdate = increamentalupdate;
		this.rawConfig = rawConfig;
		// isConfigUpdated is the only flag assigned here. The seven preset flags keep their
		// initial values whatever arguments are given.
		this.isConfigUpdated = isConfigUpdated;
	}
    
    public Boolean getDeleteScripts() {
		return deleteScripts;
	}

	/**
	 * Accepts null, which replaces the true default; getDeleteScripts then returns null rather
	 * than true.
	 */
	public void setDeleteScripts(Boolean deleteScripts) {
		this.deleteScripts = deleteScripts;
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public StageBean getStage() {
        return stage;
    }

    /**
     * Accepts null and stores the reference itself.
     */
    public void setStage(StageBean stage) {
        this.stage = stage;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getLibraryPath() {
        return libraryPath;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }

    public String getPlsqlCodeOutputPath() {
        return plsqlCodeOutputPath;
    }

    public void setPlsqlCodeOutputPath(String plsqlCodeOutputPath) {
        this.plsqlCodeOutputPath = plsqlCodeOutputPath;
    }

    public String getDynamicUdfCodeOutputPath() {
        return dynamicUdfCodeOutputPath;
    }

    public void setDynamicUdfCodeOutputPath(String dynamicUdfCodeOutputPath) {
        this.dynamicUdfCodeOutputPath = dynamicUdfCodeOutputPath;
    }

    public String getPlsqlCodeCompilationPath() {
        return plsqlCodeCompilationPath;
    }

    public void setPlsqlCodeCompilationPath(String plsqlCodeCompilationPath) {
        this.plsqlCodeCompilationPath = plsqlCodeCompilationPath;
    }

    public String getDynamicUdfCodeCompilationPath() {
        return dynamicUdfCodeCompilationPath;
    }

    public void setDynamicUdfCodeCompilationPath(String dynamicUdfCodeCompilationPath) {
        this.dynamicUdfCodeCompilationPath = dynamicUdfCodeCompilationPath;
    }

    public String getDynamicUdfCodeArchivalPath() {
        return dynamicUdfCodeArchivalPath;
    }

    public void setDynamicUdfCodeArchivalPath(String dynamicUdfCodeArchivalPath) {
        this.dynamicUdfCodeArchivalPath = dynamicUdfCodeArchivalPath;
    }

    public String getPlsqlCodeArchivalPath() {
        return plsqlCodeArchivalPath;
    }

    public void setPlsqlCodeArchivalPath(String plsqlCodeArchivalPath) {
        this.plsqlCodeArchivalPath = plsqlCodeArchivalPath;
    }

    public String getPlsqlCodePackge() {
        return plsqlCodePackge;
    }

    public void setPlsqlCodePackge(String plsqlCodePackge) {
        this.plsqlCodePackge = plsqlCodePackge;
    }

    public String getDynamicUdfCodePackge() {
        return dynamicUdfCodePackge;
    }

    public void setDynamicUdfCodePackge(String dynamicUdfCodePackge) {
        this.dynamicUdfCodePackge = dynamicUdfCodePackge;
    }

    public String getDynamicUdfCodeSrcJarName() {
        return dynamicUdfCodeSrcJarName;
    }

    public void setDynamicUdfCodeSrcJarName(String dynamicUdfCodeSrcJarName) {
        this.dynamicUdfCodeSrcJarName = dynamicUdfCodeSrcJarName;
    }

    public String getPlsqlCodeSrcZipName() {
        return plsqlCodeSrcZipName;
    }

    public void setPlsqlCodeSrcZipName(String plsqlCodeSrcZipName) {
        this.plsqlCodeSrcZipName = plsqlCodeSrcZipName;
    }

    public String getDynamicUdfCodeJarName() {
        return dynamicUdfCodeJarName;
    }

    public void setDynamicUdfCodeJarName(String dynamicUdfCodeJarName) {
        this.dynamicUdfCodeJarName = dynamicUdfCodeJarName;
    }

    public String getPlsqlCodeJarName() {
        return plsqlCodeJarName;
    }

    public void setPlsqlCodeJarName(String plsqlCodeJarName) {
        this.plsqlCodeJarName = plsqlCodeJarName;
    }

    /**
     * Returns the raw Boolean, which is null when neither the full constructor nor the setter
     * supplied a value.
     */
    public Boolean getIncreamentalupdate() {
        return increamentalupdate;
    }

    public void setIncreamentalupdate(Boolean increamentalupdate) {
        this.increamentalupdate = increamentalupdate;
    }

	/**
	 * @return the rawConfig
	 */
	public String getRawConfig() {
		return rawConfig;
	}

	/**
	 * @param rawConfig the rawConfig to set
	 */
	public void setRawConfig(String rawConfig) {
		this.rawConfig = rawConfig;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the isConfigUpdated
	 */
	public Boolean getIsConfigUpdated() {
		return isConfigUpdated;
	}

	/**
	 * @param isConfigUpdated the isConfigUpdated to set
	 */
	public void setIsConfigUpdated(Boolean isConfigUpdated) {
		this.isConfigUpdated = isConfigUpdated;
	}

	/**
	 * @return the isActive
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	/**
	 * @param isActive the isActive to set
	 */
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * Returns null until setDatadiffPercentageSampling is called, because neither constructor
	 * assigns this field.
	 */
	public Integer getDatadiffPercentageSampling() {
		return datadiffPercentageSampling;
	}

	public void setDatadiffPercentageSampling(Integer datadiffPercentageSampling) {
		this.datadiffPercentageSampling = datadiffPercentageSampling;
	}

    public Boolean getIsRbacEnabled() {
        return isRbacEnabled;
    }

    public void setIsRbacEnabled(Boolean isRbacEnabled) {
        this.isRbacEnabled = isRbacEnabled;
    }

	public Boolean getIsValidationEnabled() {
		return isValidationEnabled;
	}

	public void setIsValidationEnabled(Boolean isValidationEnabled) {
		this.isValidationEnabled = isValidationEnabled;
	}

	public Boolean getIsEdwAccessDisabled() {
		return isEdwAccessDisabled;
	}

	public void setIsEdwAccessDisabled(Boolean isEdwAccessDisabled) {
		this.isEdwAccessDisabled = isEdwAccessDisabled;
	}

	public String getInputDDLPath() {
		return inputDDLPath;
	}

	public void setInputDDLPath(String inputDDLPath) {
		this.inputDDLPath = inputDDLPath;
	}
	/**
	 * Returns false unless a setter changed it, since the field starts false.
	 */
	public Boolean getDeleteDDLScripts() {
		return deleteDDLScripts;
	}

	public void setDeleteDDLScripts(Boolean deleteDDLScripts) {
		this.deleteDDLScripts = deleteDDLScripts;
	}

	public Boolean getIsValidationScript() {
		return isValidationScript;
	}

	public void setIsValidationScript(Boolean isValidationScript) {
		this.isValidationScript = isValidationScript;
	}

	public String getNotificationUrl() {
		return notificationUrl;
	}

	public void setNotificationUrl(String notificationUrl) {
		this.notificationUrl = notificationUrl;
	}

	public String getValidationReportPath() {
		return validationReportPath;
	}

	public void setValidationReportPath(String validationReportPath) {
		this.validationReportPath = validationReportPath;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getTargetSqlType() {
		return targetSqlType;
	}

	public void setTargetSqlType(String targetSqlType) {
		this.targetSqlType = targetSqlType;
	}

	public String getEtlToolType() {
		return etlToolType;
	}

	public void setEtlToolType(String etlToolType) {
			this.etlToolType = etlToolType;
	}

	public String getRepositoryType() {
		return repositoryType;
	}

	public void setRepositoryType(String repositoryType) {
		this.repositoryType = repositoryType;
	}

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	/**
	 * Returns the Integer unchanged. Unboxing it to int at a call site throws NullPointerException
	 * when it was never set.
	 */
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public QLV getQlv() {
		return qlv;
	}

	/**
	 * Stores the reference as given, with no copy, so later changes to the passed QLV show through
	 * getQlv.
	 */
	public void setQlv(QLV qlv) {
		this.qlv = qlv;
	}
}
