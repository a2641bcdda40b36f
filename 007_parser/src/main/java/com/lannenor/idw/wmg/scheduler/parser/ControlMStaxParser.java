/*
 * Streams a scheduler XML export with StAX and builds a ControlMDeftable of folders, jobs and the
 * child entries of each job, all taken from element attributes. parseXML runs the event loop.
 * handleStartElement creates an object for each recognised tag and copies its attributes.
 * handleEndElement attaches the finished object to its enclosing one and clears the field. The
 * open object at each level is kept in instance fields, so an instance parses one file at a time
 * and depends on the nesting DEFTABLE, FOLDER, JOB, then job sub-tags. Text content is only
 * logged.
 */
package com.lannenor.idw.wmg.scheduler.parser;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMDBase;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMDeftable;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMFolder;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMIncond;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMJob;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMOutcond;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMQuantitative;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMShout;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMVariable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;

/**
 * This class reads Control M XML file from the provided file path using the Stax
 * parser and presents the parsed XML data into POJOs.
 */
public class ControlMStaxParser {

	private static final Logger LOGGER = Logger.getInstance(ControlMStaxParser.class);

	private static final String DEFTABLE = "DEFTABLE";
	private static final String FOLDER = "FOLDER";
	private static final String JOB = "JOB";
	private static final String VARIABLE = "VARIABLE";
	private static final String OUTCOND = "OUTCOND";
	private static final String SHOUT = "SHOUT";
	private static final String INCOND = "INCOND";
	private static final String QUANTITATIVE = "QUANTITATIVE";

	/**
	 * Name of the element being started or ended; set by both handlers and read only there.
	 */
	private String currentNodeName = null;
	/**
	 * Collects non-blank text for the warning log. Text is appended across elements and is not
	 * stored on any model object.
	 */
	private String tagData = "";

	/**
	 * Result of the current parse; a file without a DEFTABLE element leaves it null.
	 */
	private ControlMDeftable mDeftable;

	/**
	 * Open folder and job; each is set at its start tag and attached and cleared at its end tag.
	 */
	private ControlMFolder mFolder;
	private ControlMJob mJob;

	/** Job sub tags */
	private ControlMIncond mIncond;
	private ControlMOutcond mOutcond;
	private ControlMVariable mVariable;
	private ControlMQuantitative mQuantitative;
	private ControlMShout mShout;

	/**
	 * Parses the provided Control M XML and returns the resulting POJO entity.
	 *
	 * @param filePath
	 *            - The path of the Control M XML
	 *
	 * @return - {@link ControlMDeftable} object representing XML entries, or null
	 *         if the file could not be read or parsed.
	 */
	public ControlMDeftable parseXML(String filePath) {

		XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		// Do not resolve DTDs or external entities
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader xmlStreamReader = null;
		FileInputStream fileInputStream = null;
		// Reset so that a failed parse, or a file without DEFTABLE, returns null rather than the
		// previous file's table.
		mDeftable = null;

		try {
			fileInputStream = new FileInputStream(filePath);
			xmlStreamReader = xmlInputFactory.createXMLStreamReader(fileInputStream);

			// Starts from the reader's current event and dispatches each event before checking
			// hasNext, so the final END_ELEMENT is still handled.
			int event = xmlStreamReader.getEventType();

			while (true) {
				switch (event) {
				case XMLStreamConstants.START_ELEMENT:
					handleStartElement(xmlStreamReader);
					break;

				case XMLStreamConstants.CHARACTERS:

					// Text that is only whitespace or line breaks is skipped; other text is
					// appended and logged.
					if (StringUtils.isNoneEmpty(xmlStreamReader.getText().trim().replaceAll("\n", ""))) {

						String tmpValue = xmlStreamReader.getText();
						tagData += tmpValue;
						LOGGER.warn("Tag Data Found for the Node:" + tagData + " Need Handling");
					}
					break;

				case XMLStreamConstants.END_ELEMENT:

					handleEndElement(xmlStreamReader);

					break;

				default:
					break;

				}
				if (!xmlStreamReader.hasNext()) {
					break;
				}
				event = xmlStreamReader.next();
			}

		} catch (FileNotFoundException | XMLStreamException e) {
			// On a read or XML error the partly built table is dropped and null is returned.
			LOGGER.error("Error occurred while parsing XML file", e, e.getMessage());
			mDeftable = null;
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				if (xmlStreamReader != null) {
					xmlStreamReader.close();
				}
			} catch (XMLStreamException | IOException e) {
				LOGGER.error("Error occurred while parsing XML file : {}", e);
			}
		}

