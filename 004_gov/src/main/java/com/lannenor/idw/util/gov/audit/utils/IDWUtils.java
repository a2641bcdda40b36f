package com.lannenor.idw.util.gov.audit.utils;

import com.lannenor.idw.util.gov.Config;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.impl.XMLResponseParser;

/**
 * The Class IDWUtils.
 */
public final class IDWUtils {

	/** The Solr server of the audit core. */
	private static HttpSolrServer solrServer;

	private IDWUtils() {
	}

	/**
	 * Gets the Solr server of the audit core at the configured
	 * <code>idw.audit.solr.url</code>.
	 *
	 * @return the solr server
	 */
	public static synchronized HttpSolrServer getSolrServer() {
		if (solrServer == null) {
			solrServer = new HttpSolrServer(Config.getInstance().getString("idw.audit.solr.url"));
			solrServer.setParser(new XMLResponseParser());
		}
		return solrServer;
	}
}
