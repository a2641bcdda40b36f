/*
 * Describes one comparison in a parsed query: up to three typed operands, an operator, an optional
 * logical connector, and a function name with its arguments. The constructors chain: the
 * seven-argument form reuses the five-argument one, which first calls the no-argument one.
 * toString renders a short two-sided form for display.
 */
package com.lannenor.idw.wmg.core.model;

public class QueryComparisionContidtion {

	/**
	 * Each typeN pairs with contentN to form one operand; the fields are protected so subclasses
	 * can fill them directly.
	 */
	protected String type1;
	protected String content1;
	protected String operator;	
	protected String type2;
	protected String content2;	
	protected String type3;
	protected String content3;

	protected String functionName1;
	/**
	 * Set only through its setter, since no constructor takes it, and toString never prints it.
	 */
	protected String logicalOperator;
	protected String[] args1;
	
	
	public String getFunctionName1() {
		return functionName1;
	}

	public void setFunctionName1(String functionName1) {
		this.functionName1 = functionName1;
	}

	public String[] getArgs1() {
		return args1;
	}

	public void setArgs1(String[] args1) {
		this.args1 = args1;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getType3() {
		return type3;
	}

	public void setType3(String type3) {
		this.type3 = type3;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public String getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(String logicalOperator) {
		this.logicalOperator = logicalOperator;
	}

	public QueryComparisionContidtion(){
		super();
	}
	
	public QueryComparisionContidtion(
			String type1, String content1, String operator, String type2, String content2){
		this();
		this.type1 = type1;
		this.content1 = content1;
		this.operator = operator;
		this.type2 = type2;
		this.content2 = content2;
	}
	
	public QueryComparisionContidtion(
			String type1, String content1, String operator, String type2, String content2, String type3, String content3){
		this(type1, content1, operator, type2, content2);
		this.type3 = type3;
		this.content3 = content3;
	}
	
	// Only the first two expressions are rendered; type3/content3 are left out
	@Override
	public String toString(){
		// Null parts are skipped, but the separator always appears and the operator is never
		// printed. For example, type1 "COLUMN", content1 "a", type2 null and content2 "5" give
		// "COLUMN a <===>  5", with two spaces before 5.
		StringBuilder sb = new StringBuilder();
		
		if(type1 != null) sb.append(type1);
		if(content1 != null) sb.append(" ").append(content1);
		sb.append(" <===> ");
		if(type2 != null) sb.append(type2);
		if(content2 != null) sb.append(" ").append(content2);
		
		return sb.toString();
	}
}
