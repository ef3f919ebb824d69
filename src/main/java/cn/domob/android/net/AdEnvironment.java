package cn.domob.android.net;

import android.content.Context;

import cn.domob.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * HTTP layer of the SDK. A failure is told by its code: -1 no connection, -2 bad URL,
 * -3 a status other than 200, -5 the body could not be read, -6 time-out.
 */
public class AdEnvironment {

	public static final int ERROR_CONNECTION = -1;
	public static final int ERROR_URL = -2;
	public static final int ERROR_STATUS = -3;
	public static final int ERROR_BODY = -5;
	public static final int ERROR_TIMEOUT = -6;

	private static final int TIMEOUT = 20000;

	public AdEnvironment(Context context) {
	}

	/**
	 * Posts the request's parameters to baseUrl + its path on a new thread.
	 */
	public void sendRequest(final String baseUrl, final HttpRequest request, final HttpCallback callback) {
		new Thread() {
			@Override
			public void run() {
				HttpResponse response = execute(baseUrl + request.path, request.params);
				if (response.getCode() == HttpURLConnection.HTTP_OK) {
					callback.onSuccess(response);
				} else {
					callback.onFailure(response.getCode(), response.getBody());
				}
			}
		}.start();
	}

	/**
	 * Gets the url on a new thread; the callback may be null.
	 */
	public void request(final String url, final RequestCallback callback) {
		new Thread() {
			@Override
			public void run() {
				HttpResponse response = execute(url, null);
				if (callback != null) {
					callback.onResponse(response.getCode(), response.getCode() > 0 ? response.getBody() : null);
				}
			}
		}.start();
	}

	/**
	 * Gets the url on the calling thread; null unless the answer is 200.
	 */
	public HttpResponse fetch(String url) {
		HttpResponse response = execute(url, null);
		return response.getCode() == HttpURLConnection.HTTP_OK ? response : null;
	}

	/**
	 * A GET, or a form POST when params are given; a failure gives a response whose code is the
	 * negative error code and whose body is the message.
	 */
	private HttpResponse execute(String url, Map<String, String> params) {
		int error = ERROR_URL;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			error = ERROR_CONNECTION;
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(StringUtils.buildQuery(params).getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return new HttpResponse(ERROR_STATUS, ("unexpected status " + status).getBytes("UTF-8"));
			}
			error = ERROR_BODY;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new HttpResponse(status, body.toByteArray());
		} catch (Exception e) {
			return new HttpResponse(e instanceof SocketTimeoutException ? ERROR_TIMEOUT : error, String.valueOf(e).getBytes());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
