/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the response body as text.
 */
package com.solbedor.mrcy.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpService {

	private static final String HOST = "http://203.0.113.10";

	/**
	 * 表单 POST，返回响应内容，失败时返回 null。
	 * 系统属性 mrcy.server 设置时（如 http://127.0.0.1:8765）替换固定的服务器地址。
	 */
	public static String doPost(String url, Map<String, String> params,
			Map<String, String> headers, String charset) {
		String server = System.getProperty("mrcy.server");
		if (server != null && url.startsWith(HOST)) {
			url = server + url.substring(HOST.length());
		}
		if (charset == null) {
			charset = "UTF-8";
		}
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Keys and values are URL-encoded in the chosen charset; a null value is sent
					// as the text null because of String.valueOf.
					body.append(URLEncoder.encode(e.getKey(), charset)).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + charset);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			// Any status other than 200, even another 2xx code, counts as failure and returns
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			conn.disconnect();
			// The body is decoded with the same charset used for the request, not the one the
			// server declares.
			return bos.toString(charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
