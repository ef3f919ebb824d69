/*
 * Holds one video asset's index, text, display flags and VideoUi region.
 */
package cn.domob.android.ad.model;

/**
 * Bean of video asset.
 */
public class VideoAd {

    public int index;
    public String text;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean hidden = false;
    public VideoUi region;

}
