/*
 * Tests the start flow of the splash activity through the HostedTest helpers: after two seconds a
 * language dialog appears, and OK leads to the config fetch, the content download and then the
 * tour or main screen. The helpers advance the clock, press dialog buttons, poll until a condition
 * holds, and stop or start Host to make the network fail at chosen points. A config fetch done
 * beforehand lets a test put the failure on the download alone. Two small local socket servers
 * make a download stall or break off partway, so the cancel, exit and retry paths become visible.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belteza.duaulmasnoon.host.Host;
import com.belteza.duaulmasnoon.ui.activities.MainActivity;
import com.belteza.duaulmasnoon.ui.activities.SplashActivity;
import com.belteza.duaulmasnoon.ui.activities.TourActivity;
import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.database.ContentDatabase;
import app.remoteconfig.RemoteConfigManager;
import app.repository.DuaRepository;

public class SplashTest extends HostedTest {

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartChoosesLanguageDownloadsContentAndOpensTheTour() {
        SplashActivity splash = splash();
        TextView bismillah = splash.findViewById(R.id.bismillah);
        assertEquals(1, bismillah.getText().length());
        // Nothing is shown before the two-second delay has passed; only after it does the language
        // dialog with its radio group appear.
        advance(2000);
        assertNotNull(dialog().findViewById(R.id.radioLanguage));
        press(OK);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found; polling goes on
        // until the splash has started its next activity.
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(TourActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(ContentDatabase.getFilesDatabaseFile().exists());
        // After the download, appimages.png must not be left in the files directory, while the
        // content database file is present.
        assertFalse(new java.io.File(splash.getFilesDir(), "appimages.png").exists());
        assertTrue(preferences().getBoolean("DEFAULT_PREF_SET", false));
        assertEquals("EN", preferences().getString("PREF_LANGUAGE", null));
        // Screens that open the content before it is first read share one database.
        assertSame(new DuaRepository().dao, new DuaRepository().dao);
    }

    @Test
    public void leavingWithinTwoSecondsPutsTheStartOffUntilTheReturn() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving before the two seconds are up must keep the dialog from opening while the
        // activity is in the background.
        controller.pause().stop();
        advance(2000);
        assertNull(dialog());
        // On return the delay runs again, and only one dialog is shown in all, so the postponed
        // start does not also fire a second time.
        controller.restart().resume();
        advance(2000);
        assertNotNull(dialog().findViewById(R.id.radioLanguage));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withTheTourDoneTheStartOpensMainAndALaterStartNeedsNoDownload() {
        // startApp runs a whole first start with language EN and returns the main screen, whose
        // content has at least one group.
        MainActivity main = startApp("EN");
        assertTrue(main.getGroups().size() > 0);
        // With Host stopped, a later start still reaches the main screen with no dialog, so
        // content already in place needs no download.
        Host.stop();
        SplashActivity splash = splash();
        advance(2000);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(dialog());
    }

    @Test
    public void okWithNoLanguageCheckedKeepsTheStoredOneAndGoesOn() {
        preferences().edit().putString("PREF_LANGUAGE", "TE").commit();
        SplashActivity splash = splash();
        advance(2000);
        // -1 is the RadioGroup value for no checked button.
        assertEquals(-1, ((android.widget.RadioGroup) dialog().findViewById(R.id.radioLanguage)).getCheckedRadioButtonId());
        press(OK);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals("TE", preferences().getString("PREF_LANGUAGE", null));
    }

    @Test
    public void cancelInTheLanguageDialogClosesTheApp() {
        SplashActivity splash = splash();
        advance(2000);
        press(CANCEL);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogOffersRetryWhichGoesOnOnceConnected() throws Exception {
        Host.stop();
        Host.connect(false);
        SplashActivity splash = splash();
        advance(2000);
        press(OK);
        // The first poll waits for a follow-up dialog, one without the language radio group, to
        // replace the language dialog.
        runUntil(() -> dialog() != null && dialog().findViewById(R.id.radioLanguage) == null);
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please connect to internet to initialize app for the first use", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog().getButton(NEUTRAL));
        Host.start();
        // Once Host is running again, OK in that dialog goes on through to the tour.
        press(OK);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(TourActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void whenTheConfigCannotBeFetchedTheDialogOffersRetry() throws Exception {
        Host.stop();
        SplashActivity splash = splash();
        advance(2000);
        press(OK);
        // A failed config fetch shows a dialog with a visible neutral button and an Exit label on
        // its cancel button.
        runUntil(() -> dialog() != null && dialog().getButton(NEUTRAL).getVisibility() == View.VISIBLE);
        assertEquals("Exit", dialog().getButton(CANCEL).getText().toString());
        assertEquals("Please connect to internet to initialize app for the first use", ShadowToast.getTextOfLatestToast());
        Host.start();
        press(OK);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(TourActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Fetches the config while the server is up, so that only the download meets the failure.
     */
    private static void fetchConfig() {
        // The array lets the completion listener set a flag that the polling lambda can read.
        boolean[] done = new boolean[1];
        RemoteConfigManager.getInstance().fetchConfig().addOnCompleteListener(task -> done[0] = true);
        // Waits for the fetch to finish before Host stops, so the fetch is not the request that
        // fails.
        runUntil(() -> done[0]);
        Host.stop();
    }

    @Test
    public void aFailedDownloadOffersRetryAndLaterExitsWithoutContent() {
        fetchConfig();
        SplashActivity splash = splash();
        advance(2000);
        press(OK);
        runUntil(() -> dialog() != null && dialog().getButton(NEUTRAL).getVisibility() == View.VISIBLE);
        // A failed download labels cancel Later, unlike Exit for a failed config, and cancelling
        // exits with a toast that the content was not updated.
        assertEquals("Later", dialog().getButton(CANCEL).getText().toString());
        press(CANCEL);
        assertEquals("Exiting! App content not updated!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    /**
     * A content server that answers each request as given.
     */
    private static ServerSocket serving(java.util.function.Consumer<Socket> answer) throws Exception {
        // Binds a fixed port on localhost with a backlog of 10; the test closes it with
        // try-with-resources, which makes accept throw and ends the accepting thread.
        ServerSocket server = new ServerSocket(8397, 10, InetAddress.getByName("localhost"));
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    // Each connection gets its own thread, so an answer that stalls forever does
                    // not block the next request.
                    new Thread(() -> answer.accept(socket)).start();
                } catch (Exception closed) {
                    return;
                }
            }
        }).start();
        return server;
    }

    /**
     * Sends the start of a large file and then stalls.
     */
    private static void stall(Socket socket) {
        try (Socket open = socket) {
            byte[] request = new byte[4096];
            // Reads one chunk of the request, at most 4096 bytes; n is -1 if the client has closed
            // already.
            int n = open.getInputStream().read(request);
            OutputStream out = open.getOutputStream();
            // Announces 10,000,000 bytes, far more than the 1 KB writes below send before the
            // client gives up.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 10000000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // A HEAD request, or an empty read, gets only the header; any other request receives 1
            // KB of zeros every 50 ms, about 20 KB/s, until the client closes and a write throws.
            while (n > 0 && !new String(request, 0, n, StandardCharsets.US_ASCII).startsWith("HEAD")) {
                out.write(new byte[1024]);
                out.flush();
                Thread.sleep(50);
            }
        } catch (Exception closed) {
        }
    }

    /**
     * Serves a large file in parts: the first part slowly, the others with a server error.
     */
    private static void breakOff(Socket socket) {
        try (Socket open = socket) {
            byte[] request = new byte[4096];
            int n = open.getInputStream().read(request);
            // Math.max turns a -1 read into an empty string, so the matcher simply finds no range.
            java.util.regex.Matcher range = java.util.regex.Pattern.compile("(?i)range: bytes=(\\d+)-(\\d+)").matcher(new String(request, 0, Math.max(n, 0), StandardCharsets.US_ASCII));
            OutputStream out = open.getOutputStream();
            // && binds tighter than ||: a request with no Range header, or a probe for bytes 0-0,
            // gets a one-byte 206 that reports the total size of 10,000,000.
            if (!range.find() || range.group(1).equals("0") && range.group(2).equals("0")) {
                out.write("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes 0-0/10000000\r\nContent-Length: 1\r\nConnection: close\r\n\r\n\0".getBytes(StandardCharsets.US_ASCII));
            } else if (range.group(1).equals("0")) {
                // For example, bytes=0-2499999 gives a length of 2,500,000 and Content-Range bytes
                // 0-2499999/10000000; the body then trickles forever until the client closes.
                long length = Long.parseLong(range.group(2)) + 1;
                out.write(("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes 0-" + (length - 1) + "/10000000\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                while (true) {
                    out.write(new byte[1024]);
                    out.flush();
                    Thread.sleep(50);
                }
            } else {
                // Any part not starting at 0 waits one second and then fails with HTTP 500.
                Thread.sleep(1000);
                out.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            out.flush();
        } catch (Exception closed) {
        }
    }

    /**
     * Starts for the first time and waits until the download shows its progress.
     */
    private static SplashActivity downloading() {
        SplashActivity splash = splash();
        advance(2000);
        press(OK);
        // Polls until the dialog showing arc_progress is up, which means the download has begun.
        runUntil(() -> dialog() != null && dialog().findViewById(R.id.arc_progress) != null);
        return splash;
    }

    @Test
    public void cancellingTheDownloadExitsWhenThereIsNoContent() throws Exception {
        fetchConfig();
        try (ServerSocket stalling = serving(SplashTest::stall)) {
            SplashActivity splash = downloading();
            // Progress below 100 shows that the stalled download is still running when cancel is
            // pressed.
            assertTrue(((ArcProgress) dialog().findViewById(R.id.arc_progress)).getProgress() < 100);
            press(CANCEL);
            runUntil(splash::isFinishing);
            assertEquals("Exiting! App content not updated!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aDownloadBrokenOffClosesItsProgressAndOffersRetry() throws Exception {
        fetchConfig();
        try (ServerSocket breaking = serving(SplashTest::breakOff)) {
            downloading();
            AlertDialog progress = dialog();
            // The progress dialog is kept in a variable so the poll can wait for a different
            // dialog to replace it; that one offers Retry, and the progress dialog is no longer
            // showing.
            runUntil(() -> dialog() != null && dialog() != progress);
            assertEquals("Retry", dialog().getButton(OK).getText().toString());
            assertFalse(progress.isShowing());
        }
    }
}
