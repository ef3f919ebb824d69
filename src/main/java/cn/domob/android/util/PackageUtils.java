package cn.domob.android.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageUtils {

	private static final long CONFIG_INTERVAL = 60 * 60 * 1000L;

	/**
	 * Permissions the server has turned off (config "turnoff"): the SDK neither asks for them nor
	 * reads what they guard.
	 */
	private static List<String> turnOffList = new ArrayList<String>();

	public static void setTurnOffList(List<String> list) {
		turnOffList = list;
	}

	public static boolean isTurnedOff(String permission) {
		return turnOffList.contains(permission);
	}

	private static boolean canRead(Context context, String permission) {
		return context != null && !isTurnedOff(permission) && PermissionChecker.hasPermission(context, permission);
	}

	/**
	 * True at most once an hour: the time of the last remote config fetch is kept in preferences.
	 */
	public static boolean shouldFetchConfig(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("domob_config", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		if (now - prefs.getLong("fetch_time", 0) < CONFIG_INTERVAL) {
			return false;
		}
		prefs.edit().putLong("fetch_time", now).commit();
		return true;
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			if (canRead(context, Manifest.permission.READ_PHONE_STATE)) {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getMacAddress(Context context) {
		try {
			if (canRead(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getAndroidId(Context context) {
		return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * First IPv4 address of this device that is not the loopback one, or null.
	 */
	public static String getIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * An intent bound to the activity that views the uri, or null if none does.
	 */
	public static Intent resolveIntent(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		if (info == null || info.activityInfo == null) {
			return null;
		}
		return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}
}
