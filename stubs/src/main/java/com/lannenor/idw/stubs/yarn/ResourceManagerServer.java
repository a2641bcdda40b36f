package com.lannenor.idw.stubs.yarn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the web service of a YARN ResourceManager, serving two resources from its own settings:
 * <ul>
 * <li>/conf: its configuration as Hadoop configuration XML;</li>
 * <li>/ws/v1/cluster/metrics: {"clusterMetrics":{...}} for its number of idle node managers, each with
 * yarn.nodemanager.resource.memory-mb (default 8192) and yarn.nodemanager.resource.cpu-vcores (default 8).</li>
 * </ul>
 * It runs no node managers and no applications: nothing is ever allocated.
 */
public class ResourceManagerServer {

	private final Map<String, String> conf = new TreeMap<>();
	private final int nodes;
	private final HttpServer server;

	/**
	 * Binds the server; port 0 takes a free port, a null address all interfaces.
	 *
	 * @param nodes number of node managers
	 * @param conf its configuration; yarn.resourcemanager.webapp.address is set to the bound address
	 */
	public ResourceManagerServer(int port, InetAddress bindAddress, int nodes, Map<String, String> conf)
			throws IOException {
		this.nodes = nodes;
		this.conf.putAll(conf);
		server = HttpServer.create(new InetSocketAddress(bindAddress, port), 0);
		InetSocketAddress bound = server.getAddress();
		String host = bound.getAddress().isAnyLocalAddress() ? "0.0.0.0" : bound.getHostString();
		this.conf.put("yarn.resourcemanager.webapp.address", host + ":" + bound.getPort());
		server.createContext("/conf", exchange -> reply(exchange, "application/xml", configurationXml()));
		server.createContext("/ws/v1/cluster/metrics", exchange -> reply(exchange, "application/json", metricsJson()));
	}

	/** Usage: ResourceManagerServer port nodes [name=value ...] */
	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("Usage: ResourceManagerServer port nodes [name=value ...]");
			System.exit(2);
		}
		Map<String, String> conf = new LinkedHashMap<>();
		for (int i = 2; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			conf.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		ResourceManagerServer server = new ResourceManagerServer(Integer.parseInt(args[0]), null,
				Integer.parseInt(args[1]), conf);
		server.start();
		System.out.println("ResourceManager web service on port " + server.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String configurationXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><configuration>");
		for (Map.Entry<String, String> entry : conf.entrySet()) {
			xml.append("<property><name>").append(escape(entry.getKey())).append("</name><value>")
					.append(escape(entry.getValue())).append("</value><final>false</final>")
					.append("<source>programmatic</source></property>");
		}
		return xml.append("</configuration>").toString();
	}

	private String metricsJson() {
		long memory = nodes * Long.parseLong(conf.getOrDefault("yarn.nodemanager.resource.memory-mb", "8192"));
		long cores = nodes * Long.parseLong(conf.getOrDefault("yarn.nodemanager.resource.cpu-vcores", "8"));
		return "{\"clusterMetrics\":{\"appsSubmitted\":0,\"appsRunning\":0,\"appsPending\":0,"
				+ "\"containersAllocated\":0,\"allocatedMB\":0,\"reservedMB\":0,\"availableMB\":" + memory
				+ ",\"totalMB\":" + memory + ",\"allocatedVirtualCores\":0,\"availableVirtualCores\":" + cores
				+ ",\"totalVirtualCores\":" + cores + ",\"activeNodes\":" + nodes + ",\"totalNodes\":" + nodes + "}}";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, String contentType, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
