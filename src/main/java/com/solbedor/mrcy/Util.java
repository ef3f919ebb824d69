/*
 * Shows a short toast from any thread by posting it to the activity's UI thread.
 */
package com.solbedor.mrcy;

import android.app.Activity;
import android.widget.Toast;

public class Util {

	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
