package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.core.metadata.SyncAttribute;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Column metadata for one table column. Equality, hashing and ordering use only a few fields (see
 * equals, hashCode and compareTo), so two beans can be equal while differing in description, size
 * or flags.
 */
public class ColumnMetaDataBean implements Serializable, Cloneable, Comparable<ColumnMetaDataBean> {

	private Long id;

	/*
	 * Representing the object of table meta data bean
	 */
	private TableMetaDataBean tableMetaData;

	/*
	 * Representing name of column
	 */
	private String name;

	/*
	 * Representing the datatype of column
	 */
	private String dataType;

	/*
	 * Representing the description of column
	 */
	private String description;

	/*
	 * Representing the default value
	 */
	private String defaultValue;

	/*
	 * Representing the storage size
	 */
	private String storageSize;

	/*
	 * True if column is nullable
	 */
	private Boolean nullable;

	/*
	 * True if column is foreignKey
	 */
	private Boolean foreignKey;

	/*
	 * True if column is autoincrement
	 */
	private Boolean autoIncrement;

	/*
	 * Representing the position of column in table
	 */
	private Integer ordinalPosition;

	/*
	 * Representing column is part of partition column list
	 */
	private Boolean partitioned;

	/*
	 * Representing scale for this column
	 */
	private Integer scale;

	/*
	 * Representing precision for this column
	 */
	private Integer precision;

	/*
	 * True if column is present in the source script
	 */
	private Boolean isPresent = true;

	/*
	 * Representing the datatype of destination
	 */
	private String destDataType;
	
	private Boolean used = false;

	/**
	 * Starts at 0, but the setter accepts null and the getter returns it unchanged.
	 */
	private Integer frequency = 0;

	private String mappedName;
	
	private  SyncAttribute.ChangeType changeType;
	
	/**
	 * Read from the "wmTransformConf" property "is.case.specific" each time a bean is built.
	 * Boolean.parseBoolean yields true only for the text "true" in any case. A missing value
	 * yields false.
	 */
	private Boolean isCasespecific = Boolean.parseBoolean(CoreUtil.getPropertyValueStr("wmTransformConf", "is.case.specific"));
	
	private String format;
	
	
	public ColumnMetaDataBean() {
		super();
	}

	/**
	 * @param name
	 */
	public ColumnMetaDataBean(String name) {
		super();
		this.name = name;
	}

	/**
	 * @param tableMetaData
	 * @param name
	 * @param dataType
	 * @param description
	 * @param defaultValue
	 * @param storageSize
	 * @param nullable
	 * @param foreignKey
	 * @param autoIncrement
	 * @param ordinalPosition
	 * @param partitioned
	 * @param scale
	 * @param precision
	 */
	public ColumnMetaDataBean(TableMetaDataBean tableMetaData, String name, String dataType, String description,
			String defaultValue, String storageSize, Boolean nullable, Boolean foreignKey, Boolean autoIncrement,
			Integer ordinalPosition, Boolean partitioned, Integer scale, Integer precision) {
		super();
		this.tableMetaData = tableMetaData;
		this.name = name;
		this.dataType = dataType;
		this.description = description;
		this.defaultValue = defaultValue;
		this.storageSize = storageSize;
		this.nullable = nullable;
		this.foreignKey = foreignKey;
		this.autoIncrement = autoIncrement;
		this.ordinalPosition = ordinalPosition;
		this.partitioned = partitioned;
		this.scale = scale;
		this.precision = precision;
	}

	/**
	 * @param name
	 * @param dataType
	 * @param description
	 * @param defaultValue
	 * @param storageSize
	 * @param nullable
	 * @param foreignKey
	 * @param autoIncrement
	 * @param ordinalPosition
	 * @param partitioned
	 * @param scale
	 * @param precision
	 */
	public ColumnMetaDataBean(String name, String dataType, String description, String defaultValue, String storageSize,
			Boolean nullable, Boolean foreignKey, Boolean autoIncrement, Integer ordinalPosition, Boolean partitioned,
			Integer scale, Integer precision) {
		super();
		this.name = name;
		this.dataType = dataType;
		this.description = description;
		this.defaultValue = defaultValue;
		this.storageSize = storageSize;
		this.nullable = nullable;
		this.foreignKey = foreignKey;
		this.autoIncrement = autoIncrement;
		this.ordinalPosition = ordinalPosition;
		this.partitioned = partitioned;
		this.scale = scale;
		this.precision = precision;
	}

