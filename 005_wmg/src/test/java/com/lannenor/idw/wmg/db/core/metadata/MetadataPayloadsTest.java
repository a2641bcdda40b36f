/*
 * Serialises the metadata request payloads and compares the resulting JSON. It covers the
 * attribute object and entity array builders of JsonObjectMappingUtil, the Gson output of the CPF
 * mapping request with its type markers and renamed keys, and a Jackson read of a column. Key
 * names are set by the payload classes' mapping rather than their Java field names; for example,
 * the table list is written as tables and the destination repository as repo.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannenor.idw.wmg.db.core.common.Parameter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The MD / CPF request payloads: the javax.json attribute objects and the Gson-annotated mapping requests.
 */
class MetadataPayloadsTest {

	@Test
	void payloadsSerialiseToTheJsonTheirAnnotationsDefine() {
		String entity = JsonObjectMappingUtil.addAttribute(Arrays.asList(new Parameter<String, Object>("entity_name",
				"ORDERS"), new Parameter<String, Object>("entity_id", 42))).build().toString();
		// The integer 42 comes out as the string "42", so a numeric attribute value is written as
		// text.
		assertEquals("{\"entity_name\":\"ORDERS\",\"entity_id\":\"42\"}", entity);
		assertEquals("[\"" + entity.replace("\"", "\\\"") + "\"]",
				JsonObjectMappingUtil.addEntities(JsonObjectMappingUtil.arrayBuilder(), entity).build().toString());

		CpfColumnInfo column = new CpfColumnInfo();
		column.setAttributeName("ID");
		CpfTableInfo table = new CpfTableInfo();
		table.setEntity_name("ORDERS");
		table.setAttributes(Collections.singletonList(column));
		CpfDestRepo repo = new CpfDestRepo();
		repo.setSourceId(3);
		CpfMappingRequest request = new CpfMappingRequest();
		request.setTableList(Collections.singletonList(table));
		request.setDestRepo(repo);
		request.setTblName("ORDERS");
		// The Gson output is read back as a tree so that single fields can be checked without
		// depending on key order.
		JsonObject cpf = new Gson().toJsonTree(request).getAsJsonObject();
		String model = "com.lannenor.idw.pipeline.framework.model.stage.data.";
		// Each nested payload carries its own @class marker naming a model class, at every level
		// from the request down to the column.
		assertEquals(model + "Table$Configuration", cpf.get("@class").getAsString());
		assertEquals(model + "Database$Repository", cpf.getAsJsonObject("repo").get("@class").getAsString());
		assertEquals(3, cpf.getAsJsonObject("repo").get("sourceId").getAsInt());
		JsonObject tableJson = cpf.getAsJsonArray("tables").get(0).getAsJsonObject();
		assertEquals(model + "Table$TableConfig", tableJson.get("@class").getAsString());
		assertEquals("ORDERS", tableJson.get("entity_name").getAsString());
		JsonObject columnJson = tableJson.getAsJsonArray("attributes").get(0).getAsJsonObject();
		assertEquals(model + "Table$Column", columnJson.get("@class").getAsString());
		assertEquals("ID", columnJson.get("attribute_name").getAsString());

		Mapping mapping = new Mapping();
		mapping.setSourceEntity("ORDERS");
		mapping.setDestEntity("orders");
		// The source attribute list already exists on a new Mapping and can be added to directly;
		// an Attributes with nothing set serialises to {}.
		mapping.getSource_attributes().add(new Attributes());
		MappingRequest mappingRequest = new MappingRequest();
		mappingRequest.setSourceDatasourceId(7);
		mappingRequest.setMapping(Collections.singletonList(mapping));
		mappingRequest.setDsJsonObject(cpf.getAsJsonObject("repo"));
		// The untouched destination list still appears as [], and the repository tree passed to
		// setDsJsonObject is embedded unchanged with its marker and sourceId 3.
		assertEquals("{\"mapping\":[{\"sourceEntity\":\"ORDERS\",\"destEntity\":\"orders\",\"source_attributes\":[{}],"
				+ "\"dest_attributes\":[]}],\"sourceDatasourceId\":7,\"dsJsonObject\":{\"@class\":\"" + model
				+ "Database$Repository\",\"sourceId\":3}}", new Gson().toJson(mappingRequest));
	}

	@Test
	void columnInfoMapsStageIdWithJackson() throws Exception {
		// Jackson maps the JSON key stage_id onto the table stage id property.
		CpfColumnInfo column = new ObjectMapper().readValue("{\"stage_id\":\"7\"}", CpfColumnInfo.class);
		assertEquals("7", column.getTableStageId());
	}
}
