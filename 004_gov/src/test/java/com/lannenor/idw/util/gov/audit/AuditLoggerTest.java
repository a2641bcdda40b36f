/*
 * Tests AuditLogger against a stub Solr update server, which the idw.audit.solr.url property
 * points at. Three events go through three logging methods built with three constructors. The
 * stored documents show how the component is chosen: an explicit component is kept, the logger's
 * own class gives Governance, and a turin-package caller gives Platform. The test also checks that
 * otherDetails is stored as the map's text and that ids begin with IDW-GV-.
 */
package com.lannenor.idw.util.gov.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.stubs.gov.SolrUpdateServer;
import com.lannenor.idw.util.gov.audit.model.AuditModel;
import com.lannenor.turin.TurinCaller;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AuditLoggerTest {

	@Test
	void eventsAreAddedToSolrAndCommittedWithTheCallersComponent() throws Exception {
		try (SolrUpdateServer solr = new SolrUpdateServer(0)) {
			// The port comes from the stub, which was opened on port 0, so the URL is built at run
			// time before any event is logged.
			System.setProperty("idw.audit.solr.url", "http://localhost:" + solr.getPort() + "/solr/audit");
			AuditModel event = event("read");
			event.setComponent("Workload Migration (WM)");
			new AuditLogger().logEvent(event);
			new AuditLogger(AuditLogger.class).logAuthorizeEvent(event("grant"));
			new AuditLogger(TurinCaller.class).logAccessAudits(Collections.singletonList(event("deny")));
			// Documents come back in the order they were added, which is what the index-based
			// checks below rely on.
			List<Map<String, String>> docs = solr.documents("audit");
			assertEquals(3, docs.size());
			assertEquals("Workload Migration (WM)", docs.get(0).get("component"));
			assertEquals("Governance (GV)", docs.get(1).get("component"));
			assertEquals("Platform (PL)", docs.get(2).get("component"));
			assertEquals("grant", docs.get(1).get("accessType"));
			assertEquals("{table=sales}", docs.get(1).get("otherDetailsStr"));
			assertTrue(docs.get(2).get("id").startsWith("IDW-GV-"));
		}
	}

	private static AuditModel event(String accessType) {
		AuditModel event = new AuditModel();
		event.setUserName("jdoe");
		event.setAccessType(accessType);
		event.setOtherDetails(Collections.singletonMap("table", "sales"));
		return event;
	}
}
