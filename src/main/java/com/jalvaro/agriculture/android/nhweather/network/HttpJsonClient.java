/*
 * Base for services that GET a URL, read the whole response body as UTF-8 text and pick values out
 * of JSON. Each fetch builds its own client and shuts its connection manager down afterwards, and
 * every failure surfaces as one generic exception thrown without a throws clause.
 */
package com.jalvaro.agriculture.android.nhweather.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpJsonClient {

	protected String readBody(InputStream in, boolean crop) throws IOException {
		BufferedReader reader;
		reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// A newline follows every line, the last one included.
				sb.append(line + "\n");
			}
		} finally {
			in.close();
		}
		String ret = sb.toString();
		// Keep only the outermost JSON object
		if (crop) {
			// Example: cb({"a":{"b":1}}); becomes {"a":{"b":1}}. A body with no braces makes
			// substring throw, which fetch reports as its generic failure.
			ret = ret.substring(ret.indexOf("{"),ret.lastIndexOf("}")+1);
		}
		return ret;
	}

	protected String fetch(String url) {
		return fetch(url,false);
	}
	
	protected String fetch(String url, boolean crop) {
		String ret = "";
		HttpClient client = this.newHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			// Any status code is accepted; whatever body comes back is read and returned.
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// A response without an entity leaves the result as the empty string.
			if (entity != null) {
				InputStream in = entity.getContent();
				ret = this.readBody(in,crop);
			}
		}catch(Exception e) {
			//Eccezione a cui andiamo in contro ogni qual volta qualsiasi errore avvenga in fase di comunicazione internet
			throw sneakyThrow(new Exception("Servizio non disponibile. Riprovare in un altro momento."));
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		return ret;
	}

	protected String getStringOrNull(JSONObject json, String field)
			throws JSONException {
		String ret = null;
		// isNull is true both for an absent field and for JSON null, and the literal string "null"
		// is mapped to null too, so all three read as null.
		if (!json.isNull(field)) {
			ret = json.getString(field);
			if ("null".equals(ret)) {
				ret = null;
			}
		}
		return ret != null ? ret.toString() : null;
	}

	protected HttpClient newHttpClient() {
		return new DefaultHttpClient();
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the Throwable leaves unchanged; the RuntimeException
		// return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
