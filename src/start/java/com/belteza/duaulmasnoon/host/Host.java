/*
 * Gives the app what a device would under Robolectric and drives the main looper for tests. start
 * has to run before the app does: it brings the network online, registers free storage for the
 * files directory, installs the download library's content provider, makes a speech recognizer
 * resolvable and starts the content server, which stop shuts down again. connect switches between
 * online and offline. runUntil lets background threads work while the looper clock advances.
 * screenshot writes what shows to a PNG.
 */
package com.belteza.duaulmasnoon.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * What a device gives the app under Robolectric: a network, free storage, the content providers
 * the library manifests would add, a speech recognizer, and the app's content server on this
 * machine.
 */
public final class Host {
    /**
     * start sets it and stop clears it, so it is null whenever no server is running.
     */
    public static ContentServer server;
    /** The speech recognizer a device has installed. */
    public static final ComponentName RECOGNIZER = new ComponentName("host.speech", "host.speech.RecognizerActivity");

    private Host() {
    }

    public static void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        connect(true);
        // 1,048,576 blocks in all, of which half, 524,288, are both free and available to the app.
        ShadowStatFs.registerStats(context.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        // The authority is the package name plus this suffix, so the provider answers at the same
        // authority the app's package would give it.
        Robolectric.setupContentProvider(OkDownloadProvider.class, context.getPackageName() + ".com.liulishuo.okdownload");
        // The speech action with the default category, because an implicit activity intent
        // resolves only to filters that carry the default category.
        IntentFilter speech = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speech.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity has to exist in the package manager before a filter can be added to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(RECOGNIZER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(RECOGNIZER, speech);
        server = ContentServer.start(context);
    }

    public static void stop() {
        if (server != null) {
            // Clearing the field makes a second stop call do nothing.
            server.stop();
            server = null;
        }
    }

    /**
     * Online is a validated Wi-Fi network; offline is no network at all.
     */
    public static void connect(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (online) {
            // A Wi-Fi transport with internet, validated and not-restricted capabilities is what a
            // capability-based online check looks for.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
            // Both the older NetworkInfo view and the capabilities view are set, so either kind of
            // connectivity check sees the same Wi-Fi network as active.
            shadowOf(manager).addNetwork(network, wifi);
            shadowOf(manager).setActiveNetworkInfo(wifi);
            shadowOf(manager).setNetworkCapabilities(network, capabilities);
        } else {
            // Removes every network, so no check finds a connection.
            shadowOf(manager).clearAllNetworks();
        }
    }

    /**
     * Saves what shows as a PNG: the activity's window with the latest dialog, if one shows, on top.
     */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The window must already be laid out, because createBitmap throws when the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Dims the activity with translucent black, the way a dialog's backdrop shows.
            canvas.drawColor(0x99000000);
            // Centres the dialog on the screen: a 1080 by 1920 screen and a 900 by 600 dialog
            // shift the canvas by 90 and 660.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Creates the parent folders so that a path such as target/start.png can be written on a
        // fresh tree.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs the main looper with its clock moving as real time does, while the app's background
     * threads work, until the condition holds.
     */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out after " + timeoutMillis + " ms");
            }
            // Each round moves the looper clock 10 ms and runs what falls due, then sleeps 10 ms
            // of real time so background threads progress; the two clocks therefore advance
            // roughly together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, runs whatever is due at the current looper time, such as
        // results posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
