/*
 * Caches asset typefaces by path in a Hashtable under one lock, so each font file is read at most
 * once. A failed load is not cached, so the next call with that path tries again.
 */
package com.solbedor.mrcy.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/** 字体缓存：assets 中的字体只加载一次 */
public class Typefaces {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	/** 字体无法加载时返回 null（使用默认字体） */
	public static Typeface get(Context c, String assetPath) {
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				try {
					cache.put(assetPath,
							Typeface.createFromAsset(c.getAssets(), assetPath));
				} catch (Exception e) {
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
}
