/*
 * Plain holder of an ad's expandable template settings, with public fields that keep Java defaults
 * until set.
 */
package cn.domob.android.ad.model;

/**
 * Expandable (template) part of an ad.
 */
public class ExpandableAd {

	public String render;
	public String ct;
	public String url;
	public String content;
	public String baseUrl;
	public String openType;
	public boolean preload;
	public int timeout;
	public boolean autoPlay;
	public boolean clsBtn;
	public int width;
	public int height;
}
