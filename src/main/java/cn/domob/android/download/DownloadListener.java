/*
 * Receives the stages of one download: start, progress at each whole-percent step, finish with the
 * file, or an error.
 */
package cn.domob.android.download;

import java.io.File;

/**
 * 下载过程的回调，均在下载线程中调用
 */
public interface DownloadListener {

    void onDownloadStart(String url, String output);

    void onDownloadProgress(long current, long max);

    void onDownloadFinish(String url, String output, String mimetype, File file);

    /**
     * REPEAT_DOWNLOAD, SDCARD_UNMOUNTED and DOWNLOADFILE_EXISTING arrive on the thread that called
     * download, not on the download thread.
     */
    void onDownloadError(DownloadError error);
}
