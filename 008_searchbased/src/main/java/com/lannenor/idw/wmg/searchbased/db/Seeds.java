package com.lannenor.idw.wmg.searchbased.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values taken from the query's literals, used to steer data generation.
 */
public class Seeds {

	/**
	 * Column name (upper case, without alias) to the literals it is compared
	 * with; a set may hold null (IS NULL).
	 */
	public Map<String, Set<String>> seedMapping = new HashMap<>();

	private final List<Long> longs = new ArrayList<>();

	private final List<Double> doubles = new ArrayList<>();

	private final List<String> strings = new ArrayList<>();

	private final List<String> nullSeeds = new ArrayList<>();

	/** Values of join partner columns, set while one column is generated. */
	private final List<String> temp = new ArrayList<>();

	public void addLong(long value) {
		longs.add(value);
	}

	public void addDouble(double value) {
		doubles.add(value);
	}

	public void addString(String value) {
		strings.add(value);
	}

	public void addNullSeed(String value) {
		nullSeeds.add(value);
	}

	public void addToTemp(List<String> values) {
		temp.addAll(values);
	}

	public void unsetTemp() {
		temp.clear();
	}

	public List<Long> getLongs() {
		return longs;
	}

	public List<Double> getDoubles() {
		return doubles;
	}

	public List<String> getStrings() {
		return strings;
	}

	public List<String> getTemp() {
		return temp;
	}

	public boolean hasNullSeed() {
		return !nullSeeds.isEmpty();
	}
}
