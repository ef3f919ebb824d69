/*
 * Looks up the TelephonyManager once in the constructor and reads the line-1 number from it on
 * request; any exception, such as a SecurityException for a missing phone permission, becomes
 * null.
 */
package com.solbedor.mrcy.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** SIM 卡信息 */
public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 本机号码，取不到时为 null */
	public String getNativePhoneNumber() {
		try {
			return telephonyManager.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}
}
