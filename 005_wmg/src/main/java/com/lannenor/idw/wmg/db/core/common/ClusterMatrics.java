package com.lannenor.idw.wmg.db.core.common;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

/**
 * The YARN resource manager cluster metrics, as served by /ws/v1/cluster/metrics
 * ({"clusterMetrics":{"availableMB":...,...}}).
 */
public class ClusterMatrics {

	/** The metrics: whole numbers as Integer, other numbers as Double; nested objects and flags are left out. */
	@JsonAdapter(MetricsDeserializer.class)
	private Map<String, Object> clusterMetrics;

	public Map<String, Object> getClusterMetrics() {
		return clusterMetrics;
	}

	/**
	 * Reads the metrics object keeping the numbers only, whole ones as Integer.
	 */
	static class MetricsDeserializer implements JsonDeserializer<Map<String, Object>> {

		@Override
		public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			Map<String, Object> metrics = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
				JsonElement value = entry.getValue();
				if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
					BigDecimal number = value.getAsBigDecimal();
					try {
						metrics.put(entry.getKey(), number.intValueExact());
					} catch (ArithmeticException e) {
						metrics.put(entry.getKey(), number.doubleValue());
					}
				}
			}
			return metrics;
		}
	}
}
