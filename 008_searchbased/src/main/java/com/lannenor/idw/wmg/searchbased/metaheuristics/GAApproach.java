package com.lannenor.idw.wmg.searchbased.metaheuristics;

import com.lannenor.idw.util.logging.IDWLogger;
import com.lannenor.idw.wmg.searchbased.SearchBasedConstants;
import com.lannenor.idw.wmg.searchbased.db.Seeds;
import com.lannenor.idw.wmg.searchbased.fixture.Fixture;
import com.lannenor.idw.wmg.searchbased.fixture.FixtureRow;
import com.lannenor.idw.wmg.searchbased.fixture.FixtureRowFactory;
import com.lannenor.idw.wmg.searchbased.fixture.FixtureTable;
import com.lannenor.idw.wmg.searchbased.sql.ColumnSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class GA represents a search algorithm using Genetic Algorithm.
 *
 */
public class GAApproach extends Approach {

	/** Flag to check if initial population has been generated. */
	private boolean isInitialized;

	/** Initial population of {@link Fixture}. */
	private List<Fixture> population;

	/** An instance of {@link FixtureRowFactory} */
	private FixtureRowFactory rowFactory = new FixtureRowFactory();

	/** Seeds to be mixed in search. */
	private Seeds				seeds;

	private int populationSize;

	private int rowSize;

	/** The Logger for logging messages */
	private static final IDWLogger LOGGER = IDWLogger.getLogger(GAApproach.class);
	/**
	 * Constructor of GA.
	 *
	 * @param population
	 *            initial population to start with
	 * @param pTableSchemas
	 *            {@link TableSchema} of tables used in query
	 * @param pPathToBeTested
	 *            path to be tested
	 * @param seeds
	 *            seeds to be mixed into search
	 */
	public GAApproach(final List<Fixture> population, final Map<TableSchemaKey, TableSchema> pTableSchemas,
			final String pPathToBeTested, final Seeds seeds,  int populationSize, int rowSize) {
		super(pTableSchemas, pPathToBeTested);
		this.seeds = seeds;
		this.population =population;
		isInitialized = false;
		this.populationSize = populationSize;
		this.rowSize = rowSize;
	}

	/**
	 * Generate initial population.
	 */
	private void initialize() throws SQLException {
		generateInitialPopulation();
		isInitialized = true;
	}

	@Override
	public List<Fixture> executeRandom(long timeBudget, Seeds seeds) throws SQLException {

		if (!isInitialized) {
			setSeeds(seeds);
			initialize();
		}
		return population;
	}

	/**
	 * Sets the seeds.
	 *
	 * @param seeds
	 *            the new seeds
	 */
	private void setSeeds(Seeds seeds) {
		this.seeds = seeds;
	}

	/**
	 * @return the seeds
	 */
	public Seeds getSeeds() {
		return seeds;
	}


	/**
	 * Initial population.
	 */
	private void generateInitialPopulation() {
		int currentPopulationSize = 0;
		List<Fixture> newPopulation = new ArrayList<>();
		LOGGER.info("Generating random initial population...");

		while (currentPopulationSize < populationSize) {
			int numberOfRows = SearchBasedConstants.MIN_ROW_QTY;
			if (rowSize > numberOfRows) {
				numberOfRows += random.nextInt(rowSize - SearchBasedConstants.MIN_ROW_QTY);
			}
			List<FixtureTable> tables = new ArrayList<>();

			for (TableSchema tableSchema : tableSchemas.values()) {
				tables.add(createFixtureTable(tableSchema, tables, numberOfRows));
			}

			Fixture fixture = new Fixture(tables);
			LOGGER.debug("Fixture created: {" + fixture + "}");
			newPopulation.add(fixture);
			currentPopulationSize++;
		}

		LOGGER.info("Generated random population with {" + newPopulation.size() + "} fixtures");
		population.clear();
		population.addAll(newPopulation);
	}

	/**
	 * Creates a {@link FixtureTable} for specified {@link TableSchema} with
	 * given number of rows. In this method return rows does not violate any
	 * constraints of {@link TableSchema}.
	 *
	 * @param tableSchema
	 *            {@link TableSchema} to generate {@link FixtureTable} for.
	 * @param rowsWithDependencies
	 *            tables already generated, on which this table may depend
	 * @param numberOfRows
	 *            number of rows to generate for given {@link TableSchema}
	 * @return generated {@link FixtureTable} for given {@link TableSchema}
	 */
	private FixtureTable createFixtureTable(final TableSchema tableSchema,
			final List<FixtureTable> rowsWithDependencies, int numberOfRows) {

		List<FixtureRow> rows = new ArrayList<>();
		for (int j = 0; j < numberOfRows; j++) {
			FixtureRow row = null;
			boolean add = false;
			do {
				row = rowFactory.create(tableSchema, rowsWithDependencies, seeds);
				add = canBeAdded(row, rows);
			} while (!add);

			rows.add(row);
			LOGGER.debug("Row created: {" + row + "}");
		}

		return new FixtureTable(tableSchema, rows);
	}

	/**
	 * Check if the unique value constraint is violated for generated rows.
	 *
	 * @param row
	 * @param rows
	 * @return true if the constraint is not violated or false if it is violated
	 */
	private boolean canBeAdded(FixtureRow row, List<FixtureRow> rows) {

		try {
			for (FixtureRow fixtureRow : rows) {

				TableSchema tableSchema = fixtureRow.getTableSchema();
				List<ColumnSchema> columns = tableSchema.getColumns();

				for (ColumnSchema columnSchema : columns) {
					if (columnSchema.isUnique()) {
						String primaryValue = fixtureRow.getValueFor(columnSchema.getName());
						String currentValue = row.getValueFor(columnSchema.getName());
						if (currentValue.equalsIgnoreCase(primaryValue)) {
							LOGGER.debug("Unique value violation for column : " + columnSchema.getName() + " - "
									+ primaryValue);
							return false;
						}
					}
				}

			}
		} catch (Exception e) {
			// on any failure the row is accepted
		}
		return true;

	}

}
