package cn.domob.android.ad.model;

/**
 * Data class of quality.
 */
public class RateInfo {

    public String url;

    public int width = 0;

    public int height = 1;

    public int quality = 0;

    public String name;

    public int format = 0;

}
