/*
 * Singleton that does network work for ads and reports each outcome to an AdActionListener.
 * loadUrl, and loadResource for anything but POST, go through AdEnvironment.request and count only
 * status 200 as success. A POST goes through sendRequest with an empty HttpRequest, and success is
 * decided by which HttpCallback method fires. startDownload fetches on a new thread, checks an
 * optional MD5 of the bytes, writes them under the cache dir's domob folder and reports the
 * absolute path. Any listener may be null and then gets no report.
 */
package cn.domob.android.action;

import android.content.Context;

import cn.domob.android.net.AdEnvironment;
import cn.domob.android.net.HttpCallback;
import cn.domob.android.net.HttpRequest;
import cn.domob.android.net.HttpResponse;
import cn.domob.android.net.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Fetches urls and downloads files for ads, telling an AdActionListener how it went.
 */
public class AdProvider {

	private static final AdProvider instance = new AdProvider();

	public static AdProvider getInstance() {
		return instance;
	}

	public void loadUrl(Context context, String url, final AdActionListener listener) {
		new AdEnvironment(context).request(url, new RequestCallback() {
			@Override
			public void onResponse(int code, String body) {
				if (listener == null) {
					return;
				}
				// Any other code, including redirects or 204, goes to onActionFailed with the
				// response body as the message.
				if (code == 200) {
					listener.onActionSuccess(body);
				} else {
					listener.onActionFailed(code, body);
				}
			}
		});
	}

	/**
	 * A GET, or with method "POST" a post of the url.
	 */
	public void loadResource(Context context, String url, String method, final AdActionListener listener) {
		// The method is compared ignoring case; null or any value other than POST takes the GET
		// path.
		if (!"POST".equalsIgnoreCase(method)) {
			loadUrl(context, url, listener);
			return;
		}
		new AdEnvironment(context).sendRequest(url, new HttpRequest(""), new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				if (listener != null) {
					listener.onActionSuccess(response.getBody());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onActionFailed(errorCode, errorMsg);
				}
			}
		});
	}

	/**
	 * Downloads the url into the cache dir as id + suffix (with encrypt, the MD5 of the id
	 * + suffix), checks the md5 if one is given, and tells the listener the file's path.
	 */
	public void startDownload(final Context context, final String url, final String id, final String suffix, final boolean encrypt,
			final String md5, String method, final AdActionListener listener) {
		new Thread() {
			@Override
			public void run() {
				// The fetch blocks, which is why it runs on its own thread; listener callbacks
				// therefore arrive on this thread and not the main thread.
				HttpResponse response = new AdEnvironment(context).fetch(url);
				try {
					if (response == null) {
						throw new Exception("download failed: " + url);
					}
					byte[] data = response.getData();
					// A null or empty md5 skips the check; the comparison ignores case, so an
					// upper-case hex digest still matches.
					if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(md5Of(data))) {
						throw new Exception("md5 mismatch: " + url);
					}
					File dir = new File(context.getCacheDir(), "domob");
					dir.mkdirs();
					// Example: id "ad1", suffix ".mp4", encrypt false gives domob/ad1.mp4; with
					// encrypt true the name is the 32-hex MD5 of "ad1" in UTF-8 followed by
					// ".mp4". A file of the same name is overwritten.
					File file = new File(dir, (encrypt ? md5Of(id.getBytes("UTF-8")) : id) + (suffix == null ? "" : suffix));
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
					if (listener != null) {
						listener.onActionSuccess(file.getAbsolutePath());
					}
				} catch (Exception e) {
					// Every failure, whether a null response, an md5 mismatch or an IO error,
					// reports code -1 with the exception message.
					if (listener != null) {
						listener.onActionFailed(-1, e.getMessage());
					}
				}
			}
		}.start();
	}

	private static String md5Of(byte[] data) throws Exception {
		// Sign 1 keeps the BigInteger positive, and %032x zero-pads so digests with leading zero
		// bytes still give exactly 32 lowercase hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}
}
