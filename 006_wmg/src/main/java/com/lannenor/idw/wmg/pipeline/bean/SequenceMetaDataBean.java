package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SequenceMetaDataBean implements Serializable {
	private Long id;
	private String name;
	private String owner;
	private String type;
	private Long startNum = 1L;
	private BigDecimal incrementNum = new BigDecimal(1);
	private BigDecimal maximumNum;
	private Boolean NOMAXVALUE;
	private BigDecimal minimumNum;
	private Boolean NOMINVALUE = true;
	private Boolean NOCYCLE;
	private BigDecimal cacheNum;
	private Boolean NOCACHE;
	private Boolean NOORDER;
	private DatabaseMetaDataBean databaseMetaData;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public DatabaseMetaDataBean getDatabaseMetaData() {
		return databaseMetaData;
	}

	public void setDatabaseMetaData(DatabaseMetaDataBean databaseMetaData) {
		this.databaseMetaData = databaseMetaData;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the incrementNum
	 */
	public BigDecimal getIncrementNum() {
		return incrementNum;
	}

	/**
	 * @param incrementNum
	 *            the incrementNum to set
	 */
	public void setIncrementNum(BigDecimal incrementNum) {
		this.incrementNum = incrementNum;
	}

	/**
	 * @return the NOMAXVALUE
	 */
	public Boolean getNOMAXVALUE() {
		return NOMAXVALUE;
	}

	/**
	 * @param nOMAXVALUE
	 *            the NOMAXVALUE to set
	 */
	public void setNOMAXVALUE(Boolean nOMAXVALUE) {
		NOMAXVALUE = nOMAXVALUE;
	}

	/**
	 * @return the NOMINVALUE
	 */
	public Boolean getNOMINVALUE() {
		return NOMINVALUE;
	}

	/**
	 * @param nOMINVALUE
	 *            the NOMINVALUE to set
	 */
	public void setNOMINVALUE(Boolean nOMINVALUE) {
		NOMINVALUE = nOMINVALUE;
	}

	/**
	 * @return the nOCYCLE
	 */
	public Boolean getNOCYCLE() {
		return NOCYCLE;
	}

	/**
	 * @param nOCYCLE
	 *            the nOCYCLE to set
	 */
	public void setNOCYCLE(Boolean nOCYCLE) {
		NOCYCLE = nOCYCLE;
	}

	/**
	 * @return the cacheNum
	 */
	public BigDecimal getCacheNum() {
		return cacheNum;
	}

	/**
	 * @param cacheNum
	 *            the cacheNum to set
	 */
	public void setCacheNum(BigDecimal cacheNum) {
		this.cacheNum = cacheNum;
	}

	/**
	 * @return the NOCACHE
	 */
	public Boolean getNOCACHE() {
		return NOCACHE;
	}

	/**
	 * @param nOCACHE
	 *            the NOCACHE to set
	 */
	public void setNOCACHE(Boolean nOCACHE) {
		NOCACHE = nOCACHE;
	}

	/**
	 * @return the nOORDER
	 */
	public Boolean getNOORDER() {
		return NOORDER;
	}

	/**
	 * @param nOORDER
	 *            the nOORDER to set
	 */
	public void setNOORDER(Boolean nOORDER) {
		NOORDER = nOORDER;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return the startNum
	 */
	public Long getStartNum() {
		return startNum;
	}

	/**
	 * @param startNum
	 *            the startNum to set
	 */
	public void setStartNum(Long startNum) {
		this.startNum = startNum;
	}

	public BigDecimal getMaximumNum() {
		return maximumNum;
	}

	public void setMaximumNum(BigDecimal maximumNum) {
		this.maximumNum = maximumNum;
	}

	public BigDecimal getMinimumNum() {
		return minimumNum;
	}

	public void setMinimumNum(BigDecimal minimumNum) {
		this.minimumNum = minimumNum;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SequenceMetaDataBean))
			return false;
		if (obj == this)
			return true;
		SequenceMetaDataBean smdb = (SequenceMetaDataBean) obj;
		return new EqualsBuilder().append(name, smdb.name).append(type, smdb.type).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(name).append(type).toHashCode();
	}

	@Override
	public String toString() {
		return (name + ',' + owner + ',' + type + ", " + startNum + ", " + incrementNum + ", " + maximumNum
				+ ", " + NOMAXVALUE + ", " + minimumNum + ", " + NOMINVALUE + ", " + NOCYCLE + ", " + cacheNum
				+ ", " + NOCACHE + ", " + NOORDER + "\n");
	}
}
