package com.lannenor.idw.wmg.extract.json.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The base element for containing the file schema.
 */
public class ExtractMetadata {

  protected List<ExtractMetadata> fields = new ArrayList<>();
  protected String fieldName;
  protected String dataType;
  protected String dataFormat = "ASCII";
  protected String format;// NOSONAR
  protected String defaultValue;
  protected String storageSize;
  protected Boolean nullable;
  protected Boolean foreignKey;
  protected Boolean autoIncrement;
  protected Integer ordinalPosition;
  protected Boolean partitioned;
  protected Integer scale;
  protected Integer precision;
  protected String destDataType;
  protected String mappedName;
  protected String recordDelimit;
  protected String fieldDelimit;
  protected String definitionPath;
  protected boolean isArray;
  protected boolean isConditional;
  protected String condition;

  /**
   * This method returns list of fields.
   * 
   * @return list of fields
   */
  public List<ExtractMetadata> getFields() {
    return fields;
  }

  public void setFields(List<ExtractMetadata> fields) {
    this.fields = fields;
  }

  /**
   * This method returns field name.
   * 
   * @return field name
   */
  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  /**
   * This method returns data type.
   * 
   * @return data type
   */
  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  /**
   * This method returns the default value.
   * 
   * @return default value
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * This method returns storage size.
   * 
   * @return storage size
   */
  public String getStorageSize() {
    return storageSize;
  }

  public void setStorageSize(String storageSize) {
    this.storageSize = storageSize;
  }

  /**
   * This method returns true if column is nullable else false.
   * 
   * @return true/false
   */
  public Boolean getNullable() {
    return nullable;
  }

  public void setNullable(Boolean nullable) {
    this.nullable = nullable;
  }

  /**
   * This method returns true if column is foreign key else false.
   * 
   * @return true/false
   */
  public Boolean getForeignKey() {
    return foreignKey;
  }

  public void setForeignKey(Boolean foreignKey) {
    this.foreignKey = foreignKey;
  }

  /**
   * This method returns true if column is auto increment else false.
   * 
   * @return auto increment field
   */
  public Boolean getAutoIncrement() {
    return autoIncrement;
  }

  public void setAutoIncrement(Boolean autoIncrement) {
    this.autoIncrement = autoIncrement;
  }

  /**
   * This method returns the ordinal position.
   * 
   * @return ordinal position
   */
  public Integer getOrdinalPosition() {
    return ordinalPosition;
  }

  public void setOrdinalPosition(Integer ordinalPosition) {
    this.ordinalPosition = ordinalPosition;
  }

  /**
   * This method returns true if data file is partitioned else false.
   * 
   * @return true/false
   */
  public Boolean getPartitioned() {
    return partitioned;
  }

  public void setPartitioned(Boolean partitioned) {
    this.partitioned = partitioned;
  }

  /**
   * This method returns the scale.
   * 
   * @return scale
   */

  public Integer getScale() {
    return scale;
  }

  public void setScale(Integer scale) {
    this.scale = scale;
  }

  /**
   * This method returns the precision.
   * 
   * @return precision
   */
  public Integer getPrecision() {
    return precision;
  }

  public void setPrecision(Integer precision) {
    this.precision = precision;
  }

  /**
   * This method returns destination data type.
   * 
   * @return destination data type.
   */
  public String getDestDataType() {
    return destDataType;
  }

  public void setDestDataType(String destDataType) {
    this.destDataType = destDataType;
  }

  /**
   * This method returns the mapped name.
   * 
   * @return mapped name
   */
  public String getMappedName() {
    return mappedName;
  }

  public void setMappedName(String mappedName) {
    this.mappedName = mappedName;
  }

  /**
   * This method returns the record delimit value.
   * 
   * @return record delimit
   */
  public String getRecordDelimit() {
    return recordDelimit;
  }

  public void setRecordDelimit(String recordDelimit) {
    this.recordDelimit = recordDelimit;
  }

  /**
   * This method returns the field delimit value.
   * 
   * @return field delimit value
   */
  public String getFieldDelimit() {
    return fieldDelimit;
  }

  public void setFieldDelimit(String fieldDelimit) {
    this.fieldDelimit = fieldDelimit;
  }

  /**
   * This method returns the definition path.
   * 
   * @return definition path
   */
  public String getDefinitionPath() {
    return definitionPath;
  }

  public void setDefinitionPath(String definitionPath) {
    this.definitionPath = definitionPath;
  }

  public String getDataFormat() {
    return dataFormat;
  }

  public void setDataFormat(String dataFormat) {
    this.dataFormat = dataFormat;
  }

  /**
   * This method returns the format.
   * 
   * @return format
   */
  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {// NOSONAR
    this.format = format;
  }

  /**
   * This method returns true if array else false.
   * 
   * @return true/false
   */
  public boolean isArray() {
    return isArray;
  }

  public void setArray(boolean isArray) {
    this.isArray = isArray;
  }

  /**
   * This method returns true if conditional else false.
   * 
   * @return true/false
   */

  public boolean isConditional() {
    return isConditional;
  }

  public void setConditional(boolean isConditional) {
    this.isConditional = isConditional;
  }

  /**
   * This method returns the conditional statement.
   * 
   * @return condition
   */
  public String getCondition() {
    return condition;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  // Searches the fields by name, descending into nested RECORD fields.
  public ExtractMetadata getMetadataForField(String fieldName) {
    ExtractMetadata extractMetadata = null;
    for (ExtractMetadata extractMetadata1 : fields) {
      if (extractMetadata1.getDataType().equalsIgnoreCase("RECORD")) {
        ExtractMetadata metadataForField = extractMetadata1.getMetadataForField(fieldName);
        if (metadataForField == null) {
          continue;
        } else {
          extractMetadata = metadataForField;
        }
      } else if (fieldName
          .equalsIgnoreCase(extractMetadata1.getFieldName().replaceAll("`", "").trim())) {
        extractMetadata = extractMetadata1;
      } else {
        continue;
      }
      break;
    }
    return extractMetadata;
  }

  public void removeNewLineField() {
    int index = 0;
    for (ExtractMetadata extractMetadata : fields) {
      String fieldName = extractMetadata.getFieldName();

      if ((fieldName != null && (fieldName.toLowerCase().contains("newline")
          || fieldName.toLowerCase().contains("linefeed")))
          || (StringUtils.isNotEmpty(extractMetadata.getDefaultValue())
              && extractMetadata.getDefaultValue().equalsIgnoreCase("\n"))) {
        fields.remove(index);
        break;
      }
      index++;
    }

  }

}
