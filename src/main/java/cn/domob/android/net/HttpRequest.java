package cn.domob.android.net;

import java.util.LinkedHashMap;

/**
 * One SDK request: the path appended to the base URL and the form parameters posted to it.
 */
public class HttpRequest {

	public final String path;

	public final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public HttpRequest(String path) {
		this.path = path;
	}

	public HttpRequest add(String key, Object value) {
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
		return this;
	}
}
