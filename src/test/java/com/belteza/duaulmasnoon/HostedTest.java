package com.belteza.duaulmasnoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.duaulmasnoon.dao.AppDatabase;
import com.belteza.duaulmasnoon.host.Host;
import com.belteza.duaulmasnoon.ui.activities.MainActivity;
import com.belteza.duaulmasnoon.ui.activities.SplashActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.liulishuo.okdownload.OkDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.database.ContentDatabase;
import app.remoteconfig.RemoteConfigManager;

/**
 * Runs each test on a fresh host: network, providers and content server, and none of the app's
 * singletons left over from an earlier test of the same sandbox. Native graphics tell the
 * typefaces apart as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostedTest {
    /**
     * One daemon thread serves every test, so a pending watchdog never keeps the JVM alive once
     * the run ends.
     */
    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "watchdog");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> watchdog;

    @Before
    public void startHost() throws Exception {
        // Armed for each test and cancelled in stopHost. Three minutes bounds one whole test,
        // startApp's waits included.
        watchdog = WATCHDOG.schedule(HostedTest::dumpAndHalt, 3, TimeUnit.MINUTES);
        // These singletons are static and outlive a test in the same sandbox. Kept, they would
        // still be bound to the previous host. The fields are private, hence reflection.
        clear(RemoteConfigManager.class, "instance");
        clear(FirebaseRemoteConfig.class, "instance");
        clear(OkDownload.class, "singleton");
        AppDatabase.INSTANCE = null;
        // The file provider keeps the roots of the first data folder it saw.
        ((java.util.Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // Started only after the singletons are cleared, so the new ones are built against this
        // host.
        Host.start();
    }

    /**
     * The database stays open: the activities of the test live on, and their lists may still be
     * loading from it.
     */
    @After
    public void stopHost() {
        Host.stop();
        // cancel(false) does not interrupt a dump already under way; that run still halts.
        watchdog.cancel(false);
    }

    /**
     * A test that hangs prints where each thread stands and ends the run, so that the build fails
     * and shows it instead of running on.
     */
    private static void dumpAndHalt() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            System.err.println("Hung test: " + entry.getKey() + " " + entry.getKey().getState());
            // At most 25 frames per thread, so the dump stays readable in the build log.
            for (int i = 0; i < Math.min(entry.getValue().length, 25); i++) {
                System.err.println("    at " + entry.getValue()[i]);
            }
        }
        System.err.flush();
        try {
            // The pause gives stderr time to reach the log, since halt runs no shutdown hooks and
            // flushes nothing more.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // halts all the same
        }
        // halt rather than exit: exit runs shutdown hooks, and those could hang too.
        Runtime.getRuntime().halt(1);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // The null target is allowed because the field is static.
        field(type, name).set(null, null);
    }

    protected static void runUntil(java.util.function.BooleanSupplier condition) {
        // Each wait gives up after 20 seconds.
        Host.runUntil(condition, 20000);
    }

    protected static void advance(long millis) {
        // Moves the paused main looper's clock on, running the posts that fall due within the
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null once the latest dialog is dismissed or isn't an AlertDialog, so press would then
        // throw.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        // Runs the click's posted work before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The controller of the main screen startApp opened; it holds the new activity after a recreate.
     */
    protected static ActivityController<MainActivity> mainController;

    /**
     * Clicks the row at the position once the list shows it.
     */
    protected static void clickRow(RecyclerView list, int position) {
        // The paged list binds rows lazily, so the row at that position may not exist yet.
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the app as a returning user would after the first-run choices (the given language,
     * the tour done): the splash fetches the config and the content, then opens the main screen.
     */
    protected static MainActivity startApp(String language) {
        // commit rather than apply, so the values are on disk before the splash reads them.
        preferences().edit().putString("PREF_LANGUAGE", language).putBoolean("LANGUAGE_SET", true)
                .putBoolean("DEFAULT_PREF_SET", true).putBoolean("PREF_TOUR_COMPLETED", true).commit();
        // readAgain true re-reads the XML defaults. Values already set above are kept.
        PreferenceManager.setDefaultValues(RuntimeEnvironment.getApplication(), R.xml.appereance, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds on the clock let the posts the splash schedules within that span run.
        advance(2000);
        // An array gives the lambda a writable slot for the intent it captures.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // The main screen can open before the content file exists. Tests then query it, so wait
        // for it here.
        runUntil(() -> ContentDatabase.getContentDatabaseFile().exists());
        return mainController.get();
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE;
    protected static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;
    protected static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
