package com.lannenor.idw.wmg.edw.metadata.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.configuration.Configuration;
import org.junit.jupiter.api.Test;

/**
 * The data source lookup through the MD service, a JDK HTTP server on loopback.
 */
class EDWDBMetaDataLookupServiceTest {

	@Test
	void fetchDataSourceReadsItFromTheMdService() throws Exception {
		HttpServer md = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		md.createContext("/md/datasources/7", exchange -> {
			byte[] body = ("{\"status\":\"200\",\"message\":[{\"databaseName\":\"sales\",\"dsid\":\"7\",\"host\":\"db1\","
					+ "\"port\":\"5480\",\"userName\":\"etl\",\"dbType\":\"netezza\",\"isKerberos\":false}]}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		md.start();
		Configuration deployment = CoreUtil.getCommonsConfigurationService().getConfiguration("wmDeploymentConf");
		deployment.setProperty("md.service.enabled", "true");
		deployment.setProperty("md.service.url", "http://127.0.0.1:" + md.getAddress().getPort() + "/md/");
		try {
			DataSourceBean source = CoreDBUtil.getEDWDBMetaDataLookupService().fetchDataSource(7);

			assertEquals("netezza", source.getName());
			assertEquals("db1", source.getHostName());
			assertEquals(Integer.valueOf(5480), source.getPort());
			assertEquals(Integer.valueOf(7), source.getMdDsId());
		} finally {
			deployment.setProperty("md.service.enabled", "false");
			md.stop(0);
		}
	}
}
