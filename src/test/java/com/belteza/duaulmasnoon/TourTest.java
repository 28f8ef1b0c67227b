/*
 * Checks the intro tour: the nine slides and their background colours, the done and skip buttons,
 * and a tour opened once it is already completed. Completion is read from PREF_TOUR_COMPLETED in
 * the default shared preferences, which is only true after done or a confirmed skip.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.belteza.duaulmasnoon.ui.activities.MainActivity;
import com.belteza.duaulmasnoon.ui.activities.TourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.fragments.IntroSlideFragment;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    private final TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();

    private static boolean completed() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("PREF_TOUR_COMPLETED", false);
    }

    @Test
    public void theNineSlidesShowInTheirColoursAndDoneFirstOpensMain() {
        assertEquals(9, tour.getSlides().size());
        // The expected colours in pager order; index 2 takes slide4_color and index 3
        // slide3_color.
        int[] colours = {R.color.slide1_color, R.color.slide2_color, R.color.slide4_color, R.color.slide3_color, R.color.slide5_color,
                R.color.slide6_color, R.color.slide7_color, R.color.slide8_color, R.color.slide11_color};
        for (int i = 0; i < colours.length; i++) {
            tour.getPager().setCurrentItem(i, false);
            // Idling lets the page change settle before the slide's colour is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ContextCompat.getColor(tour, colours[i]), ((IntroSlideFragment) tour.getSlides().get(i)).getDefaultBackgroundColor());
        }
        tour.findViewById(R.id.done).performClick();
        assertTrue(completed());
        assertEquals(MainActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tour.isFinishing());
    }

    @Test
    public void skipAsksFirstAndOkEndsTheTour() {
        tour.findViewById(R.id.skip).performClick();
        // Cancel in the skip confirmation keeps the tour open and leaves it uncompleted; only OK
        // ends it.
        HostedTest.press(HostedTest.CANCEL);
        assertTrue(!tour.isFinishing() && !completed());
        tour.findViewById(R.id.skip).performClick();
        HostedTest.press(HostedTest.OK);
        assertTrue(completed() && tour.isFinishing());
    }

    @Test
    public void aTourOpenedAgainJustCloses() {
        // With the flag already set, done on the last slide (index 8) only finishes the tour and
        // starts no main screen.
        PreferenceManager.getDefaultSharedPreferences(tour).edit().putBoolean("PREF_TOUR_COMPLETED", true).commit();
        tour.onDonePressed(tour.getSlides().get(8));
        assertNull(shadowOf(tour).getNextStartedActivity());
        assertTrue(tour.isFinishing());
    }
}
