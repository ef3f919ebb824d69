package cn.domob.android.ad.model;

/**
 * Update info of the app ("pb[update]" of the info answer).
 */
public class UpdateInfo {

	public String name;
	public int notifyType;
	public String versionCode;
	public String versionName;
	public String url;
	public String size;
	public String md5;
	public String updateLog;
	public boolean force;
	public boolean skip;
	public int noticeRepeatTime;
	public int noticeRepeatInterval;
}
