package cn.domob.android.ad.model;

/**
 * Rate prompt of the app ("pb[rate]" of the info answer).
 */
public class RateInfo {

    public String url;

    public int width = 0;

    public int height = 1;

    public int quality = 0;

    public String name;

    public int format = 0;

}
