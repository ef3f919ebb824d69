/*
 * Why a download did not complete: a Result kind, an optional file and an optional description
 * that falls back to the kind's user-facing text.
 */
package cn.domob.android.download;

import java.io.File;

/**
 * 下载失败的原因
 */
public class DownloadError {

    public enum Result {
        DOWNLOADFILE_EXISTING("文件已下载"),
        STOP_DOWNLOAD("下载已取消"),
        REPEAT_DOWNLOAD("正在下载中，请勿重复下载"),
        SDCARD_UNMOUNTED("SD卡不可用，无法下载"),
        FREESPACE_LACK("存储空间不足，无法下载"),
        NETWORK_ERROR("网络异常，下载失败");

        private final String text;

        Result(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final Result result;
    /**
     * In DownloadManager only DOWNLOADFILE_EXISTING carries a file; other results pass null.
     */
    private final File file;
    private final String description;

    public DownloadError(Result result, File file, String description) {
        this.result = result;
        this.file = file;
        this.description = description;
    }

    public Result getResult() {
        return result;
    }

    /** 对应的本地文件(已下载的文件) */
    public File getFile() {
        return file;
    }

    public String getDescription() {
        // DownloadManager passes the url for REPEAT_DOWNLOAD and the exception text for
        // NETWORK_ERROR; other results fall back to the fixed text.
        return description != null ? description : result.getText();
    }
}
