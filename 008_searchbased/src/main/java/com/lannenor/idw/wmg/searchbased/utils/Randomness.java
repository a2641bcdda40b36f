package com.lannenor.idw.wmg.searchbased.utils;

import java.util.List;
import java.util.Random;

/**
 * Source of random numbers for the search.
 */
public class Randomness {

	private final Random random = new Random();

	public double nextDouble() {
		return random.nextDouble();
	}

	public int nextInt(int bound) {
		return random.nextInt(bound);
	}

	/**
	 * @return a random element of the list, or null when it is empty
	 */
	public <T> T pick(List<T> values) {
		return values.isEmpty() ? null : values.get(random.nextInt(values.size()));
	}
}
