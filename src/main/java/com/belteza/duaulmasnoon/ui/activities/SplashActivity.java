/*
 * Runs the launch screen. It shows one random character in the bismillah typeface, waits two
 * seconds, then either asks for a language or continues start-up. Start-up seeds default
 * preferences once and picks the tour or the main screen. While the remote config is not
 * initialized, it loops through an internet check and a config fetch, then tries again. With a
 * config, prepareDatabase decides whether to download the content database, rebuild it locally or
 * open the next screen at once. A download shows an arc progress dialog, and its completion, error
 * and cancel callbacks rebuild the database, fall back to existing content or finish the activity.
 */
package com.belteza.duaulmasnoon.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import app.databinding.DownloadProgressBinding;
import app.fonts.FontManager;
import app.fonts.Language;
import app.fonts.LanguageDialogBuilder;
import app.language.activity.LocaleAwareActivity;
import app.database.ContentDatabase;
import app.download.DownloadCallback;
import app.download.DownloadProgressHelper;
import app.download.InternetChecker;
import app.remoteconfig.RemoteConfigManager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.belteza.common.util.HLApplication;
import com.belteza.common.util.StringIdGenerator;
import com.belteza.duaulmasnoon.R;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

@SuppressWarnings({"Convert2Lambda", "RedundantSuppression"})
public class SplashActivity extends LocaleAwareActivity {

