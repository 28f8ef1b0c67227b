/*
 * Exercises the settings activity under Robolectric: going from the main preference screen to the
 * appearance screen and back, the Arabic font dialog, the night-mode switch and the reset action.
 * Each test finds the fragment now in the container through screen(), which idles the main looper
 * first so that queued fragment transactions have landed. Results are checked in the app's default
 * shared preferences, in FontManager's current typefaces and in the activity's started intents.
 * JUnit makes a new instance for each test, so every test starts from a freshly built and resumed
 * activity.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.belteza.duaulmasnoon.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fonts.FontManager;
import app.fonts.Language;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Built to the resumed state for each test; the reset test reassigns it to the activity that
     * the reset restarts.
     */
    private SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private PreferenceFragmentCompat screen() {
        // A preference click only queues a fragment transaction; idling commits it, so the lookup
        // returns the new screen and not the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.duaulmasnoon_fragment_container);
    }

    private PreferenceFragmentCompat appearance() {
        // The click swaps the container's fragment, so screen() is read again afterwards rather
        // than reusing the main screen.
        screen().findPreference("SETTING_APPERANCE_THEMES_FRAGMENT_TAG").performClick();
        return screen();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theMainScreenOpensTheAppearanceScreenOnTheBackStack() {
        assertTrue(screen() instanceof SettingsActivity.PreferenceMainDuaulMasnoonFragment);
        assertTrue(appearance() instanceof SettingsActivity.ApperanceThemesPreferenceFragment);
        // The appearance screen is pushed as exactly one back stack entry, which is why a single
        // back press returns to the main screen.
        assertEquals(1, settings.getSupportFragmentManager().getBackStackEntryCount());
        settings.onBackPressed();
        assertTrue(screen() instanceof SettingsActivity.PreferenceMainDuaulMasnoonFragment);
    }

    @Test
    public void theFontDialogListsTheFontsInTheirTypefacesAndATapStoresAndAppliesOne() {
        appearance().findPreference("pref_arabic_font").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag in the manager that holds the screen, after idling so
        // that it has been added.
        DialogFragment dialog = (DialogFragment) screen().getParentFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        ViewGroup fonts = dialog.getDialog().findViewById(R.id.arabic_fonts);
        // Ten font entries are listed; with no font stored yet, entry 0 in the Alqalam typeface is
        // the selected one and is drawn in the selected foreground colour.
        assertEquals(10, fonts.getChildCount());
        TextView stored = (TextView) fonts.getChildAt(0);
        assertSame(FontManager.getAlqalamQuranMajeed2(), stored.getTypeface());
        assertEquals(ContextCompat.getColor(settings, R.color.selectedArabicFontForeground), stored.getCurrentTextColor());
        TextView pdms = (TextView) fonts.getChildAt(2);
        assertSame(FontManager.getPdmsSaleemFont(), pdms.getTypeface());
        // A tap closes the dialog, stores that font's resource id under pref_arabic_font and makes
        // it the Arabic typeface that FontManager returns.
        pdms.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Holds whether the dismissal removed the Dialog object or only hid it.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(R.font.pdms_saleem_quran_font, preferences().getInt("pref_arabic_font", 0));
        assertSame(FontManager.getPdmsSaleemFont(), FontManager.getTypeface(Language.LANGUAGE_ARABIC));
    }

    @Test
    public void nightModeAppliesOnTheNextScreen() {
        SwitchPreferenceCompat night = appearance().findPreference("pref_night_mode_switch");
        night.performClick();
        assertTrue(preferences().getBoolean("pref_night_mode_switch", false));
        // The stored switch value is applied only when a settings activity is created, so a new
        // one is built before the default night mode is read.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The second click on the same preference turns it off again, and the next new activity
        // switches to MODE_NIGHT_NO.
        night.performClick();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void resetKeepsLanguageAndFlagsAndRestartsOnTheAppearanceScreen() {
        // commit writes the values synchronously, so they are in place before the appearance
        // screen is opened.
        preferences().edit().putString("PREF_LANGUAGE", "HI").putBoolean("pref_night_mode_switch", true)
                .putInt("perf_font_size", 40).putInt("pref_arabic_font", R.font.noorehira).commit();
        PreferenceFragmentCompat appearance = appearance();
        appearance.findPreference("perfResetSettings").performClick();
        // Cancel in the confirmation dialog changes nothing, which the font size still being 40
        // shows.
        HostedTest.press(HostedTest.CANCEL);
        assertEquals(40, preferences().getInt("perf_font_size", 0));
        appearance.findPreference("perfResetSettings").performClick();
        HostedTest.press(HostedTest.OK);
        // OK keeps the language and the three flags but removes the font size, turns night mode
        // off, restores four display fields and sets the Arabic font back to Alqalam.
        assertEquals("HI", preferences().getString("PREF_LANGUAGE", null));
        assertTrue(preferences().getBoolean("LANGUAGE_SET", false) && preferences().getBoolean("PREF_TOUR_COMPLETED", false)
                && preferences().getBoolean("DEFAULT_PREF_SET", false));
        assertFalse(preferences().contains("perf_font_size"));
        assertFalse(preferences().getBoolean("pref_night_mode_switch", true));
        assertEquals(4, preferences().getStringSet("perfDisplayFields", null).size());
        assertEquals(R.font.alqalam_quran_majeed2, preferences().getInt("pref_arabic_font", 0));
        assertSame(FontManager.getAlqalamQuranMajeed2(), FontManager.getTypeface(Language.LANGUAGE_ARABIC));
        // The reset finishes this activity and starts a new one; building from that intent must
        // open straight on the appearance screen.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        settings = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertTrue(screen() instanceof SettingsActivity.ApperanceThemesPreferenceFragment);
    }
}
