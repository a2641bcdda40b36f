/*
 * Holds the metadata of one table column: its source and destination types, size and flags, a
 * usage flag and counter, table-usage sets and a sync change type. Identity rests on the name
 * alone, since equals compares names and hashCode is derived from name length, while compareTo
 * orders columns by ordinal position and falls back to the name. Most Boolean getters turn null
 * into false, so callers can unbox them directly. clone copies the descriptive fields but shares
 * the two transient collections with the original.
 */
package com.lannenor.idw.wmg.core.bean;

import com.lannenor.idw.wmg.core.metadata.SyncAttribute;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Bean for column metadata
 * 
 * 
 */
public class ColumnMetaDataBean implements Serializable, Cloneable, Comparable<ColumnMetaDataBean> {

	private Long id;

	private TableMetaDataBean tableMetaData;

	private String name;

	private String dataType;

	private String description;

	private String defaultValue;

	private String storageSize;

	private Boolean nullable;

	private Boolean foreignKey;

	private Boolean autoIncrement;

	private Integer ordinalPosition;

	private Boolean partitioned;

	private Integer scale;

	private Integer precision;

	/**
	 * Starts as true, so a newly built column counts as present until set otherwise.
	 */
	private Boolean isPresent = true;

	private String destDataType;

	private Boolean used = false;

	private Integer frequency = 0;

	private String mappedName;

	/**
	 * Transient, so this set and psudoTables are left out of Java serialization of the bean.
	 */
	private transient Set<String> tablesUsedInSingleColumn = new TreeSet<String>();

	private transient Map<String, Set<String>> psudoTables = new TreeMap<String, Set<String>>();

	private SyncAttribute.ChangeType changeType;

	/**
	 * Read from the "is.case.specific" key of the "wmTransformConf" properties each time a bean is
	 * constructed; Boolean.parseBoolean gives false for a null value or for any text other than
	 * "true" in any letter case.
	 */
	private Boolean isCasespecific = Boolean
			.parseBoolean(CoreUtil.getPropertyValueStr("wmTransformConf", "is.case.specific"));

	public ColumnMetaDataBean() {
	}

	public ColumnMetaDataBean(String name) {
		this.name = name;

	}

