/*
 * Lazily created singleton that downloads urls into the app's external download folder, one thread
 * per download. A running map keyed by url both refuses duplicate downloads and holds a cancel
 * flag that cancel sets and the copy loop polls. Data goes to a .tmp file first and is renamed to
 * the final name only on success; the map entry and temp file are cleared whatever the outcome.
 * Repeat, unmounted-storage and existing-file errors are reported on the caller's thread,
 * everything after that on the download thread.
 */
package cn.domob.android.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过HTTP把文件下载到外部存储的download目录，每个下载一个线程
 */
public class DownloadManager {

    private static DownloadManager instance;

    /** 正在下载的url -> 是否已取消 */
    private final Map<String, Boolean> running = new ConcurrentHashMap<String, Boolean>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 取消正在进行的下载，该下载以STOP_DOWNLOAD结束
     */
    public void cancel(String url) {
        // Unknown or finished urls are ignored, so a cancel never leaves an entry that would block
        // a later download of the same url.
        if (url != null && running.containsKey(url)) {
            running.put(url, true);
        }
    }

    public void download(Context context, final String url, final DownloadListener listener) {
        // A url still in the map, cancelled or not, is refused until its thread removes it.
        if (running.containsKey(url)) {
            listener.onDownloadError(new DownloadError(DownloadError.Result.REPEAT_DOWNLOAD, null, url));
            return;
        }
        final File dir = context.getExternalFilesDir("download");
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            listener.onDownloadError(new DownloadError(DownloadError.Result.SDCARD_UNMOUNTED, null, null));
            return;
        }
        // The file is named after the url's last path segment, or the decimal hash code of the url
        // when there is none; two urls with the same last segment share one file, so the later one
        // is refused as existing.
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(dir, name != null ? name : String.valueOf(url.hashCode()));
        // An already complete file ends the request with DOWNLOADFILE_EXISTING carrying that file.
        if (file.isFile()) {
            listener.onDownloadError(new DownloadError(DownloadError.Result.DOWNLOADFILE_EXISTING, file, null));
            return;
        }
        // false means running and not cancelled.
        running.put(url, false);
        new Thread() {
            @Override
            public void run() {
                // A partial download lives only under .tmp, so the isFile check above never takes
                // it for a complete file.
                File temp = new File(file.getPath() + ".tmp");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength is -1 when the server sends no length; -1 never exceeds
                    // free space, and then no progress is reported.
                    long total = conn.getContentLength();
                    if (total > dir.getUsableSpace()) {
                        // Returning here still runs the outer finally, which frees the url and
                        // deletes the temp path.
                        listener.onDownloadError(new DownloadError(DownloadError.Result.FREESPACE_LACK, null, null));
                        return;
                    }
                    listener.onDownloadStart(url, file.getAbsolutePath());
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buf = new byte[8192];
                        long current = 0;
                        int n, percent = -1;
                        while ((n = in.read(buf)) != -1) {
                            // The flag is checked after each read returns, so a cancel during a
                            // stalled read waits up to the 20 s read timeout.
                            if (running.get(url)) {
                                listener.onDownloadError(new DownloadError(DownloadError.Result.STOP_DOWNLOAD, null, null));
                                return;
                            }
                            out.write(buf, 0, n);
                            current += n;
                            // Fires only when the whole percent changes: for a 1,000,000-byte file
                            // read 8192 bytes at a time it fires at 8192 (0%), then at 16384 (1%),
                            // and so on, about 101 times in all.
                            if (total > 0 && current * 100 / total != percent) {
                                percent = (int) (current * 100 / total);
                                listener.onDownloadProgress(current, total);
                            }
                        }
                    } finally {
                        // Both streams close even on cancel or a read error, before the rename
                        // below.
                        out.close();
                        in.close();
                    }
                    // A failed rename becomes an IOException, so it is reported as NETWORK_ERROR
                    // like other IO failures.
                    if (!temp.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    listener.onDownloadFinish(url, file.getAbsolutePath(), conn.getContentType(), file);
                } catch (IOException e) {
                    // All IO failures, including non-200 statuses and timeouts, are reported as
                    // NETWORK_ERROR with the exception text as description.
                    listener.onDownloadError(new DownloadError(DownloadError.Result.NETWORK_ERROR, null, e.toString()));
                } finally {
                    running.remove(url);
                    // After a successful rename the temp path no longer exists, so this only
                    // removes leftovers from failed or cancelled downloads.
                    temp.delete();
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
