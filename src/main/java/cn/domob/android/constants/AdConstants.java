package cn.domob.android.constants;

public class AdConstants {

	/**
	 * Scheme of the SDK's action urls, as in "domob://download?url=...".
	 */
	public static final String SCHEME = "domob";

	/**
	 * Format of an ad that names none.
	 */
	public static final String DEFAULT_FORMAT = "native";
}
