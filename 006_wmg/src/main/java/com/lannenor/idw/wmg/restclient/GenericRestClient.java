/*
 * Sends HTTP requests and returns response bodies as strings through two transports held per
 * instance: an Apache HttpClient used by delete and put, and a Spring RestTemplate used by get,
 * customDelete, post and the multipart upload. The constructors differ only in how the
 * RestTemplate is authenticated: plain, by SSO token, by a given username and password, or by the
 * username and secret token read from wmDeploymentConf. get, delete, customDelete and put catch
 * some failures, log them and return null; post and executeMultiPartRequest catch nothing.
 */
package com.lannenor.idw.wmg.restclient;

import com.lannenor.idw.util.gov.auth.SecureRestTemplate;
import com.lannenor.idw.wmg.core.configuration.impl.CommonsConfigurationServiceImpl;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Generic Rest client providing all HTTP methods.
 *
 *
 */
@Service("secureRestTemplate")
public class GenericRestClient{

	/**
	 * logger for logging messages
	 */
	private static Logger logger = LoggerFactory.getLogger(GenericRestClient.class);
	
	/**
	 * Built by every constructor with no credentials; only delete and put send through it.
	 */
	private HttpClient client = null;

	/**
	 * Used by every other request method; customDelete replaces its request factory, which then
	 * stays for the life of the instance.
	 */
	private RestTemplate restTemplate = null;

	/**
	 * secure=false gives a plain RestTemplate with no credentials; secure=true reads sso.username
	 * and secret.token from wmDeploymentConf through the commons configuration service.
	 */
	public GenericRestClient(boolean secure) {
		client = HttpClientBuilder.create().build();
		if(!secure){
			logger.debug("Initializing rest template....");
			restTemplate = new RestTemplate();
			logger.debug("Initialized rest template");
		}else{
			logger.debug("Initializing secure rest template with username and password......");
			restTemplate = new SecureRestTemplate(CommonsConfigurationServiceImpl.getInstance().getString("wmDeploymentConf",
					"sso.username"),
					CommonsConfigurationServiceImpl.getInstance().getString("wmDeploymentConf",
							"secret.token"));
			logger.debug("Initialized secure rest template");
		}
	}
	
	/**
	 * Default constructor which will initialize client and secure rest template
	 * with the configured username and password.
	 */
	public GenericRestClient() {
		client = HttpClientBuilder.create().build();	
		logger.debug("Initializing secure rest template with username and password......");
		// Same credentials as the secure branch above, but looked up through CoreUtil. Spring uses
		// this no-argument constructor for the secureRestTemplate bean, since no other constructor
		// is marked for autowiring.
		restTemplate = new SecureRestTemplate(CoreUtil.getPropertyValueStr("wmDeploymentConf",
				"sso.username"), CoreUtil.getPropertyValueStr("wmDeploymentConf","secret.token"));
		logger.debug("Initialized secure rest template");
		
	}

	/**
	 * initializes rest template using SSO TOKEN.
	 * @param idwssotoken
	 */
	public GenericRestClient(String idwssotoken) {
		client = HttpClientBuilder.create().build();
		// A null or empty token falls back to the configured username and secret token instead of
		// failing.
		if(StringUtils.isNotEmpty(idwssotoken)){
			logger.debug("Initializing secure rest template using SSO_TOKEN");
			restTemplate = new SecureRestTemplate(idwssotoken);
			logger.debug("Initialized secure rest template");
		}else{
			logger.debug("Initializing secure rest template with username and password.....");
			restTemplate = new SecureRestTemplate(CommonsConfigurationServiceImpl.getInstance().getString("wmDeploymentConf",
					"sso.username"),
					CommonsConfigurationServiceImpl.getInstance().getString("wmDeploymentConf",
							"secret.token"));
			logger.debug("Initialized secure rest template");
		}
	}

	/**
	 * initializes rest template using username and password
	 * @param idwssouser idwssopassword
	 */
	public GenericRestClient(String idwssouser,String idwssopassword) {
		client = HttpClientBuilder.create().build();	
		// Both values must be non-empty; if either is null or empty the given pair is ignored and
		// the configured credentials are used.
		if(StringUtils.isNotEmpty(idwssouser) && StringUtils.isNotEmpty(idwssopassword)){
			logger.info("Initializing secure rest template with username "+idwssouser+" and password...");
			restTemplate = new SecureRestTemplate(idwssouser,idwssopassword);
			logger.info("Initialized secure rest template");
		}else{
			logger.info("Initializing secure rest template with configured username and password.....");
			restTemplate = new SecureRestTemplate(CoreUtil.getPropertyValueStr("wmDeploymentConf",
					"sso.username"), CoreUtil.getPropertyValueStr("wmDeploymentConf","secret.token"));
			logger.info("Initialized secure rest template");
		}
	}

	public String get(String uri, String contentType) {
		logger.debug("Sending a GET request on uri {}", uri);
		String response = null;
		try{
			HttpHeaders headers = new HttpHeaders();
			headers.set(HttpHeaders.ACCEPT, contentType);
			HttpEntity<String> entity = new HttpEntity<String>(headers);
			// A malformed string throws URISyntaxException here, caught below so the method
			// returns null; errors from exchange are not caught. Passing a URI object makes
			// RestTemplate use it as given, without template expansion or re-encoding.
			URI requestUri = new URI(uri);
			response = restTemplate.exchange(requestUri, HttpMethod.GET, entity, String.class).getBody();			
		}catch(URISyntaxException e){
			logger.debug("Error sending GET request with uri {}", uri);
		}
		return response;
	}


