package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the Control M model classes: holds the XML attributes of the element,
 * by attribute name, in document order.
 */
public class ControlMDBase {

	private Map<String, Object> attributes;

	public ControlMDBase() {
		attributes = new LinkedHashMap<>();
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + attributes;
	}
}
