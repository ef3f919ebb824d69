/*
 * Fills a container with one Domob native ad. On success, bandAd places a title and an image in a
 * vertical layout, shows a sibling close button if one exists, records an impression and fetches
 * the image on a background thread. On failure, it empties the container.
 */
package com.solbedor.mrcy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbedor.mrcy.R;

import cn.domob.android.nativeads.NativeAd;
import cn.domob.android.nativeads.NativeAdData;

public class ADUtils {

	/** Domob ids of the app; the system properties domob.publisher.id and domob.placement.id replace them. */
	private static final String PUBLISHER_ID = System.getProperty("domob.publisher.id", "mrcy-publisher");
	private static final String PLACEMENT_ID = System.getProperty("domob.placement.id", "mrcy-native");

	/**
	 * 加载原生广告，在容器中显示标题和图片（旁边有关闭按钮时显示它），点击交给广告处理；加载失败时容器为空。
	 */
	public static void bandAd(final Context context, final ViewGroup container) {
		// A one-element array lets the listener's inner classes reach the ad object, which is
		// assigned only after the listener is built.
		final NativeAd[] nativeAd = new NativeAd[1];
		// context must be an Activity, since it is cast here and later used for runOnUiThread.
		nativeAd[0] = new NativeAd((Activity) context, PUBLISHER_ID, PLACEMENT_ID, new NativeAd.NativeAdDataLoadListener() {

			@Override
			public void onLoadSuccess(final NativeAdData data) {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				// 标题用容器的主题（对话框里是深色底）取文字颜色
				TextView title = new TextView(container.getContext());
				title.setText(data.title);
				final ImageView image = new ImageView(context);
				layout.addView(title);
				layout.addView(image);
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						nativeAd[0].handleAction();
					}
				});
				container.removeAllViews();
				container.addView(layout);
				// The close button is looked up through the container's parent, so the container
				// must already be attached to a parent view.
				View close = ((View) container.getParent()).findViewById(R.id.close_ad_btn);
				if (close != null) {
					close.setVisibility(View.VISIBLE);
				}
				nativeAd[0].trackImpression();
				if (data.mainInfo != null) {
					// loadBitmap runs off the UI thread, and the result is posted back because
					// views may only be changed on the UI thread.
					new Thread() {

						@Override
						public void run() {
							final Bitmap bitmap = nativeAd[0].loadBitmap(data.mainInfo.imageUrl);
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									image.setImageBitmap(bitmap);
								}
							});
						}
					}.start();
				}
			}

			@Override
			public void onLoadFailer(String msg) {
				Log.w("ADUtils", "ad load failed: " + msg);
				container.removeAllViews();
			}
		});
		nativeAd[0].loadNativeAd();
	}
}
