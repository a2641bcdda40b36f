package com.lannenor.idw.stubs.md;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the MD (metadata) service. Keeps in memory the data sources and entity documents given to it
 * and serves them in the MD reply form {"status":"200","message":[...]}, under any base path:
 * <ul>
 * <li>POST .../datasources/{id}: body = the data source (databaseName, host, port, userName, password, dbType,
 * isKerberos, ...); GET gives it back with "dsid".</li>
 * <li>POST .../datasources/{id}/metadata: body = one entity (databaseName, entity_name, entityType, attributes,
 * ...); GET gives the entities grouped per database: {"databaseName","dsid","entities":[...]}.</li>
 * </ul>
 * An unknown id answers 404 with status "404".
 */
public class MdServiceServer {

	private static final Pattern PATH = Pattern.compile(".*/datasources/(\\d+)(/metadata)?/?");

	private final Map<Integer, JsonObject> dataSources = new ConcurrentHashMap<>();
	private final Map<Integer, List<JsonObject>> entities = new ConcurrentHashMap<>();
	private final HttpServer server;

	/**
	 * Binds the server; port 0 takes a free port, a null address all interfaces.
	 */
	public MdServiceServer(int port, InetAddress bindAddress) throws IOException {
		server = HttpServer.create(new InetSocketAddress(bindAddress, port), 0);
		server.createContext("/", this::handle);
	}

	/** Usage: MdServiceServer port [bindAddress] */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Usage: MdServiceServer port [bindAddress]");
			System.exit(2);
		}
		MdServiceServer server = new MdServiceServer(Integer.parseInt(args[0]),
				args.length > 1 ? InetAddress.getByName(args[1]) : null);
		server.start();
		System.out.println("MD service listening on " + server.server.getAddress());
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

	/** Stores (or replaces) data source {id}. */
	public void putDataSource(int id, String json) {
		JsonObject dataSource = JsonParser.parseString(json).getAsJsonObject();
		dataSource.addProperty("dsid", String.valueOf(id));
		if (!dataSource.has("isKerberos")) {
			dataSource.addProperty("isKerberos", false);
		}
		dataSources.put(id, dataSource);
	}

	/** Adds an entity document to data source {id}. */
	public void addEntity(int id, String json) {
		entities.computeIfAbsent(id, k -> new ArrayList<>()).add(JsonParser.parseString(json).getAsJsonObject());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
		int id = matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
		boolean metadata = id >= 0 && matcher.group(2) != null;
		if ("POST".equals(exchange.getRequestMethod()) && id >= 0) {
			String body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
					StandardCharsets.UTF_8)).toString();
			if (metadata) {
				addEntity(id, body);
			} else {
				putDataSource(id, body);
			}
			reply(exchange, 200, "200", new JsonArray());
		} else if (!dataSources.containsKey(id)) {
			reply(exchange, 404, "404", new JsonArray());
		} else {
			reply(exchange, 200, "200", metadata ? databases(id) : single(dataSources.get(id)));
		}
	}

	private JsonArray databases(int id) {
		Map<String, JsonObject> databases = new LinkedHashMap<>();
		for (JsonObject entity : entities.getOrDefault(id, new ArrayList<>())) {
			String name = entity.has("databaseName") ? entity.get("databaseName").getAsString()
					: dataSources.get(id).get("databaseName").getAsString();
			JsonObject database = databases.computeIfAbsent(name, n -> {
				JsonObject db = new JsonObject();
				db.addProperty("databaseName", n);
				db.addProperty("dsid", String.valueOf(id));
				db.add("entities", new JsonArray());
				return db;
			});
			database.getAsJsonArray("entities").add(entity);
		}
		JsonArray message = new JsonArray();
		databases.values().forEach(message::add);
		return message;
	}

	private static JsonArray single(JsonObject element) {
		JsonArray array = new JsonArray();
		array.add(element);
		return array;
	}

	private static void reply(HttpExchange exchange, int code, String status, JsonArray message) throws IOException {
		JsonObject response = new JsonObject();
		response.addProperty("status", status);
		response.add("message", message);
		byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
