package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belteza.duaulmasnoon.ui.activities.SplashActivity;
import com.belteza.duaulmasnoon.ui.activities.TourActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.database.ContentDatabase;

public class SplashTest extends HostedTest {

    @Test
    public void firstStartChoosesLanguageDownloadsContentAndOpensTheTour() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2000);
        assertNotNull(dialog());
        press(OK);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(TourActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(ContentDatabase.getFilesDatabaseFile().exists());
    }
}
