/*
 * Shows a Toast with the given text and duration, for example Toast.LENGTH_SHORT, in one call.
 */
package com.solbedor.mrcy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
