/*
 * Builds an OkDownload listener that reports a task's progress to a DownloadCallback and, when
 * useDialog is set, also in a modal dialog with an arc gauge and a "Downloaded x of y MB" line.
 * The layout is inflated once per listener, and the dialog is created lazily from taskStart or
 * progress. infoReady stores the total length that progress relies on. taskEnd dismisses the
 * dialog, shows a toast and maps the end cause to onComplete, onCancel or onError.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import app.R;

import okhttp3.MediaType;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DownloadProgressHelper {

    /**
     * Shared formatter for megabyte figures. The English locale keeps the decimal separator a dot,
     * and the pattern forces at least two integer digits and exactly two fraction digits, so 5.5
     * prints as "05.50".
     */
    private static DecimalFormat decimalFormat;

    static {
        MediaType.parse("application/json; charset=utf-8");
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
        decimalFormat.applyLocalizedPattern("00.00");
    }

    public static DownloadListener createDownloadListener(
            Context context,
            String heading,
            boolean useDialog,
            DownloadCallback callback
    ) {

        // Inflated on each call, so each listener owns its views; the anonymous listener captures
        // them and updates them from its callbacks.
        final View root = LayoutInflater.from(context).inflate(
                R.layout.download_arc_progress_layout,
                null
        );

        TextView headingTextView = root.findViewById(R.id.download_progress_popup_heading);

        // A null or empty heading keeps the layout's own text.
        if (!TextUtils.isEmpty(heading)) {
            headingTextView.setText(heading);
        }

        ArcProgress arcProgress = root.findViewById(R.id.arc_progress);

        TextView arcDescription = root.findViewById(R.id.arc_progress_description);



        DownloadListener downloadListener = new DownloadListener4() {

            AlertDialog dialog;
            // Set in infoReady and left at 0 until then.
            long totalLength;

            @Override
            public void taskStart(DownloadTask task) {
                Log.d("ok downlader", "taskStart");
                ensureDialog(task);
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {

                // The task's total size from breakpoint info; it feeds both the MB total and the
                // percentage.
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset) {
                Log.d("ok downlader", "progress");
                if (useDialog) {
                    // Converts bytes to MiB by dividing twice by 1024: 3,670,016 bytes gives 3.5,
                    // shown as "03.50".
                    double totalMbs = totalLength / 1024D / 1024;
                    double progress = currentOffset / 1024D / 1024;
                    arcDescription.setText("Downloaded\n"  + decimalFormat.format(progress) +
                            " of " + decimalFormat.format(totalMbs) + " MB");

                    // Truncated percentage: 1,500,000 of 3,000,000 gives 50. If totalLength is
                    // still 0, the division yields infinity or NaN, and the cast turns these into
                    // Integer.MAX_VALUE or 0.
                    int progressAsInt = (int) (currentOffset * 100.0 / totalLength);

                    arcProgress.setProgress(progressAsInt);


                    // The null check inside means this only builds the dialog if taskStart has not
                    // already done so.
                    ensureDialog(task);
                }

                // Runs whether or not the dialog is used, so the callback sees every progress
                // event.
                callback.progress(task, currentOffset, totalLength);
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                Log.d("ok downlader", "taskEnd");

                if (useDialog) {
                    // The dialog may be null if the task ended before it was created, or already
                    // closed, since either dialog button dismisses it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // The busy causes only show a toast; the callback gets no call for them, nor for
                // any cause that falls to default.
                switch (cause) {
                    case COMPLETED:
                        Toast.makeText(context, "Downloaded Successfully", Toast.LENGTH_SHORT).show();

                        callback.onComplete(task.getId());
                        break;
                    case FILE_BUSY:
                    case SAME_TASK_BUSY:
                        Toast.makeText(context, "The file download is already in progress", Toast.LENGTH_SHORT).show();
                        break;
                    case CANCELED:
                        callback.onCancel(task.getId());
                        break;
                    case ERROR:
                    case PRE_ALLOCATE_FAILED:
                        Toast.makeText(context, "Error occured while downloading, please try again later", Toast.LENGTH_SHORT).show();
                        callback.onError(task.getId());
                        break;
                    default:
                        Log.d("DownloadListener3", "Don't support " + cause);
                }

                if (realCause != null) {
                    realCause.printStackTrace();
                }
            }

            // The dialog cannot be closed by back or an outside touch, so the user must pick a
            // button. "Download in Background" only closes it while the download and the hidden
            // views' updates continue. "Cancel" cancels the task, which ends it with CANCELED and
            // reaches onCancel.
            private void ensureDialog(DownloadTask task) {
                if (useDialog && dialog == null) {
                    dialog = new MaterialAlertDialogBuilder(context)
                            .setView(root)
                            .setPositiveButton("Download in Background", (di, i) -> {
                                Toast.makeText(context, "Downloading in background", Toast.LENGTH_LONG).show();
                            })
                            .setNegativeButton("Cancel", (di, i) -> {
                                task.cancel();
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        };

        return downloadListener;
    }
}
