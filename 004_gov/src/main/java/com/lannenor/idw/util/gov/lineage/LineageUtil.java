package com.lannenor.idw.util.gov.lineage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lannenor.idw.util.gov.Config;
import com.lannenor.idw.util.gov.auth.SecureRestTemplate;
import com.lannenor.idw.util.gov.lineage.model.Lineage;
import com.lannenor.idw.util.logging.Logger;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * {@link LineageUtil} is a {@link Lineage} utility for development
 * teams to use for capturing lineage programmatically via the
 * {@link LineageUtil}'s <code>log</code> methods.
 *
 */
public class LineageUtil {
	
	private static LineageUtil lineageUtil = null;
	
	private final Config config = Config.getInstance();
	
	private static Logger log = Logger.getInstance(LineageUtil.class);
	
	private LineageUtil(){}

	/**
	 * Pretty printing adds line breaks and indentation to both the logged JSON and the posted
	 * request body.
	 */
	private Gson gson = new GsonBuilder().setPrettyPrinting().create();
	
	public static LineageUtil getInstance(){
		if (lineageUtil == null){
			return new LineageUtil();
		}else{
			return LineageUtil.lineageUtil;
		}
	}
	
	/**
	 * Posts the given Lineage as JSON to the lineage rest endpoint.
	 * The authentication is based on the current thread's security context.
	 * <br>
	 * If meant to be used by CLI programs, we recommend using the 
	 * <code>log(Lineage lineage, String username, String password)</code> method
	 * 
	 * @param lineage Lineage represented by HDFS folder or File
	 * @return response body, or null if the request failed
	 */
	public String log(Lineage lineage){
		// Marshal lineage
		String jsonLineage = this.gson.toJson(lineage);
		// The whole lineage JSON is logged at info level on every call, as multi-line entries
		// because of pretty printing.
		log.info("Capturing lineage: " + jsonLineage);
		String appUrl = config.getString("gv.application.url");
		//Call gov webservice and return whatever it returns
		HttpHeaders headers = new HttpHeaders();
		// No Content-Type is set here, so the converter Spring picks for the String body decides
		// it.
		HttpEntity<String> entity = new HttpEntity<String>(jsonLineage, headers);
		RestTemplate authRestTemplt = new SecureRestTemplate();
		HttpEntity<String> response = null;
		try {
			// The configured base URL is joined directly, so "base/app" becomes
			// "base/app/lineage", and a base ending in "/" gives a double slash.
			response = authRestTemplt.postForEntity(appUrl + "/lineage", entity, String.class);
			// The body can be null when the service returns none, so null does not only mean
			// failure.
			return response.getBody();
		} catch(RestClientException e) {
			// Every RestClientException is logged under this message and becomes null, not only
			// authentication errors.
			log.error("Authentication failed", e, new String[0]);
			return null;
		}
	}
	
	/**
	 * Posts the given Lineage as JSON to the lineage rest endpoint.
	 * The authentication is based on the provided credentials via the
	 * <code>username</code> and <code>password</code> fields where the <code>username</code> is
	 * the login provided via the AuthApp (example: <code>jdoe</code>), and the 
	 * <code>password</code> is an encrypted password.
	 * 
	 * @param lineage Lineage represented by HDFS folder or File
	 * @param username login name
	 * @param password encrypted password
	 * @return response body, or null if the request failed
	 */
	public String log(Lineage lineage, String username, String password){
		// Marshal lineage
		String jsonLineage = this.gson.toJson(lineage);
		log.info("Capturing lineage: " + jsonLineage);
		String appUrl = config.getString("gv.application.url");
		//Call gov webservice and return whatever it returns
		HttpHeaders headers = new HttpHeaders();
		HttpEntity<String> entity = new HttpEntity<String>(jsonLineage, headers);
		HttpEntity<String> response = null;
		try {
			RestTemplate authRestTemplt = new SecureRestTemplate(username, password);
			response = authRestTemplt.postForEntity(appUrl + "/lineage", entity, String.class);
			return response.getBody();
		} catch(RestClientException e) {
			log.error("Authentication failed", e, new String[0]);
			return null;
		}
	}
	
}
