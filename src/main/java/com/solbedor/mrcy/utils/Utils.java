/*
 * Static helpers for the game: mapping experience points to a level, its name, icon and
 * progress-bar values; splitting text for display; and capturing, saving and sharing screenshots.
 * The four level arrays run in parallel, each with 13 entries indexed by level 0 to 12.
 */
package com.solbedor.mrcy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.solbedor.mrcy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
	/** 各等级所需经验（每答对一题 +10） */
	private static final int[] LEVEL_EXP = { 0, 50, 150, 300, 500, 800, 1200,
			1700, 2300, 3000, 4000, 5200, 6600 };
	private static final String[] LEVEL_NAMES = { "白丁", "蒙童", "童生", "秀才",
			"举人", "贡士", "进士", "探花", "榜眼", "状元", "翰林", "大学士", "成语宗师" };
	private static final int[] ICONS_MAN = { R.drawable.n0, R.drawable.n1,
			R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
			R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9,
			R.drawable.n10, R.drawable.n11, R.drawable.n12 };
	private static final int[] ICONS_WOMAN = { R.drawable.nv0, R.drawable.nv1,
			R.drawable.nv2, R.drawable.nv3, R.drawable.nv4, R.drawable.nv5,
			R.drawable.nv6, R.drawable.nv7, R.drawable.nv8, R.drawable.nv9,
			R.drawable.nv10, R.drawable.nv11, R.drawable.nv12 };

	/** 根据经验值得到等级 0~12 */
	public static int getUserLevel(int value) {
		int level = 0;
		// Climbs while the next threshold is reached. For example, 160 passes 50 and 150 but not
		// 300, which gives level 2. Negative values stay at 0, and 6600 or more stops at 12.
		while (level < LEVEL_EXP.length - 1 && value >= LEVEL_EXP[level + 1]) {
			level++;
		}
		return level;
	}

	/**
	 * level must be 0 to 12, as getUserLevel returns; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getUserLevelName(int level) {
		return LEVEL_NAMES[level];
	}

	/** 等级图标，gender 为“女”（或微博的 f）时用女性图标 */
	public static int getUserLevelIcon(int level, String gender) {
		return "女".equals(gender) || "f".equals(gender) ? ICONS_WOMAN[level]
				: ICONS_MAN[level];
	}

	/** 当前等级升到下一级所需的经验 */
	public static int getUserMaxProgressVal(int value) {
		// Clamping to 11 makes the top level reuse the last span, 6600 - 5200 = 1400, so the bar
		// never gets a zero max. For 160 the max is 300 - 150 = 150.
		int level = Math.min(getUserLevel(value), LEVEL_EXP.length - 2);
		return LEVEL_EXP[level + 1] - LEVEL_EXP[level];
	}

	/** 当前等级内已获得的经验 */
	public static int getUserProgressVal(int value) {
		int level = getUserLevel(value);
		// For 160 this gives 160 - 150 = 10 of 150. At level 12 the excess is capped at 1400, so
		// the bar shows full.
		return Math.min(value - LEVEL_EXP[level], getUserMaxProgressVal(value));
	}

	/** 把典故分成五段，依次显示 */
	public static List<String> getContentList(String content) {
		List<String> list = new ArrayList<String>();
		// size is len / 5 rounded up, and both bounds are clamped to len. For example, 12 chars
		// give size 3 and pieces of 3, 3, 3, 3 and 0. The list always has five entries, and some
		// may be empty.
		int len = content.length(), size = (len + 4) / 5;
		for (int i = 0; i < 5; i++) {
			list.add(content.substring(Math.min(i * size, len),
					Math.min((i + 1) * size, len)));
		}
		return list;
	}

	/** 拆成单字 */
	public static List<String> getStringList(String text) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < text.length(); i++) {
			list.add(String.valueOf(text.charAt(i)));
		}
		return list;
	}

	/** 去掉标点、空白等分隔符，只留文字 */
	public static String getTextFD(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// Chinese characters count as letters and are kept; punctuation of either width and
			// whitespace are dropped.
			if (Character.isLetterOrDigit(text.charAt(i))) {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 1.5 gives 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 截取当前屏幕 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	/** 把图片以 jpg 保存到 filePath，并通知媒体库 */
	public static void saveImageToSD(Context context, String filePath,
			Bitmap bmp, int quality) throws IOException {
		File file = new File(filePath);
		// Missing parent directories are created first, and the finally block closes the stream
		// even if compress throws.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
		// Asks the media scanner to index the new file so the gallery picks it up.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file)));
	}

	/** 分享文字和图片 */
	public static void shareContent(Context context, String msg, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static String getCurrentTimeInString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date());
	}

	/** 数据库中布尔值存为 1/0 */
	public static boolean getBoolean(String value) {
		// Accepts "1" or "true" in any letter case; null and every other value give false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}
}