	/**
	 * Sends a DELETE with a body through the Apache client, since the stock HttpDelete cannot
	 * carry an entity; contentType sets both the Content-Type header and the body's charset.
	 */
	public String delete(String uri, String entity, String contentType) {
		logger.debug("Sending a DELETE request on uri "+uri);
		String response = null;
		HttpEntityEnclosingDeleteRequest request;
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// URI.create throws an unchecked IllegalArgumentException on bad syntax, which the
			// IOException handler does not catch.
			request = new HttpEntityEnclosingDeleteRequest(URI.create(uri));
			request.addHeader("Content-Type",contentType);
			request.setEntity(new StringEntity(entity, ContentType.parse(contentType)));
			// The status code is not examined, so an error response's body is returned like a
			// success body.
			HttpResponse httpResponse = client.execute(request);
			response = EntityUtils.toString(httpResponse.getEntity());
			logger.debug("Response to DELETE request "+response);
		} catch (IOException e) {
			logger.error("Error sending DELETE request to "+uri, e);
		}
		return response;
	}

	/**
	 * Sends a DELETE with a JSON body through restTemplate and its authentication rather than the
	 * plain Apache client.
	 */
	public String customDelete(String uri, String payload){
		logger.debug("Sending a DELETE request on uri # "+ uri);
		logger.debug("Sending a DELETE request with json # " + payload);
		String retValue = null;
		
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			
			HttpEntity<String> entity = new HttpEntity<String>(payload, headers);

			// DELETE requests need an entity-enclosing request so the payload is sent
			restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory() {
			    @Override
			    protected HttpUriRequest createHttpUriRequest(HttpMethod httpMethod, URI uri) {
			        // Only DELETE is swapped for the entity-enclosing request; other methods get
			        // the factory's default Apache request.
			        if (HttpMethod.DELETE == httpMethod) {
			            return new HttpEntityEnclosingDeleteRequest(uri);
			        }
			        return super.createHttpUriRequest(httpMethod, uri);
			    }
			});
			
			// The String uri is expanded as a URI template and encoded, unlike in get. The factory
			// set above stays on the shared template, so later get, post and multipart calls from
			// this instance also go through it, and it uses its own Apache client, not the client
			// field.
			ResponseEntity<String> response = restTemplate.exchange(uri, HttpMethod.DELETE, entity,String.class);

			if(response!=null)
			{
				logger.debug("Status is "+ response.getStatusCode());
				logger.debug("Response body to POST request # "+response.getBody());
				retValue = response.getBody(); 
			}else{
				logger.debug("Response is null");
			}
		} catch (Exception e) {
			// Any exception, including those raised by the template, is logged and turns into a
			// null return.
			logger.error("Error sending DELETE request to "+uri, e);
		}
		return retValue;
		
	}

	/**
	 * Posts entity through restTemplate with the Content-Type parsed from contentType and returns
	 * the response body; nothing is caught, so template errors reach the caller.
	 */
	public String post(String uri, String entity, String contentType) throws EtlOffloadException {
		logger.debug("Sending a POST request on uri "+uri);
		HttpPost httpPost = new HttpPost(uri);
		httpPost.addHeader("Accept",contentType);
		httpPost.addHeader("Content-Type",contentType);
		String retValue = null;
		logger.debug(" post request on  using secure rest template");
		HttpHeaders headers = new HttpHeaders();
		// A malformed contentType makes parseMediaType throw InvalidMediaTypeException before any
		// request is sent.
		headers.setContentType(MediaType.parseMediaType(contentType));
		HttpEntity<String> request = new HttpEntity<String>(entity, headers);
		ResponseEntity<String> response = restTemplate.postForEntity(uri, request, String.class);
		if(response!=null)
		{
			logger.debug("Status is "+ response.getStatusCode());
			logger.debug("Response to POST request "+response.getBody());
			retValue = response.getBody(); 
		}        
		return retValue;
	}

	/**
	 * Sends a PUT through the Apache client, without the RestTemplate's credentials; contentType
	 * supplies the Accept and Content-Type headers and the body charset.
	 */
	public String put(String uri, String entity, String contentType) {
		logger.debug("Sending a PUT request on uri "+uri);   
		HttpPut httpPut = new HttpPut(uri);
		httpPut.addHeader("Accept",contentType);
		httpPut.addHeader("Content-Type",contentType);
		String response = null;
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(entity, ContentType.parse(contentType));
			httpPut.setEntity(stringEntity);
			// The status is not checked, so an error body is returned like a success; only
			// IOException is caught, giving null.
			HttpResponse httpResponse = client.execute(httpPut);
			response = EntityUtils.toString(httpResponse.getEntity());
			logger.debug("Response to PUT request "+response);
		} catch (IOException e) {
			logger.error("Error sending PUT request with uri "+uri, e);
		}
		return response;

	}

	/** 
	 * Sends the given file to the uri as a multipart POST request.
	 * @param uri
	 * @param filePath
	 * @param filename
	 * @return
	 * @throws EtlOffloadException
	 */
	public String executeMultiPartRequest(String uri,String filePath,String filename) throws EtlOffloadException {
		logger.debug("Sending a POST request on uri "+uri);

		// LinkedMultiValueMap keeps insertion order, so the parts are written as file, filename,
		// requestFrom.
		MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
		// FileSystemResource only wraps the path; the file is read while the body is written, so a
		// missing file fails inside postForObject.
		parameters.add("file", new FileSystemResource(filePath));

		parameters.add("filename", filename);
		parameters.add("requestFrom", "WM");

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.set("Accept", "text/plain, */*");

		// Errors from postForObject are not caught and reach the caller.
		return restTemplate.postForObject(uri, new HttpEntity<>(parameters, headers), String.class);
	}
}
