package com.lannenor.idw.wmg.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class QueryFailInfoBean.
 */
public class QueryFailInfoBean {

	/** The fail query list. */
	private static List<String> failQueryList = new ArrayList<String>();

	/** The is inside sub query. */
	private static boolean isInsideSubQuery = false;

	/**
	 * Checks if is inside sub query.
	 *
	 * @return true, if is inside sub query
	 */
	public static boolean isInsideSubQuery() {
		return isInsideSubQuery;
	}

	/**
	 * Sets the inside sub query.
	 *
	 * @param isInsideSubQuery
	 *            the new inside sub query
	 */
	public static void setInsideSubQuery(boolean isInsideSubQuery) {
		QueryFailInfoBean.isInsideSubQuery = isInsideSubQuery;
	}

	/**
	 * Gets the fail query list.
	 *
	 * @return the fail query list
	 */
	public static List<String> getFailQueryList() {
		return failQueryList;
	}

	/**
	 * Sets the fail query list.
	 *
	 * @param failQueryList
	 *            the new fail query list
	 */
	public static void setFailQueryList(List<String> failQueryList) {
		QueryFailInfoBean.failQueryList = failQueryList;
	}

}