    // Holds the delayed start-up check. It is replaced in each onResume and its pending message is
    // removed in onPause, so onPause depends on onResume having assigned it first.
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        HLApplication.setFullscreen(this);
        setContentView(R.layout.activity_splash);
        //Fetch the server config on every start
        RemoteConfigManager.getInstance().fetchConfig();
        SharedPreferences mPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Until a language has been chosen, English is set up as the font language; after that,
        // the saved language's localized context is used.
        boolean isLanguageSet = mPreferences.getBoolean("LANGUAGE_SET", false);
        if (isLanguageSet) {
            FontManager.getLocalizedContext(this);
        } else {
            FontManager.createContextForLanguage(this, Language.LANGUAGE_ENGLISH.getCode());
        }
        findViewById(R.id.root).setBackgroundResource(R.drawable.splash);
        TextView bismillah = findViewById(R.id.bismillah);
        // One character is drawn from an 81-character pool of 26 lowercase letters, 26 uppercase
        // letters, 10 digits and 19 symbols. nextInt(81) yields an index from 0 to 80, and the
        // character is shown in the bismillah typeface.
        String letters = "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "1234567890" + "!-=[]#~@;:/?.>,<\\|`";
        Random random = new Random();
        char c = letters.charAt(random.nextInt(letters.length()));
        bismillah.setText(String.valueOf(c));
        bismillah.setTypeface(FontManager.getBismellahFont());
    }

    @Override
    protected void onResume() {
        super.onResume();
        final SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // The 2000 ms delay keeps the splash visible. A new handler is posted on every resume, so
        // returning to this screen schedules the check again; a pause removes a check not yet run.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The flag is read when the delayed message fires, not when onResume runs, so a
                // language saved in between is picked up.
                boolean isLanguageSet = preferences.getBoolean("LANGUAGE_SET", false);
                if (isLanguageSet) {
                    initializeApp();
                } else {
                    // Without a saved language, a dialog lets the user choose one. Through
                    // LanguageChoiceListener, OK continues into initializeApp and Cancel closes
                    // this activity.
                    LanguageDialogBuilder dialogBuilder = LanguageDialogBuilder.forActivity(SplashActivity.this);
                    dialogBuilder.setPositiveButtonTextRes(R.string.ok_button_text);
                    dialogBuilder.setNegativeButtonTextRes(R.string.cancel_btn);
                    dialogBuilder.setDialogListener(new LanguageChoiceListener(SplashActivity.this));
                    dialogBuilder.show();
                }
                // Returning true tells Handler the message was handled, so it does not go on to
                // its own handleMessage.
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a check that has not yet run, so neither the dialog nor the next screen is
        // launched while this screen is in the background.
        handler.removeMessages(0);
    }

    // Continues start-up once a language is known. It is called from the delayed check, the
    // language dialog's OK, the download error's Retry and, through checkInternet, again after a
    // successful config fetch, so it must cope with being entered repeatedly.
    final void initializeApp() {
        SharedPreferences mPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        boolean defaultSet = mPreferences.getBoolean("DEFAULT_PREF_SET", false);
        // First-run seeding runs only until DEFAULT_PREF_SET is stored. Every preference is wiped
        // except the chosen language: a saved PREF_LANGUAGE is kept, or English when none exists.
        // Both flags are then set and the appearance defaults are loaded.
        if (!defaultSet) {
            String languageCode = mPreferences.getString("PREF_LANGUAGE", Language.LANGUAGE_ENGLISH.getCode());
            SharedPreferences.Editor editor = mPreferences.edit();
            // SharedPreferences applies clear before the puts of the same editor, whatever their
            // order, so the three values written here survive it.
            editor.clear();
            editor.putString("PREF_LANGUAGE", languageCode);
            FontManager.createContextForLanguage(this, languageCode);
            editor.putBoolean("LANGUAGE_SET", true);
            editor.putBoolean("DEFAULT_PREF_SET", true);
            // commit writes synchronously, so the flags are stored before setDefaultValues reads
            // the same file. Passing true makes it read the XML again even if defaults were
            // applied before, but existing values are not overwritten.
            editor.commit();
            androidx.preference.PreferenceManager.setDefaultValues(this, R.xml.appereance, true);
        }
        boolean isTourCompleted = mPreferences.getBoolean("PREF_TOUR_COMPLETED", false);
        Intent intent = isTourCompleted ? new Intent(SplashActivity.this, MainActivity.class) : new Intent(SplashActivity.this, TourActivity.class);
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        // Without an initialized config, start-up waits for a connection and a successful fetch,
        // then calls itself again. The intent built above is discarded and rebuilt on that second
        // pass.
        if (manager.isConfigInitialized()) {
            prepareDatabase(intent);
        } else {
            checkInternet(result -> initializeApp());
        }
    }

    // Picks one of three paths to the next screen. An online-capable build downloads when an
    // upgrade is flagged or no database file exists. Otherwise, a version mismatch against 1
    // rebuilds from bundled content offline or downloads online. In every other case the database
    // is kept, and it is rebuilt only when bundled images are present but the file is missing.
    private void prepareDatabase(Intent startIntent) {
        boolean upgradeDatabase = PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext()).getBoolean("UPGRADE_DATABASE", false);
        boolean onlineDatabase = getResources().getBoolean(R.bool.online_database_supported);
        if ((onlineDatabase && (upgradeDatabase || !ContentDatabase.getContentDatabaseFile().exists()))) {
            downloadDatabase(startIntent);
        } else if (ContentDatabase.isVersionMismatch(1)) {
            if (!onlineDatabase) {
                ContentDatabase.deleteContentDatabase();
                ContentDatabase.prepareContentDatabase();
                openNextScreen(startIntent);
            } else {
                downloadDatabase(startIntent);
            }
        } else {
            boolean imagesExtracted = ContentDatabase.hasBundledImages();
            File database = ContentDatabase.getContentDatabaseFile();
            if (imagesExtracted && !database.exists()) {
                ContentDatabase.deleteContentDatabase();
                ContentDatabase.prepareContentDatabase();
            }
            openNextScreen(startIntent);
        }
    }

    public void downloadDatabase(final Intent intent) {
        ContentDatabase.deleteAppImages();
        // The download address is the server_url string resource followed by database_url.
        String url = getString(R.string.server_url) + getString(R.string.database_url);
        try {
            // The whole URL is passed as the path, so characters not allowed in a path, such as
            // spaces, are quoted, and toASCIIString also escapes non-ASCII characters. If that
            // parse fails, only spaces are replaced with %20.
            url = new URI(null, null, url, null).toASCIIString();
        } catch (URISyntaxException e) {
            url = url.replace(" ", "%20");
        }
        File file = new File(getFilesDir(), "appimages.png");
        // The target file lies in the app files directory, and the builder takes its folder and
        // file name separately. Progress callbacks are spaced at least 30 ms apart.
        DownloadTask task = new DownloadTask.Builder(url, file.getParent(), file.getName()).setMinIntervalMillisCallbackProcess(30).build();
        // The status is looked up for this URL and path, so runDownload can cancel a copy that is
        // already running before enqueuing again.
        StatusUtil.Status downloadStatus = StatusUtil.getStatus(task);
        runDownload(downloadStatus, task, intent);
    }

    private void openNextScreen(Intent intent) {
        HLApplication.startActivityWithFade(SplashActivity.this, intent, true);
    }

    // Inflates the progress view, builds the callbacks and enqueues the task. The dialog holding
    // the view only appears with the first progress event.
    public void runDownload(StatusUtil.Status downloadStatus, DownloadTask task, final Intent intent) {
        DownloadProgressBinding binding = DataBindingUtil.inflate(LayoutInflater.from(SplashActivity.this), R.layout.download_arc_progress_layout, null, false);
        final View dialogView = binding.getRoot();
        final ArcProgress arcProgress = binding.arcProgress;
        final TextView downloadText = binding.arcProgressDescription;
        final TextView status = binding.downloadProgressPopupHeading;
        // An English-locale format keeps the megabyte figures in ASCII digits with a dot, whatever
        // language the app uses.
        final DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
        DownloadListener listener = DownloadProgressHelper.createDownloadListener(SplashActivity.this, "Updating App Content", false, new DownloadCallback() {

            // Created lazily on the first progress event and reused after that. Completion or an
            // error can therefore find it null when no progress was reported, hence the null
            // checks.
            AlertDialog cancelDialog;

            int percent;

            @Override
            public void onComplete(int id) {
                // Rebuilds the content database and removes UPGRADE_DATABASE, so the next start
                // does not download again, before dismissing the progress dialog and moving on.
                status.setText("Preparing content...");
                ContentDatabase.deleteContentDatabase();
                ContentDatabase.prepareContentDatabase();
                ContentDatabase.deleteAppImages();
                PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext()).edit().remove("UPGRADE_DATABASE").apply();
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                openNextScreen(intent);
            }

            @Override
            public void onError(int id) {
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                // This dialog cannot be dismissed by the back key or an outside tap. Retry
                // restarts from initializeApp, Later takes the same fallback as a cancel, and
                // Network Settings opens the wireless settings screen.
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(SplashActivity.this).setView(R.layout.network_error_dialog).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initializeApp();
                    }
                }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleUpdateFailure();
                    }
                }).setNeutralButton("Network Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivityForResult(intent, StringIdGenerator.getOrAssignId("RC_WIRELESS_SETTINGS"));
                    }
                }).setCancelable(false).create().show();
            }

            @Override
            public void onCancel(int id) {
                handleUpdateFailure();
            }

            // Fallback when new content could not be fetched. With a version mismatch, present
            // bundled images let the bundled content be rebuilt, and UPGRADE_DATABASE is set so
            // the next start tries the download again; without them the activity exits. With no
            // mismatch, an existing database is kept with a warning, and a missing one ends the
            // activity.
            private void handleUpdateFailure() {
                if (ContentDatabase.isVersionMismatch(1)) {
                    if (!ContentDatabase.hasBundledImages()) {
                        Toast.makeText(SplashActivity.this, "Exiting! App content not updated!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        ContentDatabase.deleteContentDatabase();
                        ContentDatabase.prepareContentDatabase();
                        PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext()).edit().putBoolean("UPGRADE_DATABASE", true).apply();
                        openNextScreen(intent);
                    }
                } else if (ContentDatabase.getContentDatabaseFile().exists()) {
                    Toast.makeText(SplashActivity.this, "App content not updated!", Toast.LENGTH_SHORT).show();
                    openNextScreen(intent);
                } else {
                    Toast.makeText(SplashActivity.this, "Exiting! Internet required to initialize the app!", Toast.LENGTH_SHORT).show();
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                Log.d("ok downlader", "progress");
                // Bytes are divided by 1048576. For example, 1572864 formats as "1.5" and 5242880
                // as "5", with at most three decimals by default.
                String current = decimalFormat.format(currentOffset / (1024 * 1024D));
                String total = decimalFormat.format(totalLength / (1024 * 1024D));
                downloadText.setText("Downloaded\n" + current + " of " + total + " MB");
                // For example, 3145728 of 12582912 bytes gives 25. A totalLength of 0 yields NaN
                // or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                percent = (int) (currentOffset * 100D / totalLength);
                arcProgress.setProgress(percent);
                // Called on every progress event, but the dialog is only built the first time.
                showCancelDialog(task);
            }

            private void showCancelDialog(@NonNull final DownloadTask task) {
                if (cancelDialog == null) {
                    cancelDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(SplashActivity.this).setView(dialogView).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            task.cancel();
                        }
                    }).setCancelable(false).show();
                }
            }

        });
        // A task for the same URL and file that is still running, such as one from an earlier pass
        // through this screen, is cancelled so the new task enqueues with this listener.
        if (downloadStatus.equals(StatusUtil.Status.RUNNING)) {
            OkDownload.with().downloadDispatcher().cancel(task.getId());
        }
        task.enqueue(listener);
    }

    // Chains a connection check into a remote config fetch and calls completeListener only when
    // both succeed. Failures lead to a dialog whose Retry runs the whole chain again.
    private void checkInternet(final OnSuccessListener<Boolean> completeListener) {
        InternetChecker checker = InternetChecker.create(SplashActivity.this);
        checker.setMessages("Connecting To Internet", "Please Wait...");
        Task<Boolean> connectionTask = checker.checkInternet();
        // Offer retry, exit or network settings when no connection is available
        OnFailureListener offerRetry = exception -> {
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(SplashActivity.this).setView(R.layout.no_internet_dialog).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkInternet(completeListener);
                }
            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNeutralButton("Network Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivityForResult(intent, StringIdGenerator.getOrAssignId("RC_WIRELESS_SETTINGS"));
                }
            });
            builder.setCancelable(false).show();
        };
        // Attached to the connection task alone, so it handles connection failures directly; fetch
        // failures reach it through the handler below.
        connectionTask.addOnFailureListener(offerRetry);
        // Once connected, fetch the remote config
        Task<Boolean> remoteConfigTask = connectionTask.onSuccessTask(new SuccessContinuation<Boolean, Boolean>() {
            @Override
            public Task<Boolean> then(Boolean connected) throws Exception {
                return RemoteConfigManager.getInstance().fetchConfig();
            }
        });
        remoteConfigTask.addOnSuccessListener(completeListener);
        // A failure of either the connection or the fetch is passed on to this task, so this toast
        // can appear alongside the no-internet dialog. A failed fetch offers the same retry.
        remoteConfigTask.addOnFailureListener(exception -> {
            Toast.makeText(HLApplication.getAppContext(), "Please connect to internet to initialize app for the first use", Toast.LENGTH_SHORT).show();
            // The isSuccessful check keeps a failed connection from opening the retry dialog
            // twice.
            if (connectionTask.isSuccessful()) {
                offerRetry.onFailure(exception);
            }
        });
    }

}
