/*
 * Contract that takes a string template file name and an attribute map and returns a String,
 * reporting failure as EtlOffloadException.
 */
package com.lannenor.idw.wmg.core.string.template;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

import java.util.Map;

public interface IStringTemplateDriver {

	public String extract(final String stringTemplateFile, final Map<String, Object> attributes)
			throws EtlOffloadException;

}
