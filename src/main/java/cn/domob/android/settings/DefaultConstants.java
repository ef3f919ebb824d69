package cn.domob.android.settings;

import android.Manifest;

public class DefaultConstants {

	public static final String SDK_VERSION = "20141201";

	/**
	 * Kind of remote config that carries the base URL.
	 */
	public static final String CONFIG_TYPE = "base_url";

	/**
	 * Resource group of the files listed by an error response.
	 */
	public static final String DEFAULT_CACHE_KEY = "default";

	/**
	 * What the SDK needs granted before it requests anything.
	 */
	public static final String[] PERMISSIONS = { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE };
}
