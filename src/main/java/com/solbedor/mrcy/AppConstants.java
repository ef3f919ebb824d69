/*
 * Builds the app's default save folder path once, as the external storage root followed by a
 * folder named mrcy.
 */
package com.solbedor.mrcy;

import android.os.Environment;

import java.io.File;

public class AppConstants {
	/** 默认保存目录（截图等） */
	public static final String DEFAULT_SAVE_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "mrcy";
}
