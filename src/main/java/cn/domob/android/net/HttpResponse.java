package cn.domob.android.net;

import java.nio.charset.Charset;

/**
 * A received answer: its HTTP status and body bytes.
 */
public class HttpResponse {

	private final int code;

	private final byte[] data;

	public HttpResponse(int code, byte[] data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public byte[] getData() {
		return data;
	}

	public String getBody() {
		return data == null ? null : new String(data, Charset.forName("UTF-8"));
	}
}
