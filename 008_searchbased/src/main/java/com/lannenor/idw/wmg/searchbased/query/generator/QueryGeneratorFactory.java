/*
 * Picks a select-query generator by warehouse provider, creating a new instance on each call.
 */
package com.lannenor.idw.wmg.searchbased.query.generator;

import com.lannenor.idw.wmg.core.model.DWProvider;

public class QueryGeneratorFactory {

	public ISelectQueryGenerator getQueryGenerator(DWProvider dbType) {
		// Providers other than Teradata and Netezza get the default generator; a null dbType
		// throws NullPointerException here.
		switch (dbType) {

		case TERADATA:
			return new TeradataSelectQueryGenerator();
		case NETEZZA:
			return new NetezzaSelectQueryGenerator();

		default:
			return new DefaultSelectQueryGenerator();
		}
	}
}