	/**
	 * Full constructor; leaves id, destDataType, mappedName and changeType null, with isPresent,
	 * used and frequency at their declared defaults.
	 */
	public ColumnMetaDataBean(TableMetaDataBean tableMetaData, String name, String dataType, String description,
			String defaultValue, String storageSize, Boolean nullable, Boolean foreignKey, Boolean autoIncrement,
			Integer ordinalPosition, Boolean partitioned, Integer scale, Integer precision) {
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
	 * Same as the full constructor but without a table link, so tableMetaData stays null until
	 * setTableMetaData is called.
	 */
	public ColumnMetaDataBean(String name, String dataType, String description, String defaultValue, String storageSize,
			Boolean nullable, Boolean foreignKey, Boolean autoIncrement, Integer ordinalPosition, Boolean partitioned,
			Integer scale, Integer precision) {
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
	 * Leaves ordinalPosition, partitioned, scale and precision null; clone relies on this
	 * constructor and sets those four afterwards.
	 */
	public ColumnMetaDataBean(String name, String dataType, String description, String defaultValue, String storageSize,
			Boolean nullable, Boolean foreignKey, Boolean autoIncrement) {
		this.name = name;
		this.dataType = dataType;
		this.description = description;
		this.defaultValue = defaultValue;
		this.storageSize = storageSize;
		this.nullable = nullable;
		this.foreignKey = foreignKey;
		this.autoIncrement = autoIncrement;
	}

	public Set<String> getTablesUsedInSingleColumn() {
		return tablesUsedInSingleColumn;
	}

	public void setTablesUsedInSingleColumn(Set<String> tablesUsedInSingleColumn) {
		this.tablesUsedInSingleColumn = tablesUsedInSingleColumn;
	}

	public Map<String, Set<String>> getPsudoTables() {
		return psudoTables;
	}

	public void setPsudoTables(Map<String, Set<String>> psudoTables) {
		this.psudoTables = psudoTables;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TableMetaDataBean getTableMetaData() {
		return tableMetaData;
	}

	public void setTableMetaData(TableMetaDataBean tableMetaData) {
		this.tableMetaData = tableMetaData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getStorageSize() {
		return storageSize;
	}

	public void setStorageSize(String storageSize) {
		this.storageSize = storageSize;
	}

	/**
	 * A null flag reads as false, so the result is never null; the getters for foreignKey,
	 * autoIncrement, partitioned, used and isPresent follow the same rule.
	 */
	public Boolean getNullable() {
		return nullable != null ? nullable : false;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	public Boolean getForeignKey() {
		return foreignKey != null ? foreignKey : false;
	}

	public void setForeignKey(Boolean foreignKey) {
		this.foreignKey = foreignKey;
	}

	public Boolean getAutoIncrement() {
		return autoIncrement != null ? autoIncrement : false;
	}

	public void setAutoIncrement(Boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public Integer getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(Integer ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public Boolean getPartitioned() {
		return partitioned != null ? partitioned : false;
	}

	public void setPartitioned(Boolean partitioned) {
		this.partitioned = partitioned;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public Boolean getUsed() {
		return used != null ? used : false;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}

	/**
	 * Equal non-null positions give 0 whatever the names are. A column with a position sorts after
	 * one without, e.g. 2 against null gives 1. When both positions are null, names decide, and a
	 * null name sorts first. Otherwise the numbers decide, e.g. 3 against 5 gives -1; this last
	 * branch never returns 0 because equal positions were caught first.
	 */
	@Override
	public int compareTo(ColumnMetaDataBean cmdb) {
		if (ordinalPosition != null && ordinalPosition.equals(cmdb.ordinalPosition)) {
			return 0;
		} else if (ordinalPosition != null && cmdb.ordinalPosition == null) {
			return 1;
		} else if (ordinalPosition == null && cmdb.ordinalPosition != null) {
			return -1;
		} else if (ordinalPosition == null && cmdb.ordinalPosition == null) {
			if (name == null || cmdb.name == null) {
				return name == cmdb.name ? 0 : (name == null ? -1 : 1);
			}
			return name.compareTo(cmdb.name);
		} else {
			return ordinalPosition > cmdb.ordinalPosition ? 1 : -1;
		}

	}

	/**
	 * The name must be non-null here. Equal names always have equal lengths, so this agrees with
	 * equals; names of length 2 and 15 both hash to 2, so unrelated columns can share a bucket.
	 */
	@Override
	public int hashCode() {
		return name.length() % 13;
	}

	/**
	 * The instanceof test also rejects null. Only the case-sensitive name is compared, so
	 * same-named columns from different tables are equal, and so are two beans with null names.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnMetaDataBean))
			return false;
		if (obj == this)
			return true;

		ColumnMetaDataBean cmdb = (ColumnMetaDataBean) obj;
		return new EqualsBuilder().append(this.name, cmdb.name).isEquals();
	}

	/**
	 * Builds the copy from fields instead of calling super.clone, so no CloneNotSupportedException
	 * arises here. id, tableMetaData, used, frequency, mappedName and changeType are not copied,
	 * and isCasespecific is read again from the properties. The psudoTables map and
	 * tablesUsedInSingleColumn set are the same objects as the original's, so changes through
	 * either bean show in both.
	 */
	public ColumnMetaDataBean clone() throws CloneNotSupportedException {
		ColumnMetaDataBean clone = new ColumnMetaDataBean(name, dataType, description, defaultValue, storageSize,
				nullable, foreignKey, autoIncrement);
		clone.setPrecision(precision);
		clone.setScale(scale);
		clone.setOrdinalPosition(ordinalPosition);
		clone.setPartitioned(partitioned);
		clone.setDestDataType(destDataType);
		clone.setIsPresent(isPresent);
		clone.setPsudoTables(psudoTables);
		clone.setTablesUsedInSingleColumn(tablesUsedInSingleColumn);
		return clone;
	}

	public Boolean getIsPresent() {
		return isPresent != null ? isPresent : false;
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

	/**
	 * The leading newline places each column on its own line when a collection of beans is
	 * printed; description, destination type and the usage fields are left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n name=" + name).append(",dataType=" + dataType).append(",isPresent=" + isPresent)
				.append(",nullable=" + nullable).append(",precision=" + precision).append(",scale=" + scale)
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
	 * Unlike the other Boolean getters, this one has no null fallback, so it returns null after
	 * setIsCasespecific(null).
	 */
	public Boolean getIsCasespecific() {

		return isCasespecific;
	}

	public void setIsCasespecific(Boolean isCasespecific) {
		this.isCasespecific = isCasespecific;
	}

}
