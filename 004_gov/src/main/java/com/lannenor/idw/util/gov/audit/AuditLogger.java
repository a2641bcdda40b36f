/*
 * Turns an AuditModel into an audit record that goes to two places: a JSON line written through
 * the info logger, and a document added to Solr and committed. Before that, it stamps the model
 * with a generated id and a creation date. The component label comes from the package of the class
 * given to the constructor, mapped through AuditFieldConstants.componentMap. logAuthorizeEvent
 * writes that label onto the model, while logEvent keeps whatever component the caller already
 * set. The list and access methods only delegate to logAuthorizeEvent.
 */
package com.lannenor.idw.util.gov.audit;

import com.lannenor.idw.util.exception.IDWUncheckedException;
import com.lannenor.idw.util.gov.audit.model.AuditModel;
import com.lannenor.idw.util.gov.audit.utils.AuditFieldConstants;
import com.lannenor.idw.util.gov.audit.utils.IDWUtils;
import com.lannenor.idw.util.logging.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.stereotype.Service;

/**
 * The Class AuditLogger.
 */
@Service
public class AuditLogger {

	/** The component name. */
	private String componentName = "default";

	/** The log. */
	private static Logger log = Logger.getInstance(AuditLogger.class);

	/**
	 * Instantiates a new audit logger.
	 */
	public AuditLogger(){}

	/**
	 * Audit Logger constructor to get Component name.
	 *
	 * @param clazz the clazz
	 */
	public AuditLogger(Class<?> clazz) {
		// The matches use contains, not a prefix check. For example,
		// "com.lannenor.idw.util.gov.audit" splits so that index 3 is "util", giving "gov".
		// "com.lannenor.idw.mdm.x" gives "mdm", and "com.lannenor.turin.x" gives "turin". Any
		// other package keeps "default".
		String packageName = clazz.getPackage().getName();	
		if (packageName.contains("com.lannenor.idw")) {
			String[] splits = packageName.split("\\.");
			this.componentName = "util".equals(splits[3]) ? splits[4] : splits[3];
		} else if (packageName.contains("com.lannenor.turin")) {
			String[] splits = packageName.split("\\.");
			this.componentName = splits[2];
		}
	}

	/**
	 * Log authorize event.
	 *
	 * @param auditModel the audit model
	 */
	public void logAuthorizeEvent(AuditModel auditModel) {

		Map<String, String> eventDetails = new HashMap<String, String>();
		// The id is the prefix plus a double in [0, 100); for example, a random value of 0.4237
		// gives "IDW-GV-42.37".
		auditModel.setId(AuditFieldConstants.IDW_GV + AuditFieldConstants.HYPHEN + Math.random() * 100);
		eventDetails.put(AuditFieldConstants.ID, auditModel.getId());
		eventDetails.put(AuditFieldConstants.USER_NAME, auditModel.getUserName());
		eventDetails.put(AuditFieldConstants.CLIENT_IP, auditModel.getClientIP());
		eventDetails.put(AuditFieldConstants.TIME_STAMP, auditModel.getTimestamp());
		eventDetails.put(AuditFieldConstants.ACCESS_RESULT, auditModel.getAccessResult());
		eventDetails.put(AuditFieldConstants.LOG_ENTITY_TYPE, auditModel.getLogEntityType());
		eventDetails.put(AuditFieldConstants.LOG_ENTITY_LEVEL, auditModel.getLogEntityLevel());
		eventDetails.put(AuditFieldConstants.ACCESS_TYPE, auditModel.getAccessType());
		eventDetails.put(AuditFieldConstants.CLASSIFIED_TYPE, auditModel.getClassifiedType());
		eventDetails.put(AuditFieldConstants.USER_SOURCE, auditModel.getUserSource());
		eventDetails.put(AuditFieldConstants.USER_EMAIL_ID, auditModel.getUserEmailID());
		eventDetails.put(AuditFieldConstants.USER_ID, auditModel.getUserId());
		eventDetails.put(AuditFieldConstants.MESSAGE, auditModel.getMessage());
		// "default" has no map entry, so a logger built without a matching package puts null here.
		eventDetails.put(AuditFieldConstants.COMPONENT, AuditFieldConstants.componentMap.get(componentName));
		if (auditModel.getOtherDetails() != null) {
			for (Map.Entry<String, String> entry : auditModel.getOtherDetails().entrySet()) {
				// Extra details are copied after the standard fields, so a key equal to a standard
				// field name replaces that value in the JSON only, not in the model sent to Solr.
				eventDetails.put(entry.getKey().toString(), entry.getValue().toString());
			}
			// The map's toString form is stored on the model, so the extra details reach Solr as a
			// single string.
			auditModel.setOtherDetailsStr(auditModel.getOtherDetails().toString());
		}
		String jsonString = hashMapToJsonString(eventDetails);
		// hashMapToJsonString returns "" on any failure, so a failed conversion skips the log line
		// but still persists to Solr.
		if (!jsonString.isEmpty() && jsonString != null) {
			log.info(jsonString);
		}
		// The component is set after the JSON is built, and it overwrites any component the caller
		// put on the model.
		auditModel.setComponent(AuditFieldConstants.componentMap.get(componentName));
		logDataToSolr(auditModel);

	}

