/*
 * Apache request whose method is DELETE yet, through the entity-enclosing base class, can carry a
 * request body.
 */
package com.lannenor.idw.wmg.restclient;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpEntityEnclosingDeleteRequest extends HttpEntityEnclosingRequestBase {

	public HttpEntityEnclosingDeleteRequest(final URI uri) {
		super();
		setURI(uri);
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}
}
