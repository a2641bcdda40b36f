package com.lannenor.idw.wmg.searchbased.metaheuristics;

import com.lannenor.idw.wmg.searchbased.db.Seeds;
import com.lannenor.idw.wmg.searchbased.fixture.Fixture;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.Randomness;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * A search approach: builds fixtures for the tables of a query.
 */
public abstract class Approach {

	protected static Randomness random = new Randomness();

	/** Schemas of the tables the query uses. */
	protected Map<TableSchemaKey, TableSchema> tableSchemas;

	/** The query (path) the data is generated for. */
	protected String pathToBeTested;

	public Approach(Map<TableSchemaKey, TableSchema> tableSchemas, String pathToBeTested) {
		this.tableSchemas = tableSchemas;
		this.pathToBeTested = pathToBeTested;
	}

	/**
	 * @return the fixtures generated within the time budget
	 */
	public abstract List<Fixture> executeRandom(long timeBudget, Seeds seeds) throws SQLException;
}