	/**
	 * @param name
	 * @param dataType
	 * @param description
	 * @param defaultValue
	 * @param storageSize
	 * @param nullable
	 * @param foreignKey
	 * @param autoIncrement
	 */
	public ColumnMetaDataBean(String name, String dataType, String description, String defaultValue, String storageSize,
			Boolean nullable, Boolean foreignKey, Boolean autoIncrement) {
		super();
		this.name = name;
		this.dataType = dataType;
		this.description = description;
		this.defaultValue = defaultValue;
		this.storageSize = storageSize;
		this.nullable = nullable;
		this.foreignKey = foreignKey;
		this.autoIncrement = autoIncrement;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the tableMetaData
	 */
	public TableMetaDataBean getTableMetaData() {
		return tableMetaData;
	}

	/**
	 * @param tableMetaData the tableMetaData to set
	 */
	public void setTableMetaData(TableMetaDataBean tableMetaData) {
		this.tableMetaData = tableMetaData;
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
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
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
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the storageSize
	 */
	public String getStorageSize() {
		return storageSize;
	}

	/**
	 * @param storageSize the storageSize to set
	 */
	public void setStorageSize(String storageSize) {
		this.storageSize = storageSize;
	}

	/**
	 * @return the nullable
	 */
	public Boolean getNullable() {
		// Never returns null, because a missing flag reads as false. The same rule applies to the
		// other Boolean getters except getIsCasespecific.
		return nullable == null ? Boolean.valueOf(false) : nullable.booleanValue();
	}

	/**
	 * @param nullable the nullable to set
	 */
	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * @return the foreignKey
	 */
	public Boolean getForeignKey() {
		return foreignKey == null ? Boolean.valueOf(false) : foreignKey.booleanValue();
	}

	/**
	 * @param foreignKey the foreignKey to set
	 */
	public void setForeignKey(Boolean foreignKey) {
		this.foreignKey = foreignKey;
	}

	/**
	 * @return the autoIncrement
	 */
	public Boolean getAutoIncrement() {
		return autoIncrement == null ? Boolean.valueOf(false) : autoIncrement.booleanValue();
	}

	/**
	 * @param autoIncrement the autoIncrement to set
	 */
	public void setAutoIncrement(Boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	/**
	 * @return the ordinalPosition
	 */
	public Integer getOrdinalPosition() {
		// May return null. compareTo treats a null position as coming first.
		return ordinalPosition;
	}

	/**
	 * @param ordinalPosition the ordinalPosition to set
	 */
	public void setOrdinalPosition(Integer ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	/**
	 * @return the partitioned
	 */
	public Boolean getPartitioned() {
		return partitioned == null ? Boolean.valueOf(false) : partitioned.booleanValue();
	}

	/**
	 * @param partitioned the partitioned to set
	 */
	public void setPartitioned(Boolean partitioned) {
		this.partitioned = partitioned;
	}

	/**
	 * @return the scale
	 */
	public Integer getScale() {
		return scale;
	}

	/**
	 * @param scale the scale to set
	 */
	public void setScale(Integer scale) {
		this.scale = scale;
	}

	/**
	 * @return the precision
	 */
	public Integer getPrecision() {
		return precision;
	}

	/**
	 * @param precision the precision to set
	 */
	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	/**
	 * @return the used
	 */
	public Boolean getUsed() {
		return used == null ? Boolean.valueOf(false) : used.booleanValue();
	}

	/**
	 * @param used the used to set
	 */
	public void setUsed(Boolean used) {
		this.used = used;
	}

	@Override
	public int compareTo(ColumnMetaDataBean cmdb) {
		// Equal positions return 0 even when the names differ, so a sorted set keeps only one of
		// two columns that share a position.
		if ((ordinalPosition != null) && (ordinalPosition.equals(cmdb.ordinalPosition))) {
			return 0;
		} else if ((ordinalPosition != null) && (cmdb.ordinalPosition == null)) {
			return 1;
		} else if ((ordinalPosition == null) && (cmdb.ordinalPosition != null)) {
			return -1;
		} else if ((ordinalPosition == null) && (cmdb.ordinalPosition == null)) {
			// A null name sorts before any non-null name, and two null names compare as equal.
			if (name == null || cmdb.name == null) {
				return name == cmdb.name ? 0 : (name == null ? -1 : 1);
			}
			return name.compareTo(cmdb.name);
		} else {
			// Both positions are set and differ here, so this never returns 0.
			return ordinalPosition.intValue() > cmdb.ordinalPosition.intValue() ? 1 : -1;
		}
	}

	@Override
	public int hashCode() {
		return name.length() % 13;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnMetaDataBean))
			return false;
		if (obj == this)
			return true;

		ColumnMetaDataBean cmdb = (ColumnMetaDataBean) obj;
		// Only name, dataType and ordinalPosition take part in equality, and null fields compare
		// equal to each other.
		return new EqualsBuilder().append(name, cmdb.name).append(dataType, cmdb.dataType)
									.append(ordinalPosition, cmdb.ordinalPosition).isEquals();
	}

	@Override
	public ColumnMetaDataBean clone() throws CloneNotSupportedException {

		ColumnMetaDataBean clone = new ColumnMetaDataBean(this.name, this.dataType, this.description, this.defaultValue,
				this.storageSize, this.nullable, this.foreignKey, this.autoIncrement);

		clone.setPrecision(this.precision);
		clone.setScale(this.scale);
		clone.setOrdinalPosition(this.ordinalPosition);
		clone.setPartitioned(this.partitioned);
		clone.setDestDataType(this.destDataType);
		clone.setIsPresent(this.isPresent);

		return clone;
	}

	public Boolean getIsPresent() {

		return isPresent == null ?  Boolean.valueOf(false) : isPresent.booleanValue();
	}

	public void setIsPresent(Boolean isPresent) {
		this.isPresent = isPresent;
	}

	public String getDestDataType() {
		return destDataType;
	}

	public void setDestDataType(String destDataType) {
		this.destDataType = destDataType;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The leading newline puts each column on its own line when a list of beans is printed.
		sb.append("\n name=" + name).append(",dataType=" + dataType)
		.append(",isPresent=" + isPresent).append(",nullable=" + nullable)
		.append(",precision=" + precision).append(",scale=" + scale)
		.append(",defaultValue=" + defaultValue).append(",ordinalPosition=" + ordinalPosition);
		return sb.toString();
	}

	public String getMappedName() {
		return mappedName;
	}

	public void setMappedName(String mappedName) {
		this.mappedName = mappedName;
	}

	public SyncAttribute.ChangeType getChangeType() {
		return changeType;
	}

	public void setChangeType(SyncAttribute.ChangeType changeType) {
		this.changeType = changeType;
	}

	/**
	 * @return the isCasespecific
	 */
	public Boolean getIsCasespecific() {
		return isCasespecific;
	}

	/**
	 * @param isCasespecific the isCasespecific to set
	 */
	public void setIsCasespecific(Boolean isCasespecific) {
		this.isCasespecific = isCasespecific;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	

	
}
