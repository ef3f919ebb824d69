package cn.domob.android.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * Writes the text to the file dir/name under external storage; false if it cannot.
	 */
	public static boolean writeFile(String dir, String name, String text) {
		try {
			File folder = new File(Environment.getExternalStorageDirectory(), dir);
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
