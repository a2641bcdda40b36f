package com.lannenor.idw.wmg.db.core.common;

/**
 * A named value handed to the validators and the PL/SQL runtime, e.g. ("sqlQuery", query).
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class Parameter<K, V> {

	/** The key. */
	private final K key;

	/** The value. */
	private final V value;

	public Parameter(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
