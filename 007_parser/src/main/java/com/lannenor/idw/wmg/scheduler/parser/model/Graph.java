/*
 * Holds a name plus HashSets of Node and Link. Their case-insensitive equality keeps entries that
 * differ only in case as one, and callers add through the returned sets.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.HashSet;
import java.util.Set;

public class Graph {
	
	private String name;
	private Set<Node> nodes;
	private Set<Link> links;
	
	public String getName() {
		return name;
	}

	public Set<Node> getNodes() {
		return nodes;
	}

	public Set<Link> getLinks() {
		return links;
	}

	public Graph(String name) {
		this.name = name;
		this.nodes = new HashSet<Node>();
		this.links = new HashSet<Link>();
	}

}
