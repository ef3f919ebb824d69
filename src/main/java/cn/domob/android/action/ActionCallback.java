/*
 * Passes an action url raised inside an ad back for handling, with its ad and a click flag.
 */
package cn.domob.android.action;

import cn.domob.android.response.AdResponse;

/**
 * 把广告内部(如视频)产生的action交回ActionManager处理
 */
public interface ActionCallback {

    boolean onAction(String url, AdResponse adResponse, boolean isClick);
}
