package cn.domob.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

	/**
	 * True when the app holds every permission; with skipTurnedOff, those in the server's turn-off
	 * list are not asked for.
	 */
	public static boolean hasPermissions(Context context, String[] permissions, boolean skipTurnedOff) {
		if (context == null) {
			return false;
		}
		for (String permission : permissions) {
			if (!(skipTurnedOff && PackageUtils.isTurnedOff(permission)) && !hasPermission(context, permission)) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
