package com.lannenor.idw.wmg.searchbased;

import java.io.File;

/**
 * Settings of the search-based data generation.
 */
public final class SearchBasedConstants {

	public static final String FILE_SEPARATOR = File.separator;

	/** Fewest rows generated per table. */
	public static final int MIN_ROW_QTY = 1;

	/** Length of a string column whose length is unknown. */
	public static final int MAX_STRING_LENGTH = 50;

	/** Chance that a column with seeds is filled from them. */
	public static final double SEED_INSERT_PROBABIBLITY = 0.5;

	/** A column's own literals are used when a random draw is at least this. */
	public static final double SEED_POPULATION_PROBABIBLITY = 0.2;

	/** Seed joined columns from the values generated for their partners. */
	public static final boolean USE_DYNAMIC_JOIN_SEEDING = true;

	/** Type tag of an IN list in a query analysis condition. */
	public static final String VALUES = "VALUES";

	private SearchBasedConstants() {
	}
}
