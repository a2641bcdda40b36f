/*
 * Holds one pipeline's schedule settings as a serializable bean: a recurrence pattern, start and
 * end dates, an every count, day, month, quater and time-of-day parts, a cron string, a
 * weekdays-only flag and a list of stage types. The class only stores and returns these values. It
 * performs no validation or derivation, so callers decide which fields apply to a given recurrence
 * and keep them consistent.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulerInfoBean implements Serializable  {
	private Long id;
	private PipelineBean pipeline;
	/**
	 * A new schedule is active unless told otherwise; the full constructor overwrites this default
	 * with whatever it is given, including null.
	 */
	private Boolean active = true;
	private String recurrence;
	private Date startDate;
	private Date endDate;
	private Integer every;
	private String dayStr;
	private Integer day;
	private String quater;
	private String monthStr;
	private Integer hour;
	private Integer minute;
	private Integer second;
	private String cronStr;
	private Integer monthNumber;
	private Boolean isWeekDaysOnly;
	/**
	 * Starts as an empty list so callers can add to getStageTypes() without a null check; the
	 * getter hands out this same list, so changes made through it alter the bean.
	 */
	private List<StageTypeMasterBean> stageTypes = new ArrayList<>();

	public SchedulerInfoBean() {
	}

	public SchedulerInfoBean(PipelineBean pipeline) {
		this.pipeline = pipeline;
	}

	/**
	 * Sets every field except id and stageTypes, which keep their defaults of null and an empty
	 * list; id is left for setId.
	 */
	public SchedulerInfoBean(PipelineBean pipeline, Boolean active, String recurrence, Date startDate, Date endDate, Integer every,
			String dayStr, Integer day, String quater, String monthStr, Integer hour, Integer minute, Integer second, String cronStr, Integer monthNumber,
			Boolean isWeekDaysOnly) {
		super();
		this.pipeline = pipeline;
		this.active = active;
		this.recurrence = recurrence;
		this.startDate = startDate;
		this.endDate = endDate;
		this.every = every;
		this.dayStr = dayStr;
		this.day = day;
		this.quater = quater;
		this.monthStr = monthStr;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.cronStr = cronStr;
		this.monthNumber = monthNumber;
		this.isWeekDaysOnly = isWeekDaysOnly;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public PipelineBean getPipeline() {
		return pipeline;
	}

	public void setPipeline(PipelineBean pipeline) {
		this.pipeline = pipeline;
	}

	public Boolean getActive() {
		return this.active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public String getRecurrence() {
		return this.recurrence;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getEvery() {
		return this.every;
	}

	public void setEvery(Integer every) {
		this.every = every;
	}

	public String getDayStr() {
		return dayStr;
	}

	public void setDayStr(String dayStr) {
		this.dayStr = dayStr;
	}

	public Integer getDay() {
		return this.day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public String getQuater() {
		return quater;
	}

	public void setQuater(String quater) {
		this.quater = quater;
	}

	public String getMonthStr() {
		return monthStr;
	}

	public void setMonthStr(String monthStr) {
		this.monthStr = monthStr;
	}

	public Integer getHour() {
		return this.hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public Integer getMinute() {
		return this.minute;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public Integer getSecond() {
		return this.second;
	}

	public void setSecond(Integer second) {
		this.second = second;
	}

	public String getCronStr() {
		return cronStr;
	}

	public void setCronStr(String cronStr) {
		this.cronStr = cronStr;
	}

	public Integer getMonthNumber() {
		return monthNumber;
	}

	public void setMonthNumber(Integer monthNumber) {
		this.monthNumber = monthNumber;
	}

	/**
	 * Boolean wrapper, so this is null when the flag was never set; callers that unbox it need a
	 * null check.
	 */
	public Boolean getIsWeekDaysOnly() {
		return isWeekDaysOnly;
	}

	public void setIsWeekDaysOnly(Boolean isWeekDaysOnly) {
		this.isWeekDaysOnly = isWeekDaysOnly;
	}

	public List<StageTypeMasterBean> getStageTypes() {
		return stageTypes;
	}

	/**
	 * Replaces the list reference outright; passing null removes the empty-list default, and
	 * getStageTypes() then returns null.
	 */
	public void setStageTypes(List<StageTypeMasterBean> stageTypes) {
		this.stageTypes = stageTypes;
	}

}
