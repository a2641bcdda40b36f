package com.lannenor.idw.stubs.gov;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the update handler of a Solr 4.x server
 * (/solr/&lt;core&gt;/update), as 004_gov's AuditLogger uses it through solrj.
 * Takes XML update messages (&lt;add&gt;&lt;doc&gt;&lt;field name=".."&gt;),
 * keeps the added documents pending per core and makes them visible on a
 * commit (commit=true parameter or &lt;commit/&gt;). Answers solrj's XML
 * response with status 0.
 */
public class SolrUpdateServer implements AutoCloseable {

	private static final String OK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>"
			+ "<lst name=\"responseHeader\"><int name=\"status\">0</int><int name=\"QTime\">0</int></lst></response>";

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> pending = new ConcurrentHashMap<>();
	private final Map<String, List<Map<String, String>>> committed = new ConcurrentHashMap<>();

	/**
	 * Starts the server on the loopback address.
	 *
	 * @param port the port, 0 for a free one
	 * @throws IOException when the port cannot be bound
	 */
	public SolrUpdateServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/solr/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The committed documents of the core, field name to value. */
	public List<Map<String, String>> documents(String core) {
		return committed.getOrDefault(core, new ArrayList<>());
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		if (path.length != 4 || !"update".equals(path[3])) {
			GovWebApps.reply(exchange, 404, "Only /solr/<core>/update is served");
			return;
		}
		String core = path[2];
		String body = GovWebApps.read(exchange.getRequestBody());
		String params = "&" + exchange.getRequestURI().getRawQuery() + "&";
		boolean commit;
		try {
			if (body.startsWith("<")) {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
				NodeList docs = root.getElementsByTagName("doc");
				for (int i = 0; i < docs.getLength(); i++) {
					pending.computeIfAbsent(core, c -> new ArrayList<>()).add(fields((Element) docs.item(i)));
				}
				commit = "commit".equals(root.getTagName());
			} else {
				params += body;
				commit = false;
			}
		} catch (Exception e) {
			GovWebApps.reply(exchange, 400, "Bad update message: " + e.getMessage());
			return;
		}
		if (commit || URLDecoder.decode(params, "UTF-8").contains("&commit=true")) {
			List<Map<String, String>> docs = pending.remove(core);
			if (docs != null) {
				committed.computeIfAbsent(core, c -> new ArrayList<>()).addAll(docs);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		GovWebApps.reply(exchange, 200, OK);
	}

	private static Map<String, String> fields(Element doc) {
		Map<String, String> fields = new LinkedHashMap<>();
		NodeList list = doc.getElementsByTagName("field");
		for (int i = 0; i < list.getLength(); i++) {
			Element field = (Element) list.item(i);
			fields.put(field.getAttribute("name"), field.getTextContent());
		}
		return fields;
	}
}
