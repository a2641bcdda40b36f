/*
 * Collects a job's child elements in five separate lists, each created empty by the constructor
 * and extended by its own add method. Getters return the stored lists themselves, so changes made
 * through them affect the job.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.ArrayList;
import java.util.List;

public class ControlMJob extends ControlMDBase {

	private List<ControlMVariable> variables;
	private List<ControlMQuantitative> quantitatives;
	private List<ControlMIncond> inconds;
	private List<ControlMOutcond> outconds;
	private List<ControlMShout> shouts;

	public ControlMJob() {
		super();
		variables = new ArrayList<>();
		quantitatives = new ArrayList<>();
		inconds = new ArrayList<>();
		outconds = new ArrayList<>();
		shouts = new ArrayList<>();
	}

	public List<ControlMVariable> getVariables() {
		return variables;
	}

	public void addVariable(ControlMVariable variable) {
		variables.add(variable);
	}

	public List<ControlMQuantitative> getQuantitatives() {
		return quantitatives;
	}

	public void addQuantitatives(ControlMQuantitative quantitative) {
		quantitatives.add(quantitative);
	}

	public List<ControlMIncond> getInconds() {
		return inconds;
	}

	public void addIncond(ControlMIncond incond) {
		inconds.add(incond);
	}

	public List<ControlMOutcond> getOutconds() {
		return outconds;
	}

	public void addOutcond(ControlMOutcond outcond) {
		outconds.add(outcond);
	}

	public List<ControlMShout> getShouts() {
		return shouts;
	}

	public void addShout(ControlMShout shout) {
		shouts.add(shout);
	}

	/**
	 * Stores the given list itself, so later addVariable calls append to the caller's list.
	 */
	public void setVariables(List<ControlMVariable> variables) {
		this.variables = variables;
	}

	/**
	 * Like setVariables, this stores the given list without copying, and addQuantitatives then
	 * appends to it.
	 */
	public void setQuantitatives(List<ControlMQuantitative> quantitatives) {
		this.quantitatives = quantitatives;
	}

}
