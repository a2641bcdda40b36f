/*
 * Drives GenericRestClient against a loopback HttpServer that echoes the method, request path, one
 * header and the body, so each call's result shows exactly what was sent. The plain client is
 * checked for GET, POST, PUT, DELETE, customDelete and a multipart upload. The secure client is
 * checked against a GovWebApps stub: it signs in as the configured user and sends the token with
 * its lineage calls. The server starts once for the class and stops after all tests.
 */
package com.lannenor.idw.wmg.restclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lannenor.idw.stubs.gov.GovWebApps;
import com.lannenor.idw.util.gov.Config;
import com.lannenor.idw.util.gov.auth.IDWCryptoUtil;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.sun.net.httpserver.HttpServer;

/** Each HTTP method against a loopback server that echoes method, path, Accept or Content-Type, and body. */
class GenericRestClientTest {

	private static HttpServer server;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 takes a free ephemeral port on loopback only; url() reads the actual port back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String method = exchange.getRequestMethod();
			// GET echoes the Accept header and every other method echoes Content-Type, since only
			// those carry a body here.
			String header = "GET".equals(method) ? "accept: " + exchange.getRequestHeaders().getFirst("Accept")
					: "type: " + exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] echo = (method + " " + exchange.getRequestURI() + "\n" + header + "\n"
					+ IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			// The response length is fixed up front and matches the bytes written.
			exchange.sendResponseHeaders(200, echo.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(echo);
			}
		});
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	private static String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	void sendsEachMethodWithItsHeadersAndBody(@TempDir Path dir) throws Exception {
		// false gives the client without sign-in.
		GenericRestClient client = new GenericRestClient(false);
		// A GET has no body, so the echo ends right after the header line.
		assertEquals("GET /conf\naccept: application/xml\n", client.get(url("/conf"), "application/xml"));
		assertEquals("POST /jobs\ntype: text/csv\na,b", client.post(url("/jobs"), "a,b", "text/csv"));
		assertEquals("PUT /jobs/1\ntype: application/json\n{\"n\":1}", client.put(url("/jobs/1"), "{\"n\":1}", "application/json"));
		assertEquals("DELETE /jobs/1\ntype: text/plain\nobsolete", client.delete(url("/jobs/1"), "obsolete", "text/plain"));
		// customDelete takes no content type argument and sends JSON.
		assertEquals("DELETE /jobs/2\ntype: application/json\n{\"n\":2}", client.customDelete(url("/jobs/2"), "{\"n\":2}"));

		Path script = Files.write(dir.resolve("q.sql"), "select 1".getBytes(StandardCharsets.UTF_8));
		// The file part takes its name from the path (q.sql), while the separate "filename" field
		// carries load.sql as 8 bytes of UTF-8 text, along with a requestFrom field.
		String upload = client.executeMultiPartRequest(url("/upload"), script.toString(), "load.sql");
		assertTrue(upload.startsWith("POST /upload\ntype: multipart/form-data;"));
		assertTrue(upload.contains("name=\"file\"; filename=\"q.sql\""));
		assertTrue(upload.contains("select 1"));
		assertTrue(upload.contains("name=\"filename\"\r\nContent-Type: text/plain;charset=UTF-8\r\nContent-Length: 8\r\n\r\nload.sql"));
		assertTrue(upload.contains("name=\"requestFrom\""));
	}

	@Test
	void secureClientSignsInWithTheConfiguredUserAndSendsTheToken() throws Exception {
		// The property is read once, on first use of SecureRestTemplate, so it must be set before
		// the secure client is created.
		System.setProperty("idw.rbacEnabled", "true"); // read once, when SecureRestTemplate is first used
		// The stub's port is chosen freely and it signs tokens with the configured idw.tokenKey;
		// closing it at the end of the block shuts it down.
		try (GovWebApps apps = new GovWebApps(0, Config.getInstance().getString("idw.tokenKey"))) {
			apps.addUser("ann", "s3cret");
			System.setProperty("authapp.url", "http://127.0.0.1:" + apps.getPort());
			Configuration deployment = CoreUtil.getCommonsConfigurationService().getConfiguration("wmDeploymentConf");
			deployment.setProperty("sso.username", "ann");
			// The deployment configuration holds the encrypted password, which must match the user
			// added to the stub.
			deployment.setProperty("secret.token", IDWCryptoUtil.encrypt("s3cret"));

			GenericRestClient client = new GenericRestClient(true);
			String lineage = "http://127.0.0.1:" + apps.getPort() + "/gov/lineage";
			// The stub numbers lineage calls 1, 2 and so on, and reports the user taken from the
			// token.
			assertEquals("{\"id\":1,\"user\":\"ann\"}", client.post(lineage, "{\"job\":7}", "application/json"));
			assertEquals("{\"id\":2,\"user\":\"ann\"}", client.get(lineage, "application/json"));
			// The stub recorded the POST body unchanged.
			assertEquals("{\"job\":7}", apps.getLineages().get(0));
		}
	}
}
