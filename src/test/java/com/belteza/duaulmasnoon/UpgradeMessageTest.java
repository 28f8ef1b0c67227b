/*
 * Feeds remote messages straight into the messaging service: only an ACTION of UPGRADE_DATABASE
 * sets the UPGRADE_DATABASE flag. The next splash start then downloads the content again, reaches
 * the main screen and removes the flag, replacing the local database. A favourite set before the
 * upgrade and read afterwards makes that replacement visible. A second test checks the log entry
 * for a new token.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.belteza.duaulmasnoon.fcm.DuaulMasnoonFirebaseMessagingService;
import com.belteza.duaulmasnoon.ui.activities.MainActivity;
import com.belteza.duaulmasnoon.ui.activities.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.repository.DuaRepository;

public class UpgradeMessageTest extends HostedTest {

    private static RemoteMessage message(String action) {
        Bundle data = new Bundle();
        data.putString("ACTION", action);
        return new RemoteMessage(data);
    }

    @Test
    public void anUpgradeMessageMakesTheNextStartReplaceTheContent() {
        startApp("EN");
        // Changes the favourite of dua 4, so its value of 0 after the upgrade can only come from
        // the downloaded content.
        new DuaRepository().updateFavourite(4, 1);
        DuaulMasnoonFirebaseMessagingService service = Robolectric.setupService(DuaulMasnoonFirebaseMessagingService.class);
        // Any other ACTION leaves the flag unset.
        service.onMessageReceived(message("SOMETHING_ELSE"));
        assertFalse(preferences().getBoolean("UPGRADE_DATABASE", false));
        service.onMessageReceived(message("UPGRADE_DATABASE"));
        assertTrue(preferences().getBoolean("UPGRADE_DATABASE", false));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2000);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The upgrade start removes the flag entirely rather than setting it to false.
        assertFalse(preferences().contains("UPGRADE_DATABASE"));
        // The downloaded content replaced the database, favourites included.
        assertEquals(0, (int) new DuaRepository().dao.getDuaById(4).getFavourite());
    }

    @Test
    public void aNewTokenIsLogged() {
        Robolectric.setupService(DuaulMasnoonFirebaseMessagingService.class).onNewToken("token");
        // Only the first log entry under that tag is checked for the message.
        assertEquals("Received a new googleRegistrationToken", ShadowLog.getLogsForTag("ConstraintLayoutStates").get(0).msg);
    }
}
