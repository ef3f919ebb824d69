/*
 * Lists the ways a native ad load can fail. Each constant carries a default message, and toString
 * joins it to the constant's name, for example "INVALID_JSON: Invalid JSON in the response."
 */
package cn.domob.android.nativeads;

/**
 * Why a native ad did not load; onLoadFailer receives its name and message.
 */
public enum NativeAdError {

	CONNECTION_ERROR("Connection error."),
	INVALID_REQUEST_URL("Invalid request url."),
	UNEXPECTED_RESPONSE_CODE("Unexpected response code."),
	UNSPECIFIED("Unspecified error."),
	RECEIVE_BODY_IOEXCEPTION("Could not read the response body."),
	CONNECTION_TIMEOUT("Connection timed out."),
	INVALID_JSON("Invalid JSON in the response."),
	EMPTY_AD_RESPONSE("Empty ad response."),
	SERVER_RETURN_ERROR("Server returned an error."),
	CALLBACK_NULLPOINTEREXCEPTION("No ad in the response.");

	private String message;

	private NativeAdError(String message) {
		this.message = message;
	}

	/**
	 * An enum constant is one shared instance, so a new message replaces the text that every later
	 * toString of this constant shows, for all callers in the process.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return name() + ": " + message;
	}
}
