/*
 * Scores how alike two parsed queries are on a 0-to-100 scale, as a weighted sum of per-clause
 * ratios. compareQueries resets six static weights and returns 0 when the query type beans differ.
 * Otherwise it calls the clause comparisons in a fixed order: group by, order by, select,
 * functions, where/join, then tables. Each comparison returns matched items divided by the
 * case-insensitive union of items. When a clause is empty in both queries, its comparison returns
 * 0 and moves its weight into the static table and where weights, so those two clauses are scored
 * last.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryBean;
import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryClauseInfoBean;
import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryFunctionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FindSimilarityMatrixUtility {
	
	/**
	 * All six weights are static fields shared by every caller of this class. compareQueries sets
	 * them before each run, and the per-clause methods raise the table and where weights when a
	 * clause is empty in both queries.
	 */
	private static int fromTablePercentageValue = 0;
	private static int whereColumnPercentageValue = 0;
	private static int functionPercentageValue = 0;
	private static int groupByPercentageValue = 0;
	private static int orderByPercentageValue = 0;
	private static int selectColumnPercentageValue = 0;
	
	/**
	 * The where/join weight is read after the four earlier comparisons have added their shares to
	 * it, and the table weight is read last so it holds every share moved to it. Example:
	 * identical tables and nothing else in either query. The four empty clauses each add 5 to
	 * tables and 5 to where, giving 55 and 45. The empty where then adds its 45 to tables, so
	 * tables carry 100 and the result is 100.
	 */
	public static double compareQueries(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		
		double totalSimilarityPercentage = 0 ;
		
		// Reset on every call because a previous run, or a direct call to a comparison method, may
		// have raised the table and where weights. The six start values sum to 100.
		fromTablePercentageValue = 35;
		whereColumnPercentageValue = 25;
		functionPercentageValue = 10 ;
		groupByPercentageValue = 10;
		orderByPercentageValue = 10;
		selectColumnPercentageValue = 10;
		
		//If Queries are of different type , we are concluding they are not similar queries 
		
		if(!Objects.equals(licenseQuery1.getQueryTypeBean(), licenseQuery2.getQueryTypeBean())){
			return totalSimilarityPercentage;
		}
		//Compare Group By  Columns
		totalSimilarityPercentage += compareGroupByColumn(licenseQuery1, licenseQuery2)*groupByPercentageValue;
		
		//Compare Order By  Columns
		totalSimilarityPercentage += compareOrderByColumn(licenseQuery1, licenseQuery2)*orderByPercentageValue;
		
		//Compare Select  Columns
		totalSimilarityPercentage += compareSelectColumn(licenseQuery1, licenseQuery2)*selectColumnPercentageValue;
		
		// Compare Function and Expression
		totalSimilarityPercentage += compareFunctions(licenseQuery1, licenseQuery2)*functionPercentageValue;
	 
		//Compare where and join columns
		
		totalSimilarityPercentage += compareWhereAndJoinColumn(licenseQuery1, licenseQuery2)*whereColumnPercentageValue;

		//Compare Tables 
		totalSimilarityPercentage += compareFromtables(licenseQuery1, licenseQuery2)*fromTablePercentageValue;
		
		return totalSimilarityPercentage ;
	}

	/**
	 * Ratio of case-insensitive matching table pairs to distinct lower-cased table names across
	 * both queries; a null table set counts as empty. Example: {Orders, Items} against {orders,
	 * Users} gives one matching pair and the union {orders, items, users}, so 1/3. Unlike the
	 * other clauses, tables that are empty in both queries give 0 without moving any weight.
	 */
	public static double compareFromtables(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		int similartableCount = 0;
		double similarityWeight = 0;
		Set<String> uniqueTableSet = new HashSet<String>();

		List<String> q1TableList = new ArrayList<String>();
		Set<String> tablesUsed = licenseQuery1.getTablesUsed();
		if (tablesUsed != null) {
			q1TableList.addAll(tablesUsed);
		}

		List<String> q2TableList = new ArrayList<String>();
		tablesUsed = licenseQuery2.getTablesUsed();
		if (tablesUsed != null) {
			q2TableList.addAll(tablesUsed);
		}

		if(q1TableList != null && q2TableList != null) {
			for (int i = 0; i < q1TableList.size(); i++) {

				for (int j = 0; j < q2TableList.size(); j++) {

					if (q1TableList.get(i).equalsIgnoreCase(q2TableList.get(j))) {
						similartableCount++;

					}
				}
				// Lower-casing before adding makes names that differ only by case one entry in the
				// denominator, in line with the case-insensitive pair count.
				uniqueTableSet.add(q1TableList.get(i).toLowerCase());

			}

			for (int j = 0; j < q2TableList.size(); j++) {
				uniqueTableSet.add(q2TableList.get(j).toLowerCase());

			}
			// The union is empty only when neither query has tables, and the result then stays 0.
			if (uniqueTableSet.size() > 0) {
				similarityWeight = (double) similartableCount / uniqueTableSet.size();
			}
		}
		return similarityWeight;
	}
	
	/**
	 * Where/join columns are compared after every space is removed, so "a = b" and "a=b" match.
	 * Matches are collected in a set, so a column repeated across clause infos counts once in the
	 * numerator; the denominator is the distinct lower-cased union. Example: ["a = b", "x"]
	 * against ["A=B"] matches {a=b} over the union {a=b, x}, giving 0.5.
	 */
	public static double compareWhereAndJoinColumn(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		int similarColumnCount = 0;
		Set<String> simialarColumnSet = new HashSet<String>();
		double similarityWeight = 0;
		Set<String> uniqueColumnSet = new HashSet<String>();

		List<String> q1WhereColumnList = new ArrayList<String>();
		q1WhereColumnList.addAll(getWhereAndJoinColumnsInQuery(licenseQuery1));
		
		List<String> q2WhereColumnList = new ArrayList<String>();
				
		q2WhereColumnList.addAll(getWhereAndJoinColumnsInQuery(licenseQuery2));
				
			String q1WhereColumn = null;
			
			// When neither query has such columns, the whole where weight moves to the table
			// weight, including the shares added earlier. compareQueries therefore calls this
			// before compareFromtables.
			if(q1WhereColumnList.size() == 0 && q2WhereColumnList.size() == 0){
				// where clause is not in both queries, so its whole weight is added to the from clause
				fromTablePercentageValue += whereColumnPercentageValue;
				return 0;
			}
			
			for (int i = 0; i < q1WhereColumnList.size(); i++) {
				
				for (int j = 0; j < q2WhereColumnList.size(); j++) {
					q1WhereColumn = q1WhereColumnList.get(i).replace(" ", "");
					String q2WhereColumn = q2WhereColumnList.get(j).replace(" ", "");
					
					if (q1WhereColumn.equalsIgnoreCase(q2WhereColumn)) {
						simialarColumnSet.add(q1WhereColumn);
					}
				}
				uniqueColumnSet.add(q1WhereColumnList.get(i).replace(" ", "").toLowerCase());
				
			}
			
			for (int j = 0; j < q2WhereColumnList.size(); j++) {
				uniqueColumnSet.add(q2WhereColumnList.get(j).replace(" ", "").toLowerCase());
				
			}
			
			if (uniqueColumnSet.size() != 0) {
				similarityWeight = (double) simialarColumnSet.size() / (double) uniqueColumnSet.size();
			}
			
		return similarityWeight;
	}
	
	/**
	 * Counts the functions of the smaller set that find a match in the larger set, then divides by
	 * size1 + size2 - matches. Example: {sum(x), count(y)} against {SUM(x)} gives 1 / (3 - 1) =
	 * 0.5. Two identical sets of two give 2 / (4 - 2) = 1.0. Both function sets must be non-null.
	 */
	public static double compareFunctions(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		int similarCount = 0;
		int uniqueCount = licenseQuery1.getLicenseQueryFunctionBeans().size() + licenseQuery2.getLicenseQueryFunctionBeans().size();
		double similarityWeight = 0;
		// When both sets are empty the function weight is split, 5 to tables and 5 to where with
		// the default weight of 10. Integer division would drop the remainder of an odd weight.
		if (licenseQuery1.getLicenseQueryFunctionBeans().size() == 0 && licenseQuery2.getLicenseQueryFunctionBeans().size() == 0) {
			// functional criteria is not present in both queries, then distribute its weight equally to the from and where clauses
			fromTablePercentageValue += functionPercentageValue / 2;
			whereColumnPercentageValue += functionPercentageValue / 2;
			return 0;
		}
		Set<LicenseQueryFunctionBean> licenseQueryFunctionBeans1 = licenseQuery1.getLicenseQueryFunctionBeans();
		Set<LicenseQueryFunctionBean> licenseQueryFunctionBeans2 = licenseQuery2.getLicenseQueryFunctionBeans();
		// Walking the smaller set keeps the match count at most its size, so the denominator is at
		// least the larger set's size and stays positive once either set is non-empty.
		if (licenseQuery1.getLicenseQueryFunctionBeans().size() > licenseQuery2.getLicenseQueryFunctionBeans().size()) {
			licenseQueryFunctionBeans1 = licenseQuery2.getLicenseQueryFunctionBeans();
			licenseQueryFunctionBeans2 = licenseQuery1.getLicenseQueryFunctionBeans();
		}
		for (LicenseQueryFunctionBean licenseQueryFunctionBean1 : licenseQueryFunctionBeans1) {
			boolean similarity = false;
			boolean compareLicenseFunctionBeans = false;
			for (LicenseQueryFunctionBean licenseQueryFunctionBean2 : licenseQueryFunctionBeans2) {
				compareLicenseFunctionBeans = compareLicenseFunctionBeans(licenseQueryFunctionBean1,
						licenseQueryFunctionBean2);
				if (compareLicenseFunctionBeans) {
					similarCount++;
					// Stopping at the first match means each function of the smaller set adds at
					// most one, although several of them may match the same function of the larger
					// set.
					break;
				}
			}
		}

		int i = uniqueCount - similarCount;
		if (i > 0) {
			similarityWeight = (double) similarCount / i;
		}

		return similarityWeight;
	}
	
	/**
	 * Two functions match only if their names are equal ignoring case and their arguments agree
	 * fully after spaces are removed: the count of matching argument pairs must equal the size of
	 * the distinct lower-cased union. Example: sum(x, y) against sum(x) gives 1 pair against a
	 * union of 2, so false. Two functions with no arguments give 0 against 0, so true. Null
	 * argument sets count as empty.
	 */
	public static boolean compareLicenseFunctionBeans(LicenseQueryFunctionBean licenseQueryFunctionBean1,
			LicenseQueryFunctionBean licenseQueryFunctionBean2) {

	int similarColumnCount = 0;
	// Names are checked first, so arguments are compared only for same-named functions. The first
	// bean's function name must be non-null.
	if (!licenseQueryFunctionBean1.getFunctionName().equalsIgnoreCase(licenseQueryFunctionBean2.getFunctionName())){
		return false;
	}
	Set<String> uniqueColumnSet = new HashSet<String>();
	List<String> q1SelectColumnList = new ArrayList<String>();
	Set<String> q1_argument_list = licenseQueryFunctionBean1.getArguments();					
	if ( q1_argument_list != null) {
		q1SelectColumnList.addAll(q1_argument_list);		
	}

	List<String> q2SelectColumnList = new ArrayList<String>();
	Set<String> q2_argument_list = licenseQueryFunctionBean2.getArguments();
	
	if (q2_argument_list != null) {
		q2SelectColumnList.addAll(q2_argument_list);
	}
	

	String q1ColumnString = null;
	String q2ColumnString = null;
	for (int i = 0; i < q1SelectColumnList.size(); i++) {

		for (int j = 0; j < q2SelectColumnList.size(); j++) {

			q1ColumnString = q1SelectColumnList.get(i).replace(" ", "");
			
			q2ColumnString = q2SelectColumnList.get(j).replace(" ", "");

			if (q1ColumnString.equalsIgnoreCase(q2ColumnString)) {
				similarColumnCount++;

			}
		}
		uniqueColumnSet.add(q1SelectColumnList.get(i).replace(" ", "").toLowerCase());

	}

	for (int j = 0; j < q2SelectColumnList.size(); j++) {

		q2ColumnString = q2SelectColumnList.get(j).replace(" ", "");
		uniqueColumnSet.add(q2ColumnString.toLowerCase());
	}
	if(similarColumnCount == uniqueColumnSet.size()){
		return true;
	}else{
		return false;
	}
}
	
	/**
	 * Group-by columns are compared as they stand, without removing spaces, unlike select and
	 * where/join columns. The result is matching pairs over the distinct lower-cased union:
	 * ["dept", "Region"] against ["DEPT"] gives 1/2.
	 */
	public static double compareGroupByColumn(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		
		int similarColumnCount = 0;
		double similarityWeight = 0;
		Set<String> uniqueColumnSet = new HashSet<String>();

		List<String> q1GroupColumnList = new ArrayList<String>();
		q1GroupColumnList.addAll(getGroupByColumnsInQuery(licenseQuery1));
		
		List<String> q2GroupColumnList = new ArrayList<String>();
		q2GroupColumnList.addAll(getGroupByColumnsInQuery(licenseQuery2));
		// When both are empty, half the group-by weight goes to tables and half to where, which
		// only counts because this runs before those two comparisons.
		if(q1GroupColumnList.size() == 0 && q2GroupColumnList.size() == 0){
			//Group By clause is not in both query then, its weight is split between the from clause and the where clause
			fromTablePercentageValue += groupByPercentageValue/2;
			whereColumnPercentageValue += groupByPercentageValue/2;
			return 0;
		}
		
		for (int i = 0; i < q1GroupColumnList.size(); i++) {
			
			for (int j = 0; j < q2GroupColumnList.size(); j++) {

				if (q1GroupColumnList.get(i).equalsIgnoreCase(q2GroupColumnList.get(j))) {
					similarColumnCount++;

				}
			}
			uniqueColumnSet.add(q1GroupColumnList.get(i).toLowerCase());
		}

		for (int j = 0; j < q2GroupColumnList.size(); j++) {

			uniqueColumnSet.add(q2GroupColumnList.get(j).toLowerCase());
		}
		int size = uniqueColumnSet.size();
		if (size > 0) {
			similarityWeight = (double) similarColumnCount / size;
		}
		return similarityWeight;
	}
	
	/**
	 * Same pair-over-union ratio as the group-by comparison, applied to the columns of clause
	 * infos with type code 5. Spaces are kept as they are.
	 */
	public static double compareOrderByColumn(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		
		int similarColumnCount = 0;
		double similarityWeight = 0;
		Set<String> uniqueColumnSet = new HashSet<String>();

		List<String> q1OrderByColumnList = new ArrayList<String>();
		q1OrderByColumnList.addAll(getOrderByColumnsInQuery(licenseQuery1));

		List<String> q2OrderByColumnList = new ArrayList<String>();
		q2OrderByColumnList.addAll(getOrderByColumnsInQuery(licenseQuery2));
		
		if(q1OrderByColumnList.size() == 0 && q2OrderByColumnList.size() == 0){
			//Order By clause is not in both query then, its weight is split between the from clause and the where clause
			fromTablePercentageValue += orderByPercentageValue/2;
			whereColumnPercentageValue += orderByPercentageValue/2;
			return 0;
		}
		
		for (int i = 0; i < q1OrderByColumnList.size(); i++) {
			
			for (int j = 0; j < q2OrderByColumnList.size(); j++) {

				if (q1OrderByColumnList.get(i).equalsIgnoreCase(q2OrderByColumnList.get(j))) {
					similarColumnCount++;
				}
			}
			uniqueColumnSet.add(q1OrderByColumnList.get(i).toLowerCase());
		}

		for (int j = 0; j < q2OrderByColumnList.size(); j++) {

			uniqueColumnSet.add(q2OrderByColumnList.get(j).toLowerCase());
		}
		int size = uniqueColumnSet.size();
		if (size > 0) {
			similarityWeight = (double) similarColumnCount / size;
		}
		return similarityWeight;
	}
	
	/**
	 * Select columns have spaces removed for both the pair count and the union, so "a + b" and
	 * "A+B" count as one match and one union entry. Example: {id, name} against {ID} gives one
	 * pair over the union {id, name}, so 0.5. A null select list counts as empty.
	 */
	public static double compareSelectColumn(LicenseQueryBean licenseQuery1, LicenseQueryBean licenseQuery2) {
		
		int similarColumnCount = 0;
		double similarityWeight = 0;
		Set<String> uniqueColumnSet = new HashSet<String>();

		List<String> q1SelectColumnList = new ArrayList<String>();
		Set<String> q1_select_list = licenseQuery1.getSelect_list();					
		if ( q1_select_list != null) {
			q1SelectColumnList.addAll(q1_select_list);		
		}

		List<String> q2SelectColumnList = new ArrayList<String>();
		Set<String> q2_select_list = licenseQuery2.getSelect_list();
		if (q2_select_list != null) {
			q2SelectColumnList.addAll(q2_select_list);
		}
		

		String q1ColumnString = null;
		String q2ColumnString = null;
		
		// When both select lists are empty, the select weight is split between tables and where,
		// as for the other optional clauses.
		if(q1SelectColumnList.size() == 0 && q2SelectColumnList.size() == 0){
			//Select clause is not in both query then, its weight is split between the from clause and the where clause
			fromTablePercentageValue += selectColumnPercentageValue/2;
			whereColumnPercentageValue += selectColumnPercentageValue/2;
			return 0;
		}

		for (int i = 0; i < q1SelectColumnList.size(); i++) {

			for (int j = 0; j < q2SelectColumnList.size(); j++) {

				q1ColumnString = q1SelectColumnList.get(i).replace(" ", "");
				
				q2ColumnString = q2SelectColumnList.get(j).replace(" ", "");

				if (q1ColumnString.equalsIgnoreCase(q2ColumnString)) {
					similarColumnCount++;

				}
			}
			uniqueColumnSet.add(q1SelectColumnList.get(i).replace(" ", "").toLowerCase());

		}

		for (int j = 0; j < q2SelectColumnList.size(); j++) {

			q2ColumnString = q2SelectColumnList.get(j).replace(" ", "");
			uniqueColumnSet.add(q2ColumnString.toLowerCase());
		}

		int size = uniqueColumnSet.size();
		if (size > 0) {
			similarityWeight = (double) similarColumnCount / size;
		}
		return similarityWeight;
	}

	
	/**
	 * Collects the columns of every clause info with type code 4 into one list, so columns shared
	 * by several such clause infos appear more than once. The clause-info set must be non-null,
	 * and null column sets are skipped.
	 */
	private static List<String> getGroupByColumnsInQuery(LicenseQueryBean licenseQuery1) {

		List<String> strings = new ArrayList<String>();

		Set<LicenseQueryClauseInfoBean> licenseQueryClauseInfos = licenseQuery1.getLicenseQueryClauseInfos();
		for (LicenseQueryClauseInfoBean licenseQueryClauseInfoBean : licenseQueryClauseInfos) {

			// The literal is boxed to a Long, so equals matches only a Long holding that value.
			if (licenseQueryClauseInfoBean.getAssessmentQueryClauseType().equals(4l)) {
				Set<String> columnsUsed = licenseQueryClauseInfoBean.getColumnsUsed();
				if (columnsUsed != null) {
					strings.addAll(columnsUsed);
				}
			}

		}
		return strings;
	}
	
	/**
	 * Same collection as for the group-by columns, here for clause type code 5.
	 */
	private static List<String> getOrderByColumnsInQuery(LicenseQueryBean licenseQuery1) {

		List<String> strings = new ArrayList<String>();

		Set<LicenseQueryClauseInfoBean> licenseQueryClauseInfos = licenseQuery1.getLicenseQueryClauseInfos();
		for (LicenseQueryClauseInfoBean licenseQueryClauseInfoBean : licenseQueryClauseInfos) {

			if (licenseQueryClauseInfoBean.getAssessmentQueryClauseType().equals(5l)) {
				Set<String> columnsUsed = licenseQueryClauseInfoBean.getColumnsUsed();
				if (columnsUsed != null) {
					strings.addAll(columnsUsed);
				}
			}

		}
		return strings;
	}
	
	/**
	 * Columns of clause infos with type code 2 or 3 are merged into one list, so both kinds are
	 * scored together as a single where/join clause.
	 */
	private static List<String> getWhereAndJoinColumnsInQuery(LicenseQueryBean licenseQuery1) {

		List<String> strings = new ArrayList<String>();

		Set<LicenseQueryClauseInfoBean> licenseQueryClauseInfos = licenseQuery1.getLicenseQueryClauseInfos();
		for (LicenseQueryClauseInfoBean licenseQueryClauseInfoBean : licenseQueryClauseInfos) {

			if (licenseQueryClauseInfoBean.getAssessmentQueryClauseType().equals(2l) || licenseQueryClauseInfoBean.getAssessmentQueryClauseType().equals(3l)) {
				Set<String> columnsUsed = licenseQueryClauseInfoBean.getColumnsUsed();
				if (columnsUsed != null) {
					strings.addAll(columnsUsed);
				}
			}

		}
		return strings;
	}

}
