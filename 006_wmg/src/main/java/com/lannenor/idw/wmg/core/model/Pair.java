package com.lannenor.idw.wmg.core.model;

/**
 * Two values, e.g. the exit code and output of a command.
 */
public class Pair<K, V> {

	private final K key;

	private final V value;

	public Pair(K key, V value) {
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