		return mDeftable;
	}

	/**
	 * Copies every attribute by local name, dropping any prefix, in document order.
	 */
	private void populateXmlAttributes(XMLStreamReader streamReader, ControlMDBase base) {
		for (int i = 0; i < streamReader.getAttributeCount(); i++) {
			base.addAttribute(streamReader.getAttributeLocalName(i), streamReader.getAttributeValue(i));
		}
	}

	/**
	 * Tag names match ignoring case. Unknown tags and their attributes are ignored, and a start
	 * tag replaces any pending object of the same kind.
	 */
	private void handleStartElement(XMLStreamReader streamReader) {
		currentNodeName = streamReader.getLocalName();

		if (DEFTABLE.equalsIgnoreCase(currentNodeName)) {
			mDeftable = new ControlMDeftable();

			populateXmlAttributes(streamReader, mDeftable);

		} else if (FOLDER.equalsIgnoreCase(currentNodeName)) {
			mFolder = new ControlMFolder();

			populateXmlAttributes(streamReader, mFolder);
		} else if (JOB.equalsIgnoreCase(currentNodeName)) {
			mJob = new ControlMJob();

			populateXmlAttributes(streamReader, mJob);
		} else if (VARIABLE.equalsIgnoreCase(currentNodeName)) {
			mVariable = new ControlMVariable();

			populateXmlAttributes(streamReader, mVariable);
		} else if (OUTCOND.equalsIgnoreCase(currentNodeName)) {
			mOutcond = new ControlMOutcond();

			populateXmlAttributes(streamReader, mOutcond);
		} else if (INCOND.equalsIgnoreCase(currentNodeName)) {
			mIncond = new ControlMIncond();

			populateXmlAttributes(streamReader, mIncond);
		} else if (SHOUT.equalsIgnoreCase(currentNodeName)) {
			mShout = new ControlMShout();

			populateXmlAttributes(streamReader, mShout);
		} else if (QUANTITATIVE.equalsIgnoreCase(currentNodeName)) {
			mQuantitative = new ControlMQuantitative();

			populateXmlAttributes(streamReader, mQuantitative);
		}
	}

	/**
	 * The enclosing object must already be open: a JOB ending outside a FOLDER, or a sub-tag
	 * ending outside a JOB, hits a null field and throws NullPointerException, which parseXML does
	 * not catch. A DEFTABLE end does nothing, so the table stays available for the return.
	 */
	private void handleEndElement(XMLStreamReader streamReader) {
		currentNodeName = streamReader.getLocalName();

		if (FOLDER.equalsIgnoreCase(currentNodeName)) {
			mDeftable.addFolder(mFolder);
			mFolder = null;
		} else if (JOB.equalsIgnoreCase(currentNodeName)) {
			mFolder.addJob(mJob);
			mJob = null;
		} else if (VARIABLE.equalsIgnoreCase(currentNodeName)) {
			mJob.addVariable(mVariable);
			mVariable = null;
		} else if (OUTCOND.equalsIgnoreCase(currentNodeName)) {
			mJob.addOutcond(mOutcond);
			mOutcond = null;
		} else if (INCOND.equalsIgnoreCase(currentNodeName)) {
			mJob.addIncond(mIncond);
			mIncond = null;
		} else if (SHOUT.equalsIgnoreCase(currentNodeName)) {
			mJob.addShout(mShout);
			mShout = null;
		} else if (QUANTITATIVE.equalsIgnoreCase(currentNodeName)) {
			mJob.addQuantitatives(mQuantitative);
			mQuantitative = null;
		}
	}
}
