/*
 * Receives the outcome, keyed by task id, and the byte progress of a download from
 * DownloadProgressHelper's listener.
 */
package app.download;

import com.liulishuo.okdownload.DownloadTask;

public interface DownloadCallback {

    void onComplete(int id);

    void onError(int id);

    void onCancel(int id);

    void progress(DownloadTask task, long offset, long totalLength);
}
