/*
 * Static helpers over JSON-P builders: they create fresh object and array builders, fill an object
 * from key-value parameters, and append a string to an array.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.lannenor.idw.wmg.db.core.common.Parameter;

import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class JsonObjectMappingUtil {
	
	public static JsonObjectBuilder addAttribute(List<Parameter<String, Object>> parameters){
		JsonObjectBuilder objectBuilder = objectBuilder();
		
		for(Parameter<String, Object> parameter:parameters){
			// Every value goes in as its toString text, so numbers become JSON strings, and a null
			// value throws a NullPointerException.
			objectBuilder.add(parameter.getKey(), parameter.getValue().toString());
		}		
		
		return objectBuilder;
	}
	
	
	public static JsonArrayBuilder addEntities(JsonArrayBuilder arrayBuilder, String mapping){
		arrayBuilder.add(mapping);
		return arrayBuilder;
	}

	public static JsonObjectBuilder objectBuilder() {
		return Json.createObjectBuilder();
	}

	public static JsonArrayBuilder arrayBuilder() {
		return Json.createArrayBuilder();
	}
}