	/**
	 * Log event.
	 *
	 * @param auditModel the audit model
	 */
	public void logEvent(AuditModel auditModel) {

		Map<String, String> eventDetails = new HashMap<String, String>();

		auditModel.setId(AuditFieldConstants.IDW_GV + AuditFieldConstants.HYPHEN + Math.random() * 100);
		eventDetails.put(AuditFieldConstants.ID, auditModel.getId());
		eventDetails.put(AuditFieldConstants.USER_NAME, auditModel.getUserName());
		eventDetails.put(AuditFieldConstants.CLIENT_IP, auditModel.getClientIP());
		eventDetails.put(AuditFieldConstants.TIME_STAMP, auditModel.getTimestamp());
		eventDetails.put(AuditFieldConstants.ACCESS_RESULT, auditModel.getAccessResult());
		eventDetails.put(AuditFieldConstants.LOG_ENTITY_TYPE, auditModel.getLogEntityType());
		eventDetails.put(AuditFieldConstants.LOG_ENTITY_LEVEL, auditModel.getLogEntityLevel());
		eventDetails.put(AuditFieldConstants.ACCESS_TYPE, auditModel.getAccessType());
		eventDetails.put(AuditFieldConstants.CLASSIFIED_TYPE, auditModel.getClassifiedType());
		eventDetails.put(AuditFieldConstants.USER_SOURCE, auditModel.getUserSource());
		eventDetails.put(AuditFieldConstants.USER_EMAIL_ID, auditModel.getUserEmailID());
		eventDetails.put(AuditFieldConstants.USER_ID, auditModel.getUserId());
		eventDetails.put(AuditFieldConstants.MESSAGE, auditModel.getMessage());
		// Unlike logAuthorizeEvent, this uses the model's own component and ignores this logger's
		// componentName.
		eventDetails.put(AuditFieldConstants.COMPONENT, auditModel.getComponent());
		if (auditModel.getOtherDetails() != null) {
			for (Map.Entry<String, String> entry : auditModel.getOtherDetails().entrySet()) {
				eventDetails.put(entry.getKey().toString(), entry.getValue().toString());
			}
			auditModel.setOtherDetailsStr(auditModel.getOtherDetails().toString());
		}
		String jsonString = hashMapToJsonString(eventDetails);
		if (!jsonString.isEmpty() && jsonString != null) {
			log.info(jsonString);
		}
		logDataToSolr(auditModel);
	}

	/**
	 * Log data to solr.
	 *
	 * @param auditModel the audit model
	 */
	private void logDataToSolr(AuditModel auditModel) {
		// The creation date is the time of persisting, independent of the model's timestamp field.
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		auditModel.setDateCreated(date);
		HttpSolrServer server = IDWUtils.getSolrServer();
		try {
			// Each event gets its own commit. A failure is rethrown unchecked, so a batch stops at
			// the first failing model, and the models before it stay committed.
			server.addBean(auditModel);
			server.commit();
		} catch (IOException | SolrServerException e) {
			log.warn("Error while inserting data in Solr : " + e.getMessage());
			throw new IDWUncheckedException("Error while inserting data in Solr ", e);
		}
	}

	/**
	 * Log authorize events.
	 *
	 * @param auditModelList the audit model list
	 */
	public void logAuthorizeEvents(List<AuditModel> auditModelList) {
		// Models are processed in list order; an exception from one leaves the rest unlogged.
		for (AuditModel auditModel : auditModelList) {
			logAuthorizeEvent(auditModel);
		}
	}

	/**
	 * Log access audit.
	 *
	 * @param auditModel the audit model
	 */
	public void logAccessAudit(AuditModel auditModel) {
		logAuthorizeEvent(auditModel);

	}

	/**
	 * Log access audits.
	 *
	 * @param auditModelList the audit model list
	 */
	public void logAccessAudits(List<AuditModel> auditModelList) {
		logAuthorizeEvents(auditModelList);
	}

	/**
	 * Hash map to json string.
	 *
	 * @param eventDetails the event details
	 * @return the string
	 */
	public String hashMapToJsonString(Map<String, String> eventDetails) {
		String jsonString = "";
		try {
			Writer writer = new StringWriter();

			// Closing the generator flushes its output into the writer, so toString must come
			// after close.
			JsonGenerator jsonGenerator = new JsonFactory().createJsonGenerator(writer);
			ObjectMapper mapper = new ObjectMapper();
			mapper.writeValue(jsonGenerator, eventDetails);
			jsonGenerator.close();

			return writer.toString();

		} catch (Exception e) {
			// Any serialization exception is swallowed and shows up only as an empty string.
			return jsonString;
		}

	}
}
