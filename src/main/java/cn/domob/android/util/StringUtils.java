package cn.domob.android.util;

import android.net.Uri;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Decodes "a=1&b=x%20y" into its pairs; null or empty gives an empty map.
	 */
	public static HashMap<String, String> parseQuery(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!isEmpty(query)) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(Uri.decode(pair.substring(0, i)), Uri.decode(pair.substring(i + 1)));
				} else if (pair.length() > 0) {
					map.put(Uri.decode(pair), "");
				}
			}
		}
		return map;
	}

	/**
	 * Encodes the pairs as "a=1&b=x%20y", leaving out null values.
	 */
	public static String buildQuery(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (e.getValue() != null) {
				sb.append(sb.length() > 0 ? "&" : "").append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
			}
		}
		return sb.toString();
	}

	/**
	 * AES with the MD5 of the key, Base64 without line breaks; null if it fails.
	 */
	public static String encrypt(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
