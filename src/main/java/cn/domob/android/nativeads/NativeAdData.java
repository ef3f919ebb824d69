package cn.domob.android.nativeads;

/**
 * A native ad as the app shows it: texts, app figures, the icon and main image, and the action url.
 */
public class NativeAdData {

	public String title;
	public String brief;
	public String description;
	public String clickActionText;
	public String clickActionUrl;
	public int appDownloads;
	public int appRating;
	public int appSize;
	public ImageInfo iconInfo;
	public ImageInfo mainInfo;

	public class ImageInfo {

		public String imageUrl;
		public int imageWidth;
		public int imageHeight;
	}
}
